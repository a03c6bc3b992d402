// Stand-in for the Minecraft 1.15 server's equipment slots (not the real one).
package net.minecraft.server.v1_15_R1;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}

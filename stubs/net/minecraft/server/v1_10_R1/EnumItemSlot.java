// Stand-in for the Minecraft 1.10 server's equipment slots (not the real one).
package net.minecraft.server.v1_10_R1;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}

// Stand-in for the Minecraft 1.14 server's equipment slots (not the real one).
package net.minecraft.server.v1_14_R1;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}

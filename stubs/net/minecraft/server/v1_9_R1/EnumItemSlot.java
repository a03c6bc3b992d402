// Stand-in for the Minecraft 1.9 server's equipment slots (not the real one).
package net.minecraft.server.v1_9_R1;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}

// Stand-in for the Minecraft 1.14 server's item stack (not the real one).
package net.minecraft.server.v1_14_R1;

public final class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}

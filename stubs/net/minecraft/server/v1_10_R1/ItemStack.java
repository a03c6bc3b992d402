// Stand-in for the Minecraft 1.10 server's item stack (not the real one).
package net.minecraft.server.v1_10_R1;

public final class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}

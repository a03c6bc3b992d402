// Stand-in for the Minecraft 1.9 server's attribute modifier (not the real one): an amount.
package net.minecraft.server.v1_9_R1;

public class AttributeModifier {
    private final double amount;

    public AttributeModifier(double amount) {
        this.amount = amount;
    }

    public double d() {
        return amount;
    }
}

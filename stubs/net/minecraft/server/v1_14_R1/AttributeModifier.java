// Stand-in for the Minecraft 1.14 server's attribute modifier (not the real one): an amount.
package net.minecraft.server.v1_14_R1;

public class AttributeModifier {
    private final double amount;

    public AttributeModifier(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}

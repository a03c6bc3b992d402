package sh99.iteminchat.Entity;

import java.util.HashMap;
import java.util.Map;

/**
 * What the chat shows of one linked item. Enchantments and potion are empty text until set, since
 * the hover text adds them without a null check; lore, armory info, attack damage and attack speed
 * stay null until set.
 */
public class ItemLink {
    private String rawName;
    private String name;
    private String lore;
    private String enchantments;
    private String armoryInfo;
    private String potion;
    private String attackDamage;
    private String attackSpeed;
    private double bonusDamage;
    /**
     * Armor and toughness text per equipment slot, filled through the versioned subclasses.
     */
    protected final Map<Object, String> armor = new HashMap<>();
    /**
     * Keyed like armor, by the slot enum of the versioned subclass.
     */
    protected final Map<Object, String> armorThoughness = new HashMap<>();

    public ItemLink() {
        reset();
    }

    /**
     * Puts every field back to its start so one instance can serve the next item. Enchantments and
     * potion go back to empty text, not null, because appending to null would give a leading
     * "null".
     */
    public void reset() {
        rawName = null;
        name = null;
        lore = null;
        enchantments = "";
        armoryInfo = null;
        potion = "";
        attackDamage = null;
        attackSpeed = null;
        bonusDamage = 0;
        armor.clear();
        armorThoughness.clear();
    }

    public String getRawName() { return rawName; }
    public void setRawName(String rawName) { this.rawName = rawName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLore() { return lore; }
    public void setLore(String lore) { this.lore = lore; }
    public String getEnchantments() { return enchantments; }
    /**
     * Concatenates with no separator onto the current text. It is correct only because reset
     * starts it at empty text.
     */
    public void appendEnchantment(String enchantment) { this.enchantments += enchantment; }
    public String getArmoryInfo() { return armoryInfo; }
    public void setArmoryInfo(String armoryInfo) { this.armoryInfo = armoryInfo; }
    public String getPotion() { return potion; }
    public void setPotion(String potion) { this.potion = potion; }
    public String getAttackDamage() { return attackDamage; }
    public void setAttackDamage(String attackDamage) { this.attackDamage = attackDamage; }
    public String getAttackSpeed() { return attackSpeed; }
    public void setAttackSpeed(String attackSpeed) { this.attackSpeed = attackSpeed; }
    public double getBonusDamage() { return bonusDamage; }
    /**
     * Adds to a running total that reset sets back to 0, so calls sum up: 1.0 then 0.5 gives 1.5.
     */
    public void increaseBonusDamage(double bonusDamage) { this.bonusDamage += bonusDamage; }
}

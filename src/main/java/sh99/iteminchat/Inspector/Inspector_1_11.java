/*
 * Builds the chat hover text for one item on a 1.11 server. It reads the item's Bukkit meta and
 * its server-side attribute data and stores formatted strings in a single ItemLink_1_11. load runs
 * the steps in a fixed order: lore and name first, then the raw name before enchantments recolour
 * the name, and enchantments before main-hand stats so the Sharpness bonus is already counted.
 * Armour slots come next, then the potion name, which replaces the earlier name, and last the
 * armory text, which reads the strings the earlier steps stored. The link lives as long as the
 * inspector and is handed out by getIl.
 */
package sh99.iteminchat.Inspector;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_11_R1.AttributeModifier;
import net.minecraft.server.v1_11_R1.EnumItemSlot;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.Entity.ItemLink_1_11;
import sh99.iteminchat.ItemInChat;
import sh99.iteminchat.Utils.Capitalizer;

public class Inspector_1_11 extends AbstractInspector implements Inspector {

    /**
     * Holds every formatted string this inspector produces; it is created once in the constructor
     * and never replaced, so repeated load calls write into the same object.
     */
    private ItemLink_1_11 il;


    public Inspector_1_11(FileConfiguration config, Plugin plugin) {
        // config and plugin are not declared in this class and are assigned here; the link is the
        // only object the constructor creates.
        il = new ItemLink_1_11();

        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void load() {

        this.updateLore();
        this.updateCustomName();
        // Captures the name before updateEnchantments wraps it in colour codes, so the raw name is
        // the display name or the material-based name without those codes.
        il.setRawName(il.getName());
        // Must run before updateDamageable, which adds the bonus collected here into the attack
        // damage figure.
        this.updateEnchantments();
        this.updateDamageable();
        this.updateItemSlot(EnumItemSlot.CHEST);
        this.updateItemSlot(EnumItemSlot.LEGS);
        this.updateItemSlot(EnumItemSlot.FEET);
        this.updateItemSlot(EnumItemSlot.HEAD);
        // Runs after the name steps, so a potion's name replaces both the name and the raw name
        // set above.
        this.updatePotion();
        // Runs last because it only reads the attack and armour strings stored by the preceding
        // steps.
        this.updateAmoryInfo();
    }

    @Override
    public void updateLore() {
        ItemMeta im = is.getItemMeta();

        if (null == im) return;

        List<String> lore = im.getLore();

        // A missing or empty lore list returns before setLore, so the link keeps whatever lore it
        // already held.
        if (null == lore) return;
        if (lore.size() <= 0) return;

        // Each line is prefixed with a newline, so lore lines a and b become newline, a, newline,
        // b, and the text starts on its own line.
        String str = "";
        for (String l : lore) {
            str += "\n" + l;
        }
        il.setLore(str);
    }

    @Override
    public void updateCustomName() {
        ItemMeta im = is.getItemMeta();

        // A display name on the meta wins; otherwise the material's enum name is passed with an
        // underscore separator to Capitalizer.
        if (null != im && im.hasDisplayName()) {
            il.setName(im.getDisplayName());
            return;
        }

        il.setName(Capitalizer.decapitalizeSeperatedString(is.getType().name(), "_"));
    }

    @Override
    public void updateDamageable(){
        net.minecraft.server.v1_11_R1.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        // Only the main-hand slot is queried. Keys are matched by their string form against
        // ATTACKSPEED and ATTACKDAMAGE, and values that are not an AttributeModifier are skipped.
        Multimap attr = nmsItemStack.getItem().a(EnumItemSlot.MAINHAND);

        if (null == attr) return;

        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ATTACKSPEED:
                    for (Object obj : attr.get(ATTACKSPEED)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier)obj;

                        // Adds 4 to the value read from the modifier and rounds to two decimals:
                        // -2.4 becomes 1.6, shown as 1.6 Attack Speed.
                        il.setAttackSpeed(ChatColor.GREEN + "" + (Math.round((attrModi.d() + 4) * 100) / 100.0) + " Attack Speed");
                    }
                    break;
                case ATTACKDAMAGE:
                    for (Object obj : attr.get(ATTACKDAMAGE)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier)obj;

                        // Base 1 is added, then the Sharpness bonus, then the sum is truncated to
                        // an int: a modifier of 6 with Sharpness V shows 6 + 1 + 3 = 10.
                        il.setAttackDamage(ChatColor.GREEN + "" + ((int)(Math.round((attrModi.d() + 1) * 100) / 100.0 + il.getBonusDamage())) + " Attack Damage");
                    }
                    break;
            }
        }
    }

    /**
     * Reads the attribute multimap for one armour slot from a fresh server-side copy of the item
     * and stores Armor and Armor Thoughness strings under that slot; load calls it for chest,
     * legs, feet and head.
     */
    public void updateItemSlot(EnumItemSlot enumItemSlot) {
        net.minecraft.server.v1_11_R1.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(enumItemSlot);

        if (null == attr) return;

        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ARMOR:
                    for (Object obj : attr.get(ARMOR)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier)obj;

                        // The value is cast to int, so a fractional 2.5 is shown as +2 Armor.
                        il.setArmor(enumItemSlot, ChatColor.BLUE + "+" + (int)attrModi.d() + " Armor");
                    }
                    break;
                case ARMORTOUGHNESS:
                    for (Object obj : attr.get(ARMORTOUGHNESS)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier)obj;

                        il.setArmorThoughness(enumItemSlot, ChatColor.BLUE + "+" + (int)attrModi.d() + " Armor Thoughness");
                    }
                    break;
            }
        }
    }

    @Override
    public void updateEnchantments() {
        // Enchantments applied to the item are the default source; meta that stores enchantments,
        // such as an enchanted book's, switches the loop to the stored set instead.
        Iterator iterator = is.getEnchantments().entrySet().iterator();
        if (is.getItemMeta() instanceof org.bukkit.inventory.meta.EnchantmentStorageMeta) {
            iterator = ((org.bukkit.inventory.meta.EnchantmentStorageMeta)is.getItemMeta()).getStoredEnchants().entrySet().iterator();
        }

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Enchantment mapEnchantment = (Enchantment)entry.getKey();

            if (mapEnchantment.equals(Enchantment.DAMAGE_ALL)) {
                // Adds half a point per Sharpness level plus half a point: 3 at level V.
                il.increaseBonusDamage(0.5 * (Integer) entry.getValue() + 0.5);
            }

            // The display name is looked up in the config under the enchantment prefix key
            // followed by the enchantment's own name.
            String enchantmentName = config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + mapEnchantment.getName());
            int enchLevel = (Integer) entry.getValue();
            String enchLevelSymbol = "";

            // Levels 1 to 6 map to Roman numerals; any other level leaves the symbol empty, so a
            // level 7 entry shows only the name and a trailing space.
            switch (enchLevel) {
                case 1:
                    enchLevelSymbol = "I";
                    break;
                case 2:
                    enchLevelSymbol = "II";
                    break;
                case 3:
                    enchLevelSymbol = "III";
                    break;
                case 4:
                    enchLevelSymbol = "IV";
                    break;
                case 5:
                    enchLevelSymbol = "V";
                    break;
                case 6:
                    enchLevelSymbol = "VI";
                    break;
            }
            il.appendEnchantment(ChatColor.GRAY + "\n" + enchantmentName + " " + enchLevelSymbol + ChatColor.RESET);
            // Each entry wraps the current name in AQUA and RESET again, so an item with two
            // enchantments carries the codes twice; the raw name stored earlier in load does not
            // get them.
            il.setName(ChatColor.AQUA + il.getName() + ChatColor.RESET);
        }
    }

    @Override
    public void updateAmoryInfo(){
        // Each block is two newlines, a grey label from the config, then two lines of stat text:
        // speed then damage for the main hand, toughness then armour for the slots.
        String armoryInfoStr = "\n\n" + ChatColor.GRAY + "%s:\n%s\n%s";
        // Main-hand text needs both attack strings; each armour block checks only its armour
        // string.
        if (null != this.il.getAttackDamage() && null != this.il.getAttackSpeed()) {
            this.il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND), this.il.getAttackSpeed(), this.il.getAttackDamage()));
        }
        if (null != this.il.getArmor(EnumItemSlot.CHEST)) {
            this.il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY), this.il.getArmorThoughness(EnumItemSlot.CHEST), this.il.getArmor(EnumItemSlot.CHEST)));
        }
        if (null != this.il.getArmor(EnumItemSlot.LEGS)) {
            this.il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS), this.il.getArmorThoughness(EnumItemSlot.LEGS), this.il.getArmor(EnumItemSlot.LEGS)));
        }
        if (null != this.il.getArmor(EnumItemSlot.FEET)) {
            this.il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET), this.il.getArmorThoughness(EnumItemSlot.FEET), this.il.getArmor(EnumItemSlot.FEET)));
        }
        if (null != this.il.getArmor(EnumItemSlot.HEAD)) {
            this.il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD), this.il.getArmorThoughness(EnumItemSlot.HEAD), this.il.getArmor(EnumItemSlot.HEAD)));
        }
    }

    @Override
    public void updatePotion(){
        // Any material whose name contains potion in any case qualifies, which includes splash and
        // lingering potions; meta that is not PotionMeta also returns early.
        if (!is.getType().toString().toLowerCase().contains("potion")) return;
        if (null == is.getItemMeta()) return;
        if (!(is.getItemMeta() instanceof PotionMeta)) return;

        PotionMeta potionMeta = (PotionMeta)is.getItemMeta();

        if (null == potionMeta) return;

        // The potion name is taken from the base potion type, not from the display name.
        String effect = Capitalizer.decapitalizeSeperatedString(potionMeta.getBasePotionData().getType().name(), "_");

        il.setName(effect + " Potion");
        il.setRawName(il.getName());
    }

    @Override
    public void reset(){
        // Delegates to the link, the only field declared in this class, before another item is
        // inspected.
        this.il.reset();
    }

    @Override
    public ItemLink_1_11 getIl() {
        // Returns the live link rather than a copy, so callers see whatever later load or reset
        // calls write into it.
        return il;
    }

}

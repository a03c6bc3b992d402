/*
 * Turns one item stack into chat display text for the 1.9 server internals. setItemStack supplies
 * the Bukkit stack, then load fills an ItemLink_1_09 with lore, name, enchantment lines, main-hand
 * attack stats, per-slot armor stats and a potion name, and finally builds the armory text from
 * the strings those steps stored. Translated labels are read from the config. A single link object
 * is created in the constructor and reused for each item, and reset hands clearing over to that
 * link.
 */
package sh99.iteminchat.Inspector;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_9_R1.AttributeModifier;
import net.minecraft.server.v1_9_R1.EnumItemSlot;
import net.minecraft.server.v1_9_R1.ItemStack;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.Entity.ItemLink_1_09;
import sh99.iteminchat.ItemInChat;
import sh99.iteminchat.Utils.Capitalizer;

public class Inspector_1_09 extends AbstractInspector implements Inspector {
    /**
     * Hides AbstractInspector.il with the version-specific type; all methods here and getIl use
     * this field.
     */
    private ItemLink_1_09 il;

    /**
     * The link is created once here, so the same object is filled for every item this inspector
     * loads.
     */
    public Inspector_1_09(FileConfiguration config, Plugin plugin) {
        this.il = new ItemLink_1_09();
        this.config = config;
        this.plugin = plugin;
    }

    /**
     * The step order matters, and updateAmoryInfo runs last because it only reads strings that the
     * earlier steps stored.
     */
    @Override
    public void load() {
        // Transfer ItemStack -> ItemLink
        updateLore();
        updateCustomName();
        // The raw name is captured before updateEnchantments wraps the name in colour codes.
        il.setRawName(il.getName());

        // This runs before updateDamageable so that the Sharpness bonus is already added when
        // attack damage is computed.
        updateEnchantments();

        // Tool Stats (Read only, auto transfer)
        updateDamageable();

        // Armor Stats (Read only, auto transfer)
        updateItemSlot(EnumItemSlot.CHEST);
        // Each slot is queried separately, and its results are handed to the link together with
        // that slot.
        updateItemSlot(EnumItemSlot.LEGS);
        updateItemSlot(EnumItemSlot.FEET);
        updateItemSlot(EnumItemSlot.HEAD);

        // Potions
        updatePotion();

        // Amory Information
        updateAmoryInfo();
    }

    /**
     * Prefixes every lore line with a newline, so lines A and B become "\nA\nB". With no meta,
     * null lore or an empty list, the link's lore is left unchanged.
     */
    @Override
    public void updateLore() {
        ItemMeta im = is.getItemMeta();
        if (null == im) return;

        List<String> lore = im.getLore();
        if (null == lore) return;
        if (lore.size() <= 0) return;

        String str = "";
        for (String l : lore) {
            str += "\n" + l;
        }
        il.setLore(str);
    }

    /**
     * A display name on the meta takes precedence. Otherwise the material's enum name is passed to
     * Capitalizer with "_" as the separator.
     */
    @Override
    public void updateCustomName() {
        ItemMeta im = is.getItemMeta();
        if (null != im) {
            if (im.hasDisplayName()) {
                il.setName(im.getDisplayName());
                return;
            }
        }

        il.setName(Capitalizer.decapitalizeSeperatedString(is.getType().name(), "_"));
    }

    /**
     * Works on an NMS copy of the stack and reads the modifier map that the item type returns for
     * MAINHAND. Only the attack damage and attack speed keys are used; any other key falls through
     * the switch.
     */
    @Override
    public void updateDamageable() {
        // Prepare modifiers
        ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(EnumItemSlot.MAINHAND);

        if (null != attr) {
            AttributeModifier attrModi;

            // Add known modifiers
            for (Object key : attr.keySet()) {
                // Keys are matched by their string form against the attribute name constants.
                switch (key.toString()) {
                    case ATTACKDAMAGE:
                        for (Object obj : attr.get(ATTACKDAMAGE)) {
                            if (!(obj instanceof AttributeModifier)) {
                                continue;
                            }
                            // Example: a value of 5.0 gives Math.round(600.0) / 100.0 = 6.0. With
                            // a Sharpness V bonus of 3.0 the sum is 9.0, and the cast gives "9
                            // Attack Damage".
                            attrModi = (AttributeModifier) obj;
                            // Modifier is relative to the base damage of 1; result is truncated to whole points
                            il.setAttackDamage(ChatColor.GREEN + "" + ((int) (Math.round((attrModi.d() + 1) * 100) / 100.0 + il.getBonusDamage())) + " Attack Damage");
                        }
                        break;
                    case ATTACKSPEED:
                        for (Object obj : attr.get(ATTACKSPEED)) {
                            if (!(obj instanceof AttributeModifier)) {
                                continue;
                            }
                            // Rounding to two decimals keeps float noise out of the text: a value
                            // of -2.4 becomes Math.round(about 160.0) = 160, shown as 1.6.
                            attrModi = (AttributeModifier) obj;
                            // Modifier is relative to the base attack speed of 4
                            il.setAttackSpeed(ChatColor.GREEN + "" + Math.round((attrModi.d() + 4) * 100) / 100.0 + " Attack Speed");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Follows the same pattern as updateDamageable, but for one armour slot and the armor and
     * toughness keys.
     */
    public void updateItemSlot(EnumItemSlot enumItemSlot) {
        // Prepare modifiers
        ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(enumItemSlot);

        if (null != attr) {
            AttributeModifier attrModi;

            // Add known modifiers
            for (Object key : attr.keySet()) {
                switch (key.toString()) {
                    case ARMOR:
                        for (Object obj : attr.get(ARMOR)) {
                            if (!(obj instanceof AttributeModifier)) {
                                continue;
                            }
                            attrModi = (AttributeModifier) obj;
                            // The int cast truncates, so a value of 2.5 reads "+2 Armor".
                            il.setArmor(enumItemSlot, ChatColor.BLUE + "+" + (int) attrModi.d() + " Armor");
                        }
                        break;
                    case ARMORTOUGHNESS:
                        for (Object obj : attr.get(ARMORTOUGHNESS)) {
                            if (!(obj instanceof AttributeModifier)) {
                                continue;
                            }
                            attrModi = (AttributeModifier) obj;
                            il.setArmorThoughness(enumItemSlot, ChatColor.BLUE + "+" + (int) attrModi.d() + " Armor Thoughness");
                        }
                }
            }
        }
    }

    @Override
    public void updateEnchantments() {
        // Starts from the enchantments applied to the item itself. For meta that stores
        // enchantments, such as enchanted books, the stored set replaces them, so only one of the
        // two sets is listed.
        Iterator iterator = is.getEnchantments().entrySet().iterator();
        if (is.getItemMeta() instanceof EnchantmentStorageMeta) {
            iterator = ((EnchantmentStorageMeta)is.getItemMeta()).getStoredEnchants().entrySet().iterator();
        }
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Enchantment mapEnchantment = (Enchantment)entry.getKey();
            // The bonus is half a point per Sharpness level plus half a point: 3 at level V.
            if (mapEnchantment.equals(Enchantment.DAMAGE_ALL)) il.increaseBonusDamage(0.5 * (Integer) entry.getValue() + 0.5);

            // The label is the config entry under the translation prefix followed by the
            // enchantment's Bukkit name.
            String enchantmentName = config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + mapEnchantment.getName());

            int enchLevel = (Integer) entry.getValue();
            // A level outside 1 to 6 keeps the empty symbol, so the line shows only the label and
            // a space.
            String enchLevelSymbol = "";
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

            // Each enchantment goes on its own gray line and ends with RESET so that the colour
            // doesn't carry into the text that follows.
            il.appendEnchantment(ChatColor.GRAY +"\n"+ enchantmentName + " " + enchLevelSymbol + ChatColor.RESET);
            il.setName(ChatColor.AQUA + il.getName() + ChatColor.RESET);
        }
    }

    /**
     * The template is a blank line, a gray label ending in a colon, then two value lines. Blocks
     * are offered to setArmoryInfo in this order: main hand, chest, legs, feet, head.
     */
    @Override
    public void updateAmoryInfo() {
        String armoryInfoStr = "\n\n" + ChatColor.GRAY + "%s:\n%s\n%s";

        // The main-hand block needs both attack strings; for a sword this gives
        // "\n\n<label>:\n<speed>\n<damage>", with speed first.
        if (null != il.getAttackDamage() && null != il.getAttackSpeed()) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND),
                    il.getAttackSpeed(),
                    il.getAttackDamage()));
        }

        // Each armour block depends only on that slot's armor string; toughness is inserted as the
        // first value line.
        if (null != il.getArmor(EnumItemSlot.CHEST)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY),
                    il.getArmorThoughness(EnumItemSlot.CHEST),
                    il.getArmor(EnumItemSlot.CHEST)));
        }
        if (null != il.getArmor(EnumItemSlot.LEGS)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS),
                    il.getArmorThoughness(EnumItemSlot.LEGS),
                    il.getArmor(EnumItemSlot.LEGS)));
        }
        if (null != il.getArmor(EnumItemSlot.FEET)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET),
                    il.getArmorThoughness(EnumItemSlot.FEET),
                    il.getArmor(EnumItemSlot.FEET)));
        }
        if (null != il.getArmor(EnumItemSlot.HEAD)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD),
                    il.getArmorThoughness(EnumItemSlot.HEAD),
                    il.getArmor(EnumItemSlot.HEAD)));
        }
    }

    /**
     * Runs only for material names that contain "potion" in any case.
     */
    @Override
    public void updatePotion() {
        // Potions
        if (is.getType().toString().toLowerCase().contains("potion")) {
            if (null == is.getItemMeta()) {
                return;
            }
            if (!(is.getItemMeta() instanceof PotionMeta)) {
                return;
            }
            PotionMeta potionMeta = (PotionMeta)is.getItemMeta();
            if (null == potionMeta) {
                return;
            }
            // Get potion name from its base potion type
            String effect = Capitalizer.decapitalizeSeperatedString(potionMeta.getBasePotionData().getType().name(), "_");
            // The base potion type's name replaces the name and raw name that load set earlier,
            // including any display name.
            il.setName(effect + " Potion");
            il.setRawName(il.getName());
        }
    }

    /**
     * Hands off to the link's own reset; the link instance stays the same.
     */
    @Override
    public void reset() {
        il.reset();
    }

    /**
     * Returns this class's field with its narrower type rather than the hidden base-class field.
     */
    @Override
    public ItemLink_1_09 getIl() {
        return il;
    }
}

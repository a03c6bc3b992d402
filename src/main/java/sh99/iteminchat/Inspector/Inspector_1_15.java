/*
 * Builds hover details for one item stack using the 1.15 server internals, and writes every result
 * into a single ItemLink_1_15 that callers read through getIl. load runs the steps in a fixed
 * order: lore and name, then enchantments, then main-hand and armor attributes, then potion data,
 * and finally the armory summary, which only reads values the earlier steps stored. Attribute
 * values come from a server-side copy of the stack rather than from Bukkit meta. The same holder
 * is reused for every item, so the item chat listener calls reset on it before each load.
 */
package sh99.iteminchat.Inspector;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_15_R1.AttributeModifier;
import net.minecraft.server.v1_15_R1.EnumItemSlot;
import net.minecraft.server.v1_15_R1.ItemStack;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

import sh99.iteminchat.Entity.ItemLink_1_15;
import sh99.iteminchat.ItemInChat;
import sh99.iteminchat.Utils.Capitalizer;

public class Inspector_1_15 extends AbstractInspector implements Inspector {

    /**
     * Single result holder shared by all update methods and returned by getIl; it is created once
     * and reused for every inspected item.
     */
    private ItemLink_1_15 il = new ItemLink_1_15();

    /**
     * Constructor for Inspector
     *
     * @param config the plugin's FileConfiguration object
     * @param plugin plugin get Plugin object
     */
    public Inspector_1_15(FileConfiguration config, Plugin plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void load() {
        this.updateLore();
        this.updateCustomName();
        // Copied before updateEnchantments adds aqua color codes to the name, so the raw name used
        // as the link text stays uncolored.
        il.setRawName(il.getName());
        this.updateEnchantments();
        this.updateDamageable();
        // Each armor slot is read separately, so armor and toughness are stored under the slot
        // that grants them and can later get that slot's heading.
        this.updateItemSlot(EnumItemSlot.CHEST);
        this.updateItemSlot(EnumItemSlot.LEGS);
        this.updateItemSlot(EnumItemSlot.FEET);
        this.updateItemSlot(EnumItemSlot.HEAD);
        this.updatePotion();
        // Must stay last, because it only formats attack and armor values that the steps above
        // stored.
        this.updateAmoryInfo();
    }

    @Override
    public void updateLore() {

        ItemMeta im = is.getItemMeta();
        if (null == im) {
            return;
        }
        List<String> lore = im.getLore();
        if (null == lore) return;
        if (lore.size() <= 0) return;
        String str = "";
        // Each line is prefixed with a newline, so lore a, b becomes "\na\nb" and starts below the
        // name in the hover text.
        for (String l : lore) {
            str += "\n" + l;
        }

        il.setLore(str);
    }

    @Override
    public void updateCustomName() {
        ItemMeta im = is.getItemMeta();
        // A display name set on the item takes priority; otherwise the name is built from the
        // material's enum name.
        if (null != im && im.hasDisplayName()) {
            il.setName(im.getDisplayName());
            return;
        }

        // try stripping out _ characters
        il.setName(Capitalizer.decapitalizeSeperatedString(is.getType().name(), "_"));
    }

    @Override
    public void updateDamageable() {

        // Attributes come from the server-side item behind a converted copy of the stack, not from
        // Bukkit meta.
        ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(EnumItemSlot.MAINHAND);

        if (null == attr) { // the item doesn't have any attribute for the main hand
            return;
        }

        // Keys are matched by their string form against the shared attribute constants; keys other
        // than attack damage and attack speed are ignored.
        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ATTACKDAMAGE:
                    for (Object obj : attr.get(ATTACKDAMAGE)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;

                        // Adds 1 to the modifier and adds the Sharpness bonus, then truncates to
                        // int; e.g. a modifier of 5.0 with Sharpness V gives 5.0 + 1 + 3 = 9.
                        il.setAttackDamage(ChatColor.GREEN + "" +
                                (int) (Math.round((attrModi.getAmount() + 1) * 100.0) / 100.0 + il.getBonusDamage())
                                + " Attack Damage");
                    }
                    break;

                case ATTACKSPEED:
                    for (Object obj : attr.get(ATTACKSPEED)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;
                        // Adds the base 4 to the modifier and rounds to two decimals; a modifier
                        // of -2.4 gives 4 - 2.4 = 1.6, shown as 1.6 Attack Speed.
                        il.setAttackSpeed(ChatColor.GREEN + "" + Math.round
                                ((4 + attrModi.getAmount()) * 100.0) / 100.0 + " Attack Speed");
                    }
                    break;
            }
        }
    }

    public void updateItemSlot(EnumItemSlot enumItemSlot) {

        ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(enumItemSlot);

        if (null == attr) { // the item doesn't have any attribute for this slot
            return;
        }

        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ARMOR:
                    for (Object obj : attr.get(ARMOR)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;
                        // The int cast truncates, so a modifier of 2.5 is shown as +2 Armor.
                        il.setArmor(enumItemSlot, ChatColor.BLUE + "+" + (int) attrModi.getAmount() + " Armor");
                    }
                    break;

                case ARMORTOUGHNESS:
                    for (Object obj : attr.get(ARMORTOUGHNESS)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;
                        il.setArmorThoughness(enumItemSlot, ChatColor.BLUE + "+" + (int) attrModi.getAmount() + " Armor Thoughness");
                    }
                    break;
            }
        }
    }

    @Override
    public void updateEnchantments() {

        // Enchanted books keep their enchantments in stored-enchantment meta, so for them that map
        // replaces the item's own enchantment map.
        Iterator iterator = is.getEnchantments().entrySet().iterator();
        if (is.getItemMeta() instanceof EnchantmentStorageMeta) {
            iterator = ((EnchantmentStorageMeta) is.getItemMeta()).getStoredEnchants().entrySet().iterator();
        }
        while (iterator.hasNext()) {
            @SuppressWarnings("rawtypes") Map.Entry entry = (Map.Entry) iterator.next();

            Enchantment mapEnchantment = (Enchantment) entry.getKey();

            // Each Sharpness entry adds half a point of bonus damage per level plus half a point
            // (3 at level V), and this is only counted if it runs before updateDamageable.
            if (mapEnchantment.equals(Enchantment.DAMAGE_ALL))
                il.increaseBonusDamage(0.5 * (Integer) entry.getValue() + 0.5);

            // The display text is looked up under the translation prefix plus the lowercase
            // enchantment key, so each enchantment needs its own config entry.
            String enchantmentName = config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + mapEnchantment.getKey().getKey().toLowerCase());

            int enchLevel = (Integer) entry.getValue();
            String enchLevelSymbol = "";

            // Levels 1 to 6 map to Roman numerals; any other level leaves the symbol empty, so
            // only the name and a trailing space are shown.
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
            // The name is wrapped in aqua once per enchantment, so an enchanted item shows a
            // colored name while the earlier raw name stays plain.
            il.setName(ChatColor.AQUA + il.getName() + ChatColor.RESET);
        }
    }

    @Override
    public void updateAmoryInfo() {

        // Three placeholders: the translated heading, then two stat lines; the main hand shows
        // speed above damage, and armor slots show toughness above armor.
        String armoryInfoStr = "\n\n" + ChatColor.GRAY + "%s:\n%s\n%s";
        // The main-hand block needs both attack values, while each armor block checks only the
        // armor value.
        if (null != il.getAttackDamage() && null != il.getAttackSpeed()) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND), il.getAttackSpeed(), il.getAttackDamage()));
        }

        if (null != il.getArmor(EnumItemSlot.CHEST)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY), il.getArmorThoughness(EnumItemSlot.CHEST), il.getArmor(EnumItemSlot.CHEST)));
        }

        if (null != il.getArmor(EnumItemSlot.LEGS)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS), il.getArmorThoughness(EnumItemSlot.LEGS), il.getArmor(EnumItemSlot.LEGS)));
        }

        if (null != il.getArmor(EnumItemSlot.FEET)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET), il.getArmorThoughness(EnumItemSlot.FEET), il.getArmor(EnumItemSlot.FEET)));
        }

        if (null != il.getArmor(EnumItemSlot.HEAD)) {
            il.setArmoryInfo(String.format(armoryInfoStr,
                    config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD), il.getArmorThoughness(EnumItemSlot.HEAD), il.getArmor(EnumItemSlot.HEAD)));
        }
    }

    @Override
    public void updatePotion() {
        // Matches every material whose enum name contains potion, such as POTION, SPLASH_POTION
        // and LINGERING_POTION; the meta checks below guard the cast.
        if (!is.getType().toString().toLowerCase().contains("potion")) {
            return;
        }
        if (null == is.getItemMeta()) {
            return;
        }
        if (!(is.getItemMeta() instanceof PotionMeta)) {
            return;
        }
        PotionMeta potionMeta = (PotionMeta) is.getItemMeta();
        PotionEffectType potionEffectType = potionMeta.getBasePotionData().getType().getEffectType();
        // Base potions without an effect, such as water, keep their earlier name and get no potion
        // line.
        if (null == potionEffectType) {
            return;
        }
        boolean upgraded = potionMeta.getBasePotionData().isUpgraded(); // level II potion
        boolean extended = potionMeta.getBasePotionData().isExtended(); // extended duration potion
        boolean instant = potionEffectType.isInstant(); // no timer potion

        String effect = Capitalizer.decapitalizeSeperatedString(potionEffectType.getName(), "_");
        // For potions, this replaces both the shown name and the raw name set earlier in load with
        // the effect name plus Potion.
        il.setName(effect + " Potion");
        il.setRawName(il.getName());
        String time = "";
        String upgrade = "";
        if (upgraded) {
            upgrade = "II";
        }
        if (!instant) {
            // A duration is only set for timed effects; instant potions show no time at all.
            time = "(x:xx)";
            if (extended) {

                time = "(x:xx)";
            }
        }
        // The leading newline puts the effect line below the rest of the hover text, with the
        // effect, the level and the time placeholder shown in blue.
        String potion = "\n" + ChatColor.BLUE + effect + " " + upgrade + " " + time + ChatColor.RESET;

        il.setPotion(potion);
    }

    @Override
    public void reset() {
        // Clears the shared holder in place; getIl keeps returning the same instance afterwards.
        il.reset();
    }

    @Override
    public ItemLink_1_15 getIl() {
        return il;
    }
}

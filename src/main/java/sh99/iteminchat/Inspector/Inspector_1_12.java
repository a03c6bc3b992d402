/*
 * Builds the chat hover text for one item on a 1.12 server, storing formatted strings in a single
 * ItemLink_1_12. load calls the steps in a fixed order. Lore and name come first, and the raw name
 * is captured before enchantments recolour the name. Enchantments collect the Sharpness bonus
 * before updateDamageable adds it to attack damage, and armour slots follow. The potion step then
 * replaces the name and adds a line with effect, level and a duration placeholder. The armory step
 * runs last because it only reads strings stored by the earlier steps.
 */
package sh99.iteminchat.Inspector;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_12_R1.AttributeModifier;
import net.minecraft.server.v1_12_R1.EnumItemSlot;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

import sh99.iteminchat.Entity.ItemLink_1_12;
import sh99.iteminchat.ItemInChat;
import sh99.iteminchat.Utils.Capitalizer;

public class Inspector_1_12 extends AbstractInspector implements Inspector {

    /**
     * The single link written by every step; since it is never replaced, values from one load stay
     * in it until reset is called on it.
     */
    private ItemLink_1_12 il;


    public Inspector_1_12(FileConfiguration config, Plugin plugin) {
        // Only the link is created here; config and plugin are not declared in this class and are
        // simply assigned.
        il = new ItemLink_1_12();

        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void load() {

        this.updateLore();
        this.updateCustomName();
        // Taken before updateEnchantments adds colour codes to the name, so the raw name has none
        // of those codes.
        il.setRawName(il.getName());
        // Has to precede updateDamageable, whose attack damage text adds the bonus gathered here.
        this.updateEnchantments();
        this.updateDamageable();
        this.updateItemSlot(EnumItemSlot.CHEST);
        this.updateItemSlot(EnumItemSlot.LEGS);
        this.updateItemSlot(EnumItemSlot.FEET);
        this.updateItemSlot(EnumItemSlot.HEAD);
        // Placed after the name steps so a potion's name overrides both name and raw name.
        this.updatePotion();
        this.updateAmoryInfo();
    }

    @Override
    public void updateLore() {
        ItemMeta im = is.getItemMeta();

        if (null == im) return;

        List<String> lore = im.getLore();

        // A missing or empty lore list returns without calling setLore, leaving the link's lore as
        // it was.
        if (null == lore) return;
        if (lore.size() <= 0) return;

        // Every lore line gets a leading newline, so two lines x and y build newline, x, newline,
        // y.
        String str = "";
        for (String l : lore) {
            str += "\n" + l;
        }
        il.setLore(str);
    }

    @Override
    public void updateCustomName() {
        ItemMeta im = is.getItemMeta();

        // A meta display name is used as is; otherwise the material's enum name goes to
        // Capitalizer with an underscore separator.
        if (null != im && im.hasDisplayName()) {
            il.setName(im.getDisplayName());
            return;
        }

        il.setName(Capitalizer.decapitalizeSeperatedString(is.getType().name(), "_"));
    }

    @Override
    public void updateDamageable(){
        net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        // Only main-hand modifiers are read. Each key's string form is compared with ATTACKSPEED
        // and ATTACKDAMAGE, and non-AttributeModifier values are skipped.
        Multimap attr = nmsItemStack.getItem().a(EnumItemSlot.MAINHAND);

        if (null == attr) return;

        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ATTACKSPEED:
                    for (Object obj : attr.get(ATTACKSPEED)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;

                        // 4 is added to the value read from the modifier and the sum is rounded to
                        // two decimals: -3.0 gives 1.0 Attack Speed.
                        il.setAttackSpeed(ChatColor.GREEN + "" + Math.round((attrModi.d() + 4) * 100) / 100.0 + " Attack Speed");
                    }
                    break;
                case ATTACKDAMAGE:
                    for (Object obj : attr.get(ATTACKDAMAGE)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier) obj;

                        // The value is base 1 plus the modifier plus the Sharpness bonus,
                        // truncated: 6 + 1 + 3 (Sharpness V) gives 10 Attack Damage.
                        il.setAttackDamage(ChatColor.GREEN + "" + ((int) (Math.round((attrModi.d() + 1) * 100) / 100.0 + il.getBonusDamage())) + " Attack Damage");
                    }
                    break;
            }
        }
    }

    /**
     * Called by load once per armour slot. It gets that slot's attribute multimap from a fresh
     * server-side copy of the item and stores armour and toughness strings keyed by the slot.
     */
    public void updateItemSlot(EnumItemSlot enumItemSlot){
        net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        Multimap attr = nmsItemStack.getItem().a(enumItemSlot);

        if (null == attr) return;

        for (Object key : attr.keySet()) {
            switch (key.toString()) {
                case ARMOR:
                    for (Object obj : attr.get(ARMOR)) {
                        if (!(obj instanceof AttributeModifier)) continue;
                        AttributeModifier attrModi = (AttributeModifier)obj;

                        // Casting to int drops the fraction, so 1.5 is shown as +1 Armor.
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
        // The applied enchantments are used unless the meta stores enchantments, as an enchanted
        // book's does, in which case the stored ones are listed.
        Iterator iterator = is.getEnchantments().entrySet().iterator();
        if (is.getItemMeta() instanceof org.bukkit.inventory.meta.EnchantmentStorageMeta) {
            iterator = ((org.bukkit.inventory.meta.EnchantmentStorageMeta) is.getItemMeta()).getStoredEnchants().entrySet().iterator();
        }

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Enchantment mapEnchantment = (Enchantment)entry.getKey();

            if (mapEnchantment.equals(Enchantment.DAMAGE_ALL)) {
                // Half a point per Sharpness level plus half a point is added: 3 at level V.
                il.increaseBonusDamage(0.5 * (Integer) entry.getValue() + 0.5);
            }

            // The config key is the enchantment prefix followed by the enchantment's own name.
            String enchantmentName = config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + mapEnchantment.getName());
            int enchLevel = (Integer) entry.getValue();
            String enchLevelSymbol = "";

            // Only levels 1 through 6 get a numeral; a level 10 entry keeps the empty symbol and
            // shows the name followed by a space.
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
            // The name is wrapped again for every entry, so three enchantments nest AQUA and RESET
            // three times around it.
            il.setName(ChatColor.AQUA + il.getName() + ChatColor.RESET);
        }

    }

    @Override
    public void updateAmoryInfo(){
        // Template: two newlines, a grey label from the config with a colon, then two stat lines;
        // main hand passes speed then damage, armour passes toughness then armour.
        String armoryInfoStr = "\n\n" + ChatColor.GRAY + "%s:\n%s\n%s";
        // Main-hand text is written only when both attack strings exist; armour blocks test only
        // the armour string.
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
        // The lowercased material name only has to contain potion, so splash and lingering potions
        // pass too.
        if (!is.getType().toString().toLowerCase().contains("potion")) return;

        if (null == is.getItemMeta()) return;
        if (!(is.getItemMeta() instanceof PotionMeta)) return;

        PotionMeta potionMeta = (PotionMeta)is.getItemMeta();
        // Base types with no effect type return null here and exit below, keeping the name from
        // updateCustomName and setting no potion line.
        PotionEffectType potionEffectType = potionMeta.getBasePotionData().getType().getEffectType();

        if (null == potionEffectType) return;

        boolean upgraded, extended, instant;

        upgraded = potionMeta.getBasePotionData().isUpgraded();
        extended = potionMeta.getBasePotionData().isExtended();
        instant = potionEffectType.isInstant();

        // The name is built from the effect type's name, not the base potion type's, passed to
        // Capitalizer with an underscore separator.
        String effect = Capitalizer.decapitalizeSeperatedString(potionEffectType.getName(), "_");

        il.setName(effect + " Potion");
        il.setRawName(il.getName());

        String time = "";
        String upgrade = "";
        // Upgraded potions get II; otherwise upgrade stays empty, which leaves two spaces between
        // the effect and the time text.
        if (upgraded) {
            upgrade = "II";
        }
        // Only timed effects get a time placeholder, and the extended branch sets the same text.
        if (!instant) {
            time = "(x:xx)";
            if (extended) {
                time = "(x:xx)";
            }
        }
        // An upgraded instant potion yields newline, blue, effect, space, II, space, reset; a
        // plain timed one yields effect, two spaces, the placeholder.
        String potion = "\n" + ChatColor.BLUE + effect + " " + upgrade + " " + time + ChatColor.RESET;
        il.setPotion(potion);
    }

    @Override
    public void reset(){
        // Hands the reset to the link object, the only field this class declares.
        this.il.reset();
    }

    @Override
    public ItemLink_1_12 getIl() {
        // Gives callers the same link object the steps write into, not a copy.
        return il;
    }
}

/*
 * Builds the chat hover text for one Bukkit item stack on a 1.13 server and writes every piece
 * into the ItemLink_1_13 held in il. load is the entry point: it fills lore and name, copies the
 * plain name into the raw name, then adds enchantments, main-hand attack stats, per-slot armor
 * stats and potion details, and last assembles the armory block from what those steps stored. The
 * stack comes from the inherited is field and labels come from config, so both must be set before
 * load runs; reset lets the same inspector be reused for another stack.
 */
package sh99.iteminchat.Inspector;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_13_R1.AttributeModifier;
import net.minecraft.server.v1_13_R1.EnumItemSlot;
import net.minecraft.server.v1_13_R1.ItemStack;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_13_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

import sh99.iteminchat.Entity.ItemLink_1_13;
import sh99.iteminchat.ItemInChat;
import sh99.iteminchat.Utils.Capitalizer;

public class Inspector_1_13 extends AbstractInspector implements Inspector {
    /**
     * Collects all output for the current stack; callers read it through getIl and clear it with
     * reset.
     */
    private ItemLink_1_13 il = new ItemLink_1_13();

    /**
     * Only stores the label configuration and the plugin in the inherited fields; the stack to
     * inspect is not set here.
     */
    public Inspector_1_13(final FileConfiguration config, Plugin plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void updateLore() {
        // Each lore line is prefixed with a newline, so ["Sharp", "Old"] becomes "\nSharp\nOld";
        // missing meta, null lore or an empty list leave il's lore untouched.
        final ItemMeta im = is.getItemMeta();
        if(null == im) return;
        final List<String> lore = im.getLore();
        if(null == lore) return;
        if (lore.size() <= 0) return;
        String loreText = "";
        for (final String l : lore)
            loreText = loreText + "\n" + l;
        il.setLore(loreText);
    }

    @Override
    public void load() {
        // Order matters: the raw name is copied before updateEnchantments wraps the name in color
        // codes, the sharpness bonus must be added before updateDamageable reads it, and
        // updateAmoryInfo runs last because it only reads values earlier steps stored. For
        // potions, updatePotion then replaces both name and raw name.
        updateLore();
        updateCustomName();
        il.setRawName(il.getName());
        updateEnchantments();
        updateDamageable();
        updateItemSlot(EnumItemSlot.CHEST);
        updateItemSlot(EnumItemSlot.LEGS);
        updateItemSlot(EnumItemSlot.FEET);
        updateItemSlot(EnumItemSlot.HEAD);
        updatePotion();
        updateAmoryInfo();
    }

    @Override
    public void updateCustomName() {
        // A display name from the meta wins; otherwise the material's enum name is passed through
        // Capitalizer with "_" as separator.
        final ItemMeta im = is.getItemMeta();
        if(null != im && im.hasDisplayName()) {
            il.setName(im.getDisplayName());
            return;
        }
        il.setName(Capitalizer.decapitalizeSeperatedString(is.getType().name(), "_"));
    }

    @Override
    public void updateDamageable() {
        // Reads the attribute multimap for the main-hand slot from an NMS copy of the stack; a
        // null map records no attack stats, so updateAmoryInfo later skips the main-hand block.
        final ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        final Multimap attr = nmsItemStack.getItem().a(EnumItemSlot.MAINHAND);
        if(null == attr) return;
            for(final Object key : attr.keySet()) {
                // Keys are matched by their string form against the ATTACKDAMAGE and ATTACKSPEED
                // constants; every other attribute is ignored.
                switch (key.toString()) {
                    case ATTACKDAMAGE:
                        for (final Object obj : attr.get(ATTACKDAMAGE)) {
                            if(!(obj instanceof AttributeModifier)) continue;
                            final AttributeModifier attrModi = (AttributeModifier) obj;
                            // Adds 1 to the modifier value, rounds to two decimals, adds the
                            // enchantment bonus and truncates to int: a value of 5.0 with
                            // Sharpness V gives 5+1+3 = 9 Attack Damage. setAttackDamage is called
                            // once per modifier under the key.
                            final int baseDamage = 1 ;
                            il.setAttackDamage(ChatColor.GREEN+""+ (int) (Math.round((attrModi.d()+baseDamage) * 100.0)/100.0 + il.getBonusDamage()) + " Attack Damage");
                        }
                        continue;
                    case ATTACKSPEED:
                        for (final Object obj : attr.get(ATTACKSPEED)) {
                            if(!(obj instanceof AttributeModifier)) continue;
                            final AttributeModifier attrModi = (AttributeModifier) obj;
                            // Adds 4 to the modifier value and keeps two decimals without
                            // truncating, so a value of -2.4 shows as 1.6 Attack Speed.
                            final double baseSpeed = 4 ;
                            il.setAttackSpeed(ChatColor.GREEN+""+  Math.round((attrModi.d()+baseSpeed) * 100.0)/100.0 + " Attack Speed");
                        }
                        continue;
                    default: continue;
                }
        }
    }

    /**
     * Records armor and toughness text for one slot; load calls it for chest, legs, feet and head,
     * and updateAmoryInfo reads the results back by the same slot.
     */
    public void updateItemSlot(EnumItemSlot enumItemSlot) {
        final ItemStack nmsItemStack = CraftItemStack.asNMSCopy(is);
        final Multimap attr = nmsItemStack.getItem().a(enumItemSlot);
        if(null == attr) return;
            for(final Object key : attr.keySet()) {
                switch (key.toString()) {
                    case ARMOR:
                        for (final Object obj : attr.get(ARMOR)) {
                            if(!(obj instanceof AttributeModifier)) continue;
                            final AttributeModifier attrModi = (AttributeModifier) obj;
                            // The int cast drops any fraction, so a value of 2.5 shows as "+2
                            // Armor".
                            il.setArmor(enumItemSlot, ChatColor.BLUE+"+"+(int) attrModi.d() + " Armor");
                        }
                        continue;
                    case ARMORTOUGHNESS:
                        for (final Object obj : attr.get(ARMORTOUGHNESS)) {
                            if(!(obj instanceof AttributeModifier)) continue;
                            final AttributeModifier attrModi = (AttributeModifier) obj;
                            il.setArmorThoughness(enumItemSlot, ChatColor.BLUE+"+"+(int) attrModi.d() + " Armor Thoughness");
                        }
                        continue;
                    default: continue;
                }
            }
    }

    @Override
    public void updateEnchantments() {
        // Enchanted books keep their enchantments in EnchantmentStorageMeta, so for them the
        // stored map replaces the stack's own map.
        Iterator iterator = is.getEnchantments().entrySet().iterator();
        if (is.getItemMeta() instanceof EnchantmentStorageMeta)
            iterator = ((EnchantmentStorageMeta) is.getItemMeta()).getStoredEnchants().entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final Enchantment mapEnchantment = (Enchantment) entry.getKey();
            // Each DAMAGE_ALL entry adds half a point per level plus half a point (3 at level V) to
            // the bonus damage that updateDamageable later reads.
            if (mapEnchantment.equals(Enchantment.DAMAGE_ALL))
                il.increaseBonusDamage(0.5 * (Integer) entry.getValue() + 0.5);
            
            // The label is read from config under the fixed prefix plus the lower-cased key of the
            // enchantment's namespaced key.
            final String enchantmentName = config.getString(
                ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + mapEnchantment.getKey().getKey().toLowerCase());

            final int enchLevel = (Integer) entry.getValue();
            String enchLevelSymbol = "";
            // Only levels 1 to 6 get a numeral; any other level leaves the suffix empty, so the
            // line ends with the name and a space.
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
            default:
                break;
            }

            il.appendEnchantment(ChatColor.GRAY+"\n"+enchantmentName + " " + enchLevelSymbol+ChatColor.RESET);

            il.setName(ChatColor.AQUA+il.getName()+ChatColor.RESET);
        }
    }

    @Override
    public void updateAmoryInfo() {
        // Each block is a blank line, a gray heading from config, then two lines: speed then
        // damage for the main hand, toughness then armor for a slot.
        final String armoryInfoStr = "\n\n"+ChatColor.GRAY+"%s:\n%s\n%s";
        // The main-hand block needs both attack values, while each armor block is chosen only by
        // whether that slot has an armor value.
        if (null != il.getAttackDamage() && null != il.getAttackSpeed())
            il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND), il.getAttackSpeed(), il.getAttackDamage()));
        if (null != il.getArmor(EnumItemSlot.CHEST))
            il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY), il.getArmorThoughness(EnumItemSlot.CHEST), il.getArmor(EnumItemSlot.CHEST)));
        if (null != il.getArmor(EnumItemSlot.LEGS))
            il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS), il.getArmorThoughness(EnumItemSlot.LEGS), il.getArmor(EnumItemSlot.LEGS)));
        if (null != il.getArmor(EnumItemSlot.FEET))
            il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET), il.getArmorThoughness(EnumItemSlot.FEET), il.getArmor(EnumItemSlot.FEET)));
        if (null != il.getArmor(EnumItemSlot.HEAD))
            il.setArmoryInfo(String.format(armoryInfoStr, config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD), il.getArmorThoughness(EnumItemSlot.HEAD), il.getArmor(EnumItemSlot.HEAD)));
    }

    @Override
    public void updatePotion() {
        // Only materials whose name contains "potion", such as POTION or SPLASH_POTION, with
        // PotionMeta are handled; a base type with no effect type returns before anything is
        // written.
        if(!is.getType().toString().toLowerCase().contains("potion")) return;
        if(null == is.getItemMeta()) return;
        if(!(is.getItemMeta() instanceof PotionMeta)) return;
        final PotionMeta potionMeta = (PotionMeta) is.getItemMeta() ;
        final PotionEffectType potionEffectType = potionMeta.getBasePotionData().getType().getEffectType();  

        if(null == potionEffectType) return;
        final boolean upgraded = potionMeta.getBasePotionData().isUpgraded();
        final boolean extended = potionMeta.getBasePotionData().isExtended();
        final boolean instant = potionEffectType.isInstant();

        final String effect = Capitalizer.decapitalizeSeperatedString(potionEffectType.getName(), "_");

        // Overrides the name and raw name set in load, so a potion's shown name comes from its
        // effect, not its display name.
        il.setName(effect+ " Potion");    
        il.setRawName(il.getName());
        
        String time = "";
        String upgrade = "";
        // An upgraded base potion gets "II"; instant effects get no duration placeholder.
        if (upgraded) upgrade="II";
        if(!instant) {
            time="(x:xx)";
            if (extended) time = "(x:xx)";
        }

        // Empty parts keep their spaces, so an instant, non-upgraded potion has two spaces after
        // the effect name.
        String potion = "\n" + ChatColor.BLUE + effect + " " + upgrade + " " + time + ChatColor.RESET;

        il.setPotion(potion);
    }

    @Override
    public void reset() {
        // Delegates entirely to il.reset; this class keeps no other per-stack field of its own.
        il.reset();
    }

    @Override
    public ItemLink_1_13 getIl() {
        // Returns the live link, so the caller sees later loads and resets on it.
        return this.il;
    }
}

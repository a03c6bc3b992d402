/*
 * Checks the chat text and hover text of item links on each supported server version. Each [item]
 * tag is replaced by the held item's name, and its hover lists the name, enchantments, lore, and
 * the attack or armour values for the item's slot. Further tests cover stored book enchantments,
 * potion effects and potion naming per version, that each link starts from an empty item link,
 * that two chat threads linking at once each show their own item, and the refusals for air,
 * missing permission and blacklisted items.
 */
package sh99.iteminchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.junit.Test;

/**
 * The item link, through the inspector that the server's version picks.
 */
public class ItemLinkTest extends ServerTestBase {
    private static ItemStack edge() {
        ItemStack sword = item(Material.DIAMOND_SWORD);
        sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Edge");
        meta.setLore(Arrays.asList("Sharp", "Old"));
        sword.setItemMeta(meta);
        return sword;
    }

    @Test
    public void swordLinksWithItsDetailsOn115() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        alice.getInventory().setItemInMainHand(edge());

        alice.chat("look at [item] now");
        // The display name replaces the tag between grey angle brackets, and the words around the
        // tag stay.
        assertEquals("<Alice> look at §7<§6Edge§7> §r now", lastMessage(bob));
        // Traced: the name in aqua, then the enchantment in grey, then the lore lines, a blank
        // line and the main-hand block. That block shows 1.6 attack speed and 8 attack damage,
        // which is the plain sword's 7 plus 1 from Sharpness I.
        assertEquals("§bEdge§r§7\nSharpness I§r\nSharp\nOld\n\n§7When in main hand:\n§a1.6 Attack Speed\n§a8 Attack Damage",
                lastHover(bob));
        // Sender and receiver see the same hover.
        assertEquals(lastHover(bob), lastHover(alice));
    }

    @Test
    public void everyVersionLinksSwordAndArmourWithVanillaValues() throws Exception {
        // Each pair holds a server version and the enchantment name expected in the hover. Before
        // 1.13 it matches what the capitalizer makes of DAMAGE_ALL; from 1.13 on it is
        // "Sharpness".
        String[][] versions = {{"1.9.4", "Damage All"}, {"1.10.2", "Damage All"}, {"1.11.2", "Damage All"},
                {"1.12.2", "Damage All"}, {"1.13.2", "Sharpness"}, {"1.14.4", "Sharpness"}, {"1.15.2", "Sharpness"}};
        for (String[] versionAndName : versions) {
            String version = versionAndName[0];
            // Each version gets a new server with a plugins folder of its own.
            start(version, null);
            Player alice = server.join("Alice");
            alice.getInventory().setItemInMainHand(edge());
            alice.chat("[item]");
            assertTrue(version, lastHover(alice).contains(versionAndName[1] + " I§r\nSharp\nOld\n\n§7When in main hand:\n§a1.6 Attack Speed\n§a8 Attack Damage"));

            alice.getInventory().setItemInMainHand(item(Material.DIAMOND_CHESTPLATE));
            alice.chat("[item]");
            // With no enchantments the name is not coloured and no enchantment line appears. A
            // diamond chestplate gives 2 toughness and 8 armour on the body, and a helmet gives 2
            // and 3 on the head.
            assertEquals(version, "Diamond Chestplate\n\n§7When on body:\n§9+2 Armor Thoughness\n§9+8 Armor", lastHover(alice));
            alice.getInventory().setItemInMainHand(item(Material.DIAMOND_HELMET));
            alice.chat("[item]");
            assertEquals(version, "Diamond Helmet\n\n§7When on head:\n§9+2 Armor Thoughness\n§9+3 Armor", lastHover(alice));
        }
    }

    @Test
    public void bookListsStoredEnchantmentsAndPotionShowsItsEffect() throws Exception {
        start("1.13.2", null);
        Player alice = server.join("Alice");
        ItemStack book = item(Material.ENCHANTED_BOOK);
        ((EnchantmentStorageMeta) book.getItemMeta()).addStoredEnchant(Enchantment.FIRE_ASPECT, 1, true);
        alice.getInventory().setItemInMainHand(book);
        alice.chat("[item]");
        assertEquals("§bEnchanted Book§r§7\nFire Aspect I§r", lastHover(alice));

        ItemStack potion = item(Material.POTION);
        ((PotionMeta) potion.getItemMeta()).setBasePotionData(new PotionData(PotionType.INSTANT_HEAL, false, true));
        alice.getInventory().setItemInMainHand(potion);
        alice.chat("[item]");
        assertEquals("<Alice> §7<§6Heal Potion§7> §r", lastMessage(alice));
        // The hover holds the name and the effect with its level in blue, with no damage or armour
        // block.
        assertEquals("Heal Potion\n§9Heal II §r", lastHover(alice));
    }

    @Test
    public void potionIsNamedByItsTypeBefore112() throws Exception {
        for (String version : new String[]{"1.9.4", "1.10.2", "1.11.2"}) {
            start(version, null);
            Player alice = server.join("Alice");
            ItemStack potion = item(Material.POTION);
            ((PotionMeta) potion.getItemMeta()).setBasePotionData(new PotionData(PotionType.INSTANT_HEAL, false, false));
            alice.getInventory().setItemInMainHand(potion);
            alice.chat("[item]");
            assertEquals(version, "<Alice> §7<§6Instant Heal Potion§7> §r", lastMessage(alice));
        }
    }

    @Test
    public void nextLinkStartsFromAnEmptyItemLink() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        alice.getInventory().setItemInMainHand(edge());
        alice.chat("[item]");
        alice.getInventory().setItemInMainHand(item(Material.STONE));
        alice.chat("[item]");
        // The hover holds only the stone's name, with nothing carried over from the sword linked
        // before.
        assertEquals("Stone", lastHover(alice));
    }

    /**
     * Alice's line waits inside the inspector while Bob links his item from another chat thread.
     */
    @Test
    public void linksFromTwoChatThreadsEachShowTheirOwnItem() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // The loading latch tells the test that the first chat thread is inside getLore, and the
        // release latch lets that thread go on.
        CountDownLatch loading = new CountDownLatch(1), release = new CountDownLatch(1);
        ItemStack sword = item(Material.DIAMOND_SWORD);
        // This meta's getLore blocks, so the first link stays half-read while the second link
        // runs.
        sword.setItemMeta(new ItemMeta() {
            @Override
            public List<String> getLore() {
                loading.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.getLore();
            }
        });
        alice.getInventory().setItemInMainHand(sword);
        bob.getInventory().setItemInMainHand(item(Material.DIAMOND_CHESTPLATE));

        Thread aliceLine = new Thread(() -> alice.chat("[item]")), bobLine = new Thread(() -> bob.chat("[item]"));
        aliceLine.start();
        loading.await();
        bobLine.start();
        // The wait is capped at 500 ms, so the second link either finishes or stays blocked behind
        // the first before the first is released.
        bobLine.join(500);
        release.countDown();
        aliceLine.join();
        bobLine.join();
        // The chestplate hover arrives last, so the second link is sent after the first; removing
        // it leaves the first link's own sword hover.
        assertEquals("Diamond Chestplate\n\n§7When on body:\n§9+2 Armor Thoughness\n§9+8 Armor", lastHover(alice));
        alice.componentMessages.remove(alice.componentMessages.size() - 1);
        // The plain sword shows 7 attack damage, with nothing from the chestplate mixed in.
        assertEquals("Diamond Sword\n\n§7When in main hand:\n§a1.6 Attack Speed\n§a7 Attack Damage", lastHover(alice));
    }

    /**
     * A refused link is answered with its message, and the line itself still goes out unchanged.
     */
    private static void assertRefused(Player player, String answer) {
        player.messages.clear();
        player.chat("my [item]");
        assertEquals(Arrays.asList(answer, "<" + player.getName() + "> my [item]"), player.messages);
        // An empty component list means no link with a hover or click was sent.
        assertTrue(player.componentMessages.isEmpty());
    }

    @Test
    public void refusalsAreAnsweredWithTheirMessagesAndSendNoLink() throws Exception {
        start("1.15.2", null);
        // With the default config an empty hand is refused as air.
        assertRefused(server.join("Alice"), "§cYou can not link air to the chat.");

        // This config requires permission, turns on secure mode, enables the item whitelist with
        // the diamond sword excluded, and marks both stone and diamond sword as not linkable.
        start("1.15.2", "iteminchat:\n  permission:\n    required: true\n  chat:\n    item:\n      secure_message_mode: true\n"
                + "    whitelist:\n      item:\n        enabled: true\n        exclude: [DIAMOND_SWORD]\n"
                + "  translation:\n    item:\n      info:\n        stone: {linkable: false}\n        diamond_sword: {linkable: false}\n");
        Player alice = server.join("Alice");
        alice.getInventory().setItemInMainHand(item(Material.STONE));
        assertRefused(alice, "§cYou are not authorized to link items in the chat.");
        alice.permissions.add("iteminchat.send");
        // Once the permission is granted, the stone is refused as blacklisted, while the excluded
        // sword still links below.
        assertRefused(alice, "§cCan not link a blacklisted item.");
        alice.getInventory().setItemInMainHand(edge());
        alice.chat("my [item]");
        // Secure mode replaces the line with the sender's name and a "linked item" notice,
        // dropping "my".
        assertEquals("Alice§9 linked item: §7<§6Edge§7> §r", lastMessage(alice));
        assertTrue(lastHover(alice).startsWith("§bEdge"));
    }
}

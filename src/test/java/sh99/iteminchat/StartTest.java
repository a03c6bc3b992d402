/*
 * Checks what starting the plug-in under a given server version writes into its saved
 * configuration, and what a player then sees in chat. Each test calls start with a version and
 * optional YAML, reads savedConfig, and may join players, chat and read the last message or click.
 * The version decides how enchantments are keyed, whether sounds are written and whether item info
 * exists.
 */
package sh99.iteminchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.Test;

/**
 * Start and configuration: the version picks the defaults and the inspector.
 */
public class StartTest extends ServerTestBase {
    @Test
    public void startOn115WritesEveryDefaultAndKeepsWhatIsThere() throws Exception {
        // The given item colour must survive while every missing default is written around it.
        start("1.15.2", "iteminchat:\n  chat:\n    item:\n      color: '§c'\n");
        FileConfiguration config = savedConfig();
        assertTrue(plugin.isEnabled());
        assertTrue(config.getBoolean("iteminchat.enabled"));
        assertEquals("BLOCK_ANVIL_PLACE", config.getString("iteminchat.notify.sound_alert.sound"));
        assertEquals("BLOCK_BELL_USE", config.getString("iteminchat.notify.join_alert.sound"));
        assertEquals("Sharpness", config.getString("iteminchat.translation.item.enchantments.sharpness"));
        assertEquals("Fire Aspect", config.getString("iteminchat.translation.item.enchantments.fire_aspect"));
        assertEquals("Diamond Sword", config.getString("iteminchat.translation.item.info.diamond_sword.name"));
        assertTrue(config.getBoolean("iteminchat.translation.item.info.diamond_sword.linkable"));
        assertEquals("§c", config.getString("iteminchat.chat.item.color"));
        assertEquals("[item]", config.getString("iteminchat.chat.item.identifier.item"));
    }

    @Test
    public void startOn112KeysEnchantmentsByLegacyNameAndWritesNoSounds() throws Exception {
        start("1.12.2", null);
        FileConfiguration config = savedConfig();
        // On 1.12 enchantments are keyed by upper-case legacy name, so the lower-case key stays
        // absent.
        assertEquals("Damage All", config.getString("iteminchat.translation.item.enchantments.DAMAGE_ALL"));
        assertNull(config.get("iteminchat.translation.item.enchantments.sharpness"));
        // Neither alert sound key is written on this version, so contains finds nothing at either
        // path.
        assertFalse(config.contains("iteminchat.notify.sound_alert.sound"));
        assertFalse(config.contains("iteminchat.notify.join_alert.sound"));
        assertEquals("Stone", config.getString("iteminchat.translation.item.info.stone.name"));
    }

    @Test
    public void undeclaredVersionRunsWithoutTheItemLink() throws Exception {
        start("1.16.5", null);
        // With no inspector, no item info is written and [item] passes through chat untouched,
        // while [inventory] still gets a click running /inventorymirror with the player's UUID.
        assertTrue(printed().contains("Inspector is not defined for this api-version."));
        assertNull(savedConfig().get("iteminchat.translation.item.info"));
        Player alice = server.join("Alice");
        alice.getInventory().setItemInMainHand(item(Material.STONE));
        alice.chat("look [item]");
        assertEquals("<Alice> look [item]", lastMessage(alice));
        alice.chat("see [inventory]");
        assertEquals("/inventorymirror " + alice.getUniqueId(), lastClick(alice));
    }

    @Test
    public void disabledByConfigRegistersNothing() throws Exception {
        start("1.15.2", "iteminchat:\n  enabled: false\n");
        assertFalse(plugin.isEnabled());
        Player alice = server.join("Alice");
        // Nothing listens for the join, so no sound is played.
        assertTrue(alice.sounds.isEmpty());
        alice.chat("see [inventory] @everyone");
        assertEquals("<Alice> see [inventory] @everyone", lastMessage(alice));
        alice.chat("/inventorymirror " + alice.getUniqueId());
        // The plugin.yml command still exists but, with its plug-in disabled, answers this line
        // without running its executor.
        assertTrue(lastMessage(alice).contains("plugin is disabled"));
        alice.chat("/ExampleDev");
        // This command is absent from the command map here, so dispatch gives the server's
        // unknown-command reply.
        assertEquals("Unknown command. Type \"/help\" for help.", lastMessage(alice));
    }
}

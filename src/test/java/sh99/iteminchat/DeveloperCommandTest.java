/*
 * Checks the developer command that is registered in the server's command map. A player who runs
 * it is expected to get five grey lines of developer details, while the console is expected to get
 * false back.
 */
package sh99.iteminchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.Test;

/**
 * The developer command that the plug-in registers in the server's command map.
 */
public class DeveloperCommandTest extends ServerTestBase {
    @Test
    public void playerGetsTheDetailsAndConsoleGetsFalse() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        alice.chat("/ExampleDev");
        assertEquals(Arrays.asList("§7Developer Information of §6ExampleDev", "§7Name: ExampleDev",
                "§7Website: §bhttps://exampledev.example/", "§7Discord: §dhttps://chat.example/invite",
                "§7Spigot: §6https://forum.example/members/exampledev/#resources"), alice.messages);
        // From the console, the same command is expected to report false and send no details.
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "ExampleDev"));
    }
}

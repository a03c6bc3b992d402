/*
 * Checks mentions and alert sounds. The @everyone tag and whole player names are highlighted in
 * yellow and play the anvil sound, while a join plays the bell sound on 1.15 and no sound is
 * expected on 1.12.
 */
package sh99.iteminchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.junit.Test;

/**
 * Mentions, sound alerts and the join alert.
 */
public class NotifyTest extends ServerTestBase {
    @Test
    public void everyoneAndNamesAreHighlightedAndHeard() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        alice.sounds.clear();
        bob.sounds.clear();

        // @everyone plays the anvil once for each online player, the sender included.
        alice.chat("hi @everyone");
        assertEquals("<Alice> hi §e@everyone§f", lastMessage(bob));
        assertEquals(Collections.singletonList(Sound.BLOCK_ANVIL_PLACE), alice.sounds);
        assertEquals(Collections.singletonList(Sound.BLOCK_ANVIL_PLACE), bob.sounds);

        // A bare name is rewritten as a yellow @mention, and only the named player hears it, so
        // the sender's count stays at one.
        alice.chat("where is Bob");
        assertEquals("<Alice> where is §e@Bob§f", lastMessage(alice));
        assertEquals(Arrays.asList(Sound.BLOCK_ANVIL_PLACE, Sound.BLOCK_ANVIL_PLACE), bob.sounds);
        assertEquals(1, alice.sounds.size());
    }

    @Test
    public void onlyTheTagAndWholeNamesAlert() throws Exception {
        start("1.15.2", null);
        Player al = server.join("Al");
        Player alice = server.join("Alice");
        al.sounds.clear();
        alice.sounds.clear();

        // Without the @, the word everyone is left as typed and alerts nobody.
        al.chat("everyone is here");
        assertEquals("<Al> everyone is here", lastMessage(alice));
        // The shorter name is the start of the longer one, but only the whole name matches, so
        // just the named player is mentioned and the sender hears nothing.
        al.chat("hello Alice");
        assertEquals("<Al> hello §e@Alice§f", lastMessage(alice));
        assertTrue(al.sounds.isEmpty());
        assertEquals(Collections.singletonList(Sound.BLOCK_ANVIL_PLACE), alice.sounds);
    }

    @Test
    public void joinIsHeardByEveryoneOn115AndByNobodyOn112() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // On 1.15 each join rings the bell for every online player, the joiner included: the first
        // player hears both joins and the second hears only its own.
        assertEquals(Arrays.asList(Sound.BLOCK_BELL_USE, Sound.BLOCK_BELL_USE), alice.sounds);
        assertEquals(Collections.singletonList(Sound.BLOCK_BELL_USE), bob.sounds);

        start("1.12.2", null);
        Player carol = server.join("Carol");
        server.join("Dave");
        carol.chat("hi @everyone");
        // On 1.12 neither the joins nor the @everyone tag play any sound.
        assertTrue(carol.sounds.isEmpty());
    }
}

/*
 * Checks the inventory link. An [inventory] tag in chat becomes a component that shows the
 * sender's inventory name, and its click runs /inventorymirror with the sender's UUID, which opens
 * a snapshot of that inventory. Clicks in the snapshot, drags, and shift or double clicks from the
 * viewer's own inventory are expected to be cancelled, while a plain click in the viewer's own
 * inventory goes through. A later link replaces the snapshot. The mirror opens nothing without a
 * stored snapshot, an argument or a player sender, and the permission and secure-mode settings
 * apply both to linking and to opening.
 */
package sh99.iteminchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

/**
 * The inventory link and /inventorymirror.
 */
public class InventoryLinkTest extends ServerTestBase {
    @Test
    public void linkedInventoryOpensAsReadOnlySnapshot() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        bob.getInventory().setItemInMainHand(item(Material.DIAMOND_SWORD));
        bob.getInventory().addItem(item(Material.STONE));

        bob.chat("see [inventory]");
        // The tag is replaced by the inventory title in grey angle brackets, and the rest of the
        // line keeps its chat format.
        assertEquals("<Bob> see §7<§6Bob's Inventory§7>§r", lastMessage(alice));
        assertEquals("/inventorymirror " + bob.getUniqueId(), lastClick(alice));

        // Chatting the click value runs the command just as a click on the component would.
        alice.chat(lastClick(alice));
        Inventory snapshot = alice.getOpenInventory().getTopInventory();
        assertEquals("Bob's Inventory", alice.getOpenInventory().getTitle());
        // The snapshot keeps the slot positions: the held sword in slot 0 and the added stone in
        // slot 1.
        assertEquals(Material.DIAMOND_SWORD, snapshot.getItem(0).getType());
        assertEquals(Material.STONE, snapshot.getItem(1).getType());

        InventoryClickEvent top = new InventoryClickEvent(alice.getOpenInventory(), true, ClickType.LEFT);
        InventoryClickEvent own = new InventoryClickEvent(alice.getOpenInventory(), false, ClickType.LEFT);
        InventoryClickEvent ownShift = new InventoryClickEvent(alice.getOpenInventory(), false, ClickType.SHIFT_LEFT);
        InventoryClickEvent ownDouble = new InventoryClickEvent(alice.getOpenInventory(), false, ClickType.DOUBLE_CLICK);
        InventoryDragEvent drag = new InventoryDragEvent(alice.getOpenInventory());
        for (Event event : new Event[]{top, own, ownShift, ownDouble, drag}) server.getPluginManager().callEvent(event);
        assertTrue(top.isCancelled());
        assertFalse(own.isCancelled());
        // Shift and double clicks from the viewer's own inventory can move items into or out of
        // the top inventory, so they are cancelled too, unlike the plain click there.
        assertTrue(ownShift.isCancelled());
        assertTrue(ownDouble.isCancelled());
        assertTrue(drag.isCancelled());

        bob.getInventory().setItemInMainHand(item(Material.POTION));
        bob.chat("[inventory]");
        alice.chat("/inventorymirror " + bob.getUniqueId());
        // Linking again stores a new snapshot, so the mirror opens a different inventory that
        // shows the potion now in hand.
        assertNotSame(snapshot, alice.getOpenInventory().getTopInventory());
        assertEquals(Material.POTION, alice.getOpenInventory().getTopInventory().getItem(0).getType());
    }

    @Test
    public void mirrorDoesNothingWithoutSnapshotOwnerArgumentOrPlayer() throws Exception {
        start("1.15.2", null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Inventory own = alice.getOpenInventory().getTopInventory();
        // A player without a stored snapshot, an unknown UUID and a missing argument are each
        // expected to leave the open inventory unchanged and send no message.
        alice.chat("/inventorymirror " + bob.getUniqueId());
        alice.chat("/inventorymirror " + UUID.randomUUID());
        alice.chat("/inventorymirror");
        assertSame(own, alice.getOpenInventory().getTopInventory());
        assertTrue(alice.messages.isEmpty());

        bob.chat("[inventory]");
        // From the console the command still returns true, but nothing containing "[console]" may
        // be printed.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "inventorymirror " + bob.getUniqueId()));
        assertFalse(printed().contains("[console]"));
    }

    @Test
    public void permissionAndSecureModeApplyToLinkAndMirror() throws Exception {
        // This config requires the send permission and turns on secure message mode.
        start("1.15.2", "iteminchat:\n  permission:\n    required: true\n  chat:\n    item:\n      secure_message_mode: true\n");
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        bob.chat("see [inventory]");
        // Without the permission, the sender gets the refusal first, and the line itself still
        // goes out unchanged to everyone.
        assertEquals(Arrays.asList("§cYou are not authorized to link items in the chat.", "<Bob> see [inventory]"), bob.messages);
        assertEquals("<Bob> see [inventory]", lastMessage(alice));

        bob.permissions.add("iteminchat.send");
        bob.chat("see [inventory]");
        // Secure mode replaces the line with the sender's name and a "linked inventory" notice,
        // and the sender's own words are dropped.
        assertEquals("Bob§9 linked inventory: §7<§6Bob's Inventory§7>§r", lastMessage(alice));
        Inventory own = alice.getOpenInventory().getTopInventory();
        // Without the send permission the viewer's click opens nothing; once it is granted, the
        // same click opens the snapshot.
        alice.chat(lastClick(alice));
        assertSame(own, alice.getOpenInventory().getTopInventory());
        alice.permissions.add("iteminchat.send");
        alice.chat(lastClick(alice));
        assertEquals("Bob's Inventory", alice.getOpenInventory().getTitle());
    }
}

// Stand-in for the Minecraft server's start (not the real one). It starts the stand-in server at
// the Bukkit version that -Dstandin.version names (default 1.15.2-R0.1-SNAPSHOT), with the
// plug-ins' data folders under -Dstandin.plugins (default plugins), loads and enables the plug-in
// of the plugin.yml on the class path, then plays one player action per line of standard input:
//   join NAME                          the player logs in
//   perm NAME PERMISSION               the player is given a permission
//   hold NAME ITEM / give NAME ITEM    the item goes into the player's hand / first empty slot
//   chat NAME TEXT                     the player chats, or runs a command when TEXT starts with /
//   click NAME top|bottom [CLICK]      the player clicks in the open inventory, or in their own;
//                                      CLICK is LEFT (the default), SHIFT_LEFT or DOUBLE_CLICK
//   drag NAME                          the player drags items across the open inventory
//   console COMMAND                    the console runs a command
// ITEM is MATERIAL, then fields after "; ": enchant=NAME:LEVEL (legacy enchantment name, may
// repeat), name=DISPLAY NAME, lore=LINE|LINE, potion=TYPE. {uuid:NAME} in a line stands for
// that player's UUID. Blank lines and lines starting with # are skipped.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public final class Main {
    private static final Pattern UUID_OF = Pattern.compile("\\{uuid:([^}]*)}");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String version = System.getProperty("standin.version", "1.15.2-R0.1-SNAPSHOT");
        System.out.println("[server] Starting the stand-in server, Bukkit version " + version);
        Server server = new Server(version, new File(System.getProperty("standin.plugins", "plugins")));
        server.loadPlugin();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); null != line; line = in.readLine()) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            play(server, withUuids(line));
        }
    }

    private static String withUuids(String line) {
        Matcher matcher = UUID_OF.matcher(line);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) matcher.appendReplacement(result, new Player(matcher.group(1)).getUniqueId().toString());
        return matcher.appendTail(result).toString();
    }

    private static void play(Server server, String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("console")) {
            String command = line.substring("console ".length());
            System.out.println("[console] /" + command + " returned " + server.dispatchCommand(server.getConsoleSender(), command));
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        Player player = server.getPlayerExact(words[1]);
        if (null == player) {
            System.out.println("[server] " + words[1] + " is not online");
            return;
        }
        switch (words[0]) {
            case "perm": player.permissions.add(words[2]); break;
            case "hold": player.getInventory().setItemInMainHand(item(words[2])); break;
            case "give": player.getInventory().addItem(item(words[2])); break;
            case "chat": player.chat(words[2]); break;
            case "click":
                String[] where = words[2].split(" ");
                ClickType click = where.length > 1 ? ClickType.valueOf(where[1]) : ClickType.LEFT;
                interact(server, player, new InventoryClickEvent(player.getOpenInventory(), where[0].equals("top"), click));
                break;
            case "drag": interact(server, player, new InventoryDragEvent(player.getOpenInventory())); break;
            default: System.out.println("[server] Unknown action: " + words[0]);
        }
    }

    private static void interact(Server server, Player player, InventoryInteractEvent event) {
        server.getPluginManager().callEvent(event);
        System.out.println("[" + player.getName() + "] " + event.getEventName() + " in \"" + event.getView().getTitle() + "\""
                + (event.isCancelled() ? " was cancelled" : " went through"));
    }

    private static ItemStack item(String spec) {
        String[] fields = spec.split("; ");
        ItemStack item = new ItemStack(Material.valueOf(fields[0]));
        ItemMeta meta = item.getItemMeta();
        for (String field : Arrays.copyOfRange(fields, 1, fields.length)) {
            String key = field.substring(0, field.indexOf('=')), value = field.substring(field.indexOf('=') + 1);
            switch (key) {
                case "enchant":
                    Enchantment enchantment = Enchantment.getByName(value.split(":")[0]);
                    int level = Integer.parseInt(value.split(":")[1]);
                    if (meta instanceof EnchantmentStorageMeta) {
                        ((EnchantmentStorageMeta) meta).addStoredEnchant(enchantment, level, true);
                    } else {
                        item.addUnsafeEnchantment(enchantment, level);
                    }
                    break;
                case "name": meta.setDisplayName(value); break;
                case "lore": meta.setLore(Arrays.asList(value.split("\\|"))); break;
                case "potion": ((PotionMeta) meta).setBasePotionData(new PotionData(PotionType.valueOf(value), false, false)); break;
                default: throw new IllegalArgumentException("Unknown item field: " + key);
            }
        }
        item.setItemMeta(meta);
        return item;
    }
}

/*
 * Defines a chat command named after a Developer that, when a player runs it, sends that player
 * five colour-coded lines with the developer's name, website, Discord and Spigot values. The
 * constructor builds the command name, description and usage from that one name and gives no
 * aliases.
 */
package sh99.persistence.command;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

import sh99.persistence.entity.Developer;

public class DeveloperCommand extends BukkitCommand
{
    private Developer developer;


    public DeveloperCommand(Developer developer)
    {
        super(developer.getName(), "Shows a description of the developer: " + developer.getName() + ".", "/" + developer.getName(), new ArrayList<>());
        this.developer = developer;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        // Only players get the output; any other sender, such as the console, gets false and no
        // message is sent.
        if(!(sender instanceof Player))
            return false;

        Player p = (Player)sender;
        // Values are joined by string concatenation, so a link left null shows as the text "null".
        p.sendMessage(ChatColor.GRAY + "Developer Information of " + ChatColor.GOLD + developer.getName());
        p.sendMessage(ChatColor.GRAY + "Name: " + developer.getName());
        p.sendMessage(ChatColor.GRAY + "Website: " + ChatColor.AQUA + developer.getWebsite());
        p.sendMessage(ChatColor.GRAY + "Discord: " + ChatColor.LIGHT_PURPLE + developer.getDiscord());
        p.sendMessage(ChatColor.GRAY + "Spigot: " + ChatColor.GOLD + developer.getSpigot());

        return true;
    }
}

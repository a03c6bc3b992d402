/*
 * Holds a developer's name and optional website, Discord and Spigot values, set once by a
 * constructor and read through getters by the developer command.
 */
package sh99.persistence.entity;

import com.sun.istack.internal.NotNull;

import java.util.List;

import org.bukkit.craftbukkit.libs.jline.internal.Nullable;

public final class Developer 
{
	private String name;
	private String useage;
	private List<String> aliases;
	private String website;
	private String discord;
	private String spigot;
	
	/**
	 * The name-only form leaves all three link fields null.
	 */
	public Developer(@NotNull String name)
	{
		this.name = name;
		this.website = null;
		this.discord = null;
		this.spigot = null;
	}
	
	/**
	 * Any of the three links may be null and is stored as given.
	 */
	public Developer(@NotNull String name, @Nullable String website, @Nullable String discord, @Nullable String spigot)
	{
		this.name = name;
		this.website = website;
		this.discord = discord;
		this.spigot = spigot;
	}
	
	public String getName() { return name; }
	public String getWebsite() { return website; }
	public String getDiscord() { return discord; }
	public String getSpigot() { return spigot; }
}

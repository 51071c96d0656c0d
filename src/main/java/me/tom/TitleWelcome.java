/*
 * Shows a configured title and subtitle to players as they join a Bukkit server. It builds vanilla
 * "title" commands from config values and runs them as the console. On enable the default config
 * is prepared and the class registers itself as its own join listener. Each join reads the config
 * afresh, so after the wReload command the changes apply from the next join without a restart.
 */
package me.tom;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TitleWelcome extends JavaPlugin implements Listener {
	
	
	/**
	 * copyDefaults(true) fills missing keys from the bundled defaults, and saveDefaultConfig
	 * writes config.yml only when no file exists yet, so a server owner's edits survive.
	 */
	public void loadConfiguration() {
		getConfig().options().copyDefaults(true);
	    saveDefaultConfig();
	}
	
	@Override
	public void onEnable() {
		loadConfiguration();
		PluginManager pm = Bukkit.getServer().getPluginManager();
		// This registration is what makes onPlayerJoin fire; without it no title is ever sent.
		pm.registerEvents(this, this);
	}
	
	@Override
	public void onDisable() {	
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
		
		// getBoolean returns false for an absent key, so a config lacking Enabled sends nothing.
		Boolean Enabled = getConfig().getBoolean("Enabled");
		
		String playerName = event.getPlayer().getName();
		Boolean AlwaysDisplay = getConfig().getBoolean("AlwaysDisplay");
		
		// In the message lines, backslashes are doubled before quotes are escaped so the added
		// backslashes are not doubled again; for example It's becomes It\'s inside the
		// single-quoted text field.
		if(Enabled) {
			//Title
			String TitleMessage = getConfig().getString("Title.Message").replace("\\", "\\\\").replace("'", "\\'");
			String TitleColor = getConfig().getString("Title.Color").toLowerCase();
			Boolean TitleBold = getConfig().getBoolean("Title.Bold");
			Boolean TitleItalic = getConfig().getBoolean("Title.Italic");
			Boolean TitleUnderline = getConfig().getBoolean("Title.Underlined");
			Boolean TitleStrikethrough = getConfig().getBoolean("Title.Strikethrough");
			Boolean TitleObfuscated = getConfig().getBoolean("Title.Obfuscated");
			//SubTitle
			String SubTitleMessage = getConfig().getString("SubTitle.Message").replace("\\", "\\\\").replace("'", "\\'");
			String SubTitleColor = getConfig().getString("SubTitle.Color").toLowerCase();
			Boolean SubTitleBold = getConfig().getBoolean("SubTitle.Bold");
			Boolean SubTitleItalic = getConfig().getBoolean("SubTitle.Italic");
			Boolean SubTitleUnderline = getConfig().getBoolean("SubTitle.Underlined");
			Boolean SubTitleStrikethrough = getConfig().getBoolean("SubTitle.Strikethrough");
			Boolean SubTitleObfuscated = getConfig().getBoolean("SubTitle.Obfuscated");
			//Times (seconds converted to ticks)
			int FadeIn = getConfig().getInt("FadeIn") * 20;
			int Show = getConfig().getInt("Show") * 20;
			int FadeOut = getConfig().getInt("FadeOut") * 20;
			
			// Times go out before the title commands so they govern the title that follows; FadeIn
			// 1, Show 3 and FadeOut 1 seconds become "times 20 60 20" in ticks.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " times " + FadeIn + " " + Show + " " + FadeOut);
			
			// When AlwaysDisplay is false, only a first join, where hasPlayedBefore is false, gets
			// the title. When it is true, the block below runs for every join instead. The two
			// conditions exclude each other, so a player never gets the title twice.
			if(!event.getPlayer().hasPlayedBefore() && !AlwaysDisplay) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " title {text: '" + TitleMessage + "',"
						+"color:'" + TitleColor + "',bold:" + TitleBold + ",italic:" + TitleItalic + ",underlined:" + TitleUnderline + ","
						+"strikethrough:" + TitleStrikethrough + ",obfuscated:" + TitleObfuscated + "}");
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " subtitle {text: '" + SubTitleMessage + "',"
						+"color:'" + SubTitleColor + "',bold:" + SubTitleBold + ",italic:" + SubTitleItalic + ",underlined:" + SubTitleUnderline + ","
						+"strikethrough:" + SubTitleStrikethrough + ",obfuscated:" + SubTitleObfuscated + "}");
			}
			
			if(AlwaysDisplay) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " title {text: '" + TitleMessage + "',"
						+"color:'" + TitleColor + "',bold:" + TitleBold + ",italic:" + TitleItalic + ",underlined:" + TitleUnderline + ","
						+"strikethrough:" + TitleStrikethrough + ",obfuscated:" + TitleObfuscated + "}");		
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " subtitle {text: '" + SubTitleMessage + "',"
						+"color:'" + SubTitleColor + "',bold:" + SubTitleBold + ",italic:" + SubTitleItalic + ",underlined:" + SubTitleUnderline + ","
						+"strikethrough:" + SubTitleStrikethrough + ",obfuscated:" + SubTitleObfuscated + "}");
			}
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("wReload")) { 
			// Either permission is enough to reload. Returning false makes Bukkit show the
			// command's usage text.
			if (!sender.hasPermission("welcome.reload") && !sender.hasPermission("welcome.admin")) {
				return false;
	        }
			reloadConfig();
			sender.sendMessage("Configuration Reloaded.");
			return true;
		}
	return false;
	}
	
}

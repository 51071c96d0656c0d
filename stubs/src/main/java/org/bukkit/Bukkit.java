// Bukkit stand-in; main is the console of README.
package org.bukkit;

import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	static Listener listener;
	static Map<String, Command> commands;

	public interface Server {
		PluginManager getPluginManager();
	}

	public static Server getServer() {
		// Each registerEvents call overwrites the one stored listener, unlike Bukkit, which keeps
		// every registered listener.
		return () -> (added, plugin) -> listener = added;
	}

	public static CommandSender getConsoleSender() {
		return new CommandSender("Server", true, true);
	}

	public static void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		// An unknown command is echoed back to the sender and nothing is returned, unlike Bukkit,
		// which reports an unknown command and returns false.
		if (command == null) {
			sender.sendMessage(commandLine);
		} else if (!command.plugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.usage().replace("<command>", words[0]));
		}
	}

	public static void main(String[] args) throws Exception {
		commands = new HashMap<>();
		Path jar = Path.of(args[0]);
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, Bukkit.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.configFile = jar.resolveSibling((String) description.get("name")).resolve("config.yml");
		plugin.reloadConfig();
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, options) ->
				commands.put(name.toLowerCase(), new Command(name, options.get("usage"), plugin)));
		plugin.onEnable();
		Set<String> joined = new HashSet<>();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			String[] words = line.split(" ", 2);
			if (words[0].equals("join")) {
				PlayerJoinEvent event = new PlayerJoinEvent(new CommandSender(words[1], false, !joined.add(words[1])));
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class)) {
						method.invoke(listener, event);
					}
				}
			} else if (line.matches("\\S+ /.*")) {
				dispatchCommand(new CommandSender(words[0], false, true), words[1].substring(1));
			} else {
				dispatchCommand(getConsoleSender(), line);
			}
		}
	}
}

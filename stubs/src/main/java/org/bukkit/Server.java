// Stand-in for a Bukkit server, not a real one: it loads plug-ins by their plugin.yml, keeps the online players,
// fires join and quit events, runs plug-in commands and ticks the scheduler. main() runs it from a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	/**
	 * A server whose plug-ins keep their data in folder/plugins/NAME.
	 */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Loads and enables the plug-in whose plugin.yml the loader holds.
	 */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		description.getCommands().forEach((name, entry) -> commands.put(name, new Command((String) entry.getOrDefault("usage", "/<command>"))));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name) {
		Player player = new Player(this, name);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		Player player = players.remove(name);
		if (player != null) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
		}
	}

	/**
	 * Runs a command line ("resettime Alice") as the sender; false when the command is unknown or its executor
	 * returns false.
	 */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.getOrDefault(words[0], new Command(null));
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	private synchronized void safely(Runnable action) {
		try {
			action.run();
		} catch (RuntimeException e) {
			Logger.getLogger("Server").log(Level.SEVERE, "Internal error", e);
		}
	}

	/**
	 * Started in a server folder: loads plugins/*.jar, ticks 20 times a second and reads console lines until
	 * "stop" or the end of input.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars != null ? jars : new File[0]) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
		ticker.scheduleAtFixedRate(() -> server.safely(server.scheduler::tick), 50, 50, TimeUnit.MILLISECONDS);
		System.out.println("Ready: join NAME, quit NAME, a plug-in command, or stop");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			String typed = line;
			if (words.length == 2 && words[0].equals("join")) {
				server.safely(() -> server.join(words[1]));
			} else if (words.length == 2 && words[0].equals("quit")) {
				server.safely(() -> server.quit(words[1]));
			} else {
				server.safely(() -> server.dispatch(System.out::println, typed));
			}
		}
		server.safely(server::stop);
		ticker.shutdown();
	}
}

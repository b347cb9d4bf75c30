// Stand-in for the Bukkit API: an online player of the stand-in server, who prints and keeps what it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	public final List<String> messages = new ArrayList<>();
	public String kickMessage;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * The player leaves the server, and a PlayerQuitEvent follows.
	 */
	public void kickPlayer(String message) {
		kickMessage = message;
		System.out.println(name + " was kicked: " + message);
		server.quit(name);
	}
}

// Stand-in for the Bukkit API: a command declared in plugin.yml, with its usage text and its executor.
package org.bukkit.command;

public class Command {
	private final String usage;
	private CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; when it returns false the sender gets the usage text.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null) {
			sender.sendMessage("Unknown command: " + label);
			return false;
		}
		if (executor.onCommand(sender, this, label, args)) {
			return true;
		}
		sender.sendMessage(usage.replace("<command>", label));
		return false;
	}
}

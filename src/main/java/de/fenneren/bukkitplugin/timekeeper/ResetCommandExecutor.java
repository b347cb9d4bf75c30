package de.fenneren.bukkitplugin.timekeeper;

import java.text.MessageFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;


public class ResetCommandExecutor implements CommandExecutor {

	public final TimeKeeper plugin;
	
	public ResetCommandExecutor(TimeKeeper plugin)
	{
		this.plugin = plugin;
	}
	
	
	/**
	 * /resettime <player>: a new entry with the current time and the default balances. Without a player name it
	 * returns false, so Bukkit prints the usage.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (args.length < 1) {
			return false;
		}

		// Keyed as HelperTools.getPlayerConfigName keys it.
		String PCN = TextTools.replace(args[0], ".","_");
		plugin.getConfig().set(PCN, new TimeKeeperPlayerConfiguration(System.currentTimeMillis(),plugin.getConfig().getInt("Default.TimeAccount"),plugin.getConfig().getInt("Default.TimeAccountWeek")));
		plugin.saveConfig();

		String mtext = MessageFormat.format(plugin.tt.getText("Messages.Reset.",plugin.Lang),args[0]);
		sender.sendMessage(mtext);
		return true;
	} //-- onCommand

}

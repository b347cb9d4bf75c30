/*
 * Runs the reload command: it swaps the plugin's in-memory config for the file's current contents,
 * copies the language and account type out of it into the plugin's shared fields, and answers the
 * sender in the newly read language.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.text.MessageFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;


public class ReloadCommandExecutor implements CommandExecutor {

	public final TimeKeeper plugin;
	
	public ReloadCommandExecutor(TimeKeeper plugin)
	{
		this.plugin = plugin;
	}
	
	
	/**
	 * Rereads config.yml from the data folder and takes Lang and AccountType again, as onEnable does.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// This must come before the two reads below, or they would still see the settings loaded
		// at enable time.
		plugin.reloadConfig();
		plugin.Lang = plugin.getConfig().getString("Default.Lang");
		plugin.AccountType = plugin.getConfig().getInt("Default.AccountType");

		// {0} is the language code and {1} is the account type as text, so the reply already uses
		// the language just read.
		String mtext = MessageFormat.format(plugin.tt.getText("Messages.Reload.",plugin.Lang),plugin.Lang,plugin.tt.getAccT(plugin.AccountType,plugin.Lang));
		sender.sendMessage(mtext);
		// The result is true whatever the arguments, so the usage text is never shown for this
		// command.
		return true;
	} //-- onCommand

}

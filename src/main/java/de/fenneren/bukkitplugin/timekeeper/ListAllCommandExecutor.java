/*
 * Answers a command by building one chat line per online player and sending each line to the
 * caller. For enabled entries it recomputes both balances from the stored join time, takes the
 * smaller of daily and weekly remaining minutes, and colours the line by how close that value is
 * to zero. Disabled or absent entries get a fixed localized text instead.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;


public class ListAllCommandExecutor implements CommandExecutor {

	public final TimeKeeper plugin;
	
	public ListAllCommandExecutor(TimeKeeper plugin)
	{
		this.plugin = plugin;
	}
	
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	
		List<String> msglist = listPlayers();
		Iterator<String> iter = msglist.iterator();
        
        while (iter.hasNext()) {
            sender.sendMessage(iter.next());
        }
		return true;
	} //-- onCommand

	
	public List<String> listPlayers() {
	int newTimeAccount = 0;
	int newTimeAccountWeek = 0;
	int lowestTimeAccount = 0;
	String mtext = "";

	List<String> msglist = new ArrayList<String>();
	// The localized header always comes first, so the list is never empty, even with nobody
	// online.
	msglist.add(plugin.tt.getText("Messages.TimeKepper.",plugin.Lang));

	for(Player player:Bukkit.getOnlinePlayers()) {

		String PCN = HelperTools.getPlayerConfigName(player);
		TimeKeeperPlayerConfiguration TKPC = (TimeKeeperPlayerConfiguration) plugin.getConfig().get(PCN);


		if (TKPC != null) {
			
			if ((TKPC.isEnabled()) == true) {

				// Balances are recomputed from the join time because the stored entry holds the
				// values as they were at join.
				newTimeAccount = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccount());
				newTimeAccountWeek = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccountWeek());
				lowestTimeAccount = HelperTools.lowest(newTimeAccount, newTimeAccountWeek);
				mtext =  MessageFormat.format (plugin.tt.getText("Messages.AccountBalance.",plugin.Lang),player.getName(),lowestTimeAccount);
				mtext = plugin.tt.fixText(mtext, lowestTimeAccount);

				// The thresholds are 5 or less for red, 6 to 30 for gold and above 30 for green,
				// so a balance of exactly 30 shows gold.
				if (lowestTimeAccount <= 5) {
				msglist.add(ChatColor.DARK_RED + mtext);
				}
				else if (lowestTimeAccount <= 30) {
    				msglist.add(ChatColor.GOLD + mtext);
				}
				else {
					msglist.add(ChatColor.DARK_GREEN + mtext);
				}
				
			} else {
				msglist.add(plugin.tt.getText("Messages.Nothing.",plugin.Lang));
			}
			
		} else {
			msglist.add(plugin.tt.getText("Messages.Nothing.",plugin.Lang));
		}

	} //-- for

	return msglist;
	} //-- listPlayers

	
}

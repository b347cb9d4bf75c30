/*
 * Tracks each player's remaining daily and weekly play minutes in the plugin config. On join it
 * takes stored or default balances, resets them when due, kicks the player if either is at or
 * below zero, and stores a new entry stamped with the join time. Each checkPlayers call subtracts
 * the minutes since that stamp to warn or kick. On quit the elapsed minutes are deducted and
 * written back with the same join time.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerTime implements Listener {
	
	public final TimeKeeper plugin;
	/**
	 * Only seeds weekday at construction, because PlayerJoin reads the day from a fresh Calendar.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Read again on each join, as a Calendar.DAY_OF_WEEK value from 1 (Sunday) to 7.
	 */
	private int weekday = calendar.get(Calendar.DAY_OF_WEEK);
	/**
	 * Configured Calendar.DAY_OF_WEEK number on which the weekly balance resets; it also indexes
	 * the day name in kick messages, so it must be 1 to 7.
	 */
	private int newWeek;

	public PlayerTime(TimeKeeper plugin) {
		this.plugin = plugin;
	}

	public void checkPlayers() {

		for(Player player:Bukkit.getOnlinePlayers()) {

			String PCN = HelperTools.getPlayerConfigName(player);
			TimeKeeperPlayerConfiguration TKPC = (TimeKeeperPlayerConfiguration) plugin.getConfig().get(PCN);
			newWeek = plugin.getConfig().getInt("Default.NewWeek");

			if (TKPC != null) {
				if ((TKPC.isEnabled()) == true) {

					int newTimeAccount = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccount());
					int newTimeAccountWeek = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccountWeek());
					int lowestTimeAccount = HelperTools.lowest(newTimeAccount, newTimeAccountWeek);
					String mtext = "";

					if (lowestTimeAccount <= 0) {

						// When both balances are equal and non-positive, the daily message wins,
						// e.g. daily 0 and weekly 0 give Kick.
						if (lowestTimeAccount == newTimeAccount) {
							mtext = MessageFormat.format(plugin.tt.getText("Messages.Kick.",plugin.Lang),newTimeAccount);
						}
						else {
							mtext = MessageFormat.format(plugin.tt.getText("Messages.KickWeek.",plugin.Lang),plugin.tt.getDoW(newWeek,plugin.Lang));
						}
			        	player.kickPlayer(mtext);
					}
					else if (lowestTimeAccount <= 5) {
						mtext = MessageFormat.format(plugin.tt.getText("Messages.LowAccount.",plugin.Lang),lowestTimeAccount);
						mtext = plugin.tt.fixText(mtext, lowestTimeAccount);						
						player.sendMessage(ChatColor.DARK_RED + mtext);					
					}
					else if (lowestTimeAccount == 15) {
						mtext =  MessageFormat.format(plugin.tt.getText("Messages.LowAccount.",plugin.Lang),lowestTimeAccount);
						mtext = plugin.tt.fixText(mtext, lowestTimeAccount);
						player.sendMessage(ChatColor.GOLD + mtext);						
					}
					
				} //-- ((TKPC.isEnabled())
			} //-- if (TKPC != null)
		} //-- for
		
	} //-- checkPlayers

	/**
	 * Writes the plugin config, with the entries that join and quit set, to disk. No balance is written
	 * back here (see checkPlayers).
	 */
	public void SaveConfig() {
		plugin.saveConfig();
	} //-- SaveConfig
	
	
	@EventHandler
    public void PlayerJoin(PlayerJoinEvent event) {

		Player player = event.getPlayer();
		String PCN = HelperTools.getPlayerConfigName(player);
		TimeKeeperPlayerConfiguration TKPC = (TimeKeeperPlayerConfiguration) plugin.getConfig().get(PCN);

		// New players take the configured defaults, while returning players take their stored
		// balances, which hold what was left at their last quit.
		int TimeAccount = (TKPC!= null ? (TKPC.getTimeAccount()):(plugin.getConfig().getInt("Default.TimeAccount")));
		int TimeAccountWeek = (TKPC!= null ? (TKPC.getTimeAccountWeek()):(plugin.getConfig().getInt("Default.TimeAccountWeek")));

		newWeek = plugin.getConfig().getInt("Default.NewWeek");
		weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		
		// The weekly balance resets on every join that day, not once: with newWeek 2, any Monday
		// join restores the full weekly default.
		if (weekday == newWeek) {
			TimeAccountWeek = plugin.getConfig().getInt("Default.TimeAccountWeek");
		}
		
		// -- new Day - reset TimeAccount
		if (TKPC != null && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) != TimeUnit.MILLISECONDS.toDays(TKPC.getJoinTime())) {
			TimeAccount = plugin.getConfig().getInt("Default.TimeAccount");
		}
		
		int lowestTimeAccount = HelperTools.lowest(TimeAccount, TimeAccountWeek);
		String mtext = "";
		
		// Kicking does not end the method: the greeting is still built and the entry is still
		// saved.
		if (lowestTimeAccount <= 0) {

			if (lowestTimeAccount == TimeAccount) {
    			mtext = MessageFormat.format(plugin.tt.getText("Messages.Kick.",plugin.Lang),TimeAccount);
			}
			else {
				mtext = MessageFormat.format(plugin.tt.getText("Messages.KickWeek.",plugin.Lang),plugin.tt.getDoW(newWeek,plugin.Lang));
			}
        
            player.kickPlayer(mtext);
            
		} //-- if LowAccount
		
		if (TKPC == null) {
	    	mtext = MessageFormat.format(plugin.tt.getText("Messages.JoinFirst.",plugin.Lang),TimeAccount,TimeAccountWeek);
		} else {
	    	mtext = MessageFormat.format(plugin.tt.getText("Messages.JoinAgain.",plugin.Lang),TimeAccount,TimeAccountWeek);
		}

		mtext = plugin.tt.fixText(mtext, lowestTimeAccount);
    	player.sendMessage(ChatColor.AQUA + mtext); 
		
		//Speichere Player in der Config:
		plugin.getConfig().set(PCN, new TimeKeeperPlayerConfiguration(System.currentTimeMillis(),TimeAccount,TimeAccountWeek)); 
		plugin.saveConfig();
		
		// Nachricht an Spieler senden:
		mtext =  MessageFormat.format(plugin.tt.getText("Messages.PlayerJoin.",plugin.Lang),player.getName());
		player.sendMessage(ChatColor.GOLD + mtext);
        plugin.getLogger().info(mtext +" " + TimeAccount +" " + TimeAccountWeek);

	} //-- PlayerJoin
	
	
	@EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
	} //-- onPlayerMove
	
	
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {

		Player player = event.getPlayer();
		String PCN = HelperTools.getPlayerConfigName(player);
		TimeKeeperPlayerConfiguration TKPC = (TimeKeeperPlayerConfiguration) plugin.getConfig().get(PCN);

		// Deducts the minutes since join from both balances, e.g. joined 45 minutes ago with 120
		// daily and 300 weekly stores 75 and 255.
		int newTimeAccount = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccount());
		int newTimeAccountWeek = HelperTools.CalcTimeAccount(TKPC.getJoinTime(),TKPC.getTimeAccountWeek());

		//Speichere Player in der Config:
		plugin.getConfig().set(PCN, new TimeKeeperPlayerConfiguration(TKPC.getJoinTime(),newTimeAccount,newTimeAccountWeek)); 
		String mtext =  MessageFormat.format(plugin.tt.getText("Messages.PlayerQuit.",plugin.Lang),player.getName());
		plugin.getLogger().info(mtext);
		plugin.saveConfig();
		
	} //-- onPlayerQuit

	
}

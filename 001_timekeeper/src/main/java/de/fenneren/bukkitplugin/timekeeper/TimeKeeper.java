package de.fenneren.bukkitplugin.timekeeper;

import java.text.MessageFormat;
import java.util.logging.Logger;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TimeKeeper extends JavaPlugin
{
	static {
	    // Registered before any config is loaded, so stored entries come back as
	    // TimeKeeperPlayerConfiguration and the casts elsewhere hold.
	    ConfigurationSerialization.registerClass(TimeKeeperPlayerConfiguration.class);
	}
		
	private final Logger log = Logger.getLogger("TimeKeeper");
	private final PlayerTime pTime = new PlayerTime(this);
	public final TextTools tt = new TextTools(this);
	public String Lang = "EN";

	private int taskId;
	
	public void onDisable()
	{

		// Stops the repeating timer started in onEnable.
		getServer().getScheduler().cancelTask(taskId);

		// Benutzung von MessageFormat wenn Text aus der Config gelesen wird"
		// um {0}, {1}, {2} in einem Text durch dynamische Werte zu ersetzen
		
		log.info(MessageFormat.format(tt.getText("Messages.Disable.", Lang),getDescription().getFullName()));
	}

	public void onEnable() {

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(pTime, this);
        
		// getCommand returns null unless "listall" is declared in plugin.yml.
		getCommand("listall").setExecutor(new ListAllCommandExecutor(this));

		// File Config wird gelesen
		getConfig().options().copyDefaults(true);
		// Writes the bundled defaults into the file, so the Default and Messages keys read later
		// exist.
		saveConfig();
		// File Config Ende
		
		if (getConfig().contains("Default.Lang")) {
		Lang = getConfig().getString("Default.Lang");
		}
		else {
		// Set only in memory; it reaches the file on the next saveConfig.
		getConfig().set("Default.Lang",Lang);
		}
		log.info(MessageFormat.format("[TimeKeeper] Lang: {0}",Lang));
		
		// Timer Start - spawn new asynchronous Task
		taskId = (getServer().getScheduler()).scheduleAsyncRepeatingTask(this, new Runnable() {
		      // At 20 ticks per second, 200 ticks is a 10 s delay and 1200 a 60 s period. The
		      // minute thresholds in listPlayers assume this period.
		      public void run() {
		        pTime.listPlayers();
		      }
		      }, 200L, 1200L); // Start after 10sec. and wait 60sec.
		// Timer Ende
	    
		log.info(MessageFormat.format(tt.getText("Messages.Enable.",Lang),getDescription().getFullName()));
	}

	
	public Logger getLogger() {
		return log;
	}

}

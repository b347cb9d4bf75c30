/*
 * Plugin entry point that wires a playtime tracker into the server. On enable it registers the
 * PlayerTime listener and four command executors, merges the default config, reads language and
 * account type, and schedules an asynchronous repeating task that checks players and saves their
 * data. If enabled in the config, it also reads the project changelog page for a newer version
 * number. On disable it cancels its tasks, unregisters listeners and drops its helper references.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TimeKeeper extends JavaPlugin {
	/**
	 * Named logger that the getLogger override at the end returns in place of the plugin's own.
	 */
	private Logger log = Logger.getLogger("TimeKeeper");

	private PlayerTime pTime = new PlayerTime(this);
	public TextTools tt = new TextTools(this);
	public String Lang = "EN";
	/**
	 * Overwritten in onEnable from Default.AccountType; here it only feeds TextTools.getAccT for
	 * the startup log line.
	 */
	public int AccountType = 0x3;
	/**
	 * Id of the repeating check-and-save task, kept so onDisable can cancel it.
	 */
	private int taskId;

	static {
		// Runs once when the class loads, before any config is read, so stored player entries can
		// be rebuilt as TimeKeeperPlayerConfiguration objects.
		ConfigurationSerialization
				.registerClass(TimeKeeperPlayerConfiguration.class);
	}

	public void onDisable() {
		this.getServer().getScheduler().cancelTask(this.taskId);
		this.getServer().getScheduler().cancelTasks(this);
		HandlerList.unregisterAll(this);
		log.info(MessageFormat.format(
				tt.getText("Messages.Disable", this.Lang), getDescription()
						.getFullName()));
		// onEnable uses pTime and tt, and they are not rebuilt here.
		tt = null;
		pTime = null;
		log = null;
	}

	public void onEnable() {
		PluginManager pm = this.getServer().getPluginManager();

		pm.registerEvents(pTime, this);
		getCommand("listall").setExecutor(new ListAllCommandExecutor(this));
		getCommand("checktime").setExecutor(new ListAllCommandExecutor(this));
		getCommand("tkreload").setExecutor(new ReloadCommandExecutor(this));
		getCommand("resettime").setExecutor(new ResetCommandExecutor(this));

		// Merges keys missing from the file with the bundled defaults before saving, so the reads
		// below find them.
		getConfig().options().copyDefaults(true);
		saveConfig();

		if (this.getConfig().contains("Default.Lang")) {
			this.Lang = this.getConfig().getString("Default.Lang");
		} else {
			// saveConfig already ran above, so this fallback language stays in memory until the
			// next save.
			this.getConfig().set("Default.Lang", this.Lang);
		}

		this.AccountType = this.getConfig().getInt("Default.AccountType");

		log.info(MessageFormat.format(
				"[TimeKeeper] Lang: {0} / AccountType: {1}", this.Lang,
				tt.getAccT(this.AccountType, this.Lang)));

		// A delay of 200 ticks and a period of 1200 ticks is about 10 s, then every 60 s at 20
		// ticks per second, run off the main thread.
		this.taskId = this.getServer().getScheduler()
				.scheduleAsyncRepeatingTask(this, new Runnable() {
					public void run() {
						pTime.checkPlayers();
						pTime.SaveConfig();
					}
				}, 200L, 1200L);

		log.info(MessageFormat.format(
				tt.getText("Messages.Enable", this.Lang), this
						.getDescription().getFullName()));
		if (this.getConfig().getBoolean("Default.CheckUpdate")) {
			log.info(tt.getText("Messages.CheckUpdateOn", this.Lang));
			this.isUpdateAvailable();
		} else {
			log.info(tt.getText("Messages.CheckUpdateOff", this.Lang));
		}
	}

	/**
	 * Scans tokens up to the first "Version" marker, takes the next token, strips HTML tags and
	 * encodes major.minor as major*10+minor. For example, "<b>2.1</b>" gives 21, which beats a
	 * local 1.3 (13) and returns true. Any exception, such as a network error or a missing minor
	 * part, is swallowed and falls through to the up-to-date message.
	 */
	protected boolean isUpdateAvailable() {
		try {
			URL url = new URL(
					"http://dev.bukkit.org/server-mods/timekeeper/pages/changelog/");
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));
			Scanner s = null;
			try {
				s = new Scanner(in);
				while (s.hasNext()) {
					if (s.findInLine("Version") != null) {
						String str = s.next();
						str = str.replaceAll("\\<[^>]*>", "");
						String[] split = str.split("\\.");
						int version = Integer.parseInt(split[0]) * 10
								+ Integer.parseInt(split[1]);
						if (version > this.getVersion()) {
							s.close();
							in.close();
							
							log.info("----------------------------------------------------------------");
							log.info(MessageFormat.format(
									tt.getText("Messages.NewVersion.", this.Lang),
									str, "http://dev.bukkit.org/server-mods/timekeeper/"));
							log.info("----------------------------------------------------------------");
							
							return true;
						}
						// Only the first Version entry is compared; an equal or older number ends
						// the scan.
						break;
					} else {
						s.next();
					}
				}
			} finally {
				if (s != null) {
					s.close();
				}
			}
			in.close();

		} catch (Exception e) {
			// nothing to do
		}
		
		log.info(tt.getText("Messages.UpToDate.", this.Lang));
		
		return false;
	}

	/**
	 * Same encoding as the changelog parse, so "1.3" gives 13. A version without numeric major and
	 * minor parts gives -1, so a remote 1.0 (10) counts as newer.
	 */
	public int getVersion() {
		try {
			String[] split = this.getDescription().getVersion().split("\\.");
			return Integer.parseInt(split[0]) * 10
					+ Integer.parseInt(split[1]);
		} catch (Exception e) {
			return -1;
		}
	}

	public Logger getLogger() {
		return log;
	}

}

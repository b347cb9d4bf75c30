/*
 * Drives TimeKeeper on the stub server. Each test gets a fresh temporary folder and an already
 * enabled plugin, then joins and quits players, ticks the scheduler and dispatches commands. It
 * compares chat, kick and log text with the plugin's own message templates. entry() plants player
 * records straight into the live config with a start time backdated by some minutes, and reads
 * them back from that same config. server.stop() followed by start() re-enables the plugin on the
 * same folder, so edits made to config.yml on disk are read again.
 */
package de.fenneren.bukkitplugin.timekeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the plug-in on the stand-in server, loaded from the test class path into a temporary folder.
 */
class TimeKeeperTest {

	/**
	 * JUnit gives each test a new empty folder, so no config.yml carries over between tests.
	 */
	@TempDir
	File dir;
	Server server;
	TimeKeeper plugin;
	List<String> got = new ArrayList<String>();

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir);
		// The plugin is enabled when this returns, so onEnable has already saved config.yml and
		// scheduled the repeating timer.
		plugin = (TimeKeeper) server.load(getClass().getClassLoader());
	}

	String text(String key, Object... args) {
		// Expected text is built from key "Messages.KEY." in the current Lang, the same way the
		// plugin looks it up, so the tests do not depend on the template wording.
		return MessageFormat.format(plugin.tt.getText("Messages." + key + ".", plugin.Lang), args);
	}

	void entry(String PCN, int minutesAgo, int timeAccount, int timeAccountWeek) {
		// The multiplication is done in long, so large backdates cannot overflow int: 24 * 60
		// minutes gives 86,400,000 ms and 90 minutes gives 5,400,000 ms.
		plugin.getConfig().set(PCN, new TimeKeeperPlayerConfiguration(System.currentTimeMillis() - minutesAgo * 60000L, timeAccount, timeAccountWeek));
	}

	TimeKeeperPlayerConfiguration entry(String PCN) {
		// The cast holds both for objects set directly and for entries read back after
		// reloadConfig, because the class is registered for deserialisation.
		return (TimeKeeperPlayerConfiguration) plugin.getConfig().get(PCN);
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			// The timer's first run comes after 200 ticks and later runs every 1200, so tests
			// count ticks against those numbers.
			server.getScheduler().tick();
		}
	}

	void setLangDE() throws Exception {
		Path config = dir.toPath().resolve("plugins/TimeKeeper/config.yml");
		// Only the file on disk changes, so the running plugin sees DE only after a reload or a
		// restart. The file contains "Lang: EN" because enable saved the defaults into it.
		Files.writeString(config, Files.readString(config).replace("Lang: EN", "Lang: DE"));
	}

	@Test
	void enableWritesDefaultsAndTakesLang() throws Exception {
		// Shows that enable has already merged the bundled defaults into the new file.
		assertTrue(Files.readString(dir.toPath().resolve("plugins/TimeKeeper/config.yml")).contains("TimeAccountWeek: 600"));
		setLangDE();
		// Disables the running plugin; start() then builds a new server on the same folder, which
		// reads the edited file.
		server.stop();
		start();
		assertEquals("DE", plugin.Lang);
		assertEquals(ChatColor.AQUA + "Willkommen! Du hast 120 Minuten am Tag und 600 Minuten pro Woche.", server.join("Alice").messages.get(0));
	}

	@Test
	void joinGreetsStoresAndKicks() throws Exception {
		// DAY_OF_WEEK runs from 1 to 7, so this gives the next day: Saturday (7) becomes 1 and
		// Monday (2) becomes 3. The weekly refill day is therefore never today.
		int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
		plugin.getConfig().set("Default.NewWeek", otherDay);

		assertEquals(ChatColor.AQUA + text("JoinFirst", 120, 600), server.join("Alice").messages.get(0));
		assertEquals(120, entry("Alice").getTimeAccount());
		assertEquals(600, entry("Alice").getTimeAccountWeek());

		// A used-up daily balance gives the "Kick" text; a used-up weekly one gives "KickWeek",
		// which names the refill weekday.
		entry("Bob", 0, 0, 500);
		assertEquals(text("Kick", 0), server.join("Bob").kickMessage);
		entry("Carol", 0, 100, 0);
		assertEquals(text("KickWeek", plugin.tt.getDoW(otherDay, "EN")), server.join("Carol").kickMessage);

		// Yesterday's used-up daily balance is refilled before the kick check.
		entry("Dave", 24 * 60, 0, 500);
		Player dave = server.join("Dave");
		assertNull(dave.kickMessage);
		assertEquals(ChatColor.AQUA + text("JoinAgain", 120, 500), dave.messages.get(0));
		assertEquals(120, entry("Dave").getTimeAccount());

		// The weekly refill takes the weekday of the join, not that of the start.
		TimeZone zone = TimeZone.getDefault();
		try {
			// GMT-12 and GMT+14 are 26 hours apart, so the calendar day at join always differs
			// from the one at start. NewWeek is then set to the join-time day, and Erin's weekly
			// balance of 0 is refilled to 600 while her daily 100 stays.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
			server.stop();
			start();
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
			plugin.getConfig().set("Default.NewWeek", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
			entry("Erin", 0, 100, 0);
			assertEquals(ChatColor.AQUA + text("JoinAgain", 100, 600), server.join("Erin").messages.get(0));
		} finally {
			// Restores the zone so that later tests see the usual default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void quitStoresWhatIsLeft() {
		server.join("Alice");
		// Set after the join so that the stored start is 90 minutes back. The quit subtracts 90
		// from each balance: 125 - 90 = 35 and 500 - 90 = 410.
		entry("Alice", 90, 125, 500);
		server.quit("Alice");
		assertEquals(35, entry("Alice").getTimeAccount());
		assertEquals(410, entry("Alice").getTimeAccountWeek());
	}

	@Test
	void timerWarnsKicksAndSaves() {
		Player alice = server.join("Alice");
		Player bob = server.join("Bob");
		entry("Alice", 0, 3, 500);
		entry("Bob", 0, 100, 15);
		ticks(200);
		// The join sends two messages (see disableCancelsTimer), so the timer's warning is the
		// third. A low daily balance of 3 shows in DARK_RED, and Bob's low weekly 15 shows in
		// GOLD.
		assertEquals(ChatColor.DARK_RED + text("LowAccount", 3), alice.messages.get(2));
		assertEquals(ChatColor.GOLD + text("LowAccount", 15), bob.messages.get(2));
		// Rereading from disk shows that the timer has also saved the config.
		plugin.reloadConfig();
		assertEquals(3, entry("Alice").getTimeAccount());

		entry("Alice", 0, 0, 500);
		// 1200 more ticks reach the timer's next run, which kicks only the player with a zero
		// balance.
		ticks(1200);
		assertEquals(text("Kick", 0), alice.kickMessage);
		assertTrue(server.getOnlinePlayers().contains(bob));
		assertFalse(server.getOnlinePlayers().contains(alice));
	}

	@Test
	void listsBalancesInColourBands() {
		server.join("Alice");
		server.join("Bob");
		server.join("Carol");
		server.join("Dave");
		entry("Alice", 0, 5, 500);
		entry("Bob", 0, 100, 30);
		entry("Carol", 0, 31, 500);
		// With no entry, Dave's line is the "Nothing" text.
		plugin.getConfig().set("Dave", null);

		// Each player's lower balance is listed: Bob has 100 and 30, so 30 is shown. The values 5,
		// 30 and 31 show the colour bands DARK_RED, GOLD and DARK_GREEN, and 30 and 31 sit on
		// either side of the boundary.
		List<String> expected = List.of(text("TimeKepper"), ChatColor.DARK_RED + text("AccountBalance", "Alice", 5),
				ChatColor.GOLD + text("AccountBalance", "Bob", 30), ChatColor.DARK_GREEN + text("AccountBalance", "Carol", 31), text("Nothing"));
		assertTrue(server.dispatch(got::add, "checktime"));
		assertEquals(expected, got);
		got.clear();
		// checktime and listall share the same executor class, so the output is the same.
		assertTrue(server.dispatch(got::add, "listall"));
		assertEquals(expected, got);
	}

	@Test
	void updateCheckComparesVersions() throws Exception {
		// An array, so the handler lambda sees the page change between the two checks.
		String[] page = { "<p>Version <b>1.5</b></p>" };
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", exchange -> {
			byte[] body = page[0].getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		web.start();
		// Requests to the plugin's fixed http address go through this proxy, so the local server
		// answers with the page.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getAddress().getPort()));
		List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger("TimeKeeper").addHandler(handler);
		try {
			// "1.5" becomes 15, which is above the version in the test plugin.yml.
			assertTrue(plugin.isUpdateAvailable());
			assertTrue(logged.contains(text("NewVersion", "1.5", "http://dev.bukkit.org/server-mods/timekeeper/")));
			// "0.9" becomes 9, which is not newer, so the result is false.
			page[0] = "Version 0.9";
			assertFalse(plugin.isUpdateAvailable());
		} finally {
			Logger.getLogger("TimeKeeper").removeHandler(handler);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			web.stop(0);
		}
	}

	@Test
	void disableCancelsTimer() {
		Player alice = server.join("Alice");
		entry("Alice", 0, 3, 500);
		server.stop();
		// 1400 ticks would cover both the 200-tick and the 1200-tick runs, yet no warning arrives
		// after the two join messages.
		ticks(1400);
		assertEquals(2, alice.messages.size());
	}

	@Test
	void reloadTakesEditedConfig() throws Exception {
		server.join("Alice");
		setLangDE();
		assertTrue(server.dispatch(got::add, "tkreload"));
		assertEquals("DE", plugin.Lang);
		assertEquals(text("Reload", "DE", plugin.tt.getAccT(3, "DE")), got.get(0));
		// The player entry is read back as an object after the reload, not as a plain map.
		assertTrue(plugin.getConfig().get("Alice") instanceof TimeKeeperPlayerConfiguration);
	}

	@Test
	void resetGivesDefaults() {
		// A dot would split the config path, so "Al.ice" is stored under "Al_ice".
		entry("Al_ice", 90, 5, 7);
		assertTrue(server.dispatch(got::add, "resettime Al.ice"));
		assertEquals(text("Reset", "Al.ice"), got.get(0));
		plugin.reloadConfig();
		assertEquals(120, entry("Al_ice").getTimeAccount());
		assertEquals(600, entry("Al_ice").getTimeAccountWeek());

		assertFalse(server.dispatch(got::add, "resettime"));
		// The stub shows this usage text because the executor returns false when no player is
		// named.
		assertEquals("/resettime <player>", got.get(1));
	}
}

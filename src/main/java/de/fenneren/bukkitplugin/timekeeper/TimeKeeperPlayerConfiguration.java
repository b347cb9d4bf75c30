/*
 * Immutable per-player record that Bukkit's configuration system can store and restore: two flags,
 * a join timestamp and two time counters. serialize writes the five fields under fixed keys, and
 * the map constructor, reached through deserialize or valueOf, reads the same keys back. The
 * static block in TimeKeeper registers the class so this round trip works.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class TimeKeeperPlayerConfiguration implements ConfigurationSerializable {

	private final boolean enabled, carryover;
	private final long joinTime;
	private final int timeAccount, timeAccountWeek;

	/**
	 * Shorthand for new entries: enabled and carryover default to true.
	 */
	public TimeKeeperPlayerConfiguration(Long joinTime, Integer timeAccount,
			Integer timeAccountWeek) {
		this.enabled = true;
		this.carryover = true;
		this.joinTime = joinTime;
		this.timeAccount = timeAccount;
		this.timeAccountWeek = timeAccountWeek;
	}
	
	public TimeKeeperPlayerConfiguration(Boolean enabled, Boolean carryover,
			Long joinTime, Integer timeAccount, Integer timeAccountWeek) {
		this.enabled = enabled;
		this.carryover = carryover;
		this.joinTime = joinTime;
		this.timeAccount = timeAccount;
		this.timeAccountWeek = timeAccountWeek;
	}

	/**
	 * Each key must be present with the exact boxed type. A missing key unboxes null and throws
	 * NullPointerException, and another type, such as an Integer under joinTime, throws
	 * ClassCastException.
	 */
	public TimeKeeperPlayerConfiguration(final Map<String, Object> map) {
		this.enabled = (Boolean) map.get("enabled");
		this.carryover = (Boolean) map.get("carryover");
		this.joinTime = (Long) map.get("joinTime");
		this.timeAccount = (Integer) map.get("timeAccount");
		this.timeAccountWeek = (Integer) map.get("timeAccountWeek");
	}

	/**
	 * Bukkit's serialization looks for a static deserialize or valueOf factory; both delegate to
	 * the map constructor.
	 */
	public static TimeKeeperPlayerConfiguration deserialize(
			final Map<String, Object> map) {
		return new TimeKeeperPlayerConfiguration(map);
	}

	public static TimeKeeperPlayerConfiguration valueOf(
			final Map<String, Object> map) {
		return new TimeKeeperPlayerConfiguration(map);
	}

	@Override
	public final Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("enabled", this.enabled);
		map.put("carryover", this.carryover);
		map.put("joinTime", this.joinTime);
		map.put("timeAccount", this.timeAccount);
		map.put("timeAccountWeek", this.timeAccountWeek);
		return map;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	
	public boolean isCarryover() {
		return this.carryover;
	}
	
	public long getJoinTime() {
		return this.joinTime;
	}
	
	public int getTimeAccount() {
		return this.timeAccount;
	}
	
	public int getTimeAccountWeek() {
		return this.timeAccountWeek;
	}
}

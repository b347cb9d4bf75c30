/*
 * Holds an unchangeable record of an enabled flag, a join time and a time account. Bukkit's
 * configuration system saves it as a map through serialize and rebuilds it through the map
 * constructor, deserialize or valueOf. The keys written by serialize must match the ones the map
 * constructor reads back.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class TimeKeeperConfiguration implements ConfigurationSerializable {

        private final boolean enabled;

        private final long joinTime;

        private final int timeAccount;

        /**
         * Enabled defaults to true here, and a null argument throws NullPointerException when it
         * is unboxed into the primitive fields.
         */
        public TimeKeeperConfiguration(Long time, Integer timeAccount) {
            this.enabled = true;
            this.joinTime = time;
            this.timeAccount = timeAccount;
        }

        public TimeKeeperConfiguration(Boolean enabled, Long time, Integer timeAccount) {
            this.enabled = enabled;
            this.joinTime = time;
            this.timeAccount = timeAccount;
        }

        /**
         * Each value is cast to one exact wrapper type. A missing key throws NullPointerException
         * on unboxing, and a number stored as another type throws ClassCastException.
         */
        public TimeKeeperConfiguration(Map<String, Object> map) {
            this.enabled = (Boolean) map.get("enabled");
            this.joinTime = (Long) map.get("joinTime");
            this.timeAccount = (Integer) map.get("timeAccount");
        }

        /**
         * This method and valueOf both give the same result as calling the map constructor
         * directly.
         */
        public static TimeKeeperConfiguration deserialize(Map<String, Object> map) {
            return new TimeKeeperConfiguration(map);
        }

        public static TimeKeeperConfiguration valueOf(Map<String, Object> map) {
            return new TimeKeeperConfiguration(map);
        }

        @Override
        public final Map<String, Object> serialize() {
            // These three key names must stay in step with the names the map constructor reads.
            final Map<String, Object> map = new HashMap<>();
            map.put("enabled", this.enabled);
            map.put("joinTime", this.joinTime);
            map.put("timeAccount", this.timeAccount);
            return map;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public long getJoinTime() {
            return this.joinTime;
        }

        public int getTimeAccount() {
            return this.timeAccount;
        }
    }

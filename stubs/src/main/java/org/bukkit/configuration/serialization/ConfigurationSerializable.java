// Stand-in for the Bukkit API: an object that a config stores as the map serialize() gives.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}

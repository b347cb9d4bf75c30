// Stand-in for the Bukkit API: the classes a config may read back, by the class name stored under "==".
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {
	private static final Map<String, Class<?>> classes = new HashMap<>();

	public static void registerClass(Class<? extends ConfigurationSerializable> type) {
		classes.put(type.getName(), type);
	}

	/**
	 * Builds the object through the registered class's static deserialize(Map).
	 */
	public static Object deserializeObject(Map<String, Object> map) throws ReflectiveOperationException {
		return classes.get(map.get("==")).getMethod("deserialize", Map.class).invoke(null, map);
	}
}

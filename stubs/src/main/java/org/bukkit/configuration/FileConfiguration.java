// Stand-in for the Bukkit API: a plug-in's config.yml, read and written with SnakeYAML.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Paths split at '.', empty segments left out. Keys missing from the file are read from the defaults (the
 * config.yml inside the plug-in). A ConfigurationSerializable value is saved as its serialize() map plus a "=="
 * key naming its class, and read back as that object.
 */
public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		try {
			this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
			this.defaults = defaults != null ? read(defaults) : new LinkedHashMap<>();
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	/**
	 * With true, save() also writes the defaults that the file lacks.
	 */
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		Object value = get(path);
		// A stored value that is not a number gives 0 here, where Bukkit falls back to the
		// default's number if there is one.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = keys(path);
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value stays in the map as a null entry, where Bukkit's set removes the key. Reads
		// fall through to the defaults either way, but save writes the key out with a null value.
		section.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	public void save() {
		Map<String, Object> out = (Map<String, Object>) plain(values);
		if (copyDefaults) {
			merge(out, (Map<String, Object>) plain(defaults));
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(out, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String[] keys(String path) {
		return Arrays.stream(path.split("\\.")).filter(key -> !key.isEmpty()).toArray(String[]::new);
	}

	private static Object find(Object node, String path) {
		for (String key : keys(path)) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(InputStream in) throws IOException, ReflectiveOperationException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Object root = revive(new Yaml().load(reader));
			return root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<>();
		}
	}

	@SuppressWarnings("unchecked")
	private static Object revive(Object node) throws ReflectiveOperationException {
		if (!(node instanceof Map)) {
			return node;
		}
		Map<String, Object> map = (Map<String, Object>) node;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			entry.setValue(revive(entry.getValue()));
		}
		return map.containsKey("==") ? ConfigurationSerialization.deserializeObject(map) : map;
	}

	/**
	 * A deep copy of plain maps and values, as SnakeYAML writes them.
	 */
	@SuppressWarnings("unchecked")
	private static Object plain(Object value) {
		if (value instanceof ConfigurationSerializable) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("==", value.getClass().getName());
			map.putAll(((ConfigurationSerializable) value).serialize());
			value = map;
		}
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> copy = new LinkedHashMap<>();
		((Map<String, Object>) value).forEach((key, item) -> copy.put(key, plain(item)));
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		from.forEach((key, value) -> {
			Object have = into.get(key);
			if (have == null) {
				into.put(key, value);
			} else if (have instanceof Map && value instanceof Map) {
				merge((Map<String, Object>) have, (Map<String, Object>) value);
			}
		});
	}
}

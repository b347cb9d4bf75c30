// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		this.yml = new Yaml().load(in);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		// A missing version gives the text "null" here, where Bukkit rejects the plugin.yml.
		return String.valueOf(yml.get("version"));
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	/**
	 * Each command's name and its plugin.yml entry.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
	}
}

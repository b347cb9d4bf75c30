// Stand-in for the Bukkit API: repeating tasks counted in ticks; the stand-in server ticks 20 times a second,
// a test may tick by hand.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long ticks;

	private static class Task {
		final JavaPlugin plugin;
		final Runnable run;
		final long period;
		long next;

		Task(JavaPlugin plugin, Runnable run, long next, long period) {
			this.plugin = plugin;
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(plugin, task, ticks + delay, period));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	/**
	 * One tick: runs each task that is due.
	 */
	public void tick() {
		ticks++;
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.next == ticks) {
				task.next += task.period;
				task.run.run();
			}
		}
	}
}

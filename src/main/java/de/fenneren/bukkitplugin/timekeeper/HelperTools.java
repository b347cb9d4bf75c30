/*
 * Static helpers that turn player names into config keys and compute minute balances;
 * CalcTimeAccount narrows elapsed minutes through safeLongToInt, which throws instead of wrapping
 * when the value falls outside int range.
 */
package de.fenneren.bukkitplugin.timekeeper;

import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;


public class HelperTools {

    public static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                (l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }

	public static String getPlayerConfigName(Player player) {
		return TextTools.replace(player.getName(), ".","_");
	}
	
	public static int lowest(int val1, int val2)
	{
		if ( val1 > val2) return val2;
		else return val1;
	}

	public static int CalcTimeAccount (long JoinTime, int OldTimeAccount)
	{
		// Only whole minutes count: 119 seconds since join give 1, so a balance of 60 becomes 59.
		long minuten = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - JoinTime);
		return OldTimeAccount - safeLongToInt(minuten);
	}

}

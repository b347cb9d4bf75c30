/*
 * Supplies localized strings: getText builds a config key from a message prefix and a language
 * code and falls back to the EN entry. getDoW and getAccT map numbers to German or English names,
 * and any language other than DE gets English.
 */
package de.fenneren.bukkitplugin.timekeeper;

public class TextTools {
	
	public final TimeKeeper plugin;
	public String Message;
	public String Lang;

	public TextTools(TimeKeeper plugin) {
		this.plugin = plugin;
	}

	public String[] strDayEN = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	public String[] strDayDE = new String[]{"Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag"};

	public String getDoW (int day, String lang) {
		if ("DE".equals(lang)) {
			// day is a Calendar.DAY_OF_WEEK value, 1 for Sunday, so it is shifted down to index
			// the zero-based array.
			return strDayDE[day-1];
		}
		else {
			return strDayEN[day-1];
		}
	} // getDoW

	public String[] strAccTEN = new String[]{"none", "daily", "weekly", "daily and weekly"};
	public String[] strAccTDE = new String[]{"keins", "täglich", "wöchentlich", "täglich und wöchentlich"};

	/**
	 * Names the account type, a bit set: 0x1 the daily account, 0x2 the weekly, 3 both.
	 */
	public String getAccT (int type, String lang) {
		if ("DE".equals(lang)) {
			return strAccTDE[type];
		}
		else {
			return strAccTEN[type];
		}
	} // getAccT
	
	public String getText(String message, String lang)
	{
		try {
			// Callers pass prefixes that already end in a dot, so "Messages.Kick." with "DE"
			// yields the key "Messages.Kick..DE".
			if(plugin.getConfig().contains(message + "." + lang) == true) {
				return(plugin.getConfig().getString(message + "." + lang));
			}
			else {
				return(plugin.getConfig().getString(message + ".EN"));
			}
		}
		catch(Exception e) {
		return("Missing Text");
		}
	} //-- getText

	public String fixText (String message, int minutes)
	{
		// Only a count of exactly 1 is made singular, e.g. "1 Minuten" becomes "1 Minute"; the
		// German and English words are both replaced whatever the language.
		if (minutes == 1) {
			try {
				message = replace(message,"Minuten","Minute");
				message = replace(message,"minutes","minute");
				return message;
			}
			catch(Exception e) {
			return message;
			}
		}
		else {
			return message;
		}
	} //-- fixText

	
	public static String replace(String s, String OldPattern, String NewPattern) {
		return s.replace(OldPattern, NewPattern);
	}
	
	
}

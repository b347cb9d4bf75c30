package de.fenneren.bukkitplugin.timekeeper;

public class TextTools {
	
	public final TimeKeeper plugin;
	public String Message;
	public String Lang;

	public TextTools(TimeKeeper plugin) {
		this.plugin = plugin;
	}

	public String[] strDayEN = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thusday", "Friday", "Saturday"};
	public String[] strDayDE = new String[]{"Sontag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag"};

	/**
	 * day must be 1 (Sunday) to 7. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getDoW (int day, String lang) {
		if ("DE".equals(lang)) {
			return strDayDE[day-1];
		}
		else {
			return strDayEN[day-1];
		}
	} // getDoW
	
	/**
	 * Falls back to the EN entry when no text exists for lang. Any exception returns "Missing
	 * Text".
	 */
	public String getText(String message, String lang)
	{
		try {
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

	/**
	 * Singular only for exactly 1. A plain substring replace covers both the German and the
	 * English plural.
	 */
	public String fixText (String message, int minutes)
	{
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

package de.fenneren.bukkitplugin.timekeeper;

public class MessageText {
    public final TimeKeeper plugin;
    public String Message;
    public String Lang;

    public MessageText(TimeKeeper timeKeeper) {
        this.plugin = timeKeeper;
    }

    /**
     * Looks up a message text in the config for the given language
     * 
     * @param text
     *            Message key
     * @param lang
     *            Language
     * @return Text for the language, the English text if there is none, or
     *         "Missing Text" on error
     */
    public String getText(String text, String lang) {
        try {
            // Looks up "text.lang", e.g. "join.DE".
            if (this.plugin.getConfig().contains(text + "." + lang)) {
                return this.plugin.getConfig().getString(text + "." + lang);
            }
            // Fallback to English
            return this.plugin.getConfig().getString(text + ".EN");

        } catch (final Exception e) {
            return "Missing Text";
        }
    }

    public String fixText(String Text, int Number) {
        // Only a count of exactly one takes the singular, e.g. "1 Minuten" becomes "1 Minute";
        // zero keeps the plural.
        if (Number == 1) {
            try {

                String NewString = Text.replace("Minuten", "Minute");
                NewString = NewString.replace("minutes", "minute");
                return NewString;
            } catch (final Exception e) {
                return Text;
            }
        } else {
            return Text;
        }
    }
}

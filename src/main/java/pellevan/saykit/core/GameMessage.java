/*
 * Holds one key and eighteen language texts. Gson fills it through GameConfigJson's game_messages
 * list, since the fields have no setters. key starts as "" and the language fields as null, so a
 * language the JSON omits reads as null. Clone builds a new instance with every field copied; the
 * strings are shared, which needs no deeper copy since Java strings are immutable.
 */
package pellevan.saykit.core;

/**
 * One localized message: its key and a text per language (null or empty when missing).
 */
public final class GameMessage {
    private String key = "";
    /**
     * Declared in one statement, and all of them start as null.
     */
    private String english, arabic, chinese, french, german, hindi, indonesian, italian, japanese, korean,
            polish, portuguese, russian, spanish, thai, turkish, ukrainian, vietnamese;

    public String getKey() { return key; }
    public String getEnglish() { return english; }
    public String getArabic() { return arabic; }
    public String getChinese() { return chinese; }
    public String getFrench() { return french; }
    public String getGerman() { return german; }
    public String getHindi() { return hindi; }
    public String getIndonesian() { return indonesian; }
    public String getItalian() { return italian; }
    public String getJapanese() { return japanese; }
    public String getKorean() { return korean; }
    public String getPolish() { return polish; }
    public String getPortuguese() { return portuguese; }
    public String getRussian() { return russian; }
    public String getSpanish() { return spanish; }
    public String getThai() { return thai; }
    public String getTurkish() { return turkish; }
    public String getUkrainian() { return ukrainian; }
    public String getVietnamese() { return vietnamese; }

    /**
     * Must copy every field: a language added above but not here would be null in the copy.
     */
    public GameMessage Clone() {
        GameMessage clone = new GameMessage();
        clone.key = key; clone.english = english; clone.arabic = arabic; clone.chinese = chinese;
        clone.french = french; clone.german = german; clone.hindi = hindi; clone.indonesian = indonesian;
        clone.italian = italian; clone.japanese = japanese; clone.korean = korean; clone.polish = polish;
        clone.portuguese = portuguese; clone.russian = russian; clone.spanish = spanish; clone.thai = thai;
        clone.turkish = turkish; clone.ukrainian = ukrainian; clone.vietnamese = vietnamese;
        return clone;
    }
}

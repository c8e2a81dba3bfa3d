/*
 * Picks the app's language. getSelectedLanguage maps the stored preference key to a language code
 * through the option list that buildLanguageOptions builds, and falls back to en. isRtlLanguage
 * checks that code against rtlLanguages. localeForText starts from the selected code but resets
 * the five table languages to en, then switches to one of them only if one of the text's first
 * three characters appears in that language's table. The lists and tables are shared static state
 * that is only read, except scriptTables, which localeForText fills on its first call.
 */
package app.locale;

import app.listeners.AppState;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.LabeledValue;

public final class LocaleUtils {
    public static final List<String> commonLanguages = Arrays.asList(
            "ru", "en", "uk", "fr", "ar", "de", "es", "pt", "hi", "km", "pl", "ro", "tr", "cs", "it", "el", "ko");
    public static final List<String> otherLanguages = Arrays.asList("ca", "et", "fa", "fil", "iw", "hr", "in", "is", "kn",
            "lt", "lv", "ml", "ms", "no", "sl", "th", "km", "uz", "az", "sq", "ga", "ps", "ka");
    /**
     * Codes that isRtlLanguage reports as right-to-left; it compares them with the selected
     * language code, not with the result of localeForText.
     */
    public static final List<String> rtlLanguages = Arrays.asList("ar", "fa", "iw", "ps", "ur");
    /**
     * Codes accepted for the System entry of buildLanguageOptions; when AppState.systemLang is not
     * in this list, that entry falls back to en.
     */
    public static final List<String> supportedLanguages = Arrays.asList("en", "ar", "az", "bn", "bg", "ca", "cs", "da",
            "de", "el", "et", "es", "fa", "fi", "fil", "fr",
            "ga", "gu", "hi", "hr", "hu", "in", "is", "it", "iw", "ja", "jv", "ka", "ko", "km", "kn", "lv", "lt", "ml",
            "ms", "mr", "nl", "no",
            "pl", "ps", "pt", "pa", "ro", "ru", "sr", "si", "sk", "sq", "sl", "sv", "ta",
            "te", "th", "tr", "uk", "ur", "uz", "vi", "zh");

    /**
     * localeForText compares each entry with a single character of the text, so only one-character
     * entries can match; a repeated entry changes nothing, since every hit in a table sets that
     * table's code.
     */
    public static final String[] arabicLetters = {
            "\u0621", "\u0628", "\u062A", "\u062B", "\u062C", "\u062D", "\u062E", "\u062F", "\u0630",
            "\u0631", "\u0632", "\u0633", "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639",
            "\u063A", "\u0641", "\u0642", "\u0643", "\u0644", "\u0645", "\u0646", "\u0647", "\u0648",
            "\u064A", "\u0629", "\u0627", "\u0648", "\u064A", "\u0649"
    };

    public static final String[] koreanJamo = {
            "\u1100", "\u1101", "\u1102", "\u1103", "\u1104", "\u1105", "\u1106", "\u1107", "\u1108",
            "\u1109", "\u110A", "\u110B", "\u110C", "\u110D", "\u110E", "\u110F", "\u1110", "\u1111",
            "\u1112", "\u1175", "\u1174", "\u1173", "\u1172", "\u1171", "\u1170", "\u116F", "\u116E",
            "\u116D", "\u116C", "\u116B", "\u116A", "\u1169", "\u1168", "\u1167", "\u1166", "\u1165", "\u1164",
            "\u1163", "\u1162", "\u1161", "\u11AA", "\u11AC", "\u11AD", "\u11B0", "\u11B1", "\u11B2",
            "\u11B3", "\u11B4", "\u11B5", "\u11B6", "\u11B9"
    };

    public static final String[] khmerLetters = {
            "\u17E1", "\u17E2", "\u17E3", "\u17E4", "\u17E5", "\u17E6", "\u17E7", "\u17E8", "\u17E9",
            "\u17E0", "\u17BF", "\u17BE", "\u1795", "\u17C4", "\u17B7", "\u17BB", "\u1799", "\u178F",
            "\u179A", "\u17C1", "\u17B9", "\u1786", "\u17B6", "\u179F", "\u178A", "\u1790", "\u1784",
            "\u17A0", "\u1789", "\u1780", "\u179B", "\u17D4", "\u17A2", "\u1798", "\u1793", "\u1794",
            "\u179C", "\u1785", "\u1781", "\u178B"
    };
    public static final String[] greekLetters = {
            "\u03C2", "\u03B5", "\u03C1", "\u03C4", "\u03C5", "\u03B8", "\u03B9", "\u03BF", "\u03C0",
            "\u03BB", "\u03BA", "\u03BE", "\u03B7", "\u03B3", "\u03C6", "\u03B4", "\u03C3", "\u00A7",
            "\u03B6", "\u03C7", "\u03C8", "\u03C9", "\u03B2", "\u03BD", "\u03BC"
    };

    /**
     * Besides the script characters, this table holds the plain ASCII entries ` and -, so text
     * with either of them among its first three characters yields hi.
     */
    public static final String[] devanagariLetters = {
            "`", "\u090D", "\u0945", "\u094D\u0930", "\u0930\u094D", "\u091C", "\u094D\u091E", "\u0924",
            "\u094D\u0930", "\u0915", "\u094D", "\u0937", "\u0936", "\u094D\u0930", "\u096F", "\u0966",
            "\u0943", "-", "\u0949", "\u093C", "\u0921", "\u091C", "\u0926", "\u0917", "\u0939",
            "\u092C", "\u0942", "\u0940", "\u093E", "\u0948", "\u094C", "\u094B", "\u0947", "\u094D",
            "\u093F", "\u0941", "\u092A", "\u0930", "\u0915", "\u0924", "\u091A", "\u091F", "\u092F",
            "\u0938", "\u0932", "\u0935", "\u0928", "\u092E"
    };
    /**
     * Insertion order sets precedence: the scan never stops early, and the last table with a hit
     * decides the code, so devanagariLetters outranks the others and arabicLetters ranks lowest.
     */
    public static final ArrayList<String[]> scriptTables = new ArrayList<>();
    /**
     * Returns the language code to use for text: the selected language, unless a script table
     * matches. Example: with hi selected, abc gives en, since hi is first reset to en and no table
     * holds a, b or c; with de selected, the same text gives de. The text must be non-null,
     * because toLowerCase is called on it directly.
     */
    public static String localeForText(Context ctx, String text){
        // The isEmpty check makes the fill happen only once, so later calls do not add the tables
        // again.
        if(scriptTables.isEmpty()){
            scriptTables.add(arabicLetters);
            scriptTables.add(koreanJamo);
            scriptTables.add(khmerLetters);
            scriptTables.add(greekLetters);
            scriptTables.add(devanagariLetters);
        }

        String lang = getSelectedLanguage(ctx);
        // The five languages that the tables can detect are reset to en, so choosing one of them
        // in settings does not by itself make every text use it; only a table hit brings it back.
        if(lang.equals("ar") || lang.equals("ko") || lang.equals("km") || lang.equals("el") || lang.equals("hi")){
            lang = "en";
        }

        // Only the first three lowercased characters are checked, each against whole table
        // entries; shorter text leaves the missing ones empty, which match no entry.
        String lowered = text.toLowerCase();
        // substring works on UTF-16 units; each one-character table entry is a single unit, so
        // comparing one unit per position is enough.
        String rb1 = lowered.length() > 0 ? lowered.substring(0, 1) : "";
        String rb2 = lowered.length() > 1 ? lowered.substring(1, 2) : "";
        String rb3 = lowered.length() > 2 ? lowered.substring(2, 3) : "";

        // Every table and every entry is scanned even after a hit; further hits in the same table
        // just set the same code again.
        for(String[] scriptTable : scriptTables){
            for(String letter : scriptTable){
                // Entries holding two characters (the Devanagari conjuncts) can never equal a
                // one-character string, so they never match.
                if(letter.equals(rb1) || letter.equals(rb2) || letter.equals(rb3)){
                    // Tables are told apart by content comparison.
                    if(Arrays.equals(arabicLetters, scriptTable)) lang = "ar";
                    if(Arrays.equals(koreanJamo, scriptTable)) lang = "ko";
                    if(Arrays.equals(khmerLetters, scriptTable)) lang = "km";
                    if(Arrays.equals(greekLetters, scriptTable)) lang = "el";
                    if(Arrays.equals(devanagariLetters, scriptTable)) lang = "hi";
                }
            }
        }

        return lang;
    }

    /**
     * Builds a fresh, raw list of LabeledValue options on every call, each with a label resource
     * id, a language code and a key string equal to that resource's name. The System entry comes
     * first and carries AppState.systemLang when supportedLanguages contains it, else en; for
     * example, systemLang ja gives ja, and an unlisted code gives en.
     */
    public static ArrayList buildLanguageOptions() {
        ArrayList langList = new ArrayList<LabeledValue>();
        langList.add(new LabeledValue(R.string.valueSelectedLangSystem, supportedLanguages.contains(AppState.systemLang) ? AppState.systemLang : "en", "valueSelectedLangSystem"));
        langList.add(new LabeledValue(R.string.valueSelectedLangArab, "ar", "valueSelectedLangArab"));
        langList.add(new LabeledValue(R.string.valueSelectedLangAzeybarjan, "az", "valueSelectedLangAzeybarjan"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPhilippine, "fil", "valueSelectedLangPhilippine"));
        langList.add(new LabeledValue(R.string.valueSelectedLangBulgarian, "bg", "valueSelectedLangBulgarian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangBengal, "bn", "valueSelectedLangBengal"));
        langList.add(new LabeledValue(R.string.valueSelectedLangCatalan, "ca", "valueSelectedLangCatalan"));
        langList.add(new LabeledValue(R.string.valueSelectedLangCzech, "cs", "valueSelectedLangCzech"));
        langList.add(new LabeledValue(R.string.valueSelectedLangDanish, "da", "valueSelectedLangDanish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangDeutsch, "de", "valueSelectedLangDeutsch"));
        langList.add(new LabeledValue(R.string.valueSelectedLangGreek, "el", "valueSelectedLangGreek"));
        langList.add(new LabeledValue(R.string.valueSelectedLangEnglish, "en", "valueSelectedLangEnglish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangSpanish, "es", "valueSelectedLangSpanish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangEstonian, "et", "valueSelectedLangEstonian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPersian, "fa", "valueSelectedLangPersian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangFinnish, "fi", "valueSelectedLangFinnish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangFrench, "fr", "valueSelectedLangFrench"));
        langList.add(new LabeledValue(R.string.valueSelectedLangIrish, "ga", "valueSelectedLangIrish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangGujarati, "gu", "valueSelectedLangGujarati"));
        langList.add(new LabeledValue(R.string.valueSelectedLangHindi, "hi", "valueSelectedLangHindi"));
        langList.add(new LabeledValue(R.string.valueSelectedLangCroatian, "hr", "valueSelectedLangCroatian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangHungarian, "hu", "valueSelectedLangHungarian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangIndonesian, "in", "valueSelectedLangIndonesian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangIcelandic, "is", "valueSelectedLangIcelandic"));
        langList.add(new LabeledValue(R.string.valueSelectedLangItaliano, "it", "valueSelectedLangItaliano"));
        langList.add(new LabeledValue(R.string.valueSelectedLangJewish, "iw", "valueSelectedLangJewish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangJapanese, "ja", "valueSelectedLangJapanese"));
        langList.add(new LabeledValue(R.string.valueSelectedLangGeorgian, "ka", "valueSelectedLangGeorgian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangKhmer, "km", "valueSelectedLangKhmer"));
        langList.add(new LabeledValue(R.string.valueSelectedLangKannada, "kn", "valueSelectedLangKannada"));
        langList.add(new LabeledValue(R.string.valueSelectedLangKorea, "ko", "valueSelectedLangKorea"));
        langList.add(new LabeledValue(R.string.valueSelectedLangLithuanian, "lt", "valueSelectedLangLithuanian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangLatvian, "lv", "valueSelectedLangLatvian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangMayalayam, "ml", "valueSelectedLangMayalayam"));
        langList.add(new LabeledValue(R.string.valueSelectedLangMaratha, "mr", "valueSelectedLangMaratha"));
        langList.add(new LabeledValue(R.string.valueSelectedLangMalay, "ms", "valueSelectedLangMalay"));
        langList.add(new LabeledValue(R.string.valueSelectedLangDutch, "nl", "valueSelectedLangDutch"));
        langList.add(new LabeledValue(R.string.valueSelectedLangNorwegian, "no", "valueSelectedLangNorwegian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPunjabi, "pa", "valueSelectedLangPunjabi"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPolish, "pl", "valueSelectedLangPolish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPashto, "ps", "valueSelectedLangPashto"));
        langList.add(new LabeledValue(R.string.valueSelectedLangPortuguese, "pt", "valueSelectedLangPortuguese"));
        langList.add(new LabeledValue(R.string.valueSelectedLangRomanian, "ro", "valueSelectedLangRomanian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangRussian, "ru", "valueSelectedLangRussian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangSlovak, "sk", "valueSelectedLangSlovak"));
        langList.add(new LabeledValue(R.string.valueSelectedLangSlovenian, "sl", "valueSelectedLangSlovenian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangAlbanian, "sq", "valueSelectedLangAlbanian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangSerbian, "sr", "valueSelectedLangSerbian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangSwedish, "sv", "valueSelectedLangSwedish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangTamil, "ta", "valueSelectedLangTamil"));
        langList.add(new LabeledValue(R.string.valueSelectedLangTelugu, "te", "valueSelectedLangTelugu"));
        langList.add(new LabeledValue(R.string.valueSelectedLangThai, "th", "valueSelectedLangThai"));
        langList.add(new LabeledValue(R.string.valueSelectedLangTurkish, "tr", "valueSelectedLangTurkish"));
        langList.add(new LabeledValue(R.string.valueSelectedLangUkranian, "uk", "valueSelectedLangUkranian"));
        langList.add(new LabeledValue(R.string.valueSelectedLangUrdu, "ur", "valueSelectedLangUrdu"));
        langList.add(new LabeledValue(R.string.valueSelectedLangUzbek, "uz", "valueSelectedLangUzbek"));
        langList.add(new LabeledValue(R.string.valueSelectedLangVietnamese, "vi", "valueSelectedLangVietnamese"));
        langList.add(new LabeledValue(R.string.valueSelectedLangChinese, "zh", "valueSelectedLangChinese"));

        return langList;
    }

    /**
     * Maps the option key stored under keySelectedLang to a code: it finds the option whose unit
     * equals the key and returns that option's text, and an unset preference selects the System
     * entry. Any exception, including a failed cast of a list element, is printed and the result
     * stays en, as it does when no option matches.
     */
    public static String getSelectedLanguage(Context ctx) {
        String selectedLang = "en";
        try {
            String selectedValue = SharedPrefs.readString(ctx, "keySelectedLang", "valueSelectedLangSystem");
            ArrayList data = buildLanguageOptions();
            // The loop has no break, so the last match would win if units were repeated; the keys
            // built here are all distinct.
            for (Object obj : data) {
                LabeledValue lv = (LabeledValue) obj;
                if (lv.unit.equals(selectedValue)) {
                    selectedLang = lv.text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectedLang;
    }

    /**
     * Returns a boxed Boolean that is true only when the selected code is one of ar, fa, iw, ps or
     * ur.
     */
    public static Boolean isRtlLanguage(Context ctx){
        String lang = getSelectedLanguage(ctx);
        for(String l: rtlLanguages){
            if(l.equals(lang)){
                return true;
            }
        }
        return false;
    }
}

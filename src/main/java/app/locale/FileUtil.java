/*
 * Builds and records translations for a fixed block of English string-resource lines.
 * getStringValues pulls the text out of each line and joins the pieces with "//", giving one
 * string that can be translated as a whole. writeTranslations takes such a string back, splits it
 * on "//" and puts each piece into the line at the same position, so the pieces must keep the
 * original order. The rebuilt block, headed by the given name, is appended to a text file through
 * appendLine.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUtil {

    public static final String[] languageCodes = new String[]{
            "sr",
            "lt",
            "ga"
    };

    /**
     * Opens the file in append mode, so earlier content stays and a missing file is created, and
     * writes a line break before the text so each call starts on a new line.
     */
    public static void appendLine(String filename, String text) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        File file = new File(filename);
        try {
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.newLine();
            bufferedWriter.write(text);
        } catch (IOException e) {
            e.fillInStackTrace();
        } finally {
            try {
                // Closing the buffered writer flushes its buffer into the file writer, so it is
                // closed first; the null checks cover a failure while opening.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
                // Runs in the finally block, so this is logged whether or not the write succeeded.
                Log.d("my writer", "finish write");
            } catch (IOException e) {
                e.fillInStackTrace();
            }
        }
    }

    public static String getStringValues() {
        StringBuilder builder = new StringBuilder();
        // The first line starts with one space and the others with four; splitting on "\n" keeps
        // that indentation in each entry.
        String defText = " <string name=\"weather_radar\">Weather radar</string>\n" +
                "    <string name=\"satellite\">Satellite</string>\n" +
                "    <string name=\"temperature\">Temperature</string>\n" +
                "    <string name=\"rain_thunderstorm\">Rain, thunderstorm</string>\n" +
                "    <string name=\"clouds\">Clouds</string>\n" +
                "    <string name=\"hurricane_tracker\">Hurricane tracker</string>\n" +
                "    <string name=\"dust_mass\">Dust mass</string>\n" +
                "    <string name=\"go_pro\">Go to premium</string>\n" +
                "    <string name=\"luminosity\">Luminosity of the moon</string>\n" +
                "    <string name=\"moon_phase\">Moon phase</string>\n" +
                "    <string name=\"waxing_crescent\">Waxing Crescent</string>\n" +
                "    <string name=\"first_quarter\">First Quarter</string>\n" +
                "    <string name=\"waxing_gibbous\">Waxing Gibbous</string>\n" +
                "    <string name=\"full_moon\">Full Moon</string>\n" +
                "    <string name=\"waning_gibbous\">Waning Gibbous</string>\n" +
                "    <string name=\"last_quarter\">Last Quarter</string>\n" +
                "    <string name=\"waning_crescent\">Waning Crescent</string>";
        String[] text = defText.split("\n");
        for (String s : text) {
            // Takes what lies between the end of the opening tag and the start of the closing tag,
            // e.g. ` <string name="clouds">Clouds</string>` gives "Clouds".
            String targetStr = s.substring(s.indexOf(">") + 1, s.lastIndexOf("<"));
            builder.append(targetStr).append("//");
        }
        // The result ends with "//", e.g. "Weather radar//Satellite//…//Waning Crescent//";
        // String.split drops the trailing empty piece, so splitting it again gives exactly one
        // piece per line.
        return builder.toString();
    }

    @SuppressLint("SdCardPath")
    public static void writeTranslations(String s, String name) {
        StringBuilder builder = new StringBuilder();
        final String defText = " <string name=\"weather_radar\">Weather radar</string>\n" +
                "    <string name=\"satellite\">Satellite</string>\n" +
                "    <string name=\"temperature\">Temperature</string>\n" +
                "    <string name=\"rain_thunderstorm\">Rain, thunderstorm</string>\n" +
                "    <string name=\"clouds\">Clouds</string>\n" +
                "    <string name=\"hurricane_tracker\">Hurricane tracker</string>\n" +
                "    <string name=\"dust_mass\">Dust mass</string>\n" +
                "    <string name=\"go_pro\">Go to premium</string>\n" +
                "    <string name=\"luminosity\">Luminosity of the moon</string>\n" +
                "    <string name=\"moon_phase\">Moon phase</string>\n" +
                "    <string name=\"waxing_crescent\">Waxing Crescent</string>\n" +
                "    <string name=\"first_quarter\">First Quarter</string>\n" +
                "    <string name=\"waxing_gibbous\">Waxing Gibbous</string>\n" +
                "    <string name=\"full_moon\">Full Moon</string>\n" +
                "    <string name=\"waning_gibbous\">Waning Gibbous</string>\n" +
                "    <string name=\"last_quarter\">Last Quarter</string>\n" +
                "    <string name=\"waning_crescent\">Waning Crescent</string>";
        String[] text = defText.split("\n");

        // Piece i replaces the text of line i, so s must split into at least as many pieces as
        // there are lines, or trans[i] runs past the end of the array.
        String[] trans = s.split("//");
        for (int i = 0; i < text.length; i++) {
            String targetStr = text[i].substring(text[i].indexOf(">") + 1, text[i].lastIndexOf("<"));
            // Both the text and the translation are quoted, so '$' or '\' in them are taken as
            // they are.
            text[i] = text[i].replaceFirst(Pattern.quote(targetStr), Matcher.quoteReplacement(trans[i].trim()));
            builder.append(text[i]).append("\n");
        }
        // A fixed path in the app's private files directory, which is why the SdCardPath lint
        // warning is suppressed above.
        final String filename = "/data/data/live.local.weather.forecast.radar/files/trans.txt";
        // Writes the name on its own line, then the rebuilt lines, each ending in "\n"; appendLine
        // adds a line break before the whole block.
        appendLine(filename, name + "\n" + builder);
    }
}

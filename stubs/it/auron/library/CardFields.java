// Part of the stand-in for the it.auron QR card parser, which no registry here serves: splits a
// card's text into its NAME:value fields and writes them back, for the parsers beside it.
package it.auron.library;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CardFields {
    /** Fields split on ";" unless escaped, as MECARD and WIFI write them. */
    public static final String SEMICOLONS = "(?<!\\\\);";
    /** One field a line, as vCard and vEvent write them. */
    public static final String LINES = "\r?\n";

    private CardFields() {
    }

    /**
     * Each field as {NAME, value}: the name upper-cased and without parameters (TEL;TYPE=WORK gives
     * TEL), the value unescaped. Fields with no name are left out.
     */
    public static List<String[]> split(String text, String separator) {
        List<String[]> fields = new ArrayList<>();
        for (String field : text.split(separator)) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                String name = field.substring(0, colon).split(";")[0].trim().toUpperCase(Locale.ROOT);
                fields.add(new String[]{name, field.substring(colon + 1).replaceAll("\\\\([\\\\;,:])", "$1")});
            }
        }
        return fields;
    }

    /** The text after the first occurrence of prefix, ignoring case, or all of it. */
    public static String after(String text, String prefix) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(prefix.toLowerCase(Locale.ROOT));
        return at < 0 ? text : text.substring(at + prefix.length());
    }

    /** Adds FIELD:value and a line break when the value is given. */
    public static void appendLine(StringBuilder s, String field, String value) {
        if (value != null) {
            s.append(field).append(':').append(value).append('\n');
        }
    }
}

// Part of the stand-in for the it.auron QR card parser, which no registry here serves: reads a
// BEGIN:VEVENT ... END:VEVENT text (SUMMARY, DTSTART, DTEND, LOCATION, URL), one property a line.
package it.auron.library.vevent;

import it.auron.library.CardFields;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class VEventParser {

    public static VEvent parse(String text) {
        VEvent event = new VEvent();
        for (String[] field : CardFields.split(text, CardFields.LINES)) {
            switch (field[0]) {
                case "SUMMARY":
                    event.summary = field[1];
                    break;
                case "URL":
                    event.url = field[1];
                    break;
                case "LOCATION":
                    event.location = field[1];
                    break;
                case "DTSTART":
                    event.dtStart = millis(field[1].trim());
                    break;
                case "DTEND":
                    event.dtEnd = millis(field[1].trim());
                    break;
            }
        }
        return event;
    }

    /** 20261217T100000Z (UTC), 20261217T100000 (local time) or 20261217 (local midnight); 0 if unreadable. */
    private static long millis(String time) {
        String pattern = time.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        if (time.endsWith("Z")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

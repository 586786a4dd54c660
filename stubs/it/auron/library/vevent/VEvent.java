// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed vEvent.
package it.auron.library.vevent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VEvent {
    String summary;
    String url;
    String location;
    long dtStart;
    long dtEnd;

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getLocation() {
        return location;
    }

    /** Start as milliseconds since the epoch, 0 when not given. */
    public long getDtStart() {
        return dtStart;
    }

    /** End as milliseconds since the epoch, 0 when not given. */
    public long getDtEnd() {
        return dtEnd;
    }

    /** The vEvent text of the parsed fields, times in UTC. */
    public String buildString() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder s = new StringBuilder("BEGIN:VEVENT\n");
        append(s, "SUMMARY", summary);
        append(s, "DTSTART", dtStart == 0 ? null : utc.format(new Date(dtStart)));
        append(s, "DTEND", dtEnd == 0 ? null : utc.format(new Date(dtEnd)));
        append(s, "LOCATION", location);
        append(s, "URL", url);
        return s.append("END:VEVENT").toString();
    }

    private static void append(StringBuilder s, String field, String value) {
        if (value != null) {
            s.append(field).append(':').append(value).append('\n');
        }
    }
}

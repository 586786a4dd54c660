// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed vEvent.
package it.auron.library.vevent;

import it.auron.library.CardFields;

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
        CardFields.appendLine(s, "SUMMARY", summary);
        CardFields.appendLine(s, "DTSTART", dtStart == 0 ? null : utc.format(new Date(dtStart)));
        CardFields.appendLine(s, "DTEND", dtEnd == 0 ? null : utc.format(new Date(dtEnd)));
        CardFields.appendLine(s, "LOCATION", location);
        CardFields.appendLine(s, "URL", url);
        return s.append("END:VEVENT").toString();
    }
}

// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed vCard.
package it.auron.library.vcard;

import java.util.ArrayList;
import java.util.List;

public class VCard {
    String formattedName;
    String company;
    String title;
    final List<String> telephones = new ArrayList<>();
    final List<String> emails = new ArrayList<>();
    String address;
    String url;
    String note;

    public String getFormattedName() {
        return formattedName;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    public List<String> getEmails() {
        return emails;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }

    /** The vCard 3.0 text of the parsed fields. */
    public String buildString() {
        StringBuilder s = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        append(s, "FN", formattedName);
        append(s, "ORG", company);
        append(s, "TITLE", title);
        for (String telephone : telephones) {
            append(s, "TEL", telephone);
        }
        for (String email : emails) {
            append(s, "EMAIL", email);
        }
        append(s, "ADR", address == null ? null : ";;" + address);
        append(s, "URL", url);
        append(s, "NOTE", note);
        return s.append("END:VCARD").toString();
    }

    private static void append(StringBuilder s, String field, String value) {
        if (value != null) {
            s.append(field).append(':').append(value).append('\n');
        }
    }
}

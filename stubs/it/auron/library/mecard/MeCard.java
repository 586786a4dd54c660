// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed MECARD.
package it.auron.library.mecard;

import java.util.ArrayList;
import java.util.List;

public class MeCard {
    String name;
    String surname;
    final List<String> telephones = new ArrayList<>();
    String email;
    String url;
    String address;
    String date;
    String org;
    String note;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getOrg() {
        return org;
    }

    public String getNote() {
        return note;
    }

    /** The MECARD text of the parsed fields. */
    public String buildString() {
        StringBuilder s = new StringBuilder("MECARD:N:");
        s.append(surname == null ? "" : surname + ",").append(name == null ? "" : name).append(';');
        for (String telephone : telephones) {
            append(s, "TEL", telephone);
        }
        append(s, "EMAIL", email);
        append(s, "URL", url);
        append(s, "ADR", address);
        append(s, "BDAY", date);
        append(s, "ORG", org);
        append(s, "NOTE", note);
        return s.append(';').toString();
    }

    private static void append(StringBuilder s, String field, String value) {
        if (value != null) {
            s.append(field).append(':').append(value.replaceAll("([\\\\;,:])", "\\\\$1")).append(';');
        }
    }
}

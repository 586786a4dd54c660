// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed vCard.
package it.auron.library.vcard;

import it.auron.library.CardFields;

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
        CardFields.appendLine(s, "FN", formattedName);
        CardFields.appendLine(s, "ORG", company);
        CardFields.appendLine(s, "TITLE", title);
        for (String telephone : telephones) {
            CardFields.appendLine(s, "TEL", telephone);
        }
        for (String email : emails) {
            CardFields.appendLine(s, "EMAIL", email);
        }
        CardFields.appendLine(s, "ADR", address == null ? null : ";;" + address);
        CardFields.appendLine(s, "URL", url);
        CardFields.appendLine(s, "NOTE", note);
        return s.append("END:VCARD").toString();
    }
}

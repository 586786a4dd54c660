// Part of the stand-in for the it.auron QR card parser, which no registry here serves: reads a
// BEGIN:VCARD ... END:VCARD text, one property a line (FN, ORG, TITLE, TEL, EMAIL, ADR, URL, NOTE).
package it.auron.library.vcard;

import it.auron.library.CardFields;

public class VCardParser {

    public static VCard parse(String text) {
        VCard card = new VCard();
        for (String[] field : CardFields.split(text, CardFields.LINES)) {
            String value = field[1];
            switch (field[0]) {
                case "FN":
                    card.formattedName = value;
                    break;
                case "ORG":
                    card.company = value;
                    break;
                case "TITLE":
                    card.title = value;
                    break;
                case "TEL":
                    card.telephones.add(value);
                    break;
                case "EMAIL":
                    card.emails.add(value);
                    break;
                case "ADR":
                    // Post box;extended;street;city;region;code;country: the parts given, first address only.
                    if (card.address == null) {
                        card.address = String.join(" ", value.trim().split("\\s*;+\\s*")).trim();
                    }
                    break;
                case "URL":
                    card.url = value;
                    break;
                case "NOTE":
                    card.note = value;
                    break;
            }
        }
        return card;
    }
}

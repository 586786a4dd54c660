// Part of the stand-in for the it.auron QR card parser, which no registry here serves: reads
// MECARD:N:Surname,Name;TEL:...;EMAIL:...;URL:...;ADR:...;BDAY:...;ORG:...;NOTE:...;;
package it.auron.library.mecard;

import it.auron.library.CardFields;

public class MeCardParser {

    public static MeCard parse(String text) {
        MeCard card = new MeCard();
        for (String[] field : CardFields.split(CardFields.after(text, "MECARD:"), CardFields.SEMICOLONS)) {
            String value = field[1];
            switch (field[0]) {
                case "N":
                    int comma = value.indexOf(',');
                    card.surname = comma < 0 ? null : value.substring(0, comma);
                    card.name = value.substring(comma + 1);
                    break;
                case "TEL":
                    card.telephones.add(value);
                    break;
                case "EMAIL":
                    card.email = value;
                    break;
                case "URL":
                    card.url = value;
                    break;
                case "ADR":
                    card.address = value;
                    break;
                case "BDAY":
                    card.date = value;
                    break;
                case "ORG":
                    card.org = value;
                    break;
                case "NOTE":
                    card.note = value;
                    break;
            }
        }
        return card;
    }
}

// Part of the stand-in for the it.auron QR card parser, which no registry here serves: reads
// WIFI:T:type;S:ssid;P:password;H:hidden;; in any order.
package it.auron.library.wifi;

import it.auron.library.CardFields;

public class WifiCardParser {

    public static WifiCard parse(String text) {
        WifiCard card = new WifiCard();
        for (String[] field : CardFields.split(CardFields.after(text, "WIFI:"), CardFields.SEMICOLONS)) {
            switch (field[0]) {
                case "T":
                    card.type = field[1];
                    break;
                case "S":
                    card.sid = field[1];
                    break;
                case "P":
                    card.password = field[1];
                    break;
            }
        }
        return card;
    }
}

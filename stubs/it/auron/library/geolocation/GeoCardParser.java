// Part of the stand-in for the it.auron QR card parser, which no registry here serves: reads
// geo:latitude,longitude[,altitude][?query].
package it.auron.library.geolocation;

import it.auron.library.CardFields;

public class GeoCardParser {

    public static GeoCard parse(String text) {
        GeoCard card = new GeoCard();
        String[] position = CardFields.after(text, "geo:").split("\\?")[0].split(",");
        card.latitude = position[0].trim();
        card.longitude = position.length > 1 ? position[1].trim() : "";
        return card;
    }
}

// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed geo location.
package it.auron.library.geolocation;

public class GeoCard {
    String latitude;
    String longitude;

    /** The geo: URI of the parsed position. */
    public String buildString() {
        return "geo:" + latitude + "," + longitude;
    }
}

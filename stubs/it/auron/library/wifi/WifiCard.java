// Part of the stand-in for the it.auron QR card parser, which no registry here serves: a parsed Wi-Fi card.
package it.auron.library.wifi;

public class WifiCard {
    String sid;
    String password;
    String type;

    public String getSid() {
        return sid;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }
}

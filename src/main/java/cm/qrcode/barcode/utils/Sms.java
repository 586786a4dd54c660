/*
 * Splits a string into the pieces found between its colon characters.
 */
package cm.qrcode.barcode.utils;

public class Sms {
    public static String[] breakString(String str) {
        return str.split(":");
    }
}

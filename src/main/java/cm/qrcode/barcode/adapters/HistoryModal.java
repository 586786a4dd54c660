package cm.qrcode.barcode.adapters;

/**
 * Immutable history row: every field is set once in the constructor and only read afterwards.
 */
public class HistoryModal {
    private final String text;
    /**
     * Type string that HistoryAdapter maps to a drawable, such as "wifi".
     */
    private final String icon;
    private final String text2;
    private final int barcode;

    /**
     * @param text row text.
     * @param icon barcode type.
     * @param text2 second text of the row.
     * @param barcode row barcode.
     */
    public HistoryModal(String text, String icon,  String text2, int barcode) {

        this.text = text;
        this.icon = icon;
        this.text2 = text2;
        this.barcode = barcode;
    }

    /**
     * Gets text of the row.
     * @return the text.
     */
    public String getText() {
        return text;
    }


    /**
     * Gets barcode type of this row.
     * @return barcode type.
     */
    public String getIcon() {
        return icon;
    }


    /**
     * Gets text2 of the row.
     * @return second text of the row.
     */
    public String getText2() {
        return text2;
    }


    /**
     * Gets barcode
     * @return row barcode.
     */
    public int getBarcode() {
        return barcode;
    }
}

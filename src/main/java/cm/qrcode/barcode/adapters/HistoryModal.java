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
    private final String content;
    private final int barcode;

    /**
     * @param text row text.
     * @param icon barcode type.
     * @param content content the row's code encodes.
     * @param barcode row barcode.
     */
    public HistoryModal(String text, String icon,  String content, int barcode) {

        this.text = text;
        this.icon = icon;
        this.content = content;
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
     * Gets content of the row.
     * @return content the row's code encodes.
     */
    public String getContent() {
        return content;
    }


    /**
     * Gets barcode
     * @return row barcode.
     */
    public int getBarcode() {
        return barcode;
    }
}

package cm.qrcode.barcode.adapters;

/**
 * Immutable row of the create list: every field is set once in the constructor and only read afterwards.
 */
public class CreateQRModal {
    /**
     * Drawable resource id shown beside the text, such as R.drawable.ic_wifi.
     */
    private final int icon;
    private final String text;

    /**
     * @param icon drawable resource id of the row.
     * @param text row text.
     */
    public CreateQRModal(int icon, String text) {

        this.icon = icon;
        this.text = text;
    }

    /**
     * Gets icon of the row.
     * @return drawable resource id.
     */
    public int getIcon() {
        return icon;
    }


    /**
     * Gets text of the row.
     * @return the text.
     */
    public String getText() {
        return text;
    }
}

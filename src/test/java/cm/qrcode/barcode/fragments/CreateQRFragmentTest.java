/*
 * Checks the create screen: the seven kinds of entry in its list, the full screen code and caption
 * shown for a confirmed entry, and the row written to history. Each test starts on the create
 * screen, then uses Screens.create to fill a kind's dialog and press OK; a null result means the
 * entry was refused. Shown images are decoded back with zxing, so the expected strings are exact
 * payloads. History rows are compared as whole joined strings.
 */
package cm.qrcode.barcode.fragments;

import static cm.qrcode.barcode.Screens.click;
import static cm.qrcode.barcode.Screens.create;
import static cm.qrcode.barcode.Screens.decode;
import static cm.qrcode.barcode.Screens.history;
import static cm.qrcode.barcode.Screens.idle;
import static cm.qrcode.barcode.Screens.shown;
import static cm.qrcode.barcode.Screens.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cm.qrcode.barcode.MainActivity;
import cm.qrcode.barcode.R;
import cm.qrcode.barcode.Screens;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateQRFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Screens.launch();
        // Every test starts from the create screen, whose list create taps by row index.
        click(activity, R.id.menu_createqrcode);
    }

    /** The payload the shown image holds, and the text shown under it. */
    private static String payloadAndText(FullScreenDialogFragment dialog) throws Exception {
        // Joins the decoded payload and the caption with " / " so one assertion checks both.
        View view = shown(dialog);
        return decode((ImageView) view.findViewById(R.id.imgShowQRCode)) + " / "
                + ((TextView) view.findViewById(R.id.tvShowQR)).getText();
    }

    @Test
    public void listOffersSevenKindsWithIcons() {
        ListView list = activity.findViewById(R.id.listViewQRCreate);
        int[] icons = {R.drawable.ic_worldwide, R.drawable.ic_wifi, R.drawable.ic_contact, R.drawable.ic_phone,
                R.drawable.ic_text, R.drawable.ic_sms, R.drawable.ic_barcode};
        String[] labels = {"Website", "Wi-Fi", "Contact", "Phone number", "Text", "SMS", "Barcode"};
        // The order checked here is the row index used by create below: 0 web, 1 Wi-Fi, 2 contact,
        // 3 phone, 4 text, 5 SMS, 6 barcode.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.list_item_text)).getText());
            // getCreatedFromResId tells which drawable resource each icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.list_item_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void webCodeIsShownInFullScreenDialogAndStored() throws Exception {
        FullScreenDialogFragment dialog = create(activity, 0, R.id.edtQRWeb, " Example.com/Path ");
        assertEquals("QR Code", toolbar(dialog).getTitle());
        assertEquals("http://Example.com/Path / http://Example.com/Path", payloadAndText(dialog));
        // A web entry stores the same address in both text columns, with flag 0.
        assertEquals(Arrays.asList("http://Example.com/Path|web|http://Example.com/Path|0"), history(activity));
    }

    @Test
    public void invalidUrlIsRefused() {
        // A refused entry opens no full screen dialog, so create returns null and nothing is
        // stored.
        assertNull(create(activity, 0, R.id.edtQRWeb, "not a url"));
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history(activity).size());
    }

    @Test
    public void entriesThatCannotBeEncodedAreRefused() {
        // Three refusals: 3000 characters of text, empty text and an empty barcode. Only the
        // latest toast is read, so only the last refusal is shown to give encode_failed.
        assertNull(create(activity, 4, R.id.edtQRText, "x".repeat(3000)));
        assertNull(create(activity, 4, R.id.edtQRText, ""));
        assertNull(create(activity, 6, R.id.edtQRBarcode, ""));
        assertEquals(activity.getString(R.string.encode_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, history(activity).size());
    }

    @Test
    public void closeDiscardsTheDialog() {
        FullScreenDialogFragment dialog = create(activity, 4, R.id.edtQRText, "hello");
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description, which is the platform cancel
        // string.
        toolbar(dialog).findViewsWithText(close, activity.getString(android.R.string.cancel), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        idle();
        // After closing and idling, no fragment is left under the dialog tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void eachKindEncodesItsPayload() throws Exception {
        // Without the radio or checkbox, the Wi-Fi payload uses nopass and H:false, and the
        // caption lists each field on its own line.
        assertEquals("WIFI:T:nopass;S:Home;P:secret;H:false; / WIFI\nType: nopass\nSSID: Home\nPassword: secret\nHidden: false",
                payloadAndText(create(activity, 1, R.id.edtQRWifiSSID, "Home", R.id.edtQRWifiPass, "secret")));
        // Passing the WEP radio and hide checkbox ids with null values checks them, giving T:WEP
        // and H:true.
        assertEquals("WIFI:T:WEP;S:Cafe;P:k;H:true;", decode((ImageView) shown(create(activity, 1, R.id.edtQRWifiSSID, "Cafe",
                R.id.edtQRWifiPass, "k", R.id.rbWifiWEP, null, R.id.cbWifiHide, null)).findViewById(R.id.imgShowQRCode)));
        // The contact payload leaves ORG, TITLE and REV empty and repeats the location as both the
        // WORK and the HOME address; the caption is a shorter summary.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann;\nFN:Ann\nORG:\nTITLE:\nTEL;TYPE=WORK,VOICE:555\nADR;TYPE=WORK,PREF:;;Main St\n"
                        + "LABEL;TYPE=WORK,PREF:Main St\nADR;TYPE=HOME:;;Main St\nLABEL;TYPE=HOME:Main St\nEMAIL:a@b.c\nREV:\nEND:VCARD"
                        + " / VCARD\nVersion 3.0\nName :Ann\nTel :555\nAddress :Main St\nEmail :a@b.c\nEND:VCARD",
                payloadAndText(create(activity, 2, R.id.edtQRContactName, "Ann", R.id.edtQRContactLocation, "Main St",
                        R.id.edtQRContactTel, "555", R.id.edtQRContactEmail, "a@b.c")));
        assertEquals("tel:5551234 / Phone Number\n5551234", payloadAndText(create(activity, 3, R.id.edtQRTelephone, "5551234")));
        assertEquals("hello / hello", payloadAndText(create(activity, 4, R.id.edtQRText, "hello")));
        assertEquals("SMSTO:555:hi / SMS Phone:\n\n555\n\nSMS Text: \n\nhi",
                payloadAndText(create(activity, 5, R.id.edtQRSMSPhone, "555", R.id.edtQRSMSText, "hi")));
        // Only the barcode kind gets the Barcode title; the others show QR Code.
        FullScreenDialogFragment barcode = create(activity, 6, R.id.edtQRBarcode, "ABC-123");
        assertEquals("Barcode", toolbar(barcode).getTitle());
        assertEquals("ABC-123 / ABC-123", payloadAndText(barcode));
        // Every kind stores one row. Column 1 holds a short summary, such as Name: Ann Phone :555
        // for the contact, and only the barcode row has flag 1.
        assertEquals(Arrays.asList("Home|wifi|WIFI\nType: nopass\nSSID: Home\nPassword: secret\nHidden: false|0",
                "Cafe|wifi|WIFI\nType: WEP\nSSID: Cafe\nPassword: k\nHidden: true|0",
                "Name: Ann Phone :555|contact|VCARD\nVersion 3.0\nName :Ann\nTel :555\nAddress :Main St\nEmail :a@b.c\nEND:VCARD|0",
                "5551234|phone|Phone Number\n5551234|0", "hello|text|hello|0",
                "SMS Phone: 555 Text: hi|sms|SMS Phone:\n\n555\n\nSMS Text: \n\nhi|0", "ABC-123|barcode|ABC-123|1"), history(activity));
    }
}

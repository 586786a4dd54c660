/*
 * Checks the history screen and its database: the icon chosen for each stored type, reopening a
 * tapped row as a full screen code, clearing, and how addData and the delete methods change the
 * table. Rows are written straight through DatabaseHelper. The screen is then opened through the
 * toolbar and its list adapter is read. Table contents are read back as joined strings with
 * Screens.history.
 */
package cm.qrcode.barcode.fragments;

import static cm.qrcode.barcode.Screens.click;
import static cm.qrcode.barcode.Screens.history;
import static cm.qrcode.barcode.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cm.qrcode.barcode.MainActivity;
import cm.qrcode.barcode.R;
import cm.qrcode.barcode.Screens;
import cm.qrcode.barcode.database.DatabaseHelper;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private MainActivity activity;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        activity = Screens.launch();
        db = new DatabaseHelper(activity);
    }

    private ListView openHistory() {
        // Presses the scan item first, then the toolbar history button, so the history screen is
        // opened anew on each call.
        click(activity, R.id.menu_scan);
        click(activity, R.id.imgBtnHistory);
        return activity.findViewById(R.id.listViewHistory);
    }

    @Test
    public void listsRowsWithTheIconOfTheirType() {
        openHistory();
        // Opened on an empty table, the screen gives the not_found toast.
        assertEquals(activity.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());

        // The last type, Web with a capital W, expects the text icon, as text itself does. So type
        // names are matched case by case, and this unmatched one falls back to the text icon.
        String[] types = {"web", "wifi", "contact", "phone", "sms", "barcode", "text", "Web"};
        int[] icons = {R.drawable.ic_worldwide, R.drawable.ic_wifi, R.drawable.ic_contact, R.drawable.ic_phone,
                R.drawable.ic_sms, R.drawable.ic_barcode, R.drawable.ic_text, R.drawable.ic_text};
        for (String type : types) {
            db.addData("row " + type, type, type, 0);
        }
        // Opened again after the rows are written, so the list shows them in insertion order.
        ListView list = openHistory();
        assertEquals(types.length, list.getAdapter().getCount());
        for (int i = 0; i < types.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("row " + types[i], ((TextView) row.findViewById(R.id.history_item_text)).getText());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.history_item_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappedRowReopensItsCodeAndClearEmptiesAll() throws Exception {
        // The third argument is the payload drawn when the row is reopened, and a flag of 1 makes
        // the row a barcode.
        db.addData("hello", "text", "hello qr", 0);
        db.addData("4006381333931", "barcode", "CODE93 TEXT", 1);
        db.addData("café", "barcode", "café", 1);
        ListView list = openHistory();
        String[] titles = {"QR Code", "Barcode"};
        String[] payloads = {"hello qr", "CODE93 TEXT"};
        // Expected drawn widths, which differ between the QR code and the barcode.
        int[] widths = {512, 1200};
        for (int i = 0; i < 2; i++) {
            shadowOf(list).performItemClick(i);
            idle();
            FullScreenDialogFragment dialog = (FullScreenDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            assertEquals(titles[i], Screens.toolbar(dialog).getTitle());
            ImageView image = Screens.shown(dialog).findViewById(R.id.imgShowQRCode);
            assertEquals(widths[i], image.getDrawable().getIntrinsicWidth());
            assertEquals(payloads[i], Screens.decode(image));
            // Each dialog is dismissed so the next tap opens a fresh one under the same tag.
            dialog.dismiss();
        }
        idle();
        // The third row's text cannot be drawn as a barcode. No dialog opens, the encode_failed
        // toast appears, and the row stays stored.
        shadowOf(list).performItemClick(2);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(activity.getString(R.string.encode_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(3, history(activity).size());

        // Clearing empties both the table and the shown adapter.
        click(activity, R.id.btnHistoryClear);
        assertEquals(0, history(activity).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void storeRefusesDuplicatesAndDeletesOneRecord() {
        assertTrue(db.addData("a", "text", "A", 0));
        // This row has the same first and third values as the first row, so it is not stored, even
        // though the type differs and addData returns true. Only the table shows what was kept.
        assertTrue(db.addData("a", "web", "A", 1));
        assertTrue(db.addData("a", "text", "B", 0));
        assertTrue(db.addData("b", "sms", "A", 0));
        assertEquals(Arrays.asList("a|text|A|0", "a|text|B|0", "b|sms|A|0"), history(activity));
        // Removes the second stored row, a|text|B|0, leaving the other two in order.
        db.deleteRecord(2);
        assertEquals(Arrays.asList("a|text|A|0", "b|sms|A|0"), history(activity));
        db.deleteAllData();
        assertEquals(0, history(activity).size());
    }
}

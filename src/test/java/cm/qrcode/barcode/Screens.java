/*
 * Test helpers that drive MainActivity the way a user and the capture screen would, then read back
 * the shown fragment, dialog views, stored history rows and drawn codes. Actions that post work
 * (clicks, scan results and dialog confirms) finish by idling the main looper. That way fragment
 * transactions have run before any reader is called. Decoding goes through zxing, so a test can
 * check the payload an image holds rather than its pixels.
 */
package cm.qrcode.barcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.database.DatabaseHelper;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user and the scanner would, and reads back what it shows and stores. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity launch() {
        // setup takes the activity through create, start and resume, so its first fragment is in
        // place on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() {
        // Runs every task queued on the main looper, including posted fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity activity) {
        // Gives null when no fragment sits in the content frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout2);
    }

    /** The capture screen's result Intent for a read code. */
    public static Intent scanResult(String contents, String format) {
        // Every result carries the same image path, which the scan tests expect back in the
        // fragment arguments.
        return new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, format)
                .putExtra(Intents.Scan.RESULT_BARCODE_IMAGE_PATH, "/scan.jpg");
    }

    /** Hands a scan to the activity as the scanner's request returns it; the fragment that shows it. */
    public static Fragment scan(MainActivity activity, String contents, String format) {
        // Calls the result callback directly with the scanner's request code and RESULT_OK,
        // skipping the capture activity entirely.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanResult(contents, format));
        idle();
        return shown(activity);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Rows of the history table as ITEM1, ICON, ITEM2, ITEM3. */
    public static List<String> history(Activity activity) {
        List<String> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even if a read throws.
        try (Cursor c = new DatabaseHelper(activity).getListContents()) {
            while (c.moveToNext()) {
                // Column 0 is skipped. Columns 1 to 3 are read as strings and column 4 as an int,
                // all joined with '|', so a text row reads like hello|text|hello|0.
                rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4));
            }
        }
        return rows;
    }

    /** Reads the code an ImageView shows back with zxing. */
    public static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return decode(bitmap);
    }

    public static String decode(Bitmap bitmap) throws Exception {
        // Copies all pixels row by row, with a stride equal to the width, into one array for the
        // luminance source.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader tries the formats it knows, so both QR and one-dimensional images
        // decode; it throws when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Taps a row of the list, types each value into the field of the id before it, and presses OK. */
    public static FullScreenDialogFragment create(MainActivity activity, int row, Object... fields) {
        shadowOf((ListView) activity.findViewById(R.id.listViewQRCreate)).performItemClick(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // fields must come in id and value pairs. A CompoundButton is checked whatever its value,
        // so toggles are passed with null.
        for (int i = 0; i < fields.length; i += 2) {
            View field = dialog.findViewById((Integer) fields[i]);
            if (field instanceof CompoundButton) {
                ((CompoundButton) field).setChecked(true);
            } else {
                ((TextView) field).setText((String) fields[i + 1]);
            }
        }
        // OK may refuse the entry; then no fragment is tagged dialog and this returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return (FullScreenDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    public static Toolbar toolbar(FullScreenDialogFragment dialog) {
        // Assumes the toolbar is the first child of the dialog's root view.
        return (Toolbar) ((ViewGroup) dialog.getView()).getChildAt(0);
    }

    public static View shown(FullScreenDialogFragment dialog) {
        // The dialog's content fragment sits in android.R.id.custom of its child fragment manager.
        return dialog.getChildFragmentManager().findFragmentById(android.R.id.custom).getView();
    }
}

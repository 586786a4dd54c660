/*
 * Checks saving a shown code as an image file and copying shown text to the clipboard. Saving
 * starts from the scan screen or from a created code's dialog. saveAs then fills the file-name
 * dialog and reads the written file's first bytes, so the format is checked by its file signature.
 * Saving needs the storage write permission, which one test grants partway through.
 */
package cm.qrcode.barcode.fragments;

import static cm.qrcode.barcode.Screens.click;
import static cm.qrcode.barcode.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cm.qrcode.barcode.MainActivity;
import cm.qrcode.barcode.R;
import cm.qrcode.barcode.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveAndCopyTest {
    private MainActivity activity;
    /**
     * Folder on external storage that the save toast names and the files are read from.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "QRBarcodeScanner");

    @Before
    public void setUp() {
        activity = Screens.launch();
    }

    /** Fills the file-name dialog that the last tap opened and presses OK; the file's first bytes. */
    private byte[] saveAs(String name, int type, String extension) throws Exception {
        // The file-name dialog is taken as the latest dialog, so the tap that opened it must come
        // just before.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtFileName)).setText(name);
        ((Spinner) dialog.findViewById(R.id.spFileType)).setSelection(type);
        // The spinner index picks the type: 0 gives a .PNG file and 1 a .JPEG file in these tests.
        // Idling lets the selection reach its listener before OK is pressed.
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.saved_to) + folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] head = new byte[2];
        // File names take an upper-case extension, such as code.PNG.
        System.arraycopy(Files.readAllBytes(new File(folder, name + "." + extension).toPath()), 0, head, 0, 2);
        return head;
    }

    @Test
    public void scannedImageIsSavedOnlyWithStoragePermission() throws Exception {
        Screens.scan(activity, "hello", "QR_CODE");
        click(activity, R.id.btnSave);
        // Without the permission no file-name dialog opens; the write permission is requested
        // instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btnSave);
        // 0x89 followed by P starts a PNG file, and the saved image also decodes back to the
        // scanned text.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P'}, saveAs("code", 0, "PNG"));
        assertEquals("hello", Screens.decode(BitmapFactory.decodeFile(new File(folder, "code.PNG").getPath())));
        click(activity, R.id.btnSave);
        // Saves again under the same name as JPEG, whose files start with 0xFF 0xD8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, saveAs("code", 1, "JPEG"));
    }

    @Test
    public void createdImageIsSaved() throws Exception {
        click(activity, R.id.menu_createqrcode);
        // The created code's dialog has its own save button, which opens the same file-name
        // dialog.
        Screens.shown(Screens.create(activity, 4, R.id.edtQRText, "made here")).findViewById(R.id.btnQRShowSave).performClick();
        idle();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P'}, saveAs("made", 0, "PNG"));
        assertEquals("made here", Screens.decode(BitmapFactory.decodeFile(new File(folder, "made.PNG").getPath())));
    }

    @Test
    public void copyPutsShownTextOnClipboard() {
        Screens.scan(activity, "WIFI:T:WPA;S:Home;P:abc;;", "QR_CODE");
        click(activity, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the parsed summary shown on the card, not the raw WIFI payload.
        assertEquals("SSID: Home\nPassword: abc\nSecurity: WPA", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the main screen end to end under Robolectric: the hidden toolbar title, the two-item
 * bottom bar, the fragment held in the content frame as bar items and toolbar buttons are pressed,
 * back handling, and the scan round trip. The scan tests read the request that the floating button
 * starts. They then feed a result back through the activity's result callback and check which
 * screen and arguments it produces. Every test launches a fresh activity through Screens, so no
 * state carries between them.
 */
package cm.qrcode.barcode;

import static cm.qrcode.barcode.Screens.click;
import static cm.qrcode.barcode.Screens.launch;
import static cm.qrcode.barcode.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.fragments.CreateQRFragment;
import cm.qrcode.barcode.fragments.HistoryFragment;
import cm.qrcode.barcode.fragments.ScanFragment;
import cm.qrcode.barcode.fragments.SettingFragment;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsScanScreenUnderToolbarWithBottomBar() {
        MainActivity activity = launch();
        // Masking the display options with DISPLAY_SHOW_TITLE gives 0 only when the action bar's
        // title is hidden.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        BottomNavigationViewEx bar = activity.findViewById(R.id.bottomNavBar);
        assertEquals(2, bar.getMenu().size());
        assertEquals(R.id.menu_scan, bar.getMenu().getItem(0).getItemId());
        assertEquals(R.id.menu_createqrcode, bar.getMenu().getItem(1).getItemId());
        // The scan item starts selected, and its fragment is already in the content frame when
        // launch returns.
        assertEquals(R.id.menu_scan, bar.getSelectedItemId());
        assertTrue(shown(activity) instanceof ScanFragment);
        // The result card stays gone until a scan has been shown.
        assertEquals(View.GONE, activity.findViewById(R.id.cardViewScan).getVisibility());
    }

    @Test
    public void barItemsAndToolbarButtonsSwapScreens() {
        MainActivity activity = launch();
        // Each click idles the main looper, so the fragment swap has been committed before shown
        // reads the frame.
        click(activity, R.id.menu_createqrcode);
        assertTrue(shown(activity) instanceof CreateQRFragment);
        click(activity, R.id.menu_scan);
        assertTrue(shown(activity) instanceof ScanFragment);
        // The toolbar's setting and history buttons swap the same frame as the bar items do.
        click(activity, R.id.imgBtnSetting);
        assertTrue(shown(activity) instanceof SettingFragment);
        click(activity, R.id.imgBtnHistory);
        assertTrue(shown(activity) instanceof HistoryFragment);
    }

    @Test
    public void backFinishes() {
        MainActivity activity = launch();
        // Back on the first screen finishes the activity rather than popping back to an earlier
        // fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fabStartsPortraitScanAndItsResultOpensScanScreenOnFirstItem() {
        MainActivity activity = launch();
        click(activity, R.id.menu_createqrcode);
        // The scan button is pressed from the create screen, so the later checks show that a
        // result switches back to the scan screen.
        click(activity, R.id.fabScan);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = request.intent;
        assertEquals(CaptureActivityPortrait.class.getName(), intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        assertEquals(activity.getString(R.string.qrcode), intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        // Camera id 0 is expected; the -1 default would only show up if the extra were missing.
        assertEquals(0, intent.getIntExtra(Intents.Scan.CAMERA_ID, -1));
        assertTrue(intent.getBooleanExtra(Intents.Scan.BEEP_ENABLED, false));
        assertTrue(intent.getBooleanExtra(Intents.Scan.ORIENTATION_LOCKED, false));
        assertTrue(intent.getBooleanExtra(Intents.Scan.BARCODE_IMAGE_ENABLED, false));
        // With no FORMATS extra, the capture screen is given no list of formats to restrict itself
        // to.
        assertFalse(intent.hasExtra(Intents.Scan.FORMATS));

        // The result is delivered for the recorded request, so its request code matches the one
        // the activity asked with.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Screens.scanResult("hello", "QR_CODE"));
        Screens.idle();
        Fragment scan = shown(activity);
        assertTrue(scan instanceof ScanFragment);
        assertEquals("hello", scan.getArguments().getString("resultContents"));
        assertEquals("/scan.jpg", scan.getArguments().getString("resultImagePath"));
        assertEquals("QR_CODE", scan.getArguments().getString("resultFormatName"));
        // The bar selection follows the result back to its first item.
        assertEquals(R.id.menu_scan, ((BottomNavigationViewEx) activity.findViewById(R.id.bottomNavBar)).getSelectedItemId());
    }

    @Test
    public void cancelledScanAndForeignResultWarn() {
        MainActivity activity = launch();
        // A cancelled result for the scan request code gives the scan_cancelled toast.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        assertEquals(activity.getString(R.string.scan_cancelled), ShadowToast.getTextOfLatestToast());
        // Request code 1 is not the scan request code, so even a complete result only gives the
        // not_found toast.
        activity.onActivityResult(1, Activity.RESULT_OK, Screens.scanResult("hello", "QR_CODE"));
        assertEquals(activity.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs the main screen: it wires a toolbar, a bottom navigation bar, two image buttons and a
 * floating button, and swaps four fragments, built once in onCreate, into a single container
 * through setFragment. The floating button starts a ZXing camera scan through openScanner. The
 * result comes back to onActivityResult, which packs the decoded text, the saved image path and
 * the format name into a Bundle. It then shows a fresh ScanFragment carrying that Bundle. Each
 * swap is a replace, so exactly one of these fragments is shown at a time.
 */
package cm.qrcode.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cm.qrcode.barcode.fragments.CreateQRFragment;
import cm.qrcode.barcode.fragments.HistoryFragment;
import cm.qrcode.barcode.fragments.ScanFragment;
import cm.qrcode.barcode.fragments.SettingFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import es.dmoral.toasty.Toasty;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    //Widgets
    Toolbar toolbar;
    FrameLayout mMainFrame;
    BottomNavigationViewEx mMainNav;
    ImageView imgSetting;
    ImageView imgHistory;
    FloatingActionButton fabQR;

    //Fragments
    ScanFragment scanFragment;
    HistoryFragment historyFragment;
    CreateQRFragment createQRFragment;
    SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbarMain);

        mMainFrame = findViewById(R.id.frameLayout);
        mMainNav = findViewById(R.id.bottomNavBar);
        imgSetting = findViewById(R.id.imgBtnSetting);
        imgHistory = findViewById(R.id.imgBtnHistory);
        fabQR = findViewById(R.id.fabScan);

        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so the action bar should exist; if it does not,
        // requireNonNull throws NullPointerException rather than failing later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // These instances are reused on every navigation click, so a fragment keeps whatever state
        // it holds between visits.
        scanFragment = new ScanFragment();
        createQRFragment = new CreateQRFragment();
        historyFragment = new HistoryFragment();
        settingFragment = new SettingFragment();


        setFragment(scanFragment);


        // Returning true tells the bar to mark the tapped item as selected; any other item id
        // returns false and leaves the selection as it was.
        mMainNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_scan:
                    setFragment(scanFragment);
                    return true;
                case R.id.menu_createqrcode:
                    setFragment(createQRFragment);
                    return true;
                default:
                    return false;
            }
        });
        mMainNav.enableAnimation(true);
        mMainNav.setTextSize(14);

        // Settings and History are opened from toolbar images rather than nav items, so showing
        // them does not change which nav item is highlighted.
        imgSetting.setOnClickListener(view -> setFragment(settingFragment));

        imgHistory.setOnClickListener(view -> setFragment(historyFragment));

        fabQR.setOnClickListener(view -> openScanner(getString(R.string.qrcode)));

    }


    /**
     * The replace swaps out whatever fragment is in frameLayout2; nothing is added to the back
     * stack, so Back never returns to an earlier fragment. commit() schedules the change rather
     * than running it at once.
     */
    private void setFragment(Fragment fragment){

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout2, fragment);
        fragmentTransaction.commit();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Starts a portrait-locked scan for every barcode type on camera 0, with a beep and a saved
     * image of the code, showing prompt on the scan screen.
     */
    public void openScanner(final String prompt) {

        // Passing this activity makes the scan result come back to this activity's
        // onActivityResult.
        final IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(prompt);
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        // Saving the barcode image is what makes getBarcodeImagePath return a path in
        // onActivityResult.
        integrator.setBarcodeImageEnabled(true);
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.initiateScan();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so that fragments hosted here still receive results they started
        // themselves.
        super.onActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null when requestCode is not the integrator's own code, so
        // any other request ends in the not-found toast below.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result != null) {

            // A null contents value means the scan screen closed without decoding a code, for
            // example when the user pressed Back.
            if (result.getContents() == null) {

                Toasty.warning(getApplicationContext(), getString(R.string.scan_cancelled), Toast.LENGTH_SHORT, true).show();

            } else {

                Bundle bundle = new Bundle();
                bundle.putString("resultContents", result.getContents());
                bundle.putString("resultImagePath", result.getBarcodeImagePath());
                bundle.putString("resultFormatName", result.getFormatName());

                // Highlights the first nav item before the result is shown, so the bar does not
                // stay on another tab.
                mMainNav.setCurrentItem(0);

                // A new instance carries the result arguments, while the stored scanFragment used
                // by the nav bar stays without them.
                ScanFragment scanFragment = new ScanFragment();
                scanFragment.setArguments(bundle);
                setFragment(scanFragment);

            }

        } else {

            Toasty.warning(getApplicationContext(), getString(R.string.not_found), Toast.LENGTH_SHORT, true).show();
        }


    }


}

/*
 * Shows a scan result passed in as arguments, sorts it by content type, records it in history and
 * hands it to another app when a matching action exists. onCreateView wires the save and copy
 * buttons. If the arguments hold "resultContents", "resultImagePath" and "resultFormatName", it
 * re-encodes the content into the bitmap field, which the save dialog later writes to external
 * storage. An ordered chain of substring tests then classifies it: web, mail, SMS, MECARD, vCard,
 * Wi-Fi, event, geo, phone, linear barcode, else text, and the first match wins. Each branch fills
 * tvResult and calls AddData, which stores a row through DatabaseHelper with barcode flag 1 only
 * in the barcode branch.
 */
package cm.qrcode.barcode.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.R;
import cm.qrcode.barcode.database.DatabaseHelper;
import cm.qrcode.barcode.utils.Sms;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import es.dmoral.toasty.Toasty;

import it.auron.library.geolocation.GeoCardParser;
import it.auron.library.mecard.MeCard;
import it.auron.library.mecard.MeCardParser;
import it.auron.library.vcard.VCard;
import it.auron.library.vcard.VCardParser;
import it.auron.library.vevent.VEvent;
import it.auron.library.vevent.VEventParser;
import it.auron.library.wifi.WifiCard;
import it.auron.library.wifi.WifiCardParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class ScanFragment extends Fragment {

    private View myView;
    private TextView tvResult;
    /**
     * Set only when re-encoding the scanned content succeeds; the save dialog compresses this
     * image to a file.
     */
    private Bitmap bitmap = null;
    /**
     * Both the extension appended to the saved file name and the format switch. Any value other
     * than "PNG" is written as JPEG.
     */
    String selectedFileType = "0";

    /**
     * Written by askPermission directly or later by the Nammu callbacks, and returned by
     * askPermission.
     */
    private boolean resultPermission = false;

    public ScanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_scan, container, false);
        // Nammu is initialised here so that askPermission can later call Nammu.askForPermission.
        Nammu.init(myView.getContext());
        ImageButton btnSave = myView.findViewById(R.id.btnSave);
        ImageButton btnCopy = myView.findViewById(R.id.btnCopy);
        tvResult = myView.findViewById(R.id.tvResult);
        ImageView imgSource = myView.findViewById(R.id.imageScanResult);
        final CardView cvScanBarcode = myView.findViewById(R.id.cardViewScan);
        // Hidden until a scan result has been classified; it is made visible at the end of the
        // argument handling.
        cvScanBarcode.setVisibility(View.GONE);

        btnSave.setOnClickListener(v -> {
            // When permission is not yet granted, the request answers later through a callback, so
            // this call returns the previous result (false at first). The dialog then opens only
            // on a later tap.
            if (askPermission()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                View view = getLayoutInflater().inflate(R.layout.dialog_filepath, null);
                Context context = myView.getContext();
                TextInputEditText edtFileName = view.findViewById(R.id.edtFileName);
                String[] sp_file_type = new String[]{"PNG", "JPEG"};
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, sp_file_type);
                AppCompatSpinner spFileType = view.findViewById(R.id.spFileType);
                spFileType.setAdapter(dataAdapter);
                spFileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                        // The chosen spinner text becomes both the file extension and the compress
                        // format.
                        selectedFileType = sp_file_type[position];
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                alertDialog.setPositiveButton(R.string.ok, (dialog1, which) -> {
                    String mFileName = Objects.requireNonNull(edtFileName.getText()).toString();
                    // Files go into a "QRBarcodeScanner" folder under the external storage root.
                    // The mkdirs result is not checked.
                    String mSDcardStroage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QRBarcodeScanner";
                    File mFile = new File(mSDcardStroage);
                    if (!mFile.exists()) {
                        mFile.mkdirs();
                    }
                    // For example, name "scan" with "PNG" selected gives
                    // ".../QRBarcodeScanner/scan.PNG"; an empty name gives ".PNG".
                    File outputFile = new File(mFile, "/" + mFileName + "." + selectedFileType);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toasty.error(myView.getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT, true).show();
                    }
                    if (fileOutputStream != null) {
                        try {
                            if (selectedFileType.equals("PNG")) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            }
                            // Flush and close come before the success toast; an IOException here
                            // is only logged and no toast appears.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            Toasty.success(myView.getContext(), getString(R.string.saved_to) + mSDcardStroage, Toast.LENGTH_LONG, true).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog1.dismiss();
                });
                alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                alertDialog.setView(view);
                alertDialog.show();
            }
        });

        btnCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, tvResult.getText().toString());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toasty.success(myView.getContext(), getString(R.string.copied), Toast.LENGTH_SHORT, true).show();
            }
        });

        // The three arguments must all be non-null; resultImagePath is only checked here and not
        // used otherwise.
        if(getArguments() != null){
            String resultContent =  getArguments().getString("resultContents");
            String resultImagePath = getArguments().getString("resultImagePath");
            String resultFormatName = getArguments().getString("resultFormatName");
            if(resultImagePath != null && resultContent != null && resultFormatName != null){
                try {
                    final BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Toasty.success(myView.getContext(), resultContent, Toast.LENGTH_SHORT, true).show();
                    // QR codes are rebuilt as 512×512 squares. Other formats are mapped by name
                    // through findBarcodeType and drawn at 800×300.
                    if(resultFormatName.equals(BarcodeFormat.QR_CODE.name())){
                        bitmap = barcodeEncoder.encodeBitmap(resultContent, BarcodeFormat.QR_CODE, 512, 512);
                    } else {
                        bitmap = barcodeEncoder.encodeBitmap(resultContent, findBarcodeType(resultFormatName), 800, 300);
                    }
                    imgSource.setImageBitmap(bitmap);
                    btnSave.setVisibility(View.VISIBLE);
                    btnCopy.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toasty.error(myView.getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT, true).show();
                }

                /* Web */
                if (resultContent.toLowerCase().contains("http") || resultContent.toLowerCase().contains("https:") || (resultContent.toLowerCase().contains("www") && !resultContent.toLowerCase().contains("vcard") && !resultContent.toLowerCase().contains("geo"))) {
                    // A bare "www" address gets "https://" prepended so that hasScheme accepts it.
                    // The raw content is what gets stored.
                    if (resultContent.toLowerCase().contains("www") && !resultContent.toLowerCase().contains("http")) {
                        tvResult.setText("https://" + resultContent);
                    } else {
                        tvResult.setText(resultContent);
                    }
                    Linkify.addLinks(tvResult, Linkify.WEB_URLS);
                    // The raw content is stored; only what is displayed and opened can carry the
                    // added prefix.
                    AddData(resultContent, "web", resultContent, 0);
                    Uri webUri = Uri.parse(tvResult.getText().toString());
                    // The browser opens only when the displayed text parses with an http or https
                    // scheme.
                    if (hasScheme(webUri, "http", "https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                        startActivity(intent);
                    }

                }

                 /* Mail */
                else if (resultContent.toLowerCase().contains("mailto") || resultContent.toLowerCase().contains("matmsg:to")) {
                    tvResult.setText(resultContent);
                    Linkify.addLinks(tvResult, Linkify.EMAIL_ADDRESSES);
                    AddData(resultContent, "contact", resultContent, 0);
                    // The MATMSG text is split on ";"; subject and body are what follows the first
                    // ":" of their field, or "" when the code has no such field. For example,
                    // "MATMSG:TO:a@b;SUB:Hi;BODY:Yo;;" gives to "a@b", subject "Hi" and body "Yo".
                    // The address is index 2 because "MATMSG" and "TO" come before it.
                    if(resultContent.toLowerCase().contains("matmsg")){
                        String[] split = resultContent.split(";");
                        String to = split[0].split(":")[2];
                        String subject = split.length > 1 ? split[1].substring(split[1].indexOf(':') + 1) : "";
                        String body = split.length > 2 ? split[2].substring(split[2].indexOf(':') + 1) : "";
                        // ACTION_SEND through a chooser lets the user pick a mail app; EXTRA_EMAIL
                        // takes an array, so the single address is wrapped.
                        Intent sendMail = new Intent(Intent.ACTION_SEND);
                        sendMail.setType("text/plain");
                        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                        sendMail.putExtra(Intent.EXTRA_SUBJECT, subject);
                        sendMail.putExtra(Intent.EXTRA_TEXT, body);
                        startActivity(Intent.createChooser(sendMail, getString(R.string.send_email)));
                    } else {
                        Uri mailUri = Uri.parse(tvResult.getText().toString());
                        // For plain mailto content, a mail app opens only if the parsed scheme is
                        // exactly "mailto", ignoring case.
                        if (hasScheme(mailUri, "mailto")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, mailUri);
                            startActivity(intent);
                        }
                    }
                }

                /* SMS */
                else if (resultContent.toLowerCase().contains("sms:") || resultContent.toLowerCase().contains("smsto")) {
                    tvResult.setText(resultContent);
                    Linkify.addLinks(tvResult, Linkify.PHONE_NUMBERS);
                    AddData(resultContent, "sms", resultContent, 0);
                    // Indexes 1 and 2 of Sms.breakString's result are used as the number and the
                    // message text.
                    String[] strings = Sms.breakString(tvResult.getText().toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("address", strings[1]);
                    intent.putExtra("sms_body", strings[2]);
                    // The number is passed both as the "address" extra and in the smsto: data URI;
                    // the body goes in "sms_body".
                    intent.setData(Uri.parse("smsto:" + strings[1]));
                    startActivity(intent);
                }

                /* MeCard */
                else if (resultContent.contains("MECARD") || resultContent.contains("BEGIN:MECARD")) {
                    MeCard meCardData = MeCardParser.parse(resultContent);
                    // checkNull turns missing fields into "", so the summary never shows the word
                    // "null" for them.
                    String mSurname = checkNull(meCardData.getSurname());
                    String mName = checkNull(meCardData.getName());
                    String mEmail = checkNull(meCardData.getEmail());
                    String mUrl = checkNull(meCardData.getUrl());
                    String mAdress = checkNull(meCardData.getAddress());
                    String mVDate = checkNull(meCardData.getDate());
                    String mVOrg = checkNull(meCardData.getOrg());
                    String mNote = checkNull(meCardData.getNote());
                    tvResult.setText( mSurname + " " + mName + "\nTel: " + meCardData.getTelephones() +
                            "\nEmail: " + mEmail + "\nUrl: " + mUrl + "\nAdress: " + mAdress + "\nDate: " + mVDate + "\nOrg: " + mVOrg + "\nNote: " + mNote
                    );

                    // The history row stores the parser's rebuilt string rather than the summary
                    // shown on screen.
                    AddData(resultContent, "contact", meCardData.buildString(), 0);
                }

                /* VCard */
                else if (resultContent.contains("BEGIN:VCARD")) {
                    VCard vCardData = VCardParser.parse(resultContent);
                    String mName = checkNull(vCardData.getFormattedName());
                    String mCompany = checkNull(vCardData.getCompany());
                    String mTitle = checkNull(vCardData.getTitle());
                    String mAdress = checkNull(vCardData.getAddress());
                    String mUrl = checkNull(vCardData.getUrl());
                    String mNote = checkNull(vCardData.getNote());
                    tvResult.setText( mName + "\nCompany: " + mCompany + "\nTitle: " + mTitle + "\nTel: " +
                            vCardData.getTelephones() + "\nEmail: " + vCardData.getEmails() + "\nUrl: " + mUrl + "\nAdress: " +
                            mAdress + "\nNote: " + mNote
                    );
                    // As with MECARD, the stored text is the parser's rebuilt string, not the
                    // displayed summary.
                    AddData(resultContent, "contact", vCardData.buildString(), 0);
                }

                /* Wi-Fi */
                else if (resultContent.contains("WIFI") || resultContent.contains("wifi")) {
                    WifiCard wifiCardData = WifiCardParser.parse(resultContent);
                    String netSet = "SSID: " + wifiCardData.getSid() + "\nPassword: " + wifiCardData.getPassword() +
                            "\nSecurity: " + wifiCardData.getType();
                    tvResult.setText(netSet);
                    AddData(resultContent, "wifi", netSet, 0);
                }

                /* Event */
                else if (resultContent.toLowerCase().contains("vevent")) {
                    VEvent vEventData = VEventParser.parse(resultContent);
                    String eventdata = vEventData.buildString();
                    tvResult.setText(eventdata);
                    AddData(resultContent, "contact", eventdata, 0);
                    // ACTION_EDIT with the event item type opens a calendar editor prefilled from
                    // the event. The event's URL goes into the description field.
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra(CalendarContract.Events.TITLE, vEventData.getSummary());
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, vEventData.getUrl());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, vEventData.getDtStart());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, vEventData.getDtEnd());
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, vEventData.getLocation());
                    startActivity(intent);
                }

                /* GEO */
                else if (resultContent.toLowerCase().contains("geo:")) {
                    // The geo code is rebuilt by the parser, shown, and then opened as a URI
                    // without a scheme check. It is stored under type "web".
                    String geoData = GeoCardParser.parse(resultContent).buildString();
                    tvResult.setText(geoData);
                    AddData(resultContent, "web", geoData, 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tvResult.getText().toString()));
                    startActivity(intent);
                }

                /* Phone */
                else if (resultContent.toLowerCase().contains("tel:")) {
                    tvResult.setText(resultContent);
                    Linkify.addLinks(tvResult, Linkify.PHONE_NUMBERS);
                    AddData(resultContent, "phone", resultContent, 0);
                    Uri telUri = Uri.parse(tvResult.getText().toString());
                    // The dialler opens only when the displayed text parses with a tel scheme.
                    if (hasScheme(telUri, "tel")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, telUri);
                        startActivity(intent);
                    }
                }

                /* Barcode */
                else if (findBarcode(resultFormatName)) {
                    tvResult.setText( "Barcode: " + "\n" + resultFormatName + "\n\n" + resultContent );
                    // Flag 1 makes HistoryFragment draw this entry as a CODE_93 strip instead of a
                    // QR code.
                    AddData(resultContent, "barcode", resultContent, 1);
                }

                /* Else Text */
                else {
                    tvResult.setText(resultContent);
                    AddData(resultContent, "text", resultContent, 0);
                }

                // Reached after every branch, so the result card appears whatever type was found.
                cvScanBarcode.setVisibility(View.VISIBLE);
            }
        }
        return myView;
    }

    /**
     * Maps exact upper-case ZXing enum names to formats, and any unknown name falls back to
     * QR_CODE. For example, "EAN_13" gives EAN_13 but "ean_13" gives QR_CODE. A null name would
     * throw, but the caller has already checked it for null.
     */
    private BarcodeFormat findBarcodeType(String type){
        switch (type) {
            case "AZTEC":
                return BarcodeFormat.AZTEC;
            case "CODABAR":
                return BarcodeFormat.CODABAR;
            case "CODE_39":
                return BarcodeFormat.CODE_39;
            case "CODE_93":
                return BarcodeFormat.CODE_93;
            case "CODE_128":
                return BarcodeFormat.CODE_128;
            case "DATA_MATRIX":
                return BarcodeFormat.DATA_MATRIX;
            case "EAN_8":
                return BarcodeFormat.EAN_8;
            case "EAN_13":
                return BarcodeFormat.EAN_13;
            case "ITF":
                return BarcodeFormat.ITF;
            case "MAXICODE":
                return BarcodeFormat.MAXICODE;
            case "PDF_417":
                return BarcodeFormat.PDF_417;
            case "RSS_14":
                return BarcodeFormat.RSS_14;
            case "RSS_EXPANDED":
                return BarcodeFormat.RSS_EXPANDED;
            case "UPC_A":
                return BarcodeFormat.UPC_A;
            case "UPC_E":
                return BarcodeFormat.UPC_E;
            case "QR_CODE":
                return BarcodeFormat.QR_CODE;
            case "UPC_EAN_EXTENSION":
                return BarcodeFormat.UPC_EAN_EXTENSION;
        }
        return BarcodeFormat.QR_CODE;
    }

    /**
     * Opens a new DatabaseHelper on each call and inserts one row. The int flag is 1 for linear
     * barcodes and 0 otherwise, and HistoryFragment uses it to pick the rendering.
     */
    private void AddData(String scan_value, String type_value, String text_value, int barcode) {
        DatabaseHelper myDB = new DatabaseHelper(Objects.requireNonNull(getActivity()).getApplicationContext());
        myDB.addData(scan_value, type_value, text_value, barcode);
    }

    /**
     * Lists the same names as findBarcodeType except QR_CODE, so a true result means a non-QR
     * format and anything else gives false.
     */
    private boolean findBarcode(String resultFormatName){
        switch (resultFormatName) {
            case "AZTEC":
            case "CODABAR":
            case "CODE_39":
            case "CODE_93":
            case "CODE_128":
            case "DATA_MATRIX":
            case "EAN_8":
            case "EAN_13":
            case "ITF":
            case "MAXICODE":
            case "PDF_417":
            case "RSS_14":
            case "RSS_EXPANDED":
            case "UPC_A":
            case "UPC_E":
            case "UPC_EAN_EXTENSION":
                return true;
        }
        return false;
    }

    private boolean askPermission() {
        // When permission is already granted, the result is true at once. Otherwise the request
        // starts and the callbacks update resultPermission only later.
        if (ContextCompat.checkSelfPermission(myView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    resultPermission =  true;
                }

                @Override
                public void permissionRefused() {
                    resultPermission =  false;
                }
            });
        } else {
            resultPermission = true;
        }
        return resultPermission;
    }

    private boolean hasScheme(Uri uri, String... schemes) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        for (String s : schemes) {
            if (s.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets parser fields that may be null be joined into display text as "".
     */
    private String checkNull(String text){
        if(text == null){
            return "";
        } else {
            return text;
        }
    }
}

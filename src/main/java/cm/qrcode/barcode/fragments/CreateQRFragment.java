/*
 * Shows a list of seven code types. Tapping one opens an input dialog, and the dialog's OK handler
 * builds the payload string and encodes it with ZXing into a bitmap. The bitmap is compressed to
 * PNG bytes and put into a Bundle with a long readable content string, a short label, a type tag
 * and a barcode flag. That Bundle becomes the content arguments of ShowQRFragment, which is shown
 * in a full-screen dialog. The bitmap, encoder and dialog fields are shared by all branches and
 * are overwritten on each use.
 */
package cm.qrcode.barcode.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.R;
import cm.qrcode.barcode.adapters.CreateQRAdapter;
import cm.qrcode.barcode.adapters.CreateQRModal;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Every branch of the click listener follows the same order: new encoder, alert dialog with its
 * own layout, OK handler that encodes, compresses, fills the Bundle and shows the full-screen
 * dialog.
 */
public class CreateQRFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. The dialog callbacks use its context for alert builders
     * and toasts.
     */
    private View myView;
    /**
     * Holds the last encoded image and is overwritten by whichever OK handler ran most recently.
     */
    private Bitmap bitmap = null;
    /**
     * Replaced with a new instance each time a list item is tapped, before its dialog is built.
     */
    private BarcodeEncoder barcodeEncoder = null;
    /**
     * Holds only the most recently shown full-screen result dialog.
     */
    private FullScreenDialogFragment dialogFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_create_qr, container, false);
        final ListView list = myView.findViewById(R.id.listViewQRCreate);
        // Must list the same labels in the same order as arrCreateQR below. The click handler uses
        // the tapped position to index this array and then matches the label against string
        // resources, so changing the order of only one list would send taps to the wrong branch.
        final String[] qrNames = {getString(R.string.qr_web),getString(R.string.qr_wifi), getString(R.string.qr_contact),
                getString(R.string.qr_phone),getString(R.string.qr_text),getString(R.string.qr_sms),getString(R.string.barcodeText)};

        ArrayList<CreateQRModal> arrCreateQR = new ArrayList<>();

        arrCreateQR.add(new CreateQRModal(R.drawable.ic_worldwide, getString(R.string.qr_web)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_wifi, getString(R.string.qr_wifi)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_contact, getString(R.string.qr_contact)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_phone, getString(R.string.qr_phone)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_text, getString(R.string.qr_text)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_sms, getString(R.string.qr_sms)));
        arrCreateQR.add(new CreateQRModal(R.drawable.ic_barcode, getString(R.string.barcodeText)));

        // requireNonNull throws if the fragment is not attached to an activity. The adapter gets
        // the application context, not the activity.
        CreateQRAdapter adapter = new CreateQRAdapter(Objects.requireNonNull(getActivity()).getApplicationContext(),R.layout.list_item_texticon, arrCreateQR);

        list.setAdapter(adapter);

        // Chooses the branch by comparing label text, not position numbers. For example, position
        // 1 gives the qr_wifi label, so the Wi-Fi branch runs.
        list.setOnItemClickListener((parent, view, position, id) -> {

            if(qrNames[position].equals(getResources().getString(R.string.qr_web))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                // The layout is inflated without a parent because the alert dialog takes it
                // through setView.
                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_web, null);

                final TextInputEditText edtTextWeb = layoutView.findViewById(R.id.edtQRWeb);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    // Trimmed before validation; the case of the URL is kept, as paths and queries
                    // may depend on it.
                    String str = Objects.requireNonNull(edtTextWeb.getText()).toString().trim();
                    // String.valueOf turns the WEB_URL pattern into its regex source, and matches
                    // needs the whole trimmed string to fit it. Text that fails gets a toast, and
                    // nothing is encoded or shown.
                    if(!str.matches(String.valueOf(Patterns.WEB_URL))){

                        Toast.makeText(myView.getContext(),"Invalid URL",Toast.LENGTH_SHORT).show();

                    }else {

                        if(!str.toLowerCase().startsWith("http://") && !str.toLowerCase().startsWith("https://"))
                            str = "http://" + str;

                        try {
                            // QR output is a 512 by 512 pixel square. An encode failure shows a
                            // toast and returns before any bundle is built.
                            bitmap= barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE,512,512);
                        } catch (WriterException e) {
                            e.printStackTrace();
                            Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect here. The bytes
                        // go into the Bundle because a Bundle carries byte arrays directly.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                        byte[] byteArray = bs.toByteArray();

                        Bundle bundle = new Bundle();
                        // The bundle keys are qrcode for the PNG bytes, qrcodeContent for the full
                        // text, qrcodeText for a short label, qrcodeIcon for a type tag, and
                        // qrcodeBarcode set to 0 for QR codes. Every branch fills the same keys.
                        bundle.putByteArray("qrcode", byteArray);
                        bundle.putString("qrcodeContent", str);
                        bundle.putString("qrcodeText", str);
                        bundle.putString("qrcodeIcon", "web");
                        bundle.putInt("qrcodeBarcode", 0);

                        // The confirm button gets an empty label and no listener, and the discard
                        // callback is empty. The dialog's content is ShowQRFragment with the
                        // bundle as its arguments.
                        dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                                .setTitle("QR Code")
                                .setConfirmButton("")
                                .setOnConfirmListener(null)
                                .setOnDiscardListener(() -> {

                                })
                                .setContent(ShowQRFragment.class, bundle)
                                .build();

                        // The show call starts its own fragment transaction on the activity's
                        // manager, with the tag dialog.
                        dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
                        // In the web branch, the alert is dismissed only after the full-screen
                        // dialog has been shown.
                        dialog.dismiss();
                    }
                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.qr_wifi))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_wifi, null);

                final TextInputEditText edtTextWifiSSID = layoutView.findViewById(R.id.edtQRWifiSSID);
                final TextInputEditText edtTextWifiPass = layoutView.findViewById(R.id.edtQRWifiPass);
                final MaterialRadioButton radioButtonWifiWPA = layoutView.findViewById(R.id.rbWifiWPA);
                final MaterialRadioButton radioButtonWifiWEP = layoutView.findViewById(R.id.rbWifiWEP);
                final MaterialRadioButton radioButtonWifiNone = layoutView.findViewById(R.id.rbWifiNone);
                final MaterialCheckBox checkBoxWifiHide = layoutView.findViewById(R.id.cbWifiHide);
                final RadioGroup radioGroupWifi = layoutView.findViewById(R.id.rgWifi);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    // The index counts the checked button's position among the group's children.
                    // If nothing is checked, the id is -1, findViewById returns null, and the
                    // index is -1, which falls to the default case.
                    final int checkedIndex = radioGroupWifi.indexOfChild(radioGroupWifi.findViewById(radioGroupWifi.getCheckedRadioButtonId()));
                    String wifiType = "";
                    // Index 0 maps to WPA, 1 to WEP, and any other value, including none checked,
                    // to nopass. This follows the child order in the layout, not the radio button
                    // fields found above.
                    switch (checkedIndex) {
                        case 0:
                            wifiType = "WPA";
                            break;
                        case 1:
                            wifiType = "WEP";
                            break;
                        default:
                            wifiType = "nopass";
                            break;

                    }
                    // The boolean is later joined into strings as true or false.
                    boolean wifiHidden = checkBoxWifiHide.isChecked();

                    try {
                        // Wi-Fi payload; for WPA, SSID Home, password abc, not hidden, it reads
                        // WIFI:T:WPA;S:Home;P:abc;H:false;. Backslash, semicolon, comma and colon
                        // in the field text are escaped with a backslash.
                        bitmap = barcodeEncoder.encodeBitmap("WIFI:T:" + wifiType + ";" + "S:" + Objects.requireNonNull(edtTextWifiSSID.getText()).toString().replaceAll("([\\\\;,:])", "\\\\$1") + ";" + "P:" + Objects.requireNonNull(edtTextWifiPass.getText()).toString().replaceAll("([\\\\;,:])", "\\\\$1") + ";" + "H:" + wifiHidden + ";", BarcodeFormat.QR_CODE, 512, 512);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    // The label is the raw SSID, without the escaping used inside the payload.
                    bundle.putString("qrcodeText", edtTextWifiSSID.getText().toString());
                    bundle.putString("qrcodeIcon", "wifi");
                    bundle.putInt("qrcodeBarcode", 0);
                    // A readable summary using localized labels, with the password in plain text.
                    // For WPA with SSID Home and password abc, it reads WIFI, Type: WPA, SSID:
                    // Home, Password: abc, Hide: false on separate lines, where Password and Hide
                    // are the localized labels.
                    bundle.putString("qrcodeContent", "WIFI\n" + "Type: " + wifiType + "\n" + "SSID: " + edtTextWifiSSID.getText().toString() +
                            "\n" + getResources().getString(R.string.password) + ": " + Objects.requireNonNull(edtTextWifiPass.getText()).toString() + "\n" +
                            getResources().getString(R.string.hide) + ": " + wifiHidden);

                    dialogFragment = new FullScreenDialogFragment.Builder(Objects.requireNonNull(getActivity()).getApplicationContext())
                            .setTitle("QR Code")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");

                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.qr_contact))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_contact, null);

                final TextInputEditText edtTextContactName = layoutView.findViewById(R.id.edtQRContactName);
                final TextInputEditText edtTextContactAddress = layoutView.findViewById(R.id.edtQRContactLocation);
                final TextInputEditText edtTextContactTel = layoutView.findViewById(R.id.edtQRContactTel);
                final TextInputEditText edtTextContactEmail = layoutView.findViewById(R.id.edtQRContactEmail);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    String contactName = Objects.requireNonNull(edtTextContactName.getText()).toString();
                    String contactAddress = Objects.requireNonNull(edtTextContactAddress.getText()).toString();
                    String contactTel = Objects.requireNonNull(edtTextContactTel.getText()).toString();
                    String contactEmail = Objects.requireNonNull(edtTextContactEmail.getText()).toString();

                    try {
                        // vCard 3.0 text. The name fills both N and FN, and the address fills the
                        // street part of a work ADR and a home ADR, plus both LABEL lines. ORG,
                        // TITLE and REV are left empty. Name Sam with phone 123 gives the lines
                        // N:Sam;, FN:Sam and TEL;TYPE=WORK,VOICE:123. Field text is inserted
                        // without escaping.
                        bitmap = barcodeEncoder.encodeBitmap("BEGIN:VCARD\nVERSION:3.0\nN:" + contactName + ";\nFN:" + contactName + "\nORG:\nTITLE:\nTEL;TYPE=WORK,VOICE:" + contactTel + "\nADR;TYPE=WORK,PREF:;;" + contactAddress + "\nLABEL;TYPE=WORK,PREF:" + contactAddress + "\nADR;TYPE=HOME:;;" + contactAddress + "\nLABEL;TYPE=HOME:" + contactAddress + "\nEMAIL:" + contactEmail + "\nREV:\nEND:VCARD", BarcodeFormat.QR_CODE, 512, 512);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    // The short label combines localized name and phone labels, for example Name:
                    // Sam Phone :123.
                    bundle.putString("qrcodeText", getString(R.string.name) + ": " + contactName + " " + getString(R.string.phone) + " :" + contactTel);
                    bundle.putString("qrcodeIcon", "contact");
                    bundle.putInt("qrcodeBarcode", 0);
                    // The readable summary lists name, phone, address and email under a VCARD
                    // header. This is separate from the encoded vCard.
                    bundle.putString("qrcodeContent", "VCARD\nVersion 3.0\nName :" + contactName + "\nTel :" + contactTel + "\nAddress :" + contactAddress + "\nEmail :" + contactEmail + "\nEND:VCARD");

                    dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                            .setTitle("QR Code")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.qr_phone))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_phone, null);

                final TextInputEditText edtTextPhone = layoutView.findViewById(R.id.edtQRTelephone);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    String str = Objects.requireNonNull(edtTextPhone.getText()).toString();
                    try {
                        // The number is taken as typed and placed after the tel: scheme, so 555
                        // encodes as tel:555.
                        bitmap = barcodeEncoder.encodeBitmap("tel:" + str, BarcodeFormat.QR_CODE, 512, 512);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    // The content adds a heading line above the number, while the label is the
                    // bare number.
                    bundle.putString("qrcodeContent", "Phone Number\n" + str);
                    bundle.putString("qrcodeText", str);
                    bundle.putString("qrcodeIcon", "phone");
                    bundle.putInt("qrcodeBarcode", 0);

                    dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                            .setTitle("QR Code")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");

                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.qr_text))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_text, null);

                final TextInputEditText edtTextTextPlain = layoutView.findViewById(R.id.edtQRText);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    String str = Objects.requireNonNull(edtTextTextPlain.getText()).toString();
                    try {
                        // Plain text is encoded unchanged, and the same string is used for both
                        // content and label.
                        bitmap= barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE,512,512);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    bundle.putString("qrcodeContent", str);
                    bundle.putString("qrcodeText", str);
                    bundle.putString("qrcodeIcon", "text");
                    bundle.putInt("qrcodeBarcode", 0);

                    dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                            .setTitle("QR Code")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");

                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.qr_sms))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_sms, null);

                final TextInputEditText edtTextSMSText = layoutView.findViewById(R.id.edtQRSMSText);
                final TextInputEditText edtTextSMSPhone = layoutView.findViewById(R.id.edtQRSMSPhone);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    String smsText = Objects.requireNonNull(edtTextSMSText.getText()).toString();
                    String smsPhone = Objects.requireNonNull(edtTextSMSPhone.getText()).toString();

                    try {
                        // Phone and message are joined by colons after the SMSTO scheme: phone
                        // 5551234 and text hi give SMSTO:5551234:hi.
                        bitmap= barcodeEncoder.encodeBitmap("SMSTO:"+smsPhone+":"+smsText, BarcodeFormat.QR_CODE,512,512);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    // Phone and message appear under their own headings, separated by blank lines.
                    // The label puts both on one line.
                    bundle.putString("qrcodeContent", "SMS Phone:\n" +"\n"+ smsPhone + "\n\nSMS Text: \n" +"\n"+ smsText);
                    bundle.putString("qrcodeText", "SMS Phone: " + smsPhone + " Text: " + smsText);
                    bundle.putString("qrcodeIcon", "sms");
                    bundle.putInt("qrcodeBarcode", 0);

                    dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                            .setTitle("QR Code")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");

                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();

            } else if (qrNames[position].equals(getResources().getString(R.string.barcodeText))) {

                barcodeEncoder = new BarcodeEncoder();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);

                View layoutView = getLayoutInflater().inflate(R.layout.dialog_qr_barcode, null);

                final TextInputEditText edtTextBarcodeText = layoutView.findViewById(R.id.edtQRBarcode);

                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

                    String str = Objects.requireNonNull(edtTextBarcodeText.getText()).toString();

                    try {
                        // Code 39 is a one-dimensional format, so the image is a wide 1200 by 300
                        // strip instead of the 512 square used for QR codes.
                        bitmap= barcodeEncoder.encodeBitmap(str, BarcodeFormat.CODE_39,1200,300);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(myView.getContext(), R.string.encode_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byteArray = bs.toByteArray();

                    Bundle bundle = new Bundle();
                    bundle.putByteArray("qrcode", byteArray);
                    bundle.putString("qrcodeContent", str);
                    bundle.putString("qrcodeText", str);
                    bundle.putString("qrcodeIcon", "barcode");
                    // 1 marks a linear barcode, while every QR branch passes 0. This branch also
                    // titles its dialog Barcode instead of QR Code.
                    bundle.putInt("qrcodeBarcode", 1);

                    dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                            .setTitle("Barcode")
                            .setConfirmButton("")
                            .setOnConfirmListener(null)
                            .setOnDiscardListener(() -> {

                            })
                            .setContent(ShowQRFragment.class, bundle)
                            .build();

                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");

                });

                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                dialogBuilder.setView(layoutView);

                dialogBuilder.show();
            }
        });
        // Each listener and dialog callback set up above works on this returned view and the
        // fields it captured.
        return myView;
    }
}

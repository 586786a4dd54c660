/*
 * Shows a code's content and image inside a full-screen dialog, stores the content through
 * DatabaseHelper, and lets the user save the image as a file. onCreateView reads the content,
 * text, icon, barcode value and image bytes from the fragment arguments. It shows the content,
 * records it via AddData and decodes the bytes into the bitmap field. The save button opens a
 * dialog whose spinner writes selectedFileType, which the OK handler later reads to build the file
 * name and to pick the compression format.
 */
package cm.qrcode.barcode.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.R;
import cm.qrcode.barcode.database.DatabaseHelper;

import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ShowQRFragment extends Fragment implements FullScreenDialogContent {
    View myView;
    MaterialTextView tvResult;
    ImageView imgQR;
    MaterialButton btnSave;
    Bitmap bitmap;
    DatabaseHelper myDB;
    FullScreenDialogController dialogController;
    /**
     * Starts as "0" and is replaced by "PNG" or "JPEG" when the spinner reports a selection; the
     * value becomes the file extension.
     */
    String selectedFileType = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_showqr, container, false);
        tvResult = myView.findViewById(R.id.tvShowQR);
        imgQR = myView.findViewById(R.id.imgShowQRCode);
        btnSave = myView.findViewById(R.id.btnQRShowSave);
        // The helper is built on the application context, so it is not tied to the activity's own
        // context.
        myDB = new DatabaseHelper(Objects.requireNonNull(getActivity()).getApplicationContext());

        if (getArguments() != null) {
            byte[] byteArray = getArguments().getByteArray("qrcode");
            final String qrcodeContent = getArguments().getString("qrcodeContent");
            final String qrcodeText = getArguments().getString("qrcodeText");
            final String qrcodeIcon = getArguments().getString("qrcodeIcon");
            final int qrcodeBarcode = getArguments().getInt("qrcodeBarcode");

            if (!TextUtils.isEmpty(qrcodeContent)) {
                // The whole content must match the WEB_URL regex, given as its pattern string;
                // only then are web links made clickable, and both branches show the same text.
                if (qrcodeContent.matches(String.valueOf(Patterns.WEB_URL))) {
                    tvResult.setText(qrcodeContent);
                    Linkify.addLinks(tvResult, Linkify.WEB_URLS);
                } else {
                    tvResult.setText(qrcodeContent);
                }
                // Runs on every view creation with non-empty content.
                AddData(qrcodeText, qrcodeIcon, qrcodeContent, qrcodeBarcode);
            }
            // The bitmap field is set only when image bytes were passed; the save handler
            // compresses this same field.
            if (byteArray != null) {
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                imgQR.setImageBitmap(bitmap);
            }
        }

        btnSave.setOnClickListener(v -> {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(myView.getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            View view = getLayoutInflater().inflate(R.layout.dialog_filepath, null);
            Context context = myView.getContext();
            TextInputEditText edtFileName = view.findViewById(R.id.edtFileName);
            String[] fileTypes = {"PNG", "JPEG"};
            ArrayAdapter<String> spAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, fileTypes);
            AppCompatSpinner spFileType = view.findViewById(R.id.spFileType);
            spFileType.setAdapter(spAdapter);
            // Each selection overwrites the shared field, so the OK handler uses whichever type
            // was picked last.
            spFileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedFileType = fileTypes[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            alertBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                String content = Objects.requireNonNull(edtFileName.getText()).toString();
                // Files go to a "QRBarcodeScanner" folder under the external storage root, which
                // is created with any missing parents on first use.
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QRBarcodeScanner";

                File dir = new File(filepath);
                if (!dir.exists())
                    dir.mkdirs();

                // The name is the typed text plus "." plus the type, e.g. "ticket" with "PNG"
                // gives QRBarcodeScanner/ticket.PNG.
                File file = new File(dir, "/" + content + "." + selectedFileType);
                FileOutputStream outFile = null;
                try {
                    outFile = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Stays null when opening failed. Then nothing is written and the error toast
                // above is shown, but the dialog is still dismissed.
                if (outFile != null) {
                    // Only the exact string "PNG" selects PNG; any other value, including the
                    // initial "0", writes JPEG at quality 100.
                    if (selectedFileType.equals("PNG"))
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFile);
                    else
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);

                    // The stream is flushed and closed before the success toast, which reports the
                    // folder rather than the full file name.
                    try {
                        outFile.flush();
                        outFile.close();
                        Toast.makeText(getActivity().getApplicationContext(), "Saved to: " + filepath, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                dialog.dismiss();
            });
            alertBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            });
            alertBuilder.setView(view);
            alertBuilder.show();
        });

        return myView;
    }

    private void AddData(String text, String icon, String content, int barcode) {
        myDB.addData(text, icon, content, barcode);
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialogController) {
        // Keeps the controller the full-screen dialog passes in when it creates this content.
        this.dialogController = dialogController;
    }

    @Override
    public boolean onConfirmClick(FullScreenDialogController dialog) {
        // Returns false without acting on the controller.
        return false;
    }

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialog) {
        // Discards through the controller and returns true.
        dialog.discard();
        return true;
    }
}

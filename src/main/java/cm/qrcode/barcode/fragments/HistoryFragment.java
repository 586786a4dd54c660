/*
 * Lists every stored scan, lets the user wipe the list, and re-renders a tapped entry as an image
 * in a full-screen dialog. onCreateView copies all rows from DatabaseHelper's cursor into a list
 * of HistoryModal and binds that list through HistoryAdapter. The clear button empties the
 * database and swaps in an empty adapter. A tap encodes the entry's content with ZXing's
 * BarcodeEncoder, turns the image into PNG bytes and passes them, with the entry's fields, in a
 * Bundle to ShowQRFragment. The tap handler indexes the list captured when the view was created.
 */
package cm.qrcode.barcode.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cm.qrcode.barcode.R;
import cm.qrcode.barcode.adapters.HistoryAdapter;
import cm.qrcode.barcode.adapters.HistoryModal;
import cm.qrcode.barcode.database.DatabaseHelper;

import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class HistoryFragment extends Fragment {

    private ListView listView;
    /**
     * Rebuilt on each list tap and read right after encoding, so its value only matters inside one
     * tap.
     */
    private Bitmap bitmap = null;
    private BarcodeEncoder barcodeEncoder = null;
    private DatabaseHelper myDB;
    /**
     * Stays null when the database had no rows at creation; the clear button replaces it with a
     * new empty adapter rather than clearing the old one.
     */
    private HistoryAdapter adapter;
    private FullScreenDialogFragment dialogFragment;

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        listView = v.findViewById(R.id.listViewHistory);
        Button btnClear = v.findViewById(R.id.btnHistoryClear);
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        myDB = new DatabaseHelper(Objects.requireNonNull(getActivity()).getApplicationContext());
        Cursor data = myDB.getListContents();
        final ArrayList<HistoryModal> mHistory = new ArrayList<>();
        // With no rows, only a toast appears: no adapter is set, so the list shows nothing and
        // adapter stays null.
        if (data.getCount() == 0) {
            Toast.makeText(v.getContext(), getString(R.string.not_found), Toast.LENGTH_SHORT).show();
        } else {
            while (data.moveToNext()) {
                // Columns are read by position: column 0 is skipped, 1 to 3 are strings and 4 is
                // the int barcode flag, so this depends on DatabaseHelper's column order.
                mHistory.add(new HistoryModal(data.getString(1), data.getString(2), data.getString(3), data.getInt(4)));
            }
            adapter = new HistoryAdapter(getActivity().getApplicationContext(), R.layout.list_item_history, mHistory);
            listView.setAdapter(adapter);
        }
        // Safe to close here because every row has already been copied into mHistory.
        data.close();

        btnClear.setOnClickListener(view -> {
            // mHistory is not emptied, but the new empty adapter leaves the list with no rows to
            // tap.
            myDB.deleteAllData();
            ArrayList<HistoryModal> newHistory = new ArrayList<>();
            adapter = new HistoryAdapter(Objects.requireNonNull(getActivity()).getApplicationContext(), R.layout.list_item_history, newHistory);
            listView.setAdapter(adapter);
        });

        // i is a position in mHistory, which matches the adapter because the adapter was built
        // from that same list.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            barcodeEncoder = new BarcodeEncoder();
            // Flag 0 is rendered as a 512×512 QR code. Any other value is rendered as a 1200×300
            // CODE_93 strip; ScanFragment stores 1 for linear barcodes.
            if(mHistory.get(i).getBarcode() == 0){
                try {
                    bitmap = barcodeEncoder.encodeBitmap(mHistory.get(i).getContent(), BarcodeFormat.QR_CODE, 512, 512);
                } catch (WriterException e) {
                    e.printStackTrace();
                    Toast.makeText(v.getContext(), getString(R.string.encode_failed), Toast.LENGTH_SHORT).show();
                    // Returning here keeps the dialog from opening with a bitmap left over from an
                    // earlier tap.
                    return;
                }
            } else {
                try {
                    bitmap = barcodeEncoder.encodeBitmap(mHistory.get(i).getContent(), BarcodeFormat.CODE_93, 1200, 300);
                } catch (WriterException e) {
                    e.printStackTrace();
                    Toast.makeText(v.getContext(), getString(R.string.encode_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The bytes are what travel
            // in the Bundle under "qrcode".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] byteArray = bs.toByteArray();
            Bundle bundle = new Bundle();
            bundle.putByteArray("qrcode", byteArray);
            bundle.putString("qrcodeContent", mHistory.get(i).getContent());
            bundle.putString("qrcodeText", mHistory.get(i).getText());
            bundle.putString("qrcodeIcon", mHistory.get(i).getIcon());
            bundle.putInt("qrcodeBarcode", mHistory.get(i).getBarcode());
            if(mHistory.get(i).getBarcode() == 0) {
                // The two builders differ only in their title. Both have an empty confirm label,
                // no confirm listener and a discard listener that does nothing.
                dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                        .setTitle("QR Code")
                        .setConfirmButton("")
                        .setOnConfirmListener(null)
                        .setOnDiscardListener(() -> {
                        })
                        .setContent(ShowQRFragment.class, bundle)
                        .build();
            } else {
                dialogFragment = new FullScreenDialogFragment.Builder(getActivity().getApplicationContext())
                        .setTitle("Barcode")
                        .setConfirmButton("")
                        .setOnConfirmListener(null)
                        .setOnDiscardListener(() -> {
                        })
                        .setContent(ShowQRFragment.class, bundle)
                        .build();
            }
            // Shown through the activity's support fragment manager under the tag "dialog".
            dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
        });

        return v;
    }
}

/*
 * Adapter that shows each CreateQRModal as a row with an icon and a label from list_item_texticon.
 * getView reuses the recycled row when the list passes one in and inflates a new row otherwise. It
 * then sets the label from the item's text and the image from the item's drawable resource id. A
 * null item, or a layout missing either view, leaves the row's views untouched.
 */
package cm.qrcode.barcode.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cm.qrcode.barcode.R;

import java.util.ArrayList;

public class CreateQRAdapter extends ArrayAdapter<CreateQRModal> {

    private RecyclerView.ViewHolder holder;


    public CreateQRAdapter(Context context, int textViewResourceId, ArrayList<CreateQRModal> objects) {
        super(context, textViewResourceId, objects);
        LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_texticon, null);

        }


        CreateQRModal datarow = getItem(position);

        if (datarow != null){

            ImageView icon_IV = convertView.findViewById(R.id.list_item_icon);
            TextView text_TV = convertView.findViewById(R.id.list_item_text);

            if (icon_IV != null && text_TV != null) {

                text_TV.setText(datarow.getText());

                icon_IV.setImageResource(datarow.getIcon());

            }

        }

        return convertView;
    }


}

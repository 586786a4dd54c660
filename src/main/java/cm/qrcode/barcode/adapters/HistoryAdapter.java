/*
 * Adapter that shows each HistoryModal as a row from list_item_history, with the item's text and
 * an icon chosen from its type name. getView reuses the recycled row when given one and inflates a
 * new row otherwise. It then sets the text and maps the type string to a drawable through a
 * switch. A null item, or a layout missing either view, leaves the row's views untouched.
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

public class HistoryAdapter extends ArrayAdapter<HistoryModal> {

    private RecyclerView.ViewHolder holder;

    public HistoryAdapter(Context context, int textViewResourceId, ArrayList<HistoryModal> objects) {
        super(context, textViewResourceId, objects);
        LayoutInflater.from(context);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_history, null);

        }

        HistoryModal datarow = getItem(position);

        if (datarow != null){

            ImageView icon_IV = convertView.findViewById(R.id.history_item_icon);
            TextView text_TV = convertView.findViewById(R.id.history_item_text);

            if (icon_IV != null && text_TV != null){

                text_TV.setText(datarow.getText());
                // The switch uses exact, case-sensitive matches, and a null type throws
                // NullPointerException. Any unlisted name falls back to the text icon: "Web" or
                // "email" both show ic_text.
                switch (datarow.getIcon()){

                    case "web":
                        icon_IV.setImageResource(R.drawable.ic_worldwide);
                        break;
                    case "wifi":
                        icon_IV.setImageResource(R.drawable.ic_wifi);
                        break;
                    case "contact":
                        icon_IV.setImageResource(R.drawable.ic_contact);
                        break;
                    case "phone":
                        icon_IV.setImageResource(R.drawable.ic_phone);
                        break;
                    case "sms":
                        icon_IV.setImageResource(R.drawable.ic_sms);
                        break;
                    case "barcode":
                        icon_IV.setImageResource(R.drawable.ic_barcode);
                        break;
                    case "text":
                        icon_IV.setImageResource(R.drawable.ic_text);
                        break;
                    default:
                        icon_IV.setImageResource(R.drawable.ic_text);
                        break;

                }

            }

        }

        return convertView;
    }

}

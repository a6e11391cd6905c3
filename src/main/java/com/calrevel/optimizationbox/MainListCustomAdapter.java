/*
 * Adapter that draws each MainListCustomData row of the main list into the main_list layout,
 * filling in its icon, name and message. Recycled row views are reused, and a view is inflated
 * only when none is passed in.
 */
package com.calrevel.optimizationbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MainListCustomAdapter extends ArrayAdapter<MainListCustomData> {
    private LayoutInflater layoutInflater_;

    public MainListCustomAdapter(Context context, int textViewResourceId, List<MainListCustomData> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainListCustomData item = getItem(position);

        // A recycled view is reused as is; all three fields are overwritten below, so no stale
        // values from an earlier row remain.
        if (convertView == null) {
            convertView = layoutInflater_.inflate(R.layout.main_list, null);
        }

        // ListIcon
        ImageView mListIcon = (ImageView) convertView.findViewById(R.id.listIcon);
        mListIcon.setImageDrawable(item.getListIcon());

        // ListName
        TextView mListName = (TextView) convertView.findViewById(R.id.listName);
        mListName.setText(item.getListName());

        // ListMessage
        TextView mListMessage = (TextView) convertView.findViewById(R.id.listMessage);
        mListMessage.setText(item.getListMessage());

        return convertView;
    }
}

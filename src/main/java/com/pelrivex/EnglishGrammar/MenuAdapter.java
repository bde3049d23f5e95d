/*
 * Binds GridItem objects to cells of the main menu grid, showing each item's title and bitmap. A
 * cell is inflated only when convertView is null. Its TextView and ImageView are cached in a
 * ViewHolder stored as the view's tag, so later binds skip findViewById.
 */
package com.pelrivex.EnglishGrammar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<GridItem> {
    private ArrayList<GridItem> items = new ArrayList<GridItem>();
    private int layoutId;
    private Context context;

    public MenuAdapter(Context context, int layoutId, ArrayList<GridItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // check if it's recycled
        if (convertView == null) {
            // The cast requires the context to be an Activity; MainMenu passes itself.
            convertView = ((Activity)context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.text);
            holder.imageView = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // get the current item
        GridItem item = items.get(position);

        // update the view
        holder.titleView.setText(item.getTitle());
        // Title and image are set on every bind, so a recycled cell keeps nothing from its earlier
        // item.
        holder.imageView.setImageBitmap(item.getBitmap());

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
    }
}

/*
 * Binds the more-apps GridItem list to grid cells and loads each cell's image from its URL through
 * Volley. The constructor creates this adapter's own request queue and an ImageLoader backed by
 * BitmapLruCache. ActivityMoreApps stops that queue in onDestroy. getView recycles cells through a
 * ViewHolder, as MenuAdapter does, and shows the launcher icon while an image loads.
 */
package com.pelrivex.EnglishGrammar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsAdapter extends ArrayAdapter {
    private RequestQueue requestQueue;
    private List<GridItem> items = new ArrayList<GridItem>();
    private int layoutId;
    private ImageLoader imageLoader;
    private Context context;


    public MoreAppsAdapter(Context context, int layoutId, List<GridItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        imageLoader = getImageLoader();
    }

    public ImageLoader getImageLoader() {
        // Makes sure requestQueue exists before the loader is built around it.
        getRequestQueue();
        if (imageLoader == null) {
            // Capacity 1 is in BitmapLruCache's kilobyte units, so a bitmap counted as 2 or more
            // is evicted as soon as it is added and is requested again on the next bind.
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(1));
        }
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // check if it's recycled
        if (convertView == null) {
            // The cast requires the context to be an Activity; ActivityMoreApps passes itself.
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
        // Set before setImageUrl so the placeholder is in place while the image loads.
        holder.imageView.setDefaultImageResId(R.mipmap.ic_launcher);
        // CustomNetworkImageView.setImageUrl also clears the local-bitmap flag, so a recycled cell
        // goes back to network loading.
        holder.imageView.setImageUrl(item.getImageUrl(), imageLoader);

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        CustomNetworkImageView imageView;
    }


}

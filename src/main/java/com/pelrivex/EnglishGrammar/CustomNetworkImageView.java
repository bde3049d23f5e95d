/*
 * A Volley NetworkImageView that can also show a bitmap handed to it directly. setLocalImageBitmap
 * stores the bitmap and requests layout. onLayout then draws the stored bitmap over whatever the
 * base class set, until setImageUrl clears the flag and network loading takes over.
 */
package com.pelrivex.EnglishGrammar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CustomNetworkImageView extends NetworkImageView {
    private boolean hasLocalImage;
    private Bitmap localImage;

    public CustomNetworkImageView(Context context) {
        this(context, null);
    }

    public CustomNetworkImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Clearing the flag first keeps onLayout from replacing the network image with the earlier
        // local one.
        this.hasLocalImage = false;
        super.setImageUrl(url, imageLoader);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.hasLocalImage) {
            setImageBitmap(this.localImage);
        }
    }


    public void setLocalImageBitmap(Bitmap bitmap) {
        // A null bitmap does not clear the flag; only setImageUrl does.
        if (bitmap != null) {
            this.hasLocalImage = true;
        }

        this.localImage = bitmap;
        requestLayout();
    }
}

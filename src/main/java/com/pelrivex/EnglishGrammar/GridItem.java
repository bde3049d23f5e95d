/*
 * Holds one grid cell's data. MainMenu fills bitmap, title and a numeric id through the
 * three-argument constructor. ActivityMoreApps uses the empty constructor and setters for title,
 * image URL and store link, which leaves bitmap and id null.
 */
package com.pelrivex.EnglishGrammar;

import android.graphics.Bitmap;

public class GridItem {
    private Bitmap bitmap;
    private String title, id, imageUrl, storeLink;

    public GridItem() {

    }

    public GridItem(Bitmap bitmap, String title, String id) {
        this.bitmap = bitmap;
        this.title = title;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

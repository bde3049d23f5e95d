/*
 * Builds the main menu grid from two resource arrays and sends a tap either to the more-apps
 * screen or to the exercise screen. buildMenuItems pairs each image in image_ids with the title at
 * the same index and numbers the items from 1. Before starting the next screen, the click handler
 * stores the tapped item's id in the application's selectedId. onCreate also starts
 * text-to-speech.
 */
package com.pelrivex.EnglishGrammar;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainMenu extends AppCompatActivity {
    MainMyApplication app;

    private ArrayList<GridItem> buildMenuItems() {
        ArrayList<GridItem> gridItems = new ArrayList<GridItem>();
        Bitmap bitmap;
        TypedArray imageIds = getResources().obtainTypedArray(R.array.image_ids);
        String[] titles = getResources().getStringArray(R.array.booktitle);
        // The loop runs over the image array's length, so booktitle needs at least that many
        // entries. Ids are one-based, e.g. index 9 gets id "10".
        for (int i = 0; i < imageIds.length(); i++) {
            // load the image
            bitmap = BitmapFactory.decodeResource(this.getResources(), imageIds.getResourceId(i, -1));


            gridItems.add(new GridItem(bitmap, titles[i],String.valueOf(i+1)));
        }
        // recycle the array
        imageIds.recycle();

        return gridItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);

        GridView gridView = findViewById(R.id.gridView);

        // use our custom adapter to show the data
        gridView.setAdapter(new MenuAdapter(this, R.layout.local_grid_layout, buildMenuItems()));
        app = (MainMyApplication) getApplication();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = (GridItem) parent.getItemAtPosition(position);

                app.selectedId = item.getId();
                Intent intent;
                // Id "10", the tenth entry, opens the more-apps list; any other id opens
                // simplefill.
                if (item.getId().equals("10"))
                    intent = new Intent(MainMenu.this, ActivityMoreApps.class);
                else intent = new Intent(MainMenu.this, simplefill.class);
                startActivity(intent);
            }
        });
        // Builds a TextToSpeech only when the application's language is "en".
        app.initTts();
    }
}

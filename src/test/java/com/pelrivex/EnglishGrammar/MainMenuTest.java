/*
 * Checks the main menu at start-up and where its cells lead. The first test builds the menu and
 * checks three things: the application's shared typeface and preferences are set, the grid holds
 * one item per booktitle entry, each with a bitmap, and a text-to-speech engine was created. The
 * second taps a lesson cell and then the tenth cell and checks which activity each tap starts.
 */
package com.pelrivex.EnglishGrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void startShowsOneCellPerLessonAndStartsSpeech() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        MainMyApplication app = (MainMyApplication) menu.getApplication();
        assertNotNull(app.typeface);
        assertNotNull(app.prefs);

        GridView grid = menu.findViewById(R.id.gridView);
        String[] titles = menu.getResources().getStringArray(R.array.booktitle);
        assertEquals(20, grid.getAdapter().getCount());
        for (int i = 0; i < 20; i++) {
            GridItem item = (GridItem) grid.getAdapter().getItem(i);
            assertEquals(titles[i], item.getTitle());
            // Ids are 1-based strings: position 0 has id "1", so the tap on position 2 below
            // stores "3" as the selected id.
            assertEquals(String.valueOf(i + 1), item.getId());
            assertNotNull(item.getBitmap());
        }
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void lessonCellOpensTheGameAndTenthOpensMoreApps() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        GridView grid = menu.findViewById(R.id.gridView);

        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(simplefill.class.getName(), next.getComponent().getClassName());
        assertEquals("3", ((MainMyApplication) menu.getApplication()).selectedId);

        // Position 9 opens More Apps instead of a lesson.
        grid.performItemClick(null, 9, 9);
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityMoreApps.class.getName(), next.getComponent().getClassName());
    }
}

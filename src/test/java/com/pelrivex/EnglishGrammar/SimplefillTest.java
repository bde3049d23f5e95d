/*
 * Exercises the fill-in-the-blank game, simplefill, opened from the menu as a user would open it.
 * Each round takes four lines of a level, each written as word|sentence, shows each sentence with
 * its word blanked, and keeps that word in the choice view's tag. Options are dropped onto
 * choices. Scores and the next start line are kept in default preferences under keys prefixed with
 * the level id, such as 1Correct, 1Wrong and 1GameCtr. The tests read the activity's fields
 * directly and call its click handlers with a null view.
 */
package com.pelrivex.EnglishGrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SimplefillTest {
    /** Opens the lesson at menu position as the user does: a tap on its cell, then the game. */
    private simplefill openLevel(int position) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        GridView grid = menu.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(simplefill.class, next).setup().get();
    }

    /**
     * Finds the option whose tag matches the choice's tag, which is the right word for that blank;
     * if there is no match, the test fails.
     */
    private TextView optionFor(simplefill game, TextView choice) {
        for (TextView option : game.optionViews) {
            if (option.getTag().equals(choice.getTag())) return option;
        }
        throw new AssertionError("no option for " + choice.getTag());
    }

    /**
     * Delivers a synthetic drop, carrying the option as local state, straight to the choice view.
     * It returns the result of the choice's drag handling: true for a right word and false for a
     * wrong one in these tests.
     */
    private boolean drop(TextView option, TextView choice) {
        return choice.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(option).build());
    }

    /**
     * Robolectric records the resource a drawable was created from, which is how the tests
     * identify icons, pages and star images.
     */
    private int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private SharedPreferences prefs(simplefill game) {
        return PreferenceManager.getDefaultSharedPreferences(game);
    }

    @Test
    public void levelShowsPageTitleAndARoundOfFourBlankedSentences() {
        // Menu position 0 opens level 1, whose lines come from GameLevel1 and whose keys use the
        // prefix 1.
        simplefill game = openLevel(0);
        assertEquals("Article", ((TextView) game.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.page_dark, resourceOf(game.backPage.getBackground()));
        String[] lines = game.getResources().getStringArray(R.array.GameLevel1);
        HashSet<String> words = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            String word = lines[i].split("\\|")[0];
            words.add(word);
            TextView choice = game.choiceViews[i];
            // The shown text must differ from the sentence, yet putting the word back in place of
            // makeUnderscores(word) restores it exactly, so the blank is that run of underscores
            // and nothing else.
            assertNotEquals(lines[i].split("\\|")[1], choice.getText().toString());
            assertEquals(lines[i].split("\\|")[1], choice.getText().toString().replace(game.makeUnderscores(word), word));
            assertEquals(game.getResources().getColor(R.color.white), choice.getCurrentTextColor());
        }
        HashSet<String> options = new HashSet<String>();
        // The four options hold exactly this round's four words, in any order.
        for (TextView option : game.optionViews) options.add(option.getText().toString());
        assertEquals(words, options);
    }

    @Test
    public void rightDropFillsTheBlankScoresAndNextRoundFollows() {
        simplefill game = openLevel(0);
        MainMyApplication app = game.myApplication;
        TextView choice = game.choiceViews[0];
        TextView option = optionFor(game, choice);

        // A right drop fills the blank, hides the option, plays and speaks the sentence, and shows
        // a check mark. With 1 right and 0 wrong the stars show stars5. 1GameCtr already holds 4,
        // the line where the next round starts, because loading this round saved it.
        assertTrue(drop(option, choice));
        String sentence = game.getResources().getStringArray(R.array.GameLevel1)[0].split("\\|")[1];
        assertEquals(sentence, choice.getText().toString());
        assertEquals(View.INVISIBLE, option.getVisibility());
        // The correct sound is checked through the application's private soundPool after its load
        // is reported as complete.
        SoundPool pool = ReflectionHelpers.getField(app, "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.correct, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.correct));
        assertEquals(sentence, shadowOf(app.tts).getLastSpokenText());
        assertEquals(R.drawable.ic_check_black_24dp, resourceOf(choice.getCompoundDrawables()[2]));
        assertEquals(1, game.correctScore);
        assertNotNull(game.correctImage.getDrawable());
        assertEquals(R.drawable.stars5, resourceOf(game.starsImage.getDrawable()));
        assertEquals(1, prefs(game).getInt("1Correct", -1));
        assertEquals(4, prefs(game).getInt("1GameCtr", -1));

        for (int i = 1; i < 4; i++) drop(optionFor(game, game.choiceViews[i]), game.choiceViews[i]);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, option.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, option.getVisibility());
        assertEquals(game.getResources().getStringArray(R.array.GameLevel1)[4].split("\\|")[0], choice.getTag());
    }

    @Test
    public void wrongDropShowsACrossAndCountsAMiss() {
        simplefill game = openLevel(0);
        TextView choice = game.choiceViews[0];
        TextView other = optionFor(game, game.choiceViews[1]);

        // A wrong drop returns false and leaves the option visible; 0 right against 1 wrong maps
        // to stars1.
        assertFalse(drop(other, choice));
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals(R.drawable.ic_close_black_24dp, resourceOf(choice.getCompoundDrawables()[2]));
        assertEquals(1, game.wrongScore);
        assertEquals(R.drawable.stars1, resourceOf(game.starsImage.getDrawable()));
        assertEquals(1, prefs(game).getInt("1Wrong", -1));
    }

    @Test
    public void storyLevelReadsItsRawFileAndReopenedLevelResumes() {
        // Position 10 is a story level: it uses the light page and red text, and its blanks follow
        // the story's word order.
        simplefill story = openLevel(10);
        assertEquals("The Boy Who Cried Wolf", ((TextView) story.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.page_light, resourceOf(story.backPage.getBackground()));
        assertEquals(story.getResources().getColor(R.color.red), story.choiceViews[0].getCurrentTextColor());
        assertEquals("sheep", story.choiceViews[0].getTag());
        assertEquals("ran", story.choiceViews[3].getTag());

        drop(optionFor(story, story.choiceViews[0]), story.choiceViews[0]);
        // Reopening the level after one right drop keeps the score and moves the first blank on to
        // the next word instead of starting over.
        simplefill again = openLevel(10);
        assertEquals(1, again.correctScore);
        assertEquals("laughed", again.choiceViews[0].getTag());
    }

    @Test
    public void helpShowsWholeSentencesOnceThenRebuildsTheSameRound() {
        simplefill game = openLevel(0);
        String[] lines = game.getResources().getStringArray(R.array.GameLevel1);
        // The first Helpme call shows all four full sentences. After the second call lineIndex is
        // back at 0, and within 6 seconds the same four lines are blanked again.
        game.Helpme(null);
        for (int i = 0; i < 4; i++) assertEquals(lines[i].split("\\|")[1], game.choiceViews[i].getText().toString());
        game.Helpme(null);
        assertEquals(0, game.lineIndex);

        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 4; i++) {
            assertEquals(lines[i].split("\\|")[0], game.choiceViews[i].getTag());
            assertNotEquals(lines[i].split("\\|")[1], game.choiceViews[i].getText().toString());
        }
    }

    @Test
    public void resetAsksAndOnlyYesZeroesTheScores() {
        simplefill game = openLevel(0);
        // Dropping the second option on the first blank and then the right one gives wrongScore 1
        // and leaves one option hidden.
        drop(optionFor(game, game.choiceViews[1]), game.choiceViews[0]);
        TextView placed = optionFor(game, game.choiceViews[0]);
        drop(placed, game.choiceViews[0]);

        game.ResetScore(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the scores and lineIndex untouched.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, game.wrongScore);
        assertEquals(4, game.lineIndex);

        game.ResetScore(null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, game.wrongScore);
        assertEquals(0, prefs(game).getInt("1Wrong", -1));
        assertEquals(0, prefs(game).getInt("1GameCtr", -1));
        assertEquals(4, game.lineIndex);
        assertEquals("an", game.choiceViews[0].getTag());
        assertEquals(View.VISIBLE, placed.getVisibility());
        assertEquals(0, game.correctMatches);
        assertTrue(drop(optionFor(game, game.choiceViews[0]), game.choiceViews[0]));
    }

    @Test
    public void soundSwitchFlipsIconAndFlagAndSilencesTheGame() {
        ((MainMyApplication) RuntimeEnvironment.getApplication()).setSoundEnabled(true);
        simplefill game = openLevel(0);
        MainMyApplication app = game.myApplication;
        assertEquals(R.drawable.ic_speakeron, resourceOf(game.soundIcon.getDrawable()));

        // SetSound toggles three things together: the speaker icon, the stored SOUND flag and
        // whether drops make sound.
        game.SetSound(null);
        assertEquals(R.drawable.ic_speaker, resourceOf(game.soundIcon.getDrawable()));
        assertFalse(prefs(game).getBoolean("SOUND", true));

        TextView choice = game.choiceViews[0];
        drop(optionFor(game, choice), choice);
        SoundPool pool = ReflectionHelpers.getField(app, "soundPool");
        // With sound off, the expected IllegalArgumentException shows that no correct sound was
        // queued for this drop, and the sentence was not spoken.
        assertThrows(IllegalArgumentException.class, () -> shadowOf(pool).notifyResourceLoaded(R.raw.correct, true));
        assertNotEquals(choice.getText().toString(), shadowOf(app.tts).getLastSpokenText());

        game.SetSound(null);
        assertTrue(prefs(game).getBoolean("SOUND", false));
    }

    @Test
    public void everyRoundCountsAnAdEventAndTheThirdShowsTheAd() {
        simplefill game = openLevel(0);
        // ADCNT counts rounds: 1 after the first round, 2 after help rebuilds it, and the third
        // round resets it to 0 and shows the ad.
        assertEquals(1, prefs(game).getInt("ADCNT", -1));
        game.Helpme(null);
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(2, prefs(game).getInt("ADCNT", -1));

        drop(optionFor(game, game.choiceViews[1]), game.choiceViews[0]);
        game.Helpme(null);
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(0, prefs(game).getInt("ADCNT", -1));
        // The ad reads as not loaded because showing it clears isLoaded.
        InterstitialAd ad = ReflectionHelpers.getField(game.myApplication, "interstitial");
        assertFalse(ad.isLoaded());
    }

    @Test
    public void textSizeFollowsTheSentenceHeightAfterLayout() {
        simplefill game = openLevel(0);
        // Text size is set after layout, so 300 ms of main-looper time is run first.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        int height = game.choiceViews[1].getHeight();
        assertTrue(height > 0);
        // The expected size takes the sentence height, divides it by 3 with integer division,
        // divides again by xdpi over 160, rounds and subtracts 5, all in sp. For example, a
        // 150-pixel height at xdpi 240 gives 50 / 1.5 = 33.3, which rounds to 33, minus 5 gives 28
        // sp.
        int size = Math.round((height / 3) / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)) - 5;
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
        for (int i = 0; i < 4; i++) {
            assertEquals(expected, game.choiceViews[i].getTextSize(), 0.01f);
            assertEquals(expected, game.optionViews[i].getTextSize(), 0.01f);
        }
    }

    @Test
    public void roundWrapsToLineZeroOnlyWhenFewerThanFourLinesRemain() {
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        saved.edit().putInt("1GameCtr", 4).commit();
        assertEquals("A", openLevel(0).choiceViews[0].getTag());
        saved.edit().putInt("1GameCtr", 5).commit();
        assertEquals("an", openLevel(0).choiceViews[0].getTag());
        saved.edit().putInt("1GameCtr", 8).commit();
        assertEquals("an", openLevel(0).choiceViews[0].getTag());
    }

    @Test
    public void starsFollowTheShareOfRightAnswers() {
        simplefill game = openLevel(0);
        // Each case is {right, wrong after the call, expected stars}. wrongScore is set one lower
        // because updateScore(false) records one more wrong answer. So 1 of 2 right gives stars2,
        // 3 of 4 gives stars3, 4 of 5 gives stars4, and 1 of 4 or 0 of 1 gives stars1.
        int[][] cases = {{1, 1, R.drawable.stars2}, {3, 1, R.drawable.stars3}, {4, 1, R.drawable.stars4},
                {1, 3, R.drawable.stars1}, {0, 1, R.drawable.stars1}};
        for (int[] c : cases) {
            game.correctScore = c[0];
            game.wrongScore = c[1] - 1;
            game.updateScore(false);
            assertEquals(c[0] + "/" + c[1], c[2], resourceOf(game.starsImage.getDrawable()));
        }
    }
}

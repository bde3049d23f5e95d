/*
 * Runs a drag-and-drop fill-in-the-blank game for one chosen level. onCreate binds four option
 * views and four choice views, and loadLevel fills lines with word|sentence entries. setupRound
 * then shows four sentences with their word blanked out and puts the four words on the option
 * views in shuffled order. Dragging an option onto a choice goes through TouchDragStarter and
 * DragListener, which compare tags, fill the blank, and update and save the score. After all four
 * blanks are filled, or six seconds after Helpme reveals the answers, refillRunnable calls
 * resetBoard, which restores the views and starts the next round; lineIndex, correctMatches and
 * helpAvailable carry the state between these steps.
 */
package com.pelrivex.EnglishGrammar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class simplefill extends AppCompatActivity {

    MainMyApplication myApplication;

    int lineCount = 0;
    /**
     * Index in lines of the first entry of the next round. setupRound advances it by optionCount
     * after showing a round, so while a round is on screen it points just past that round's four
     * entries.
     */
    int lineIndex = 0;
    /**
     * Correct drops in the current round, from 0 to optionCount; resetBoard sets it back to 0.
     */
    int correctMatches = 0;
    /**
     * Draggable word views; each tag holds the word the view shows.
     */
    TextView[] optionViews;
    /**
     * Drop targets showing the blanked sentences; each tag holds the missing word.
     */
    TextView[] choiceViews;
    int screenHeight;
    int screenWidth;
    /**
     * Entries of the form word|sentence; lineCount holds their number.
     */
    List<String> lines = new ArrayList<String>();
    LinearLayout backPage;
    int optionCount = 4;
    String levelId = "1";
    ImageView correctImage;
    ImageView wrongImage;
    ImageView starsImage;
    ImageView soundIcon;
    Handler handler;

    int correctScore = 0;
    int wrongScore = 0;
    int starCount = 0;
    int totalScore = 0;
    /**
     * Cleared by Helpme and set again by every drop, so the answers can be revealed at most once
     * between drops.
     */
    boolean helpAvailable = true;
    int textColor;

    /**
     * Divides by the physical horizontal dpi over the 160 dpi baseline, not by the display
     * density; for example 90 px on a screen with xdpi 320 gives 90 / 2 = 45.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads the whole raw resource as UTF-8 text in chunks of up to 10,240 characters. A failure
     * while reading is caught and logged below, and the text read up to that point is returned;
     * only an IOException from close reaches the caller.
     */
    private String readRawResource(int resId) throws IOException {

//        Gets the input stream from resources
        InputStream is = getResources().openRawResource(resId);
//      Writer
        Writer writer = new StringWriter();
//      Initializing character buffer of 10K characters.
        char[] buffer = new char[10 * 1024];
        try {
//          We use BufferedReader which read characters from a character-input stream.
//          read(buffer) method reads characters into a buffer.
//          If there is no more data to read, it returns -1.

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
//              Read some data into buffer
//              Writes n characters from buffer, starting at position 0, into the Writer
//              start: Initial position in buffer at which to start writing characters
//              n : Number of characters to write

                writer.write(buffer, 0, n);
            }
//          Handling exceptions -- prevents crash
        } catch (UnsupportedEncodingException e) {
            // This narrower catch has to come before the IOException one, because
            // UnsupportedEncodingException is a subclass of IOException.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
//          We must close the InputStream to release the resources associated with it
            is.close();
        }
//      Return Writer's buffer
        return writer.toString();
    }

    /**
     * Requires every entry to be shaped as word|sentence: the word is the text before the first
     * bar and the sentence is everything after it. Takes optionCount consecutive entries starting
     * at lineIndex, blanks the word in each sentence and fills the option views with the words in
     * shuffled order.
     */
    private void setupRound() {

        String[] options = new String[optionCount];

        // Called once per round, including the rounds that follow Helpme and ResetScore.
        myApplication.countAdEvent();

        // Restarts at line 0 when fewer than optionCount lines remain.
        if ((lineIndex + optionCount) > lineCount) {
            // With 10 entries, rounds start at 0 and at 4; at 8 the test 12 > 10 sends the start
            // back to 0, so entries 8 and 9 are skipped.
            lineIndex = 0;
        }

        for (int i = lineIndex, j = 0; i < lineIndex + optionCount; i++, j++) {
            String line = lines.get(i);
            // Clears the check or cross left by the previous round's drops.
            choiceViews[j].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            String word = line.split("\\|")[0];

            options[j] = word;
            // Skips the word and the bar after it; with a three-letter word the sentence starts at
            // index 4.
            String sentence = line.substring(word.length() + 1);

            String underscores = makeUnderscores(word);

            // Patterns are tried from most to least specific: the word between spaces, then the
            // word followed by a space, comma, full stop or question mark. String.replace changes
            // every occurrence of the first pattern found. The tag is set only when a pattern
            // matches, so a sentence with none keeps its earlier tag, which is x after resetBoard.
            if (sentence.contains(" " + word + " ")) {
                choiceViews[j].setText(sentence.replace(" " + word + " ", " " + underscores + " "));
                choiceViews[j].setTag(word);
            } else if (sentence.contains(word + " ")) {
                choiceViews[j].setText(sentence.replace(word + " ", underscores + " "));
                choiceViews[j].setTag(word);
            } else if (sentence.contains(word + ",")) {
                choiceViews[j].setText(sentence.replace(word + ",", underscores + ","));
                choiceViews[j].setTag(word);
            } else if (sentence.contains(word + ".")) {
                choiceViews[j].setText(sentence.replace(word + ".", underscores + "."));
                choiceViews[j].setTag(word);
            } else if (sentence.contains(word + "?")) {
                choiceViews[j].setText(sentence.replace(word + "?", underscores + "?"));
                choiceViews[j].setTag(word);
            }
            choiceViews[j].setTextColor(textColor);
        }

        List<String> optionList = new ArrayList<String>(Arrays.asList(options));
        // Shuffled so the order of the options does not follow the order of the sentences.
        Collections.shuffle(optionList);

        for (int i = 0; i < optionCount; i++) {
            if (optionList.get(i) == null) {
                optionViews[i].setVisibility(View.INVISIBLE);
            } else {
                optionViews[i].setText(optionList.get(i));
                optionViews[i].setTag(optionList.get(i));
                optionViews[i].setTextColor(textColor);
            }
        }
        // Done last so it points past this round; Helpme steps back from here and updateScore
        // saves this value.
        lineIndex += optionCount;
    }

    /**
     * Shows the current round's four sentences in full, then resets the board six seconds later.
     * Stepping lineIndex back by optionCount lands on the round's first entry because setupRound
     * advanced it by exactly that amount. The refill therefore runs setupRound on the same four
     * entries again, with fresh blanks and reshuffled options.
     */
    public void Helpme(View view) {

        // A finished round only waits for the refill that brings the next one.
        if (!helpAvailable || correctMatches >= optionCount) {
            return;
        }

        // Blocks a second rewind before the next drop, which would step lineIndex back into the
        // previous round.
        helpAvailable = false;

        lineIndex -= optionCount;
        String[] wordAndSentence = lines.get(lineIndex).split("\\|");
        // Index 1 of the split is the whole sentence, so blanks and filled words alike are
        // replaced by the full text; tags are left unchanged.
        choiceViews[0].setText(wordAndSentence[1]);
        String[] wordAndSentence1 = lines.get(lineIndex + 1).split("\\|");
        choiceViews[1].setText(wordAndSentence1[1]);
        String[] wordAndSentence2 = lines.get(lineIndex + 2).split("\\|");
        choiceViews[2].setText(wordAndSentence2[1]);
        String[] wordAndSentence3 = lines.get(lineIndex + 3).split("\\|");
        choiceViews[3].setText(wordAndSentence3[1]);

        // Posted on the main-thread handler; resetBoard then shows again the options hidden by
        // earlier matches and zeroes correctMatches.
        handler.postDelayed(refillRunnable, 6000);
    }

    /**
     * Asks for confirmation. On YES it zeroes both scores, saves zeros, redraws the counters and
     * starts a fresh round from the first entry.
     */
    public void ResetScore(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Reset Score");
        builder.setMessage("Would you like to reset score for this game?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                correctScore = 0;
                wrongScore = 0;
                // Restarts at line 0, as the wrap in setupRound does.
                lineIndex = 0;
                // Saved with a line position of 0, matching lineIndex above.
                myApplication.saveScores(0, 0, 0);
                correctImage.setImageBitmap(myApplication.renderText(String.valueOf(correctScore), R.color.black, 1, 20));
                wrongImage.setImageBitmap(myApplication.renderText(String.valueOf(wrongScore), R.color.black, 1, 20));
                // Must come after lineIndex is zeroed, since setupRound inside resetBoard reads
                // it.
                resetBoard();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void SetSound(View view) {

        // Both calls negate the current flag, so the icon and the stored setting get the same new
        // value; the icon is updated first, while the flag still holds its old value.
        updateSoundIcon(!myApplication.soundEnabled);
        myApplication.setSoundEnabled(!myApplication.soundEnabled);
    }

    /**
     * On finger down, starts a drag of the touched option and passes the view itself as local
     * state, so DragListener can read its tag through getLocalState. The clip data is empty
     * because only that local state is used. Any other action goes to performClick and returns
     * false.
     */
    private final class TouchDragStarter implements View.OnTouchListener {
        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);

                return true;

            }
            view.performClick();
            return false;
        }
    }

    /**
     * Returns one underscore per character, so went gives four. Because the length matches,
     * DragListener can find the blank again by building the same string.
     */
    public String makeUnderscores(String word) {
        StringBuilder underscores = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            underscores.append("_");
        }
        return underscores.toString();
    }

    /**
     * Attached to each choice view; Android calls onDrag for every stage of a drag, not only for
     * the drop.
     */
    @SuppressLint("NewApi")
    private class DragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            // The cross shows on a wrong drop and the check on a right drop. setCompoundDrawables
            // does not size drawables, so the bounds must be set here.
            Drawable crossIcon = getResources().getDrawable(R.drawable.ic_close_black_24dp);
            crossIcon.setBounds(0, 0, crossIcon.getIntrinsicWidth(), crossIcon.getIntrinsicHeight());
            Drawable checkIcon = getResources().getDrawable(R.drawable.ic_check_black_24dp);
            checkIcon.setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon.getIntrinsicHeight());

            int action = event.getAction();
            // Starts true so that every non-drop event, ACTION_DRAG_STARTED included, returns
            // true. A listener that returns false for the start event gets no more events for that
            // drag, including the drop.
            boolean matched = true;

            switch (action) {
                case DragEvent.ACTION_DROP:
                    TextView choiceView = (TextView) v;
                    // The option view that TouchDragStarter passed to startDrag.
                    TextView optionView = (TextView) event.getLocalState();

                    String choiceWord = choiceView.getTag().toString();
                    String optionWord = optionView.getTag().toString();
                    // Tags are compared rather than texts, so a choice still tagged x from
                    // resetBoard never matches a word.
                    matched = choiceWord.equals(optionWord);

                    if (matched) {

                        myApplication.loadSound(R.raw.correct);

                        // Hides the used word and removes this choice's listener so a filled
                        // sentence accepts no more drops; resetBoard attaches a new listener.
                        optionView.setVisibility(View.INVISIBLE);
                        choiceView.setOnDragListener(null);
                        correctMatches++;

                        String sentence = choiceView.getText().toString();
                        String underscores = makeUnderscores(choiceWord);
                        // Puts the word back in place of its blank; for the word went, ____
                        // becomes went.
                        sentence = sentence.replace(underscores, choiceWord);

                        choiceView.setText(sentence);
                        myApplication.speak(choiceView.getText().toString());

                        updateScore(true);
                        choiceView.setCompoundDrawables(null, null, checkIcon, null);

                    } else {
                        myApplication.loadSound(R.raw.wrong);
                        updateScore(false);
                        choiceView.setCompoundDrawables(null, null, crossIcon, null);
                    }
                    // Any drop, right or wrong, makes Helpme available again.
                    helpAvailable = true;
                    break;
                default:
                    break;
            }
            // This check runs for every event type, not only for drops.
            if (correctMatches >= optionCount) {
                // All choices have been made: load the next round
                handler.postDelayed(refillRunnable, 3000);
            }
            // For a drop, this tells Android whether the drop was accepted.
            return matched;
        }
    }

    /**
     * Counts one answer, recomputes the star rating from the share of correct answers, redraws
     * both counters and saves the scores together with the current lineIndex.
     */
    public void updateScore(Boolean isCorrect) {

        if (isCorrect) {
            correctScore++;
        } else {
            wrongScore++;
        }

        totalScore = correctScore + wrongScore;
        if (totalScore > 0) {
            // Integer division gives 0 to 5 stars; 7 correct and 3 wrong give 35 / 10 = 3.
            starCount = (5 * correctScore) / totalScore;
        }

        correctImage.setImageBitmap(myApplication.renderText(String.valueOf(correctScore), R.color.black, 1, 20));
        wrongImage.setImageBitmap(myApplication.renderText(String.valueOf(wrongScore), R.color.black, 1, 20));

        // The checks run in order and each later match overwrites the image, so the highest
        // threshold reached wins; both 0 and 1 show stars1.
        if (starCount <= 1) {
            starsImage.setImageResource(R.drawable.stars1);
        }

        if (starCount >= 2) {
            starsImage.setImageResource(R.drawable.stars2);
        }

        if (starCount >= 3) {
            starsImage.setImageResource(R.drawable.stars3);
        }
        if (starCount >= 4) {
            starsImage.setImageResource(R.drawable.stars4);
        }
        if (starCount >= 5) {
            starsImage.setImageResource(R.drawable.stars5);
        }

        // At this point lineIndex already points past the round on screen.
        myApplication.saveScores(correctScore, wrongScore, lineIndex);

    }

    public void updateSoundIcon(Boolean selected) {

        if (selected) {
            soundIcon.setImageResource(R.drawable.ic_speakeron);
        } else {
            soundIcon.setImageResource(R.drawable.ic_speaker);
        }

    }

    /**
     * Sets the background, text colour, title and lines for levelId, and resumes the line position
     * and both scores from the application object. Levels 1 to 9 use string arrays and levels 11
     * to 20 use raw text files with one entry per line. Any other id gets the default list and an
     * empty title. Entries are appended to lines, not swapped in, and onCreate is the only caller.
     */
    public void loadLevel() {

        Resources resources = getResources();
        String title = "";
        String[] entries = null;

        backPage = findViewById(R.id.backpage);

        TypedArray pageImages = getResources().obtainTypedArray(R.array.pageimage);

        // Backgrounds are indexed from 0, so level 11 uses entry 10 of the pageimage array.
        int pageIndex = Integer.parseInt(levelId) - 1;
        backPage.setBackgroundResource(pageImages.getResourceId(pageIndex, 0));

        myApplication.setGameType(levelId);

        // These values are read only after setGameType has been given this level.
        lineIndex = myApplication.gameCounter;
        correctScore = myApplication.correctCount;
        wrongScore = myApplication.wrongCount;

        switch (levelId) {
            case "1": {
                entries = resources.getStringArray(R.array.GameLevel1);
                textColor = getResources().getColor(R.color.white);
                title = "Article";
                break;
            }
            case "2": {
                entries = resources.getStringArray(R.array.GameLevel2);
                textColor = getResources().getColor(R.color.black);
                title = "Adverb";
                break;
            }
            case "3": {
                entries = resources.getStringArray(R.array.GameLevel3);
                textColor = getResources().getColor(R.color.tyellow);
                title = "Preposition";
                break;
            }
            case "4": {
                entries = resources.getStringArray(R.array.GameLevel4);
                textColor = getResources().getColor(R.color.white);
                title = "Question Tag";
                break;
            }
            case "5": {
                entries = resources.getStringArray(R.array.GameLevel5);
                textColor = getResources().getColor(R.color.black);
                title = "Pronoun";
                break;
            }
            case "6": {
                entries = resources.getStringArray(R.array.GameLevel6);
                textColor = getResources().getColor(R.color.black);
                title = "Adjective";
                break;
            }
            case "7": {
                entries = resources.getStringArray(R.array.GameLevel7);
                textColor = getResources().getColor(R.color.white);
                title = "Verb";
                break;
            }
            case "8": {
                entries = resources.getStringArray(R.array.GameLevel8);
                textColor = getResources().getColor(R.color.tyellow);
                title = "Conjuction";
                break;
            }
            case "9": {
                entries = resources.getStringArray(R.array.GameLevel9);
                textColor = getResources().getColor(R.color.red);
                title = "Level Expert";
                break;
            }
            case "11": {
                try {
                    // split drops trailing empty strings, so a final newline adds no empty entry;
                    // an IOException from reading falls back to the GameLevel8 list.
                    entries = readRawResource(R.raw.wolfwolf).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Boy Who Cried Wolf";
                break;
            }
            case "12": {
                try {
                    entries = readRawResource(R.raw.themidas).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Midas Touch";
                break;
            }
            case "13": {
                try {
                    entries = readRawResource(R.raw.goldeneggs).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Golden Egg";
                break;
            }
            case "14": {
                try {
                    entries = readRawResource(R.raw.miseradhisgold).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Miser And His Gold";
                break;
            }
            case "15": {
                try {
                    entries = readRawResource(R.raw.tortoiseandbird).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Tortoise And Birds";
                break;
            }
            case "16": {
                try {
                    entries = readRawResource(R.raw.cowstiger).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "Cows And Tigers";
                break;
            }
            case "17": {
                try {
                    entries = readRawResource(R.raw.fourstudent).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Four Students";
                break;
            }
            case "18": {
                try {
                    entries = readRawResource(R.raw.boastingman).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Boasting Traveler";
                break;
            }
            case "19": {
                try {
                    entries = readRawResource(R.raw.camelbaby).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Camel And The Baby";
                break;
            }
            case "20": {
                try {
                    entries = readRawResource(R.raw.farmerwell).split("\n");
                } catch (IOException e) {
                    entries = resources.getStringArray(R.array.GameLevel8);
                }
                textColor = getResources().getColor(R.color.red);
                title = "The Farmer And The Well";
                break;
            }
            default: {
                // Ids without a case, such as 10, use the level 1 list; title keeps its empty
                // starting value.
                entries = resources.getStringArray(R.array.GameLevel1);
                textColor = getResources().getColor(R.color.white);
                break;
            }
        }

        Collections.addAll(lines, entries);
        // Must follow the append, because the wrap test in setupRound compares against it.
        lineCount = lines.size();
        TextView textView = findViewById(R.id.title);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        textView.setText(title);

        // A TypedArray has to be recycled once its values have been read.
        pageImages.recycle();
    }

    /**
     * Makes all four option and choice views visible again, gives them placeholder tags and
     * reattaches the drag listeners that correct drops removed. It then zeroes correctMatches
     * before setupRound fills the next round.
     */
    public void resetBoard() {
        for (int i = 0; i < optionCount; i++) {
            optionViews[i].setVisibility(View.VISIBLE);
            choiceViews[i].setVisibility(View.VISIBLE);
            // The placeholders x and y differ, so a choice with no real tag cannot match an option
            // that still holds its placeholder.
            choiceViews[i].setTag("x");
            optionViews[i].setTag("y");
            choiceViews[i].setText("");
            optionViews[i].setText("");
            choiceViews[i].setBackgroundResource(0);
            choiceViews[i].setOnDragListener(new DragListener());
        }
        correctMatches = 0;
        setupRound();
    }

    /**
     * Shared by the end-of-round path and the help path; it runs on the main thread through
     * handler.
     */
    private Runnable refillRunnable = new Runnable() {
        public void run() {
            resetBoard();
        }
    };

    /**
     * Views and listeners are bound before loadLevel and setupRound, since setupRound writes into
     * choiceViews and optionViews and needs lines and lineIndex from loadLevel.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    protected void onCreate(Bundle b) {

        super.onCreate(b);
        setContentView(R.layout.fillblank);

        myApplication = (MainMyApplication) getApplication();

        // Created on the main thread, so posted refills run on the UI thread.
        handler = new Handler();

        levelId = myApplication.selectedId;

        // This is a substring test on the level numbers written together, so 1 to 20 pass, but so
        // does any other run of those digits, such as 91.
        if (!"1234567891011121314151617181920".contains(levelId)) {
            levelId = "1";
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        optionViews = new TextView[optionCount];
        choiceViews = new TextView[optionCount];
        optionViews[0] = findViewById(R.id.option_1);
        optionViews[1] = findViewById(R.id.option_2);
        optionViews[2] = findViewById(R.id.option_3);
        optionViews[3] = findViewById(R.id.option_4);

        choiceViews[0] = findViewById(R.id.choice_1);
        choiceViews[1] = findViewById(R.id.choice_2);
        choiceViews[2] = findViewById(R.id.choice_3);
        choiceViews[3] = findViewById(R.id.choice_4);

        correctImage = findViewById(R.id.correctans);
        wrongImage = findViewById(R.id.wrongans);
        starsImage = findViewById(R.id.subtitle);
        soundIcon = findViewById(R.id.sound);

        for (int i = 0; i < optionCount; i++) {
            // Options start drags and choices receive them.
            optionViews[i].setOnTouchListener(new TouchDragStarter());
            choiceViews[i].setOnDragListener(new DragListener());
        }

        loadLevel();
        setupRound();

        updateSoundIcon(myApplication.soundEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the screen awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views report a height of 0 until they have been laid out, so sizing waits 300 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adjustTextSize();
            }
        }, 300);

    }


    /**
     * Gives every choice and option the same size, based on the second choice's height: a third of
     * it in pixels, converted by pxToDp, minus 5, applied in sp by setTextSize. For example, 240
     * px of height with xdpi 480 gives 80 / 3 = 26.7, which rounds to 27, so the text size is 22.
     */
    public void adjustTextSize() {
        int itemHeight = choiceViews[1].getHeight();
        int size = pxToDp(itemHeight / 3);

        for (int i = 0; i < optionCount; i++) {
            choiceViews[i].setTextSize(size - 5);
            optionViews[i].setTextSize(size - 5);
        }

    }
}

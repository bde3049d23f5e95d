/*
 * Holds app-wide state shared by the activities: preferences, per-game scores, interstitial ad
 * counting, a sound pool and text-to-speech. onCreate loads the typeface and preferences, then
 * sets up ads and the sound pool. MainMenu starts text-to-speech separately. Scores are read and
 * written under keys made of gameType plus Correct, Wrong or GameCtr, so setGameType must run
 * before loadScores or saveScores. countAdEvent saves a counter and tries to show an ad once the
 * counter reaches adThreshold.
 */
package com.pelrivex.EnglishGrammar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class MainMyApplication extends Application {
    Typeface typeface;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdRequest adRequest;
    TextToSpeech tts;
    boolean adsEnabled = true;
    /**
     * With the default of 3, an ad is attempted on every third counted event, since a successful
     * show resets the counter to 0.
     */
    int adThreshold = 3;
    int adCounter = 0;
    int adDelay=500;
    boolean soundEnabled = true;
    String language = "en";
    /**
     * One-based id of the menu item last tapped in MainMenu.
     */
    String selectedId = "1";

    int correctCount=0;
    int wrongCount=0;
    int gameCounter=0;
    String gameType;
    boolean soundLoaded=false;
    float maxVolume;
    AudioManager audioManager;
    float volume;
    int playCount;

    private InterstitialAd interstitial;
    private SoundPool soundPool;
    private int soundId;

    /**
     * Copies the pixels into a new ARGB_8888 bitmap, so the result is separate from the TextView's
     * drawing cache. A 200×50 source needs a 10000-int buffer.
     */
    private Bitmap copyBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap copy = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        copy.setPixels(pixels, 0, w, 0, 0, w, h);

        return copy;
    }

    private void showInterstitial() {

        if (adsEnabled) {
            // If no ad is loaded yet, a load starts and the counter is not reset, so the next
            // counted event tries again.
            if (interstitial.isLoaded()) {
                interstitial.show();
                adCounter = 0;
                saveAdCounter(0);
            } else {
                // reload
                interstitial.loadAd(adRequest);
            }

        }
    }

    private void initAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.adunitid));

        AdRequest.Builder builder =
                new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("CD0D10934998ADDEA8F2B466F20BD5FB");

        // Build the request.
        adRequest = builder.build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Lays out an off-screen TextView at its natural size (UNSPECIFIED specs) and returns a copy
     * of its drawing cache. fontId 1 selects the asset typeface and any other value keeps the
     * default. size is in sp, as TextView.setTextSize uses, and colorId is a color resource id.
     */
    public Bitmap renderText(String text, int colorId, int fontId, int size) {
        TextView t = new TextView(getBaseContext());
        t.setText(text);
        if (fontId == 1) t.setTypeface(typeface);
        t.setTextSize(size);
        t.setTextColor(getResources().getColor(colorId));
        t.setDrawingCacheEnabled(true);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        t.measure(widthSpec, heightSpec);
        t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
        // Destroying the cache first makes buildDrawingCache redraw at the new layout size.
        t.destroyDrawingCache();
        t.buildDrawingCache();
        return copyBitmap(t.getDrawingCache());

    }

    public void loadScores() {
        // E.g. gameType "quiz" reads quizCorrect, quizWrong and quizGameCtr, and a missing key
        // reads as 0. prefs must already be set by loadPreferences.
        String cntId = gameType+"Correct";
        correctCount = prefs.getInt(cntId, 0);     //0 is the default value
        cntId = gameType+"Wrong";
        wrongCount = prefs.getInt(cntId, 0);
        cntId = gameType+"GameCtr";
        gameCounter = prefs.getInt(cntId, 0);
    }

    /**
     * Returns at once when sound is off, leaving soundId as it was. When a load finishes, the
     * listener from initSound plays the sound straight away.
     */
    public void loadSound (int soundResId){
        if (!soundEnabled) return;
        soundId = soundPool.load(this, soundResId, 1);

    }

    public void setAdConfig(int threshold, int cnt, int delay) {
        adThreshold = threshold;
        adCounter = cnt;
        adDelay =delay;

    }

    /**
     * Also leaves the prefs field set for loadScores and setSoundEnabled, which read it without
     * reloading.
     */
    public void loadPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = prefs.getBoolean("SOUND", true);
        adCounter = prefs.getInt("ADCNT", 0);

    }

    public void setGameType(String type){
        gameType=type;
        loadScores();
    }

    public void setSoundEnabled(boolean val) {
        soundEnabled = val;
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SOUND", val);
        // commit writes synchronously, unlike the apply calls in saveAdCounter and saveScores.
        prefsEditor.commit();

    }

    public void initSound() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = maxVolume;
        playCount = 0;

        // Allows up to 10 simultaneous streams on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Each completed load, whatever its status, sets soundLoaded and plays the sound,
                // so loadSound works as load-and-play.
                soundLoaded = true;
                playSound();
            }
        });
    }

    public void saveAdCounter(int cnt) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("ADCNT", cnt);
        prefsEditor.apply();
    }

    public void saveScores(int correct, int wrong, int counter) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        String id = gameType+"Correct";
        prefsEditor.putInt(id, correct);
        id = gameType+"Wrong";
        prefsEditor.putInt(id, wrong);
        id = gameType+"GameCtr";
        prefsEditor.putInt(id, counter);
        prefsEditor.apply();
    }

    public void speak(String text){

       // Silent for any language other than English and when sound is off. QUEUE_FLUSH drops
       // anything still being spoken.
       if (!language.equalsIgnoreCase("en")) return;
       if (soundEnabled) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void playSound() {
        if (soundLoaded){
            // Plays soundId at priority 1 with no loop (0) and at normal rate (1f).
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
            playCount++;
        }
    }

    public void initTts() {
        if (language.equalsIgnoreCase("en")) {
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    tts.setLanguage(Locale.ENGLISH);
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.ENGLISH);
                    }

                    // Turning soundEnabled off also stops loadSound and speak.
                    if (status == TextToSpeech.ERROR) {
                        soundEnabled = false;
                    }
                    tts.setPitch(0.8F);
                    tts.setSpeechRate(0.8F);
                    speak(" ");
                }
            });

        }

    }

    public void countAdEvent() {
        adCounter++;
        saveAdCounter(adCounter);
        // Using >= means a counter already past the threshold, such as one restored from ADCNT,
        // still triggers.
        if (adCounter >= adThreshold) {
            showInterstitial();
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        loadPreferences(this);
        // Passes the counter restored from preferences, so the ad count carries over between
        // launches.
        setAdConfig(3,adCounter,500);
        if (adsEnabled) initAds();

        initSound();


    }

}

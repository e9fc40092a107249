/*
 * Runs the game's static calls and checks what they produce: store, help and social intents, the
 * share chooser, a toast, analytics filtering and wait-dialog dismissal. Each started intent is
 * read from the Robolectric shadow of the activity after the main looper idles.
 */
package com.evvolia.bubbleshooter;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LinksTest extends ActivityTestBase {
    private static final String CHANNEL = "https://www.youtube.com/user/examplechannel";

    /**
     * Runs a game call, lets the posted work finish, and returns the next activity the call
     * started, or null if it started none.
     */
    private Intent started(Runnable gameCall) {
        gameCall.run();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void storePagesOfThisAppAndOfAProduct() {
        launch();
        // The homepage call builds the store URI from the app's own package name, while doGameCall
        // uses the id it is given.
        assertView("market://details?id=com.evvolia.bubbleshooter", started(BubbleShooterActivity::doHomepageCall));
        assertView("market://details?id=com.example.other", started(() -> BubbleShooterActivity.doGameCall("com.example.other")));
    }

    @Test
    public void linksAndShareStartTheirIntents() {
        launch();
        assertView("https://helpcenter.example/hc/en-us", started(BubbleShooterActivity::doHelp));
        Intent youtube = started(BubbleShooterActivity::doYoutubeEvvolia);
        assertView(CHANNEL, youtube);
        // With no YouTube app installed, the intent names no package and the system picks the
        // handler.
        assertNull(youtube.getPackage());
        assertView("https://www.facebook.com/examplepage", started(BubbleShooterActivity::doFacebookEvvolia));
        Intent chooser = started(BubbleShooterActivity::doEtcLink);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, which is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(asList(Intent.ACTION_SEND, "text/plain", "Bubble Shooter"),
                asList(share.getAction(), share.getType(), share.getStringExtra(Intent.EXTRA_SUBJECT)));
        // The share text is two newlines, then the app's Play Store page, then a final newline.
        assertEquals("\n\nhttps://play.google.com/store/apps/details?id=com.evvolia.bubbleshooter\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "ko")
    public void helpPageInKorean() {
        launch();
        // The "ko" qualifier switches the path of the help URL from en-us to ko.
        assertView("https://helpcenter.example/hc/ko", started(BubbleShooterActivity::doHelp));
    }

    @Test
    public void youtubeChannelOpensInTheAppWhenInstalled() {
        launch();
        ComponentName app = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the YouTube package with a launcher activity is what makes the channel
        // intent target that package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);
        Intent youtube = started(BubbleShooterActivity::doYoutubeEvvolia);
        assertView(CHANNEL, youtube);
        assertEquals("com.google.android.youtube", youtube.getPackage());
    }

    @Test
    public void toastShowsTheGamesText() {
        launch();
        BubbleShooterActivity.doToastMessage("Hello");
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsFromTheGameFollowTheStageRules() {
        launch();
        // The log is cleared after launch so that only the five calls below are counted.
        ShadowLog.clear();
        for (String text : new String[] {"Stage10,post_score,5500", "Stage25,a,b", "Stage10", "Stage25,a,b,c", "Stage50,k,v"})
            BubbleShooterActivity.doFirebaseAys(text);
        idle();
        // Only "Stage10,post_score,5500" and "Stage50,k,v" reach Firebase, each as an event with
        // one key=value pair; "Stage25,a,b", a bare "Stage10" and "Stage25,a,b,c" produce nothing.
        assertEquals(asList("Stage10 {post_score=5500}", "Stage50 {k=v}"), logged("FirebaseAnalytics"));
        List<String> facebook = new ArrayList<>();
        for (String line : logged("FacebookSDK.AppEvents"))
            for (String event : new String[] {"tutorial_completion", "level_achieved", "achievement_unlocked"})
                if (line.startsWith("Created app event") && line.contains("fb_mobile_" + event))
                    facebook.add(event);
        // Among the created app events, exactly these three appear, once each and in this order.
        assertEquals(asList("tutorial_completion", "level_achieved", "achievement_unlocked"), facebook);
    }

    @Test
    public void multiplayerEndAndQuickStartCancelDismissTheWaitDialog() {
        launch();
        for (Runnable gameCall : new Runnable[] {BubbleShooterActivity::doMultiEnd, BubbleShooterActivity::doMultiQuickStartCancel}) {
            // waitDialog is a static field; before each call the test stores a showing dialog
            // there, and the call must dismiss it and clear the field.
            ProgressDialog dialog = ProgressDialog.show(activity, "", "Please wait...", true);
            BubbleShooterActivity.waitDialog = dialog;
            gameCall.run();
            idle();
            assertFalse(dialog.isShowing());
            assertNull(BubbleShooterActivity.waitDialog);
        }
    }
}

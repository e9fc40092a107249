/*
 * Covers Play Games sign-in, leaderboards, achievements and cloud saves, driven by the game's
 * static calls and checked through the log tags of the Play Games clients, Firebase Auth, Firebase
 * Storage and the game. Each test starts with a launched activity and an empty log, and
 * answerScreen completes a started screen. newDevice wipes the local preferences but keeps
 * uploaded saves, so the next sign-in has to load from the cloud.
 */
package com.evvolia.bubbleshooter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvolia.bubbleshooter.BubbleShooterActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayGamesTest extends ActivityTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        launch();
        ShadowLog.clear();
    }

    /** A new activity on a device with fresh preferences; the cloud store stays. */
    private void newDevice() {
        // Clearing these four files, including the achievement flags kept under the package name,
        // is what makes the device look new.
        for (String name : new String[] {"cloud", "cloud_marble", "gms_signin", app.getPackageName()})
            pref(name).edit().clear().commit();
        start();
    }

    private SharedPreferences pref(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The paths the storage stand-in was given, as "put bucket/path". */
    private static List<String> puts() {
        List<String> puts = new ArrayList<>();
        for (String put : logged("FirebaseStorage"))
            puts.add(put.substring(0, put.lastIndexOf(' ')));
        return puts;
    }

    private static String put(String file) {
        return "put cloud-save.example/user/" + uid() + "/" + file;
    }

    private static int[] nums(int... first) {
        // Pads the array to 7005 ints, the length a stage clear accepts; an array of 7006 is
        // ignored further down.
        return Arrays.copyOf(first, 7005);
    }

    private static byte[] bytes(int len, int... first) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < first.length; i++)
            bytes[i] = (byte) first[i];
        return bytes;
    }

    private static void stageClear(int[] num, byte[] info) {
        // Only num and info vary here; the other two arrays keep the lengths 7000 and 7002 that
        // the successful clears use.
        doSinglePlayClear(num, info, new int[7000], new byte[7002]);
        idle();
    }

    /** The started screen returns its intent (signed in) or nothing (cancelled). */
    private Intent answerScreen(boolean ok) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                ok ? screen.intent : null);
        idle();
        return screen.intent;
    }

    @Test
    public void signInTellsTheGameSignsInFirebaseMarksFirstLoadDoneAndIsSilentOnResume() {
        signIn();
        assertTrue(logged("MyGame").contains("setGooPlayMessage g,1"));
        assertEquals(List.of("signIn " + uid()), logged("FirebaseAuth"));
        assertFalse(pref("cloud").getBoolean("first", true));
        assertTrue(pref("cloud").getBoolean("write", false));
        assertFalse(pref("cloud_marble").getBoolean("first_marble", true));
        assertTrue(pref("cloud_marble").getBoolean("write_marble", false));
        ShadowLog.clear();
        launch();
        assertTrue(logged("MyGame").contains("setGooPlayMessage g,1"));
        // On relaunch the game is told it is signed in again, and no sign-in screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInShowsTheErrorAndTellsTheGame() {
        doMultiLogin();
        idle();
        // The screen returns no intent, so sign-in fails: a toast appears and the game hears
        // "g,0".
        answerScreen(false);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("setGooPlayMessage g,0"), logged("MyGame"));
    }

    @Test
    public void signOutTellsTheGameAndSignsOutFirebase() {
        signIn();
        ShadowLog.clear();
        doMultiLogout();
        idle();
        assertEquals(List.of("setGooPlayMessage g,0"), logged("MyGame"));
        assertEquals(List.of("signOut"), logged("FirebaseAuth"));
    }

    @Test
    public void screensAskSignInFirstThenOpen() {
        doLeaderboards();
        idle();
        // The first screen started is the sign-in, and the leaderboard screen opens only after it
        // succeeds. The achievements call then opens its screen directly, because the player is
        // already signed in.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", answerScreen(true).getAction());
        assertEquals("https://play.google.com/games/leaderboards", answerScreen(true).getDataString());
        doAchievement();
        idle();
        assertEquals("https://play.google.com/games/achievements", answerScreen(true).getDataString());
    }

    @Test
    public void stageClearSubmitsScoresAchievementsSavesFlagsAndUploads() {
        signIn();
        ShadowLog.clear();
        stageClear(nums(1234), bytes(7001, 0, 3, 2, 1));
        // Entries 1 to 3 of info hold 3, 2 and 1 stars, which gives stage 3 and a star total of 6;
        // gold is num[0], 1234.
        assertEquals(List.of("submitScore leaderboard_gold 1234", "submitScore leaderboard_stage 3",
                "submitScore leaderboard_star 6"), logged("LeaderboardsClient"));
        assertTrue(logged("AchievementsClient").containsAll(List.of("unlock achievement_stage_1",
                "setSteps achievement_stage_50 3", "setSteps achievement_star_1000 6")));
        // Only the first achievement flag is saved as set, and the single upload is mxsave.dat.
        assertEquals("1,0,0,0,0,0,0,0,0,0,0", pref(app.getPackageName()).getString(app.getPackageName(), null));
        assertEquals(List.of(put("mxsave.dat")), puts());
    }

    @Test
    public void stageClearIgnoresWrongLengthsUploadsOncePerRunAndCompletesStar9000() {
        signIn();
        ShadowLog.clear();
        // Each of these two calls has one array that is one entry too long, so nothing is
        // submitted or uploaded.
        stageClear(new int[7006], new byte[7001]);
        stageClear(new int[7005], new byte[7002]);
        assertTrue(logged("LeaderboardsClient").isEmpty() && puts().isEmpty());
        byte[] info = new byte[7001];
        // Entries 1 to 3001 set to 3 give 9003 stars, reported as 9000 steps. Flag 8 is set, and
        // the repeated clear adds no second upload.
        Arrays.fill(info, 1, 3002, (byte) 3);
        stageClear(nums(), info);
        stageClear(nums(), info);
        assertTrue(logged("AchievementsClient").contains("setSteps achievement_star_9000 9000"));
        assertEquals(1, activity.mbyAchieve[8]);
        assertEquals(List.of(put("mxsave.dat")), puts());
    }

    @Test
    public void marbleClearAndMultiplayerWinSubmitScores() {
        signIn();
        ShadowLog.clear();
        // Marble info is read from index 2, where 3 and 2 give stage 2 and star 5. The multiplayer
        // win submits gold 500 and one win, and only the marble save is uploaded.
        doMarblePlayClear(nums(), new byte[7001], new int[7000], bytes(7002, 0, 0, 3, 2));
        doMultiPlayWin(nums(500), new byte[7001], new int[7000], new byte[7002]);
        idle();
        assertEquals(List.of("submitScore leaderboard_marblestage 2", "submitScore leaderboard_marblestar 5",
                "submitScore leaderboard_gold 500", "submitScore leaderboard_multi 1"), logged("LeaderboardsClient"));
        assertTrue(logged("AchievementsClient").contains("unlock achievement_multi_1"));
        assertEquals(List.of(put("mxsave_marble.dat")), puts());
    }

    @Test
    public void infoChangeWritesBothCloudSaves() {
        signIn();
        ShadowLog.clear();
        // An info change uploads both saves, the normal one first.
        doInfoChange(nums(), new byte[7001], new int[7000], new byte[7002]);
        idle();
        assertEquals(List.of(put("mxsave.dat"), put("mxsave_marble.dat")), puts());
    }

    @Test
    public void cloudLoadOnANewDeviceGivesTheGameBothSaves() {
        signIn();
        // The normal save carries num 1234,5,6,7 and info 0,3,3,3, and the marble save carries
        // score 900 and its info. After the device is wiped and the player signs in again, each
        // save reaches the game as its own setSavedData line, which shows each array's length and
        // first values.
        stageClear(nums(1234, 5, 6, 7), bytes(7001, 0, 3, 3, 3));
        int[] score = new int[7000];
        score[0] = 900;
        doMarblePlayClear(nums(), new byte[7001], score, bytes(7002, 0, 0, 3));
        idle();
        newDevice();
        signIn();
        assertTrue(logged("MyGame").containsAll(List.of(
                "setSavedData [7005] 1234,5,6,7 [7001] 0,3,3,3 [2] 0,0 [2] 0,0",
                "setSavedData [2] 0,0 [2] 0,0 [7000] 900,0,0,0 [7002] 0,0,3,0")));
    }

    @Test
    public void cloudLoadReadsTheOlderLayout() {
        signIn();
        // The older layout is text of 3006 comma-separated numbers starting 2,5,6,7,8, then 11
        // zero bytes, then 3001 bytes starting 1,2. The game receives 3005 ints starting 5,6,7,8,
        // so the leading 2 is not among them, plus 3001 bytes starting 1,2.
        byte[] text = ("2,5,6,7,8" + ",0".repeat(3001)).getBytes();
        byte[] save = Arrays.copyOf(text, text.length + 11 + 3001);
        save[text.length + 11] = 1;
        save[text.length + 12] = 2;
        FirebaseStorage.getInstance("gs://cloud-save.example").getReference()
                .child("user/" + uid() + "/mxsave.dat").putBytes(save);
        newDevice();
        signIn();
        assertTrue(logged("MyGame").contains("setSavedData [3005] 5,6,7,8 [3001] 1,2,0,0 [2] 0,0 [2] 0,0"));
    }
}

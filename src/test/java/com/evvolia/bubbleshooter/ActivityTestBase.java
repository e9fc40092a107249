package com.evvolia.bubbleshooter;

import android.app.Activity;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the activity as Android does and reads what the game's stand-in and the services logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    BubbleShooterActivity activity;

    BubbleShooterActivity launch() {
        activity = Robolectric.buildActivity(BubbleShooterActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Lets the answers posted on the main looper arrive. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag: "MyGame" for the native game's stand-in. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** Whether a message logged under the tag holds all the parts. */
    static boolean anyLogged(String tag, String... parts) {
        for (String message : logged(tag))
            if (Arrays.stream(parts).allMatch(message::contains))
                return true;
        return false;
    }

    /** The player signs in on the sign-in screen that the game's login call started. */
    void signIn() {
        BubbleShooterActivity.doMultiLogin();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        idle();
    }
}

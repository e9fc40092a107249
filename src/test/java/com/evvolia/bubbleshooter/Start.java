package com.evvolia.bubbleshooter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the README's start command: Robolectric stands in for Android and starts
 * the activity (created, started, resumed, main looper idled). Then it plays the game's part with
 * the calls named in -Dgame ("doHelp doCharge:1 doToastMessage:Hi"), and the sign-in screen's,
 * which returns its intent as the result. It prints what each call started or showed; the logs,
 * with -Drobolectric.logging=stdout, show what the game's stand-in and the services received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static int toasts = 0;
    private static Dialog shownDialog = null;

    @Test
    public void start() throws Exception {
        BubbleShooterActivity activity = Robolectric.buildActivity(BubbleShooterActivity.class).setup().get();
        settle(activity);
        for (String call : System.getProperty("game", "").trim().split("\\s+")) {
            if (call.isEmpty())
                continue;
            String[] part = call.split(":", 2);
            System.out.println("game calls " + call);
            if (part.length == 1) {
                BubbleShooterActivity.class.getMethod(part[0]).invoke(null);
            } else if (part[1].matches("-?\\d+")) {
                BubbleShooterActivity.class.getMethod(part[0], int.class).invoke(null, Integer.parseInt(part[1]));
            } else {
                BubbleShooterActivity.class.getMethod(part[0], String.class).invoke(null, part[1]);
            }
            settle(activity);
        }
    }

    private static void settle(BubbleShooterActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int round = 0; round < 5; round++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started; // every start, with or without a request code
            while ((started = shadow.getNextStartedActivityForResult()) != null) {
                System.out.println("started " + started.intent.toUri(0));
                if (started.requestCode == 9001) // the sign-in screen: the player signs in
                    shadow.receiveResult(started.intent, Activity.RESULT_OK, started.intent);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog) {
            shownDialog = dialog;
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog " + (message != null ? message.getText() : dialog));
        }
    }
}

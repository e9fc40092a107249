package com.evvolia.bubbleshooter;

import android.content.Context;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends ActivityTestBase {
    @Test
    public void launchTellsTheGameAndRestoresTheAchievementFlags() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getPackageName(), "1,0,1,0,0,0,0,0,0,0,1").commit();
        launch();
        assertTrue(logged("MyGame").contains("setCountryLangVername  en_US 2021.02.23"));
        assertArrayEquals(new byte[] {1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1}, activity.mbyAchieve);
    }
}

package com.evvolia.bubbleshooter;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import rewardserver.RewardServer;

import static org.junit.Assert.assertEquals;

public class RewardTest extends ActivityTestBase {
    @Test // the server speaks HTTPS only: a request sent in the clear gets no reward
    public void serverRewardIsPaidOncePerIdx() throws Exception {
        launch();
        RewardServer server = new RewardServer();
        server.start();
        try {
            assertEquals("setReward 500", reward("gift-0001", 1));
            assertEquals("setReward -1", reward("gift-0001", 2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerGivesMinusOne() throws Exception {
        launch();
        assertEquals("setReward -1", reward("gift-0002", 1));
    }

    /** The game's reward call, then the n-th answer it gets (the call runs on its own thread). */
    private static String reward(String idx, int n) throws InterruptedException {
        BubbleShooterActivity.doReward(idx);
        List<String> answers = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            answers = logged("MyGame").stream().filter(m -> m.startsWith("setReward ")).collect(Collectors.toList());
            if (answers.size() >= n)
                break;
        }
        assertEquals(n, answers.size());
        return answers.get(n - 1);
    }
}

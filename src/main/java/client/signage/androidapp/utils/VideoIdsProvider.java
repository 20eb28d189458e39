/*
 * Returns a video ID picked at random from one of two fixed arrays, one for regular videos and one
 * for live ones. Each array holds one entry, so every call returns that entry.
 */
package client.signage.androidapp.utils;

import java.util.Random;

public class VideoIdsProvider {
    private static String[] videoIds = {
            "8PxQiTiX3mg",
    };

    private static String[] liveVideoIds = {
            "9fs7L2rNUEk",
    };

    private static Random random = new Random();

    public static String getNextVideoId() {
        return videoIds[random.nextInt(videoIds.length)];
    }

    public static String getNextLiveVideoId() {
        return liveVideoIds[random.nextInt(liveVideoIds.length)];
    }
}

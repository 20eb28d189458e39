/*
 * Keeps the latest PLAYING event for each zone of the layout currently on screen, so that a
 * session start can replay what every zone is showing. processPlaylistEvent empties the holder
 * whenever the layout ID changes. It then replaces any stored event that has the same zone
 * position. The holder is created once and is handed out by reference to the sender, which reads
 * and updates the stored events.
 */
package client.signage.androidapp.utils.realtimeEventSendHelper;

import android.util.Log;

import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent;

import com.google.gson.Gson;

import java.util.Iterator;

public class PlaylistManager {
    private static final String TAG = "PlaylistManager";

    private final PlaylistDataHolder playlistDataHolder;
    private String currentLayoutId;
    private final Gson gson;

    public PlaylistManager() {
        playlistDataHolder = new PlaylistDataHolder();
        currentLayoutId = null;
        gson = new Gson();
    }

    public void processPlaylistEvent(PlaylistEvent newEvent) {
        // A null current ID (the first call) or a different layout ID starts over. For example,
        // events for layout A zones 1 and 2 followed by one for layout B leave only the B event.
        // An event whose layoutId is null stores null here, so the next event clears the list
        // again.
        if (currentLayoutId == null || !currentLayoutId.equals(newEvent.getLayoutId())) {
            Log.d(TAG, "New layout detected. Clearing previous events...");
            playlistDataHolder.clearEvents(); // Clear previous layout events
            currentLayoutId = newEvent.getLayoutId(); // Update current layout ID
        }

        // Find and replace event for the same zone
        Iterator<PlaylistEvent> iterator = playlistDataHolder.getPlaylistEvents().iterator();
        // At most one event per zone is kept, so the loop stops at the first match. The
        // replacement is appended at the end, e.g. [z1, z2] plus a new z1 gives [z2, z1].
        while (iterator.hasNext()) {
            PlaylistEvent existingEvent = iterator.next();
            if (existingEvent.getZonePosition() == newEvent.getZonePosition()) {
                Log.d(TAG, "Replacing Zone " + newEvent.getZonePosition() + " with new event: " + newEvent);
                iterator.remove(); // Remove the old event for this zone
                break;
            }
        }

        // Add the new event
        playlistDataHolder.addPlaylistEvent(newEvent);
    }

    public PlaylistDataHolder getPlaylistDataHolder() {
        return playlistDataHolder;
    }

    public void printPlaylistData() {
        // Serializes the holder as {"playlistEvents":[...]}, with each event under its short keys,
        // and writes the result to the debug log.
        String jsonOutput = gson.toJson(playlistDataHolder);
        Log.d(TAG, "Current Playlist Data: " + jsonOutput);
    }
}

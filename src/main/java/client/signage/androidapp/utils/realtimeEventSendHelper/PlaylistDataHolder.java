/*
 * Keeps the playlist events in one list that Gson writes under the key playlistEvents. Events are
 * appended one at a time and cleared all at once.
 */
package client.signage.androidapp.utils.realtimeEventSendHelper;

import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventCategory.PlaylistContentEventData.PlaylistEvent;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDataHolder {
    @SerializedName("playlistEvents")
    private final List<PlaylistEvent> playlistEvents = new ArrayList<>();

    public void addPlaylistEvent(PlaylistEvent event) {
        playlistEvents.add(event);
    }

    public void clearEvents() {
        playlistEvents.clear();
    }

    public List<PlaylistEvent> getPlaylistEvents() {
        // Returns the field itself rather than a copy, so a caller that removes items through its
        // iterator changes the stored events.
        return playlistEvents;
    }

    @Override
    public String toString() {
        return "PlaylistDataHolder{" +
                "playlistEvents=" + playlistEvents +
                '}';
    }
}

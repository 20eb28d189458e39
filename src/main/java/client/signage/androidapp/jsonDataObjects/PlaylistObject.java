/*
 * Describes one playlist as Gson maps it from JSON: its name, id and running time, plus its
 * layouts and the schedules and triggers attached to them. This mirrors at layout level what
 * PlayableDataObject holds for playlists.
 */
package client.signage.androidapp.jsonDataObjects;

import client.signage.androidapp.utils.logicalConditionsHelper.TriggerDataObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlaylistObject {                       //playlist object

    @SerializedName("playlist_name")
    public String playlistName;                     //player's assigned playlists name

    @SerializedName("playlist_id")
    public String playlistId;                       //player's assigned playlists id

    /**
     * Declared int, unlike MediaDataItem's float "duration": JSON 60 parses, but 60.5 makes Gson
     * throw a JsonSyntaxException.
     */
    @SerializedName("duration")
    public int playlistDuration;                    //playlist duration depicting playlist running time

    @SerializedName("layouts")
    public ArrayList<LayoutObject> layoutObjectArrayList;

    /**
     * Kept as a list separate from the layouts; nothing here links a schedule or trigger to a
     * layout entry, so matching depends on the data they carry.
     */
    @SerializedName("layoutSchedules")
    public ArrayList<ScheduleDataObject> layoutScheduleDataObjectArrayList;

    @SerializedName("layoutTriggers")
    public ArrayList<TriggerDataObject> layoutTriggerDataObjectArrayList;

    public PlaylistObject(String playlistName, String playlistId, int playlistDuration, ArrayList<LayoutObject> layoutObjectArrayList, ArrayList<ScheduleDataObject> layoutScheduleDataObjectArrayList, ArrayList<TriggerDataObject> layoutTriggerDataObjectArrayList) {
        this.playlistName = playlistName;
        this.playlistId = playlistId;
        this.playlistDuration = playlistDuration;
        this.layoutObjectArrayList = layoutObjectArrayList;
        this.layoutScheduleDataObjectArrayList = layoutScheduleDataObjectArrayList;
        this.layoutTriggerDataObjectArrayList = layoutTriggerDataObjectArrayList;
    }
}

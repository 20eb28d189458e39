/*
 * Top-level object the player consumes, mapped by Gson from JSON. It holds status, rotation and
 * orientation strings plus the playlists and the schedules and triggers for them. Each
 * PlaylistObject repeats this pairing one level down for its layouts.
 */
package client.signage.androidapp.jsonDataObjects;

import client.signage.androidapp.utils.logicalConditionsHelper.TriggerDataObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayableDataObject {                   //Player consumed data object

    @SerializedName("status")
    public String status;                           //player Status

    @SerializedName("rotation_config")
    public String rotationConfig;                   //player rotation configuration

    @SerializedName("orientation")
    public String orientation;                      //player orientation

    /**
     * An absent JSON key leaves a list null rather than empty, so iterating code needs a null
     * check.
     */
    @SerializedName("playlists")
    public ArrayList<PlaylistObject> playlistObjectArrayList;

    @SerializedName("playlistSchedules")
    public ArrayList<ScheduleDataObject> scheduleDataObjectArrayList;

    @SerializedName("playlistTriggers")
    public ArrayList<TriggerDataObject> playlistTriggerDataObjectArrayList;

    /**
     * Prefixed parameters map to unprefixed fields: playerStatus to status, playerRotationConfig
     * to rotationConfig, playerOrientation to orientation.
     */
    public PlayableDataObject(String playerStatus, String playerRotationConfig, String playerOrientation, ArrayList<PlaylistObject> playlistObjectArrayList, ArrayList<ScheduleDataObject> scheduleDataObjectArrayList, ArrayList<TriggerDataObject> playlistTriggerDataObjectArrayList) {

        this.status = playerStatus;
        this.rotationConfig = playerRotationConfig;
        this.orientation = playerOrientation;
        this.playlistObjectArrayList = playlistObjectArrayList;
        this.scheduleDataObjectArrayList = scheduleDataObjectArrayList;
        this.playlistTriggerDataObjectArrayList = playlistTriggerDataObjectArrayList;
    }
}

/*
 * Gson-mapped schedule entry: name, id and type strings, plus the content it schedules. That
 * content may arrive as playlists, layouts, a single sequence, a list of sequences or plain media
 * items. Conditions may arrive as one object or as a list. Nothing here chooses between the single
 * and list forms: each is parsed from its own JSON key and left null when that key is absent.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleDataObject {
    @SerializedName("scheduleName")
    public String scheduleName;

    @SerializedName("scheduleId")
    public String scheduleId;

    @SerializedName("type")
    public String scheduleType;

    @SerializedName("scheduleConditions")
    public ScheduleConditionsObject scheduleConditionsObject;

    /**
     * Uses the same element type as the single scheduleConditions field, so both forms parse each
     * condition the same way.
     */
    @SerializedName("scheduleConditionsList")
    public ArrayList<ScheduleConditionsObject> scheduleConditionsObjectArrayList;

    @SerializedName("scheduleOn")
    public String scheduleOn;

    @SerializedName("playlists")
    public ArrayList<PlaylistObject> playlistObjectArrayList;

    @SerializedName("layouts")
    public ArrayList<LayoutObject> layoutObjectArrayList;

    @SerializedName("sequence")
    public SequenceObject sequenceObject;

    @SerializedName("sequences")
    public ArrayList<SequenceObject> sequenceObjectArrayList;

    @SerializedName("media")
    public ArrayList<MediaDataItem> mediaDataItemArrayList;

    /**
     * Parameter order differs from field order: sequenceObjectArrayList comes before
     * sequenceObject, so positional callers must pass the list first. Every argument is stored as
     * given, and the lists are kept by reference, not copied.
     */
    public ScheduleDataObject(String scheduleName,
                              String scheduleId,
                              String scheduleType,
                              ScheduleConditionsObject scheduleConditionsObject,
                              ArrayList<ScheduleConditionsObject> scheduleConditionsObjectArrayList,
                              String scheduleOn,
                              ArrayList<PlaylistObject> playlistObjectArrayList,
                              ArrayList<LayoutObject> layoutObjectArrayList,
                              ArrayList<SequenceObject> sequenceObjectArrayList,
                              SequenceObject sequenceObject,
                              ArrayList<MediaDataItem> mediaDataItemArrayList) {
        this.scheduleName = scheduleName;
        this.scheduleId = scheduleId;
        this.scheduleType = scheduleType;
        this.scheduleConditionsObject = scheduleConditionsObject;
        this.scheduleConditionsObjectArrayList = scheduleConditionsObjectArrayList;
        this.scheduleOn = scheduleOn;
        this.playlistObjectArrayList = playlistObjectArrayList;
        this.layoutObjectArrayList = layoutObjectArrayList;
        this.sequenceObject = sequenceObject;
        this.sequenceObjectArrayList = sequenceObjectArrayList;
        this.mediaDataItemArrayList = mediaDataItemArrayList;
    }
}

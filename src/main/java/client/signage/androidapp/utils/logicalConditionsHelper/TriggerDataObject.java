/*
 * Holds one trigger as read by Gson, with @SerializedName mapping JSON names onto the fields; for
 * example, "conditionsObject" maps to conditionObject and "playlists", "layouts", "sequences" and
 * "media" map to the content lists. ConditionEvaluator reads triggerOn to choose which content
 * field to use and conditionObject to decide whether the trigger fires. On a match it copies
 * actionAfterTrigger and timeoutDuration into its result.
 */
package client.signage.androidapp.utils.logicalConditionsHelper;

import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.PlaylistObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TriggerDataObject {
    @SerializedName("triggerName")
    public String triggerName;

    @SerializedName("triggerId")
    public String triggerId;

    /**
     * Recognised values are "layout", "media", "sequence" and "playlist"; any other value
     * contributes no content, and a null value makes ConditionEvaluator's switch throw.
     */
    @SerializedName("triggerOn")
    public String triggerOn;

    @SerializedName("actionAfterTrigger")
    public String actionAfterTrigger;

    /**
     * Used only when conditions are evaluated; the extraction path applies its own fixed timeout
     * instead.
     */
    @SerializedName("timeoutDuration")
    public int timeoutDuration;

    /**
     * The JSON name "conditionsObject" differs from the field name. A null here reaches evaluate,
     * which reads its members and fails.
     */
    @SerializedName("conditionsObject")
    public ConditionObject conditionObject;

    @SerializedName("playlists")
    public ArrayList<PlaylistObject> playlistObjectArrayList;

    @SerializedName("layouts")
    public ArrayList<LayoutObject> layoutObjectArrayList;

    /**
     * Conditional processing uses only this single sequence. Extraction uses
     * sequenceObjectArrayList instead whenever that is non-null.
     */
    @SerializedName("sequence")
    public SequenceObject sequenceObject;

    @SerializedName("sequences")
    public ArrayList<SequenceObject> sequenceObjectArrayList;

    @SerializedName("media")
    public ArrayList<MediaDataItem> mediaDataItemArrayList;

    // Constructor
    public TriggerDataObject(String triggerName, String triggerId, String triggerOn, String actionAfterTrigger,
                             int timeoutDuration, ConditionObject conditionObject,
                             ArrayList<PlaylistObject> playlistObjectArrayList,
                             ArrayList<LayoutObject> layoutObjectArrayList,
                             ArrayList<SequenceObject> sequenceObjectsArrayList,
                             SequenceObject sequenceObject,
                             ArrayList<MediaDataItem> mediaDataItemArrayListObject) {
        // Stores every argument as given, without copying. The list of sequences comes before the
        // single sequence in the parameter order, which is the reverse of the field order.
        this.triggerName = triggerName;
        this.triggerId = triggerId;
        this.triggerOn = triggerOn;
        this.actionAfterTrigger = actionAfterTrigger;
        this.timeoutDuration = timeoutDuration;
        this.conditionObject = conditionObject;
        this.playlistObjectArrayList = playlistObjectArrayList;
        this.layoutObjectArrayList = layoutObjectArrayList;
        this.sequenceObject = sequenceObject;
        this.sequenceObjectArrayList = sequenceObjectsArrayList;
        this.mediaDataItemArrayList = mediaDataItemArrayListObject;
    }
}

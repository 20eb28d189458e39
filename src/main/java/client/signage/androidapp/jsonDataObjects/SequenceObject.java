/*
 * Gson-mapped sequence: a config block read from key config, holding id, name and transition
 * strings, and an ordered list of media items read from key data. The fields are private and
 * reached through getters and setters, which Gson bypasses by writing the fields directly.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SequenceObject {

    @SerializedName("config")
    private SequenceConfig sequenceConfig;

    @SerializedName("data")
    private ArrayList<MediaDataItem> arrayListMediaDataItem;

    public SequenceObject(SequenceConfig sequenceConfig, ArrayList<MediaDataItem> arrayListMediaDataItem) {
        this.sequenceConfig = sequenceConfig;
        this.arrayListMediaDataItem = arrayListMediaDataItem;
    }

    public SequenceConfig getSequenceConfig() {
        return sequenceConfig;
    }

    public void setSequenceConfig(SequenceConfig sequenceConfig) {
        this.sequenceConfig = sequenceConfig;
    }

    /**
     * Returns the stored list itself, so changes made through it change this sequence. It is null
     * if the data key was absent.
     */
    public ArrayList<MediaDataItem> getArrayListMediaDataItem() {
        return arrayListMediaDataItem;
    }

    public void setArrayListMediaDataItem(ArrayList<MediaDataItem> arrayListMediaDataItem) {
        this.arrayListMediaDataItem = arrayListMediaDataItem;
    }

    /**
     * Maps the keys id, name and transition onto differently named fields. Renaming the fields
     * keeps parsing intact, but changing the annotations does not.
     */
    public static class SequenceConfig {

        @SerializedName("id")
        private String sequenceId;

        @SerializedName("name")
        private String sequenceName;

        @SerializedName("transition")
        private String sequenceTransition;

        public SequenceConfig(String sequenceId, String sequenceName, String sequenceTransition) {
            this.sequenceId = sequenceId;
            this.sequenceName = sequenceName;
            this.sequenceTransition = sequenceTransition;
        }

        public String getSequenceId() {
            return sequenceId;
        }

        public void setSequenceId(String sequenceId) {
            this.sequenceId = sequenceId;
        }

        public String getSequenceName() {
            return sequenceName;
        }

        public void setSequenceName(String sequenceName) {
            this.sequenceName = sequenceName;
        }

        public String getSequenceTransition() {
            return sequenceTransition;
        }

        public void setSequenceTransition(String sequenceTransition) {
            this.sequenceTransition = sequenceTransition;
        }
    }
}

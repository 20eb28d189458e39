/*
 * Holds the JSON shapes Gson uses for NTP sync among players sharing a group id. NtpConfig carries
 * a player's sync settings, and NtpSyncUpdate wraps a message whose data block gives a position by
 * file, playlist, layout and zone. None of the classes declares a constructor, so absent keys keep
 * Java defaults.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

public class NtpSyncDataObject {

    public static class NtpConfig {

        @SerializedName("isNtpSyncEnabled")
        public boolean isNtpEnabled;

        @SerializedName("isNtpSyncMaster")
        public boolean isMaster;

        /**
         * Read from "ntpSyncGroupId" here but from "group_id" in NtpSyncUpdate, so the same kind
         * of id arrives under two different keys.
         */
        @SerializedName("ntpSyncGroupId")
        public String groupId;
    }

    public static class NtpSyncUpdate {

        @SerializedName("category")
        public String category;

        @SerializedName("sd")
        public String sd;

        @SerializedName("group_id")
        public String groupId;

        @SerializedName("data")
        public NtpSyncFileLocationData ntpSyncFileLocationData;
    }

    /**
     * Short keys map to descriptive fields, e.g. "fp" to filePosition and "furl" to fileUrl. The
     * four position ints default to 0 when absent.
     */
    public static class NtpSyncFileLocationData {

        @SerializedName("cs")
        public String currentStatus;

        @SerializedName("rs")
        public String runStatus;

        @SerializedName("fp")
        public int filePosition;

        @SerializedName("pp")
        public int playlistPosition;

        @SerializedName("lp")
        public int layoutPosition;

        @SerializedName("zp")
        public int zonePosition;

        @SerializedName("pn")
        public String playlistName;

        @SerializedName("pid")
        public String playlistId;

        @SerializedName("lid")
        public String layoutId;

        @SerializedName("zid")
        public String zoneId;

        @SerializedName("fn")
        public String fileName;

        @SerializedName("fid")
        public String fileId;

        @SerializedName("ft")
        public String fileType;

        @SerializedName("furl")
        public String fileUrl;

        @SerializedName("ln")
        public String layoutName;

        @SerializedName("zn")
        public String zoneName;

        /**
         * Defaults to false when "sk" is missing.
         */
        @SerializedName("sk")
        public boolean skip;
    }
}

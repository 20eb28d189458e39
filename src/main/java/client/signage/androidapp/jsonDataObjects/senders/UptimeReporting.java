/*
 * Gson payload for an uptime report: the type is fixed to "uptime" and "data" is an empty object,
 * so the body serializes as {}.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

public class UptimeReporting {
    @SerializedName("type")
    private final String type;
    @SerializedName("data")
    private final BaseEmptyData baseEmptyData;

    public UptimeReporting() {
        this.type = "uptime";
        this.baseEmptyData = new BaseEmptyData();
    }

    public static class BaseEmptyData {
    }

}

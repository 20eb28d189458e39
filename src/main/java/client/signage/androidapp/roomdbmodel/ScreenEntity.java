/*
 * Holds one row of screen_table: a screen's IP and MAC address, app version, name and orientation,
 * pairing and key strings, a linked user, two long dates and four boolean flags. ScreenDao_Impl
 * reads every field through these getters when it binds inserts and updates. It rebuilds instances
 * from query rows by calling the constructor and then setScreenId. Instances are plain mutable
 * objects, so a changed field reaches the table only when the object is passed to insert or
 * update.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * This table name is also hard-coded in every query of ScreenDao_Impl, so renaming it means
 * changing both.
 */
@Entity(tableName = "screen_table")
public class ScreenEntity {
    /**
     * autoGenerate lets the database choose the id: an entity left at the int default of 0 is
     * inserted as NULL and receives a new id, so callers set this only to overwrite or update an
     * existing row.
     */
    @PrimaryKey(autoGenerate = true)
    private int screenId;
    private String ipAddress;
    private String macAddress;
    private String appVersion;
    private String screenName;
    private String orientation;
    private boolean isPaired;
    private String pairingCode;
    private String screenAuthKey;
    private long installDate;
    private long connectedDate;
    private boolean isWilyerConnectLinked;
    private boolean isWilyerConnectEnabled;
    private String linkedUser;
    private boolean isScreenPlanActive;
    private String secretEncryptionKey;

    /**
     * The DAO's row mapping relies on this parameter order, passing screenName fourth and
     * orientation fifth. Any reordering here must be matched there, and since many neighbouring
     * parameters share the String or boolean type, a mismatch would still compile.
     */
    public ScreenEntity(String ipAddress, String macAddress, String appVersion,String screenName, String orientation, boolean isPaired,
                        String pairingCode, String screenAuthKey, long installDate, long connectedDate, boolean isWilyerConnectLinked,
                        boolean isWilyerConnectEnabled, String linkedUser, boolean isScreenPlanActive,String secretEncryptionKey) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.appVersion = appVersion;
        this.screenName = screenName;
        this.orientation = orientation;
        this.isPaired = isPaired;
        this.pairingCode = pairingCode;
        this.screenAuthKey = screenAuthKey;
        this.installDate = installDate;
        this.connectedDate = connectedDate;
        this.isWilyerConnectLinked = isWilyerConnectLinked;
        this.isWilyerConnectEnabled = isWilyerConnectEnabled;
        this.linkedUser = linkedUser;
        this.isScreenPlanActive = isScreenPlanActive;
        this.secretEncryptionKey = secretEncryptionKey;
    }

    // getter setter

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getScreenId() {
        return screenId;
    }

    /**
     * The DAO calls this after construction because the constructor has no id parameter; before an
     * update, the id set here decides which row is targeted.
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Boolean accessors use the getIsX and setIsX form, and the DAO calls these exact names when
     * binding, so renaming them breaks the DAO.
     */
    public boolean getIsPaired() {
        return isPaired;
    }

    public void setIsPaired(boolean aPaired) {
        isPaired = aPaired;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }

    public String getScreenAuthKey() {
        return screenAuthKey;
    }

    public void setScreenAuthKey(String screenAuthKey) {
        this.screenAuthKey = screenAuthKey;
    }

    public long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(long installDate) {
        this.installDate = installDate;
    }

    public long getConnectedDate() {
        return connectedDate;
    }

    public void setConnectedDate(long connectedDate) {
        this.connectedDate = connectedDate;
    }

    public boolean getIsWilyerConnectLinked() {
        return isWilyerConnectLinked;
    }

    public void setIsWilyerConnectLinked(boolean aWilyerConnectLinked) {
        isWilyerConnectLinked = aWilyerConnectLinked;
    }

    public boolean getIsWilyerConnectEnabled() {
        return isWilyerConnectEnabled;
    }

    public void setIsWilyerConnectEnabled(boolean aWilyerConnectEnabled) {
        isWilyerConnectEnabled = aWilyerConnectEnabled;
    }

    public String getLinkedUser() {
        return linkedUser;
    }

    public void setLinkedUser(String linkedUser) {
        this.linkedUser = linkedUser;
    }

    public boolean getIsScreenPlanActive() {
        return isScreenPlanActive;
    }

    public void setIsScreenPlanActive(boolean aScreenPlanActive) {
        isScreenPlanActive = aScreenPlanActive;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getSecretEncryptionKey() {
        return secretEncryptionKey;
    }

    public void setSecretEncryptionKey(String secretEncryptionKey) {
        this.secretEncryptionKey = secretEncryptionKey;
    }
}

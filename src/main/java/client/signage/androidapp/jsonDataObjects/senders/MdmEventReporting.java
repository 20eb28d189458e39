/*
 * Builds "mdmEvent" messages whose "data" key is a BaseData: a dataType string, an event ID, a
 * download-progress item and a local update validation result. BaseData has one constructor that
 * takes both sub-objects, so a caller with only one of them passes null for the other. With Gson's
 * default settings, a null field is left out of the JSON. CheckNewUpdateDataItem is a separate,
 * self-contained message with type "checkForNewUpdate" and an empty data object.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

public class MdmEventReporting {

  @SerializedName("type")
  private final String type = "mdmEvent";
  @SerializedName("data")
  private BaseData baseData;

  public MdmEventReporting(BaseData baseData) {
    this.baseData = baseData;
  }

  public static class BaseData {

    @SerializedName("dataType")
    private String dataType;

    @SerializedName("eventId")
    private String eventId;

    @SerializedName("updateProgressDataItem")
    private UpdateProgressDataItem updateProgressDataItem;

    @SerializedName("localAppUpdateValidationResult")
    private LocalAppUpdateValidationResult localAppUpdateValidationResult;

    public BaseData(String dataType, String eventId, UpdateProgressDataItem updateProgressDataItem, LocalAppUpdateValidationResult localAppUpdateValidationResult) {
      this.dataType = dataType;
      this.eventId = eventId;
      this.updateProgressDataItem = updateProgressDataItem;
      this.localAppUpdateValidationResult = localAppUpdateValidationResult;
    }
  }

  /**
   * EmptyDataItem has no fields, so the data key always serializes as an empty object.
   */
  public static class CheckNewUpdateDataItem {
    public CheckNewUpdateDataItem() {
    }

    @SerializedName("data")
    private final EmptyDataItem data = new EmptyDataItem();

    @SerializedName("type")
    private final String type = "checkForNewUpdate";
  }

  public static class EmptyDataItem {

  }

  /**
   * Carries raw byte counts and no percentage; for example, 256 downloaded of 1024 total
   * corresponds to 25%.
   */
  public static class UpdateProgressDataItem {
    @SerializedName("downloadedBytes")
    private long downloadedBytes;

    @SerializedName("totalBytes")
    private long totalBytes;

    @SerializedName("downloadRequestId")
    private int downloadRequestId;

    @SerializedName("fileLocationFolderName")
    private String fileLocationFolderName;

    @SerializedName("fileId")
    private String fileId;

    public UpdateProgressDataItem(long downloadedBytes, long totalBytes, int downloadRequestId, String fileLocationFolderName, String fileId) {
      this.downloadedBytes = downloadedBytes;
      this.totalBytes = totalBytes;
      this.downloadRequestId = downloadRequestId;
      this.fileLocationFolderName = fileLocationFolderName;
      this.fileId = fileId;
    }
  }

  public static class LocalAppUpdateValidationResult {

    @SerializedName("validationStatus")
    private boolean validationStatus;

    @SerializedName("validationResult")
    private String validationResult;

    public LocalAppUpdateValidationResult(boolean validationStatus, String validationResult) {
      this.validationStatus = validationStatus;
      this.validationResult = validationResult;
    }
  }
}

/*
 * Models download reports sent as a "fileDownloadingReport" message whose "data" key is an array
 * of per-file entries. Each DownloadMediaDataItem records one download's request ID, status code,
 * file identity, source and local URLs, byte counts and progress. Most of its fields have getters
 * and setters, so a caller can update an entry in place between reports.
 * DownloadManagerRemoveDownloadIdResponseObject is a separate object with no setters. It pairs one
 * request ID, file name and file ID with a boolean action status.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DownloadStatusReporting {

  @SerializedName("type")
  private String type = "fileDownloadingReport";
  @SerializedName("data")
  private ArrayList<DownloadMediaDataItem> arrayListDownloadMediaDataItem;

  /**
   * The list is kept by reference, so entries added to it or changed in it before serialization
   * are included in the report.
   */
  public DownloadStatusReporting(ArrayList<DownloadMediaDataItem> arrayListDownloadMediaDataItem) {
    this.arrayListDownloadMediaDataItem = arrayListDownloadMediaDataItem;
  }

  public ArrayList<DownloadMediaDataItem> getArrayListDownloadMediaDataItem() {
    return arrayListDownloadMediaDataItem;
  }

  public void setArrayListDownloadMediaDataItem(ArrayList<DownloadMediaDataItem> arrayListDownloadMediaDataItem) {
    this.arrayListDownloadMediaDataItem = arrayListDownloadMediaDataItem;
  }

  /**
   * Progress and the two byte counts are set independently; nothing here keeps progress consistent
   * with currentBytes and totalBytes, so the caller must supply matching values.
   */
  public static class DownloadMediaDataItem {

    @SerializedName("download_request_id")
    private long downloadRequestId;

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("file_name")
    private String file_name;

    @SerializedName("file_id")
    private String file_id;

    @SerializedName("url")
    private String url;

    @SerializedName("progress")
    private int progress;

    @SerializedName("total_bytes")
    private long totalBytes;

    /**
     * Stored as currentBytes but sent under the key downloaded_bytes.
     */
    @SerializedName("downloaded_bytes")
    private long currentBytes;

    private String fileLocationFolderName;

    @SerializedName("local_url")
    private String localUrl;

    @SerializedName("last_modified")
    private long lastModified;

    /**
     * Eleven arguments are assigned one to one. Neighbouring arguments often share a type, such as
     * the two byte-count longs or the name, ID, URL, folder and local URL strings. Swapped
     * arguments therefore compile without error.
     */
    public DownloadMediaDataItem(long downloadRequestId, int statusCode, String file_name, String file_id, String url, int progress,
                                 long totalBytes, long currentBytes, String fileLocationFolderName, String localUrl, long lastModified) {
      this.downloadRequestId = downloadRequestId;
      this.statusCode = statusCode;
      this.file_name = file_name;
      this.file_id = file_id;
      this.url = url;
      this.progress = progress;
      this.totalBytes = totalBytes;
      this.currentBytes = currentBytes;
      this.fileLocationFolderName = fileLocationFolderName;
      this.localUrl = localUrl;
      this.lastModified = lastModified;
    }

    public String getFile_name() {
      return file_name;
    }

    public void setFile_name(String file_name) {
      this.file_name = file_name;
    }

    /**
     * getId and setId read and write downloadRequestId, the value sent as download_request_id.
     */
    public long getId() {
      return downloadRequestId;
    }

    public void setId(long downloadRequestId) {
      this.downloadRequestId = downloadRequestId;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public int getProgress() {
      return progress;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    public long getTotalBytes() {
      return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
      return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
      this.currentBytes = currentBytes;
    }

    public String getFileLocationFolderName() {
      return fileLocationFolderName;
    }

    public void setFileLocationFolderName(String fileLocationFolderName) {
      this.fileLocationFolderName = fileLocationFolderName;
    }

    public String getLocalUrl() {
      return localUrl;
    }

    public void setLocalUrl(String localUrl) {
      this.localUrl = localUrl;
    }

    public long getLastModified() {
      return lastModified;
    }

    public void setLastModified(long lastModified) {
      this.lastModified = lastModified;
    }
  }

  /**
   * Uses the same download_request_id, file_name and file_id keys as DownloadMediaDataItem.
   */
  public static class DownloadManagerRemoveDownloadIdResponseObject {

    @SerializedName("download_request_id")
    private long downloadRequestId;

    @SerializedName("action_status")
    private boolean actionStatus;

    @SerializedName("file_name")
    private String file_name;

    @SerializedName("file_id")
    private String file_id;

    public DownloadManagerRemoveDownloadIdResponseObject(long downloadRequestId, boolean actionStatus, String file_name, String file_id) {
      this.downloadRequestId = downloadRequestId;
      this.actionStatus = actionStatus;
      this.file_name = file_name;
      this.file_id = file_id;
    }
  }
}

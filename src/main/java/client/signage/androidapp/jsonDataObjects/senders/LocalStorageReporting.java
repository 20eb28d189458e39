/*
 * Builds the "localStorageFilesReporting" message: its "data" key is a list of entries giving each
 * local file's name, size, last-modified time and local path.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalStorageReporting {

  @SerializedName("type")
  private String type = "localStorageFilesReporting";
  @SerializedName("data")
  private List<FileItemInformation> fileItemInformationList;


  /**
   * The list is stored by reference; Gson reads its contents only at serialization.
   */
  public LocalStorageReporting(List<FileItemInformation> fileItemInformationList) {
    this.fileItemInformationList = fileItemInformationList;
  }

  public static class FileItemInformation {

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("file_size")
    private long fileSize;

    /**
     * The lastModified value is sent under the key last_used.
     */
    @SerializedName("last_used")
    private long lastModified;

    @SerializedName("local_path")
    private String localFilePath;

    public FileItemInformation(String fileName, long fileSize, long lastModified, String localFilePath) {
      this.fileName = fileName;
      this.fileSize = fileSize;
      this.lastModified = lastModified;
      this.localFilePath = localFilePath;
    }
  }
}

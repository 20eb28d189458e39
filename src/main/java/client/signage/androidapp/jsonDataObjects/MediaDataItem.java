/*
 * Describes one playable media entry as Gson maps it from the server's JSON. Annotated fields bind
 * to the key in their @SerializedName, and the rest use their own field names as keys. Besides
 * plain settings, an entry carries a widget block under "data" whose nested classes describe web
 * pages, tickers, slots, DOOH ads and HDMI input. Slots hold campaigns and campaigns hold promos,
 * and each promo and DOOH filler is itself a MediaDataItem, so one entry can form a tree of nested
 * media. The local path and file are assigned through their setters.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class MediaDataItem {

    @SerializedName("viewMode")
    public String viewMode;

    @SerializedName("isMediaContentStretchToFitEnabled")
    public boolean isMediaContentStretchToFitEnabled;

    @SerializedName("isPlayForFixedDurationEnabled")
    public boolean isPlayForFixedDurationEnabled;

    @SerializedName("isAudioDisabled")
    public boolean isAudioDisabled;

    @SerializedName("pdfPageDuration")
    public int pdfPageDuration;

    /**
     * Stored as float so a JSON value such as 12.5 keeps its fraction; the int setter below can
     * only store whole values.
     */
    @SerializedName("duration")
    private float mediaDuration;            //media duration if from remote source

    @SerializedName("path")
    private String mediaRemotePath;              //media content url if source is remote

    @SerializedName("id")
    private String mediaId;             //media id

    @SerializedName("type")
    private String mediaType;           //media type

    @SerializedName("name")
    private String mediaName;

    private String mediaLocalPath;

    @SerializedName("data")
    public WidgetMetaDataObject widgetMetaDataObject;

    /**
     * Final and without a setter: code can assign it only in the constructor, while Gson sets it
     * by reflection from the "displayConditions" key.
     */
    @SerializedName("displayConditions")
    public final DisplayConditionsObject displayConditions;

    /**
     * Paired with mediaLocalPath but set separately; nothing here keeps the File and the path
     * string in step, so each must be assigned on its own.
     */
    private File mediaLocalFile;

    private boolean isMediaFromRemoteUrl;

    /**
     * Parameter names differ from field names: mediaViewMode goes to viewMode,
     * isMediaAudioDisabled to isAudioDisabled and mediaContentPdfPageSwapDuration to
     * pdfPageDuration. mediaLocalPath and mediaLocalFile are not set here.
     */
    public MediaDataItem(float mediaDuration, String mediaRemotePath, String mediaId, String mediaType, String mediaName, String mediaViewMode, boolean isMediaContentStretchToFitEnabled, boolean isPlayForFixedDurationEnabled, boolean isMediaAudioDisabled, int mediaContentPdfPageSwapDuration, WidgetMetaDataObject widgetMetaDataObject, DisplayConditionsObject displayConditionsObject) {

        this.mediaDuration = mediaDuration;
        this.mediaRemotePath = mediaRemotePath;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.mediaName = mediaName;
        this.viewMode = mediaViewMode;
        this.isMediaContentStretchToFitEnabled = isMediaContentStretchToFitEnabled;
        this.isPlayForFixedDurationEnabled = isPlayForFixedDurationEnabled;
        this.isAudioDisabled = isMediaAudioDisabled;
        this.pdfPageDuration = mediaContentPdfPageSwapDuration;
        this.widgetMetaDataObject = widgetMetaDataObject;
        this.displayConditions = displayConditionsObject;
    }

    public float getMediaDuration() {
        return mediaDuration;
    }

    /**
     * The int argument is widened to float, so 15 is stored as 15.0; a fractional duration can be
     * set only through the constructor or JSON.
     */
    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getMediaRemotePath() {
        return mediaRemotePath;
    }

    public void setMediaRemotePath(String mediaRemotePath) {
        this.mediaRemotePath = mediaRemotePath;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public File getMediaLocalFile() {
        return mediaLocalFile;
    }

    public void setMediaLocalFile(File mediaLocalFile) {
        this.mediaLocalFile = mediaLocalFile;
    }

    /**
     * Returns the same public field that callers can also write directly, so a direct write
     * changes what this getter reports.
     */
    public boolean isAudioDisabled() {
        return isAudioDisabled;
    }

    public boolean isPlayForFixedDurationEnabled() {
        return isPlayForFixedDurationEnabled;
    }

    /**
     * Every display property, including fontSize and speed, is kept as a String, so any parsing
     * into numbers happens in the code that reads it. The "ticker" key nests another
     * WidgetMetaDataObject, and the nesting ends where that field is null.
     */
    public static class WidgetMetaDataObject {
        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

        @SerializedName("bgColor")
        public String bgColor;

        @SerializedName("fontSize")
        public String fontSize;

        @SerializedName("fontStyle")
        public String fontStyle;

        @SerializedName("speed")
        public String speed;

        @SerializedName("direction")
        public String direction;

        @SerializedName("html")
        public String html;

        @SerializedName("type")
        public String type;

        @SerializedName("web")
        public WebPageMetaDataItem webPageMetaDataItem;

        @SerializedName("ticker")
        public WidgetMetaDataObject widgetMetaDataObject;

        @SerializedName("slot")
        public SlotMetaDataItem slotMetaDataItem;

        @SerializedName("dooh")
        public DOOHMetaDataItem doohMetaDataItem;

        @SerializedName("hdmi")
        public HdmiViewerMetaDataItem hdmiViewerMetaDataItem;

        /**
         * Takes no slot or DOOH argument, so an object built here has slotMetaDataItem and
         * doohMetaDataItem null; only Gson fills those from the "slot" and "dooh" keys.
         */
        public WidgetMetaDataObject(String text, String color, String bgColor, String fontSize, String fontStyle, String speed, String direction, String html, String type, WebPageMetaDataItem webPageMetaDataItem, WidgetMetaDataObject widgetMetaDataObject, HdmiViewerMetaDataItem hdmiViewerMetaDataItem) {
            this.text = text;
            this.color = color;
            this.bgColor = bgColor;
            this.fontSize = fontSize;
            this.fontStyle = fontStyle;
            this.speed = speed;
            this.direction = direction;
            this.html = html;
            this.type = type;
            this.webPageMetaDataItem = webPageMetaDataItem;
            this.widgetMetaDataObject = widgetMetaDataObject;
            this.hdmiViewerMetaDataItem = hdmiViewerMetaDataItem;
        }
    }

    public static class WebPageMetaDataItem {

        @SerializedName("renderType")
        public String renderType;

        @SerializedName("viewMode")
        public String viewMode;

        @SerializedName("isAutoScrollEnabled")
        public boolean isAutoScrollEnabled;

        @SerializedName("scrollSpeed")
        public int scrollSpeed;

        @SerializedName("isAutoRefreshEnabled")
        public boolean isAutoRefreshEnabled;

        /**
         * Parsed as int, so JSON 30 gives 30, while a value like 2.5 makes Gson's int parsing
         * throw.
         */
        @SerializedName("autoRefreshDurationSeconds")
        public int autoRefreshDurationSeconds;

        @SerializedName("isWebPageTransparent")
        public boolean isWebPageTransparent;

        public WebPageMetaDataItem(String renderType, String viewMode, boolean isAutoScrollEnabled, int scrollSpeed, boolean isAutoRefreshEnabled, int autoRefreshDurationSeconds, boolean isWebPageTransparent) {
            this.renderType = renderType;
            this.viewMode = viewMode;
            this.isAutoScrollEnabled = isAutoScrollEnabled;
            this.scrollSpeed = scrollSpeed;
            this.isAutoRefreshEnabled = isAutoRefreshEnabled;
            this.autoRefreshDurationSeconds = autoRefreshDurationSeconds;
            this.isWebPageTransparent = isWebPageTransparent;
        }
    }

    public static class Scrolling {
    }

    /**
     * Its "path" key lands in url and "params" in appendParams. doohFillerContent is a full
     * MediaDataItem, so filler content carries its own duration, path and widget data.
     */
    public static class DOOHMetaDataItem {

        @SerializedName("path")
        public String url;

        @SerializedName("adProvider")
        public String adProvider;

        @SerializedName("adRenderEngine")
        public String adRenderingEngine;

        @SerializedName("vastUrl")
        public String vastUrl;

        @SerializedName("params")
        public ArrayList<String> appendParams;

        @SerializedName("doohFillerContent")
        public MediaDataItem doohFillerContent;

        public DOOHMetaDataItem(String url, String adProvider, String adRenderingEngine, String vastUrl, ArrayList<String> appendParams, MediaDataItem doohFillerContent) {
            this.url = url;
            this.adProvider = adProvider;
            this.adRenderingEngine = adRenderingEngine;
            this.vastUrl = vastUrl;
            this.appendParams = appendParams;
            this.doohFillerContent = doohFillerContent;
        }
    }

    /**
     * Groups the campaigns of one slot with a filler campaign that is held apart from the list.
     */
    public static class SlotMetaDataItem {
        public int campaignFlipIterator;

        public String slotOwner;

        public String campaignFor;

        @SerializedName("campaigns")
        public ArrayList<CampaignObjectDataItem> campaignObjectDataItemArrayList;

        @SerializedName("filler")
        public CampaignObjectDataItem slotFillerCampaignObjectDataItem;

        public SlotMetaDataItem(String slotOwner, String campaignFor, ArrayList<CampaignObjectDataItem> campaignObjectDataItemArrayList, CampaignObjectDataItem slotFillerCampaignObjectDataItem) {
            this.slotOwner = slotOwner;
            this.campaignFor = campaignFor;
            this.campaignObjectDataItemArrayList = campaignObjectDataItemArrayList;
            this.slotFillerCampaignObjectDataItem = slotFillerCampaignObjectDataItem;
        }
    }

    /**
     * One campaign with its promos; flipMode comes from the constructor's campaignFlipMode
     * argument or from the JSON key "flipMode".
     */
    public static class CampaignObjectDataItem {
        /**
         * Starts at 0 unless the JSON key "promoFlipIterator" supplies a value; no constructor
         * argument sets it.
         */
        public int promoFlipIterator;

        public String campaignName;

        public String campaignId;

        public String flipMode;

        @SerializedName("promos")
        public ArrayList<PromoDataItem> promosArrayList;

        @SerializedName("displayConditions")
        public DisplayConditionsObject displayConditionsObject;

        public CampaignObjectDataItem(String campaignName, String campaignId, String campaignFlipMode, ArrayList<PromoDataItem> promosArrayList, DisplayConditionsObject displayConditionsObject) {
            this.campaignName = campaignName;
            this.campaignId = campaignId;
            this.flipMode = campaignFlipMode;
            this.promosArrayList = promosArrayList;
            this.displayConditionsObject = displayConditionsObject;
        }
    }

    /**
     * Without annotations, Gson maps the keys "promoId", "promoName" and "promoContent".
     * promoContent is a full MediaDataItem and ends the slot, campaign and promo chain.
     */
    public static class PromoDataItem {
        public String promoId;

        public String promoName;

        public MediaDataItem promoContent;

        public PromoDataItem(String promoId, String promoName, MediaDataItem promoContent) {
            this.promoId = promoId;
            this.promoName = promoName;
            this.promoContent = promoContent;
        }
    }

    /**
     * Like DOOHMetaDataItem, reads its address from the JSON key "path" into url.
     */
    public static class HdmiViewerMetaDataItem {

        @SerializedName("path")
        public String url;

        @SerializedName("isHdmiReopenEnabled")
        public boolean isHdmiReopenEnabled;

        @SerializedName("isTvNativeHdmiViewModeEnabled")
        public boolean isTvNativeHdmiViewModeEnabled;

        public HdmiViewerMetaDataItem(String url, boolean isHdmiReopenEnabled, boolean isTvNativeHdmiViewModeEnabled) {
            this.url = url;
            this.isHdmiReopenEnabled = isHdmiReopenEnabled;
            this.isTvNativeHdmiViewModeEnabled = isTvNativeHdmiViewModeEnabled;
        }
    }
}

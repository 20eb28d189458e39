/*
 * Keeps a list of per-zone containers that only grows. Each container is a RelativeLayout sized
 * and placed from a ZoneObject's fractional config, holding its own media widgets and a
 * ZoneMediaPlayHandler. getOrCreateNewZoneObjectInstance returns the entry at an index or appends
 * a new one. A new entry's layout is posted to the main thread and added under the root layout
 * given to setRootRelativeLayoutView. If no root is set when that post runs, the zone is only
 * logged and never shown. Widgets and the play handler are also built in a later main-thread post,
 * so they are null right after creation.
 */
package client.signage.androidapp.utils.playlistManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.jsonDataObjects.ZoneObject;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.ZoneMediaPlayHandler;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;

import java.util.ArrayList;

///1. If the requested index is beyond the existing instances, it will create a new zoneInstanceObject.
///2. Otherwise it will reuse the already created instance at that index.
public class ZoneInstanceObjectManager
{
    private static final String TAG = MainActivity.DEBUG_LOGS + "ZoneInstanceObjectManager";
    private Context context = null;
    /**
     * Position in this list equals the zone index only when zones are first requested in order 0,
     * 1, 2 and so on. Nothing removes entries.
     */
    ArrayList<ZoneInstanceObject> zoneInstanceObjectArrayList = new ArrayList<>();
    /**
     * Read inside the posted runnable, so its value when the runnable runs is what counts, not its
     * value when the zone was created.
     */
    RelativeLayout rootRelativeLayout = null;


    /**
     * Bound to the main looper, so a posted runnable runs later in queue order, even when the
     * caller is already on the main thread.
     */
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());
    public void runOnUiThread(Runnable runnable)
    {
        processRunOnUiThreadHandler.post(runnable);
    }

    public ZoneInstanceObjectManager(Context context)
    {
        this.context = context;
    }


    /**
     * A reused instance keeps the size, position and handler it was created with, because this
     * path ignores zone, uiRotationValue and layoutIndex. A new instance is always appended
     * at the end, so indexes should be requested in order 0, 1, 2. Asking for 5 when the list
     * holds 2 stores the new instance at position 2.
     */
    public ZoneInstanceObject getOrCreateNewZoneObjectInstance(int zoneIndex, ZoneObject zone, int uiRotationValue, int layoutIndex)
    {
        //reuse already created zoneobject.
        if(zoneIndex < getZoneObjectInstanceArrayListLength())
        {
            // A negative zoneIndex also passes the size test, and get then throws
            // IndexOutOfBoundsException.
            Log.i(TAG, "***** Reusing Zone Instance " + zoneIndex);
            return getZoneInstanceObjectByIndex(zoneIndex);
        }
        else
        {
            Log.i(TAG, "***** New Zone Instance Needed for " + zoneIndex);
            return createNewZoneObjectInstance(zone, uiRotationValue, zoneIndex, layoutIndex);
        }
    }

    //extract zone pixel data from zoneobject. x, y positions, width, height, z index
    public static PropertyClass.ZoneSplitPixelData extractZoneSplitPixelDataFromZoneObject(Context context, ZoneObject zone, int uiRotationValue)
    {
        ZoneObject.ZoneConfig zoneConfig = zone.zoneConfig;
        SequenceObject sequenceObject = zone.sequenceObject;

        //swap screen width and height for rotated ui.
        int[] screenSizeDMWH = AndroidHelperFunctions.getScreenSizeIncludingTopBottomBar(context);
        // For a 1920x1080 screen at rotation 90, mWidth becomes 1080 and mHeight 1920. Rotation
        // 180 falls to the else branch and keeps the sizes unswapped.
        int mWidth;
        int mHeight;

        //portrait mode
        if(uiRotationValue == 90 || uiRotationValue == 270)
        {
            mWidth = screenSizeDMWH[1];
            mHeight = screenSizeDMWH[0];
        }
        else
        {
            //landscape mode. or other modes...
            mWidth = screenSizeDMWH[0];
            mHeight = screenSizeDMWH[1];
        }

        // Each fraction is multiplied by the rotated screen size and rounded up. For example, with
        // mWidth 1080 and zonePositionX 0.333, the product 359.64 becomes 360 px, and a zoneWidth
        // of 0.5 gives 540 px.
        int setWidthPx = (int) Math.ceil((float)mWidth * zoneConfig.zoneWidth);
        int setHeightPx = (int) Math.ceil((float)mHeight * zoneConfig.zoneHeight);
        int setPositionXPx = (int) Math.ceil((float)mWidth * zoneConfig.zonePositionX);
        int setPositionYPx = (int) Math.ceil((float)mHeight * zoneConfig.zonePositionY);
        // Also rounded up, so a zonePositionZ of 1.2 becomes 2.
        int zoneZIndex = (int) Math.ceil(zoneConfig.zonePositionZ);

        //Create a zoneSplitData Object for later usage.
        Log.i(TAG, "Reading Zone Name: " + zone.zoneName  +"\nZone Id: " + zone.zoneId + "\nZone Width Px: " + setWidthPx + "\nZone Height Px: " + setHeightPx + "\nZone Position X Px: " + setPositionXPx + "\nZone Position Y Px: " + setPositionYPx  + "\n");
        PropertyClass.ZoneSplitPixelData zoneSplitPixelData = new PropertyClass.ZoneSplitPixelData(setWidthPx, setHeightPx, setPositionXPx, setPositionYPx, zoneZIndex);
        // The sequence is attached to the pixel data so that ZoneMediaPlayHandler receives
        // geometry and content together.
        zoneSplitPixelData.setSequenceObject(sequenceObject);
        return zoneSplitPixelData;
    }


    private ZoneInstanceObject createNewZoneObjectInstance(ZoneObject zone, int uiRotationValue, int index, int layoutIndex)
    {
        ZoneInstanceObject zoneInstanceObject = new ZoneInstanceObject(context, zone, uiRotationValue,index, layoutIndex);
        // The entry is stored right away, on the caller's thread, so a later request for the same
        // index reuses it even before its layout is attached to the root.
        zoneInstanceObjectArrayList.add(zoneInstanceObject);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked when the runnable runs. A null root means this zone's layout is never
                // added, because nothing retries the add later.
                if (rootRelativeLayout != null)
                {
                    rootRelativeLayout.addView(zoneInstanceObject.relativeLayout);
                }
                else
                {
                    Log.e(TAG, "rootRelativeLayout is null");
                }
            }
        });

        return zoneInstanceObject;
    }

    /**
     * Returns the manager's own list rather than a copy, so any change a caller makes alters this
     * manager's state.
     */
    public ArrayList<ZoneInstanceObject> getZoneInstanceObjectArrayList()
    {
        return zoneInstanceObjectArrayList;
    }

    public ZoneInstanceObject getZoneInstanceObjectByIndex(int index)
    {
        return zoneInstanceObjectArrayList.get(index);
    }

    public int getZoneObjectInstanceArrayListLength()
    {
        return zoneInstanceObjectArrayList.size();
    }

    /**
     * Should be called before zones are created. Zones whose add runnable already ran with a null
     * root are not attached afterwards.
     */
    public void setRootRelativeLayoutView(RelativeLayout relativeLayout)
    {
        rootRelativeLayout = relativeLayout;
        Log.e(TAG,"setRootRelativeLayoutView is " + relativeLayout);
    }


    //Zone class - is an instance of each zone within mediawidgets class.
    public static class ZoneInstanceObject
    {
        /**
         * Created and given its size on the caller's thread, before any view work is posted.
         */
        public RelativeLayout relativeLayout = null;
        /**
         * Stays null until the constructor's posted runnable runs on the main thread.
         */
        public MediaObjectsInstanceManager.MediaWidgetsObject mediaWidgetsObject = null;
        public ZoneMediaPlayHandler zoneMediaPlayHandler = null;

        Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());
        public void runOnUiThread(Runnable runnable)
        {
            processRunOnUiThreadHandler.post(runnable);
        }

        public ZoneInstanceObject(Context context, ZoneObject zone, int uiRotationValue, int index, int layoutIndex)
        {
            relativeLayout = new RelativeLayout(context);
            PropertyClass.ZoneSplitPixelData zoneSplitPixelData = extractZoneSplitPixelDataFromZoneObject(context, zone, uiRotationValue);
            setLayoutParamsOnRelativeLayout(relativeLayout, zoneSplitPixelData);

            //need to create mediawidgetsObject and widgets on UI thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // This runnable is posted in the constructor, before the manager posts its
                    // addView runnable. Both go to the main looper queue, so the widgets exist
                    // before the zone layout joins the root.
                    mediaWidgetsObject = new MediaObjectsInstanceManager.MediaWidgetsObject(context, relativeLayout);

                    zoneMediaPlayHandler = new ZoneMediaPlayHandler(context, mediaWidgetsObject, relativeLayout, zone, zoneSplitPixelData, uiRotationValue, index, layoutIndex);
                }
            });

        }

        private void setLayoutParamsOnRelativeLayout(RelativeLayout relativeLayoutOfZone, PropertyClass.ZoneSplitPixelData zoneSplitPixelData)
        {
            // Width and height are in pixels. The left and top margins place the zone at its x and
            // y offset from the parent's top-left corner.
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(zoneSplitPixelData.zoneWidthPx, zoneSplitPixelData.zoneHeightPx);

            relParam.setMargins(zoneSplitPixelData.zoneXPositionPx, zoneSplitPixelData.zoneYPositionPx, 0, 0);
            // Among sibling zones, a higher translationZ draws on top, whatever the child order.
            relativeLayoutOfZone.setTranslationZ(zoneSplitPixelData.zoneZIndex);
            relativeLayoutOfZone.setLayoutParams(relParam);
        }

    }

}

/*
 * Plain mutable holders for zone and layout geometry that playlist code passes around.
 * ZoneSplitPixelData carries a zone's pixel size, position and z value, plus its SequenceObject
 * and an optional layout reference, each set through setters after construction.
 * ZoneSplitRatioData keeps double-valued geometry together with its playable items. LayoutItemData
 * keeps integer pixel geometry, with its playable items supplied later. No class checks ranges or
 * nulls, and all geometry fields are public and writable.
 */
package client.signage.androidapp.utils.propertyClasses;

import android.widget.RelativeLayout;

import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.utils.MediaPlayerPusher;

import java.util.ArrayList;

/**
 * Final and used only as a namespace for the nested static holder classes.
 */
public final class PropertyClass
{
    ///class to store Zone Object pixel data
    public static class ZoneSplitPixelData
    {
        /**
         * Filled by ZoneInstanceObjectManager as the rounded-up product of screen size and config
         * fraction.
         */
        public int zoneWidthPx;
        public int zoneHeightPx;
        public int zoneXPositionPx;
        public int zoneYPositionPx;
        /**
         * ZoneInstanceObjectManager fills it with the rounded-up zonePositionZ and applies it as
         * translationZ.
         */
        public float zoneZIndex;
        /**
         * Stays null until setRelativeLayoutIdentifier is called.
         */
        private RelativeLayout relativeLayoutIdentifier = null;
        /**
         * Not a constructor argument, so it is null between construction and setSequenceObject.
         */
        private SequenceObject sequenceObject;


        /**
         * zoneZIndex is a float, so the int z value from the zone extractor widens implicitly.
         */
        public ZoneSplitPixelData(int zoneWidthPx, int zoneHeightPx, int zoneXPositionPx, int zoneYPositionPx, float zoneZIndex)
        {
            this.zoneWidthPx = zoneWidthPx;
            this.zoneHeightPx = zoneHeightPx;
            this.zoneXPositionPx = zoneXPositionPx;
            this.zoneYPositionPx = zoneYPositionPx;
            this.zoneZIndex = zoneZIndex;
        }

        public RelativeLayout getRelativeLayoutIdentifier() {
            return relativeLayoutIdentifier;
        }

        public void setRelativeLayoutIdentifier(RelativeLayout relativeLayoutIdentifier) {
            this.relativeLayoutIdentifier = relativeLayoutIdentifier;
        }


        public SequenceObject getSequenceObject() {
            return sequenceObject;
        }

        public void setSequenceObject(SequenceObject sequenceObject) {
            this.sequenceObject = sequenceObject;
        }
    }


    /**
     * Holds doubles with no range check, unlike the integer pixel classes in this file.
     */
    public static class ZoneSplitRatioData
    {
        public double layoutWidth;
        public double layoutHeight;
        public double layoutXPosition;
        public double layoutYPosition;

        public double layoutZIndex;
        /**
         * Stored by reference, so later changes to the caller's list show up here.
         */
        public ArrayList<MediaPlayerPusher.PlayableDataItems> layoutArrayListPlayableDataItems;


        public ZoneSplitRatioData(double layoutWidth, double layoutHeight, double layoutXPosition, double layoutYPosition, double layoutZIndex, ArrayList<MediaPlayerPusher.PlayableDataItems> layoutArrayListPlayableDataItems)
        {
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
            this.layoutXPosition = layoutXPosition;
            this.layoutYPosition = layoutYPosition;
            this.layoutZIndex = layoutZIndex;
            this.layoutArrayListPlayableDataItems = layoutArrayListPlayableDataItems;
        }

    }


    ///class to store Layout pixel data
    public static class LayoutItemData
    {
        /**
         * Pixel geometry in ints. The z value is a float so it can be used directly as a view
         * translation.
         */
        public int layoutWidth;
        public int layoutHeight;
        public int layoutXPosition;
        public int layoutYPosition;
        public float layoutZIndex;
        /**
         * Left null by the constructor until setArrayListPlayableDataItems is called.
         */
        public ArrayList<MediaPlayerPusher.PlayableDataItems> arrayListPlayableDataItems;
        /**
         * Stays null until setRelativeLayoutIdentifier is called.
         */
        private RelativeLayout relativeLayoutIdentifier = null;

        public LayoutItemData(int layoutWidth, int layoutHeight, int layoutXPosition, int layoutYPosition, float layoutZIndex)
        {
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
            this.layoutXPosition = layoutXPosition;
            this.layoutYPosition = layoutYPosition;
            this.layoutZIndex = layoutZIndex;
        }

        public RelativeLayout getRelativeLayoutIdentifier() {
            return relativeLayoutIdentifier;
        }

        public void setRelativeLayoutIdentifier(RelativeLayout relativeLayoutIdentifier) {
            this.relativeLayoutIdentifier = relativeLayoutIdentifier;
        }

        public void setArrayListPlayableDataItems(ArrayList<MediaPlayerPusher.PlayableDataItems> arrayListPlayableDataItems) {
            this.arrayListPlayableDataItems = arrayListPlayableDataItems;
        }

    }

}

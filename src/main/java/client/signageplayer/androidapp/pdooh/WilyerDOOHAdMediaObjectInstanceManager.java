/*
 * Keeps a growing list of ad zones, each with its own RelativeLayout and providers object,
 * attached to one root layout that the caller supplies. Callers ask for a zone by index and get
 * either the existing zone or a newly appended one; this class never removes zones, so their
 * layouts are reused across calls. Two static helpers parse a campaign key-value JSON string into
 * a map and read a key from that map.
 */
package client.signageplayer.androidapp.pdooh;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import client.signageplayer.androidapp.pdooh.adMediaObjects.LocadNetAdMediaObject;
import client.signageplayer.androidapp.pdooh.adMediaObjects.PuneAdMediaObject;
import client.signageplayer.androidapp.pdooh.adMediaObjects.WilyerBaseProgrammaticAdMediaObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WilyerDOOHAdMediaObjectInstanceManager {

    LocadNetAdMediaObject locadNetAdMediaObject;

    PuneAdMediaObject puneAdMediaObject;

    WilyerBaseProgrammaticAdMediaObject wilyerBaseProgrammaticAdMediaObject;

    private RelativeLayout rootRelativeLayout;

    private final Context context;

    public WilyerDOOHAdMediaObjectInstanceManager(Context context) {
        this.context = context;
    }

    CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject wilyerDOOHAdMediaObject;

    /**
     * Reuse goes by position only. An index below the list size returns that zone, and any other
     * index appends one new zone: with 2 zones, index 5 yields a new zone stored at position 2,
     * and asking for 5 again creates another. A negative index reaches get and throws
     * IndexOutOfBoundsException.
     */
    public WilyerDOOHAdZoneObjectInstance getOrCreateNewDOOHAdZoneObjectInstance(int objectInstanceIndex) {

        WilyerDOOHAdZoneObjectInstance wilyerDOOHAdZoneObjectInstance = null;

        if(objectInstanceIndex < getZoneObjectInstanceArrayListLength()){

            // Return the Valid Already Existing WilyerDOOHAdZoneObjectInstance Object
            Log.i("TAG","***** Reusing DOOH Ad Zone Instance "+objectInstanceIndex);
            wilyerDOOHAdZoneObjectInstance = getWilyerDOOHAdZoneObjectInstanceByIndex(objectInstanceIndex);
        }
        else{

            // Return a new WilyerDOOHAdZoneObjectInstance Object instance
            Log.i("TAG","***** New DOOH Ad ZOne Instance Needed for "+objectInstanceIndex);
            wilyerDOOHAdZoneObjectInstance = createNewWilyerDOOHAdZoneObjectInstance();
        }

        return wilyerDOOHAdZoneObjectInstance;
    }

    ArrayList<WilyerDOOHAdZoneObjectInstance> wilyerDOOHAdZoneObjectInstanceArrayList = new ArrayList<>();

    public ArrayList<WilyerDOOHAdZoneObjectInstance> getWilyerDOOHAdZoneObjectInstanceArrayList() {
        return wilyerDOOHAdZoneObjectInstanceArrayList;
    }

    public WilyerDOOHAdZoneObjectInstance getWilyerDOOHAdZoneObjectInstanceByIndex(int index) {
        return wilyerDOOHAdZoneObjectInstanceArrayList.get(index);
    }

    public int getZoneObjectInstanceArrayListLength(){

        return wilyerDOOHAdZoneObjectInstanceArrayList.size();
    }

    /**
     * Must be called before any new zone is created, because creating a zone adds its layout to
     * this root.
     */
    public void setRootRelativeLayoutView(RelativeLayout rootRelativeLayout) {
        this.rootRelativeLayout = rootRelativeLayout;
    }

    private WilyerDOOHAdZoneObjectInstance createNewWilyerDOOHAdZoneObjectInstance(){

        WilyerDOOHAdZoneObjectInstance wilyerDOOHAdZoneObjectInstance = new WilyerDOOHAdZoneObjectInstance(context);

        wilyerDOOHAdZoneObjectInstanceArrayList.add(wilyerDOOHAdZoneObjectInstance);

        // Zone layouts are added to the root in creation order, so later zones draw above earlier
        // ones.
        rootRelativeLayout.addView(wilyerDOOHAdZoneObjectInstance.relativeLayout);

        return wilyerDOOHAdZoneObjectInstance;
    }

    public View getRootRelativeView(){

        return rootRelativeLayout;
    }

    /**
     * One zone: a layout together with the provider objects and engines that draw into it, all
     * built by the constructor.
     */
    public static class WilyerDOOHAdZoneObjectInstance {

        Context context;
        public RelativeLayout relativeLayout;

        public CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject wilyerDOOHAdMediaObjects;

        public WilyerDOOHAdZoneObjectInstance(Context context) {

            this.context = context;

            relativeLayout = new RelativeLayout(context);
            wilyerDOOHAdMediaObjects = new CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject(context, relativeLayout);
        }
    }

    public static Map<String ,Object> convertStringJSONObjectToKeyValueMappedObject(String campaignKeyValuePairMapString){

        // Gson parses a JSON object into a HashMap whose values keep Gson's generic types, so
        // numbers come back as Double and nested objects as maps; a null input string yields a
        // null map.
        Gson gson = new Gson();

        //convert String JSON to HashMap
        Map<String,Object> campaignKeyValuePairMapObject = gson.fromJson(campaignKeyValuePairMapString, new TypeToken<HashMap<String, Object>>(){}.getType());

        return campaignKeyValuePairMapObject;
    }

    /**
     * Returns null for a missing key, and throws NullPointerException if the map itself is null,
     * for example after parsing null input.
     */
    public static Object getValueOfGivenCustomDynamicMapKey(String mappedKey, Map<String ,Object> campaignKeyValuePairMapObject){

        return campaignKeyValuePairMapObject.get(mappedKey);
    }
}

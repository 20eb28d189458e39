/*
 * Chooses and starts a transition between two views of a display zone. A constructor loads the
 * transition labels from resources and passes the zone size to the inherited frame-size setters.
 * setTransitionAnimation stores a transition key. Each triggerAnimationOnGivenViews call then
 * records the incoming and outgoing views and runs that key through animationsMappingManager,
 * which calls one inherited animation method. In that dispatch an unknown key, "fade" or null all
 * fall to animationNull, and "random" picks from a fixed list. animateByDisplayLabel does the same
 * kind of dispatch, starting from a human-readable label instead of a key.
 */
package client.signage.androidapp.utils.transitionsHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterViewFlipper;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.jsonDataObjects.ZoneObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ObjectAnimatorMediaMaker extends DefinedTransitions {

    private static final String TAG = MainActivity.DEBUG_LOGS + "ObjectAnimatorMediaMaker";
    /**
     * Shared by every instance because the field is static; the value is in milliseconds, so 1500
     * is one and a half seconds.
     */
    static Integer AnimationTransitionDuration = 1500; //in milliseconds
    public View prevView;
    public View newView;
    public AdapterViewFlipper simpleViewFlipper;
    public ObjectAnimator animation_out;
    public ObjectAnimator animation_in;
    /**
     * Maps a display label to a transition key; animateByDisplayLabel fills it from
     * animationDisplayLabels by position.
     */
    Map<String, String> animationLabelToKeyMap = new HashMap<>();
    /**
     * Set to true after a "random" dispatch; no shown code sets it back to false.
     */
    public boolean isRandomAnimationEnabled = false;
    Context context;
    String[] animationDisplayLabels;
    /**
     * Transition key such as "left" or "random", set by setTransitionAnimation and read by
     * triggerAnimationOnGivenViews and shouldPlayAnimation; it is null until set.
     */
    private String sequenceTransition;

    float displayWidth;
    float displayHeight;

    /**
     * The zone size goes to the inherited frame-size setters, which the animation methods in the
     * superclass presumably read for their travel distances.
     */
    public ObjectAnimatorMediaMaker(Context context, int zoneWidth, int zoneHeight) {
        this.context = context;
        // Display labels for the transitions, read by position in animateByDisplayLabel.
        animationDisplayLabels = context.getResources().getStringArray(R.array.animation_arrays);
        Log.i(TAG, "Width: " + zoneWidth + " Height: " + zoneHeight);
        setFrameLayoutXAxisWidth(zoneWidth);
        setFrameLayoutYAxisHeight(zoneHeight);
    }

    /**
     * Same setup as the size-based constructor, but the width and height come from the zone config
     * and nothing is logged.
     */
    public ObjectAnimatorMediaMaker(Context context, ZoneObject.ZoneConfig zoneObj) {
        this.context = context;
        animationDisplayLabels = context.getResources().getStringArray(R.array.animation_arrays);
        setFrameLayoutXAxisWidth(zoneObj.zoneWidth);
        setFrameLayoutYAxisHeight(zoneObj.zoneHeight);
    }

    /**
     * The views are stored in the public fields and also handed to the inherited setters before
     * dispatch, so the chosen animation acts on this pair. The key comes from sequenceTransition,
     * so setTransitionAnimation must be called first; otherwise the key is null and animationNull
     * runs.
     */
    public void triggerAnimationOnGivenViews(View view_new, View view_existing) {
        prevView = view_existing;
        newView = view_new;
        setNewView(view_new);
        setPrevView(view_existing);
        animationsMappingManager(sequenceTransition);
    }


    public void randomAnimation() {
        String[] animationNames = new String[]{"left", "right", "top", "bottom", "bottom_left", "bottom_right", "top_left",
                "top_right", "in_from_bottom_on_other", "in_from_right_on_other", "in_from_left_on_other",
                "top_rotate_in", "bottom_rotate_in", "left_rotate_in", "right_rotate_in"
        };

        Random r = new Random();

        int Low = 0;
        int High = animationNames.length;

        // nextInt(15) plus 0 gives an index from 0 to 14, each equally likely; for example 3
        // selects "bottom", which runs animationSlideToBottom.
        int rand_num = r.nextInt(High - Low) + Low;

        String selectedAnimationName = animationNames[rand_num];

        switch (selectedAnimationName) {

            case "bottom_left":
                animationBottomLeftToTopRight();
                break;
            case "bottom_right":
                animationBottomRightToTopLeft();
                break;
            case "top_left":
                animationTopLeftToBottomRight();
                break;
            case "top_right":
                animationTopRightToBottomLeft();
                break;
            // Slide to Top
            case "top":
                animationSlideToTop();
                break;
            // Slide to Bottom
            case "bottom":
                animationSlideToBottom();
                break;
            // Slide to Left
            case "left":
                animationSlideToLeft();
                break;
            // Slide to Right
            case "right":
                animationSlideToRight();
                break;
            case "in_from_top_on_other":
                animationInFromTopOnOtherView();
                break;
            case "in_from_bottom_on_other":
                animationInFromBottomOnOtherView();
                break;
            case "in_from_left_on_other":
                animationInFromLeftOnOtherView();
                break;
            case "in_from_right_on_other":
                animationInFromRightOnOtherView();
                break;
            case "top_rotate_in":
                animationTopToBottomRotation();
                break;
            case "bottom_rotate_in":
                animationBottomToTopRotation();
                break;
            case "left_rotate_in":
                animationLeftToRightRotate();
                break;
            case "right_rotate_in":
                animationRightToLeftRotate();
                break;

        }

    }

    public String getSelectedAnimation() {
        return "Slide to Left";
    }

    /**
     * Any exception thrown by an animation method is caught and its stack trace printed, so a
     * failed transition does not reach the caller.
     */
    void animationsMappingManager(String animationName) {
        try {
            if (animationName != null) {
                if ("left".equals(animationName)) {
                    animationSlideToLeft();
                } else if ("right".equals(animationName)) {
                    animationSlideToRight();
                } else if ("top".equals(animationName)) {
                    animationSlideToTop();
                } else if ("bottom".equals(animationName)) {
                    animationSlideToBottom();
                } else if ("fade".equals(animationName)) {
                    // "fade" has no animation of its own here and runs the same path as no
                    // animation.
                    animationNull();
                } else if ("bottom_left".equals(animationName)) {
                    animationBottomLeftToTopRight();
                } else if ("bottom_right".equals(animationName)) {
                    animationBottomRightToTopLeft();
                } else if ("top_left".equals(animationName)) {
                    animationTopLeftToBottomRight();
                } else if ("top_right".equals(animationName)) {
                    animationTopRightToBottomLeft();
                } else if ("in_from_top_on_other".equals(animationName)) {
                    animationInFromTopOnOtherView();
                } else if ("in_from_bottom_on_other".equals(animationName)) {
                    animationInFromBottomOnOtherView();
                } else if ("in_from_right_on_other".equals(animationName)) {
                    animationInFromRightOnOtherView();
                } else if ("in_from_left_on_other".equals(animationName)) {
                    animationInFromLeftOnOtherView();
                } else if ("top_rotate_in".equals(animationName)) {
                    animationTopToBottomRotation();
                } else if ("bottom_rotate_in".equals(animationName)) {
                    animationBottomToTopRotation();
                } else if ("left_rotate_in".equals(animationName)) {
                    animationLeftToRightRotate();
                } else if ("right_rotate_in".equals(animationName)) {
                    animationRightToLeftRotate();
                } else if ("random".equals(animationName)) {
                    randomAnimation();
                    // The flag is set only after the random pick has run; if that pick throws, the
                    // catch skips this line.
                    isRandomAnimationEnabled = true;
                } else {
                    animationNull();
                }
            } else {
                Log.d(TAG, "Null Animations");
                animationNull();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Only the four plain slide keys give true. Every other key, including "random", "fade", the
     * diagonals and the rotations, gives false, as does an unset key.
     */
    public boolean shouldPlayAnimation() {
        if (sequenceTransition == null) {
            return false;
        }
        switch (sequenceTransition) {
            case "left":
            case "right":
            case "top":
            case "bottom":
                return true;
            default:
                return false;
        }
    }

    /**
     * Labels map to keys by position in the resource array, so the array order must match these
     * indices. Positions 0 and 1 both map to "no_animation", which reaches animationNull. The map
     * is refilled on every call with the same keys, so it does not grow. If two labels are equal,
     * the later put wins. With fewer than 20 labels the index exception is caught, and nothing
     * animates.
     */
    void animateByDisplayLabel(String animationName) {
        try {
            animationLabelToKeyMap.put(animationDisplayLabels[0], "no_animation");
            animationLabelToKeyMap.put(animationDisplayLabels[1], "no_animation");
            animationLabelToKeyMap.put(animationDisplayLabels[2], "random");
            animationLabelToKeyMap.put(animationDisplayLabels[3], "left");
            animationLabelToKeyMap.put(animationDisplayLabels[4], "right");
            animationLabelToKeyMap.put(animationDisplayLabels[5], "top");
            animationLabelToKeyMap.put(animationDisplayLabels[6], "bottom");
            animationLabelToKeyMap.put(animationDisplayLabels[7], "fade");
            animationLabelToKeyMap.put(animationDisplayLabels[8], "bottom_left");
            animationLabelToKeyMap.put(animationDisplayLabels[9], "bottom_right");
            animationLabelToKeyMap.put(animationDisplayLabels[10], "top_left");
            animationLabelToKeyMap.put(animationDisplayLabels[11], "top_right");
            animationLabelToKeyMap.put(animationDisplayLabels[12], "in_from_top_on_other");
            animationLabelToKeyMap.put(animationDisplayLabels[13], "in_from_bottom_on_other");
            animationLabelToKeyMap.put(animationDisplayLabels[14], "in_from_right_on_other");
            animationLabelToKeyMap.put(animationDisplayLabels[15], "in_from_left_on_other");
            animationLabelToKeyMap.put(animationDisplayLabels[16], "top_rotate_in");
            animationLabelToKeyMap.put(animationDisplayLabels[17], "bottom_rotate_in");
            animationLabelToKeyMap.put(animationDisplayLabels[18], "left_rotate_in");
            animationLabelToKeyMap.put(animationDisplayLabels[19], "right_rotate_in");


            // A label that is not in the map does nothing at all, unlike animationsMappingManager,
            // which falls back to animationNull.
            if (animationLabelToKeyMap.get(animationName) != null) {
                String transitionKey = animationLabelToKeyMap.get(animationName);
                if ("left".equals(transitionKey)) {
                    animationSlideToLeft();
                } else if ("right".equals(transitionKey)) {
                    animationSlideToRight();
                } else if ("top".equals(transitionKey)) {
                    animationSlideToTop();
                } else if ("bottom".equals(transitionKey)) {
                    animationSlideToBottom();
                } else if ("fade".equals(transitionKey)) {
                    animationNull();
                } else if ("bottom_left".equals(transitionKey)) {
                    animationBottomLeftToTopRight();
                } else if ("bottom_right".equals(transitionKey)) {
                    animationBottomRightToTopLeft();
                } else if ("top_left".equals(transitionKey)) {
                    animationTopLeftToBottomRight();
                } else if ("top_right".equals(transitionKey)) {
                    animationTopRightToBottomLeft();
                } else if ("in_from_top_on_other".equals(transitionKey)) {
                    animationInFromTopOnOtherView();
                } else if ("in_from_bottom_on_other".equals(transitionKey)) {
                    animationInFromBottomOnOtherView();
                } else if ("in_from_right_on_other".equals(transitionKey)) {
                    animationInFromRightOnOtherView();
                } else if ("in_from_left_on_other".equals(transitionKey)) {
                    animationInFromLeftOnOtherView();
                } else if ("top_rotate_in".equals(transitionKey)) {
                    animationTopToBottomRotation();
                } else if ("bottom_rotate_in".equals(transitionKey)) {
                    animationBottomToTopRotation();
                } else if ("left_rotate_in".equals(transitionKey)) {
                    animationLeftToRightRotate();
                } else if ("right_rotate_in".equals(transitionKey)) {
                    animationRightToLeftRotate();
                } else if ("random".equals(transitionKey)) {
                    randomAnimation();
                    isRandomAnimationEnabled = true;

                } else {
                    animationNull();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * The key takes effect at the next triggerAnimationOnGivenViews call; views that are already
     * animating are not affected.
     */
    public void setTransitionAnimation(String transitionSequence) {
        this.sequenceTransition = transitionSequence;
    }
}

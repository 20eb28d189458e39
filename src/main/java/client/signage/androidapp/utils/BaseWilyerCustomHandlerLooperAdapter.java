/*
 * Cycles an index through a list of LayoutObject entries on the main thread.
 * updateLayoutArrayLoopManagerRunner replaces the list. showNextLayoutAfterDelay posts the
 * runnable to a main-looper Handler, and each run advances the index, wrapping at the list size,
 * before calling basicLayoutPlayer.
 */
package client.signage.androidapp.utils;

import android.os.Handler;
import android.os.Looper;

import client.signage.androidapp.jsonDataObjects.LayoutObject;

import java.util.ArrayList;

public class BaseWilyerCustomHandlerLooperAdapter {

    private int layoutChangeDurationValueInSecs = 0;
    private int universalLayoutIterator;

    // Main looper handler used to schedule showing the next layout.
    private final Handler showNextLayoutHandler = new Handler(Looper.getMainLooper());

    private final Runnable showNextLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            universalLayoutLoopIteratorFunction();
        }
    };

    private ArrayList<LayoutObject> layoutObjectArrayList;

    private void showNextLayoutAfterDelay() {
        // The delay is the seconds value times 1000 ms. With the default of 0, the runnable runs
        // as soon as the main queue reaches it.
        showNextLayoutHandler.postDelayed(showNextLayoutRunnable, layoutChangeDurationValueInSecs * 1000);
    }

    private void basicLayoutPlayer() {
    }

    private void setLayoutObjectArrayList(ArrayList<LayoutObject> layoutObjectArrayList) {
        this.layoutObjectArrayList = layoutObjectArrayList;
    }

    public void updateLayoutArrayLoopManagerRunner(ArrayList<LayoutObject> layoutObjectArrayList) {
        // Updating the Layout Array List Object
        setLayoutObjectArrayList(layoutObjectArrayList);
    }

    private void universalLayoutLoopIteratorFunction() {
        // Starting from 0, a list of 3 entries gives 1, 2, 0, 1 and so on. A null or empty list
        // has length 0, so the index is reset to 0 on every run.
        universalLayoutIterator++;
        if (universalLayoutIterator >= getLayoutObjectArrayListLength()) {
            universalLayoutIterator = 0;
        }
        basicLayoutPlayer();
    }

    private int getLayoutObjectArrayListLength() {
        if (getLayoutObjectArrayList() != null) {
            return getLayoutObjectArrayList().size();
        }
        return 0;
    }

    private ArrayList<LayoutObject> getLayoutObjectArrayList() {
        return layoutObjectArrayList;
    }
}

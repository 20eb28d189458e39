/*
 * Holds a view in a public field and returns it unchanged from getView.
 */
package client.signageplayer.androidapp.pdooh.adMediaObjects;

import android.view.View;

public class LocadNetAdMediaObject {
    public View locadView;

    public View getView() {
        return locadView;
    }

}

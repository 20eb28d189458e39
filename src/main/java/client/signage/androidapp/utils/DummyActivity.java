/*
 * An Activity subclass that adds no behaviour of its own.
 */
package client.signage.androidapp.utils;

import android.app.Activity;

public class DummyActivity extends Activity {
}

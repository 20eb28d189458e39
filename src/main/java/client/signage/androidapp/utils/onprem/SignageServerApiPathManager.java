/*
 * Builds the HTTP and WebSocket URLs the app calls from a server host and an SSL flag kept in
 * shared preferences, and wires the settings screen that edits them. The save listener writes the
 * host and flag, and the static getters read them back on every call. The getters fall back to
 * DEFAULT_HTTP_API_HOST when no host is stored, when the stored host is empty, or when reading
 * fails. The instance holds the Context and the view references passed in, and
 * getDisplayableContentTextView only touches views that have been set.
 */
package client.signage.androidapp.utils.onprem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;

public class SignageServerApiPathManager {

    public static final String WEB_SOCKET_PROTOCOL_SSL = "wss://";
    public static final String WEB_SOCKET_PROTOCOL_NON_SSL = "ws://";

    public static final String SOCKET_API_ENDPOINT = "/";

    public static final String HTTPS_PROTOCOL = "https://";
    public static final String HTTP_PROTOCOL = "http://";

    /**
     * Appended straight after the host, so the stored host must not end in a slash to avoid a
     * doubled one.
     */
    public static final String PAIRING_API_ENDPOINT = "/v3/tempscreen/create";

    public static final String DEFAULT_HTTP_API_HOST = "https://capi.display-server.example";

    private static final String TAG =  MainActivity.DEBUG_LOGS + SignageServerApiPathManager.class.getSimpleName();

    /**
     * Used for every shared-preference read and write, the clipboard service and the toasts.
     */
    Context context;

    public SignageServerApiPathManager (Context context) {
        this.context = context;
    }

    /**
     * These stay null until setSignageServerPathUiVariables runs.
     */
    private TextView showServerConfTextView;
    private EditText apiPathEditTextInput;
    private  CheckBox sslConnectionBooleanCheckbox;

    private Button copyServerApiPathButton;
    private Button pasteServerApiPathButton;
    private Button clearServerApiPathButton;

    /**
     * Must run before apiPathSaveActionButton, which attaches listeners to the copy, paste and
     * clear buttons stored here.
     */
    public void setSignageServerPathUiVariables(TextView showServerConfTextView, EditText apiPathEditTextInput, CheckBox sslConnectionBooleanCheckbox,
                                         Button copyServerApiPathButton, Button pasteServerApiPathButton, Button clearServerApiPathButton) {
        this.showServerConfTextView = showServerConfTextView;
        this.apiPathEditTextInput = apiPathEditTextInput;
        this.sslConnectionBooleanCheckbox = sslConnectionBooleanCheckbox;


        this.copyServerApiPathButton = copyServerApiPathButton;
        this.pasteServerApiPathButton = pasteServerApiPathButton;
        this.clearServerApiPathButton = clearServerApiPathButton;

    }

     /**
      * Stores the host exactly as typed, with no protocol, trimming or validation; an empty string
      * means the default server. A failure is printed and swallowed, so the host may be saved
      * while the SSL flag is not.
      */
     public void setTargetApiPathAndSslConfigInSharedPrefs(String targetApiPath, boolean isSSLEnabled) {
        try {
            SignageSharedPreferencesHelper.setTargetServerApiPathInSharedPrefs(context, targetApiPath);
            SignageSharedPreferencesHelper.setIsTargetServerSslEnabledInSharedPrefs(context,isSSLEnabled);


        }  catch (Exception e) {

            e.printStackTrace();

        }
    }

     /**
      * Chooses between the default host and the stored one, so callers never receive null.
      */
     private static String getTargetApiPathForEndpoint(Context context, String stringEndpoint) {
        String apiPath;
        try {
            String targetServerApiPathFromSharedPrefs = SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context);
            if (targetServerApiPathFromSharedPrefs != null) {
                if(targetServerApiPathFromSharedPrefs.isEmpty()) {
                    apiPath = DEFAULT_HTTP_API_HOST + stringEndpoint;
                } else {
                    // The SSL flag is only read for a custom host; the default host is always
                    // https.
                    boolean isTargetServerSslEnabledFromSharedPrefs = SignageSharedPreferencesHelper.getIsTargetServerSslEnabledFromSharedPrefs(context);
                    String targetProtocol = (isTargetServerSslEnabledFromSharedPrefs) ? HTTPS_PROTOCOL: HTTP_PROTOCOL;
                    apiPath = targetProtocol + targetServerApiPathFromSharedPrefs + stringEndpoint;
                }
            } else {
                apiPath = DEFAULT_HTTP_API_HOST + stringEndpoint;

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiPath = DEFAULT_HTTP_API_HOST+stringEndpoint;
        }
        return  apiPath;
    }

    /**
     * Reads the stored flag directly instead of parsing a built URL, and returns true whenever the
     * default server applies.
     */
    public static boolean isSSLConnectionEnabledInApiPathOldFunction(Context context) {
        boolean isTargetServerSslEnabledFromSharedPrefs;
        try {
            String targetServerApiPathFromSharedPrefs = SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context);
            if (targetServerApiPathFromSharedPrefs != null) {
                if(targetServerApiPathFromSharedPrefs.isEmpty()) {
                    isTargetServerSslEnabledFromSharedPrefs = true;
                } else {
                    isTargetServerSslEnabledFromSharedPrefs = SignageSharedPreferencesHelper.getIsTargetServerSslEnabledFromSharedPrefs(context);
                }
            } else {
                isTargetServerSslEnabledFromSharedPrefs = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isTargetServerSslEnabledFromSharedPrefs = true;
        }
        return  isTargetServerSslEnabledFromSharedPrefs;
    }

    public static boolean isSSLConnectionEnabledInApiPath(Context context) {
        String webSocketApiPath = getWebSocketApiPathFromApiPathManager(context);
        return  isSSLEnabled(webSocketApiPath);
    }

    public static boolean isSSLEnabled(String urlString) {
        return urlString != null && urlString.toLowerCase().startsWith(HTTPS_PROTOCOL);
    }

    public static String getPairingApiPathFromApiPathManager(Context context) {
        return getTargetApiPathForEndpoint(context, PAIRING_API_ENDPOINT);
    }

    public static String getWebSocketApiPathFromApiPathManager(Context context) {
        return getTargetApiPathForEndpoint(context, SOCKET_API_ENDPOINT);
    }

     /**
      * The listeners read the EditText and CheckBox when clicked, not when attached, so the values
      * saved are those on screen at that moment.
      */
     public void apiPathSaveActionButton(Button changeApiPathButton, final EditText apiPathEditTextInput, final CheckBox sslConnectionBooleanCheckbox) {

         changeApiPathButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Log.d(TAG, apiPathEditTextInput.getText().toString() + sslConnectionBooleanCheckbox.isChecked());
                 setTargetApiPathAndSslConfigInSharedPrefs(apiPathEditTextInput.getText().toString(),sslConnectionBooleanCheckbox.isChecked());
                 Log.d(TAG, "\n "+
                         " Pairing Info: " + getPairingApiPathFromApiPathManager(context) + "\n"+
                         " Web Socket: " + getWebSocketApiPathFromApiPathManager(context));
                 // Refreshes the status view from the values just stored, and also rewrites the
                 // field and checkbox with them.
                 getDisplayableContentTextView();
             }
         });
         copyServerApiPathButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Gets a handle to the clipboard service.
                 ClipboardManager clipboard = (ClipboardManager)
                         context.getSystemService(Context.CLIPBOARD_SERVICE);

                 String apiPathTextToCopy = apiPathEditTextInput.getText().toString();

                 // An empty field copies nothing and shows no toast.
                 if(!apiPathTextToCopy.isEmpty()){
                     // Creates a new text clip to put on the clipboard
                     ClipData clip = ClipData.newPlainText("label", apiPathTextToCopy);
                     // Set the clipboard's primary clip.
                     clipboard.setPrimaryClip(clip);
                     //Toast to show button completion
                     Toast.makeText(context, "Copied the Server Path to Clipboard.", Toast.LENGTH_SHORT).show();
                 }
             }
         });
         pasteServerApiPathButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Gets a handle to the clipboard service.
                 ClipboardManager clipboard = (ClipboardManager)
                         context.getSystemService(Context.CLIPBOARD_SERVICE);

                 // Only the first item of the clip is pasted.
                 if(clipboard.hasPrimaryClip()) {
                     //Set the apiPathEditTextInput text as the pasted text
                     CharSequence pastedText = clipboard.getPrimaryClip().getItemAt(0).getText();
                     // A non-text clip (e.g. a URI) has no text to paste
                     if (pastedText != null) {
                         // The pasted text only fills the field; it is not stored until the save
                         // button is clicked.
                         apiPathEditTextInput.setText(pastedText.toString());
                         //Toast to show Button Completion
                         Toast.makeText(context, "Pasted from Clipboard.", Toast.LENGTH_SHORT).show();
                     }
                 }
             }
         });
         clearServerApiPathButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 //Set the API path EditText to empty
                 apiPathEditTextInput.setText("");
                 //Clear Complete Toast Message
                 Toast.makeText(context, "Cleared Path.", Toast.LENGTH_SHORT).show();
             }
         });
    }

    /**
     * Sets views rather than returning anything, and reads the host from preferences again for
     * each check.
     */
    public void getDisplayableContentTextView() {
        if(showServerConfTextView != null ) {
            if(SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context) != null) {
                if(SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context).isEmpty()) {
                    // With an empty host the field and checkbox are left as they are.
                    showServerConfTextView.setText("Default Server");
                } else {
                    showServerConfTextView.setText(SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context));
                    if(apiPathEditTextInput != null ) {
                        apiPathEditTextInput.setText(SignageSharedPreferencesHelper.getTargetServerApiPathFromSharedPrefs(context));
                    }
                    if(sslConnectionBooleanCheckbox != null) {
                        // The checkbox label follows the stored flag as well as its checked state.
                        if (SignageSharedPreferencesHelper.getIsTargetServerSslEnabledFromSharedPrefs(context)) {
                            sslConnectionBooleanCheckbox.setText("SSL Enabled");
                            sslConnectionBooleanCheckbox.setChecked(true);
                        } else {
                            sslConnectionBooleanCheckbox.setText("SSL Disabled");
                            sslConnectionBooleanCheckbox.setChecked(false);
                        }

                    }
                }
            } else {
                showServerConfTextView.setText("Default Server");
            }
        }
    }
}

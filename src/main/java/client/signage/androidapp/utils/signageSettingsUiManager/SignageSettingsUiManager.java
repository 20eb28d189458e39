/*
 * Locks a settings screen behind a password by switching between a locked layout and an unlocked
 * layout. Callers first register both layouts with setSignageSettingUiVariables and set the
 * protection flag and stored hash. They then call showRelevantLinearLayoutContentOnUI to set the
 * starting state and unlockLockedLinearLayoutSettingsContentActionButton to wire up the unlock
 * button. When the button is clicked, the typed text is hashed to lowercase MD5 hex and compared
 * with the stored hash through MessageDigest.isEqual. A match shows the unlocked layout.
 */
package client.signage.androidapp.utils.signageSettingsUiManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignageSettingsUiManager {

    /**
     * Expected password as MD5 hex text. When it is null, every entered password is accepted,
     * including an empty one.
     */
    private String signageSettingsPasswordMd5;
    private boolean isSignageScreenSettingsPasswordProtected;
    private LinearLayout signageSettingsLockedContentLinearLayout;
    private LinearLayout signageSettingsUnlockedContentLinearLayout;
    private Context context;
    Activity activity;

    public SignageSettingsUiManager(Context c) {
        this.context = c;
    }

    /**
     * Uses the window token of the given view, so the view must be attached to a window for the
     * keyboard to close.
     */
    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public void setSignageSettingUiVariables(LinearLayout lockedLinearLayout, LinearLayout unlockedLinearLayout) {
        signageSettingsLockedContentLinearLayout = lockedLinearLayout;
        signageSettingsUnlockedContentLinearLayout = unlockedLinearLayout;
    }

    /**
     * Reads only the flag and ignores whether a hash is set. Both layouts must already be
     * registered, or this throws a NullPointerException.
     */
    public void showRelevantLinearLayoutContentOnUI() {

        if(isSignageScreenSettingsPasswordProtected()) {
            signageSettingsLockedContentLinearLayout.setVisibility(View.VISIBLE);
            signageSettingsUnlockedContentLinearLayout.setVisibility(View.GONE);
        }
        else {
            signageSettingsLockedContentLinearLayout.setVisibility(View.GONE);
            signageSettingsUnlockedContentLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    public void unlockLockedLinearLayoutSettingsContentActionButton(Button unlockSignageSettingsContentActionButton, final EditText signageSettingsPasswordEditText) {
        unlockSignageSettingsContentActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored hash is read on each click, so changing it after the listener is
                // wired still takes effect.
                if(checkSignageScreenPasswordString(signageSettingsPasswordEditText.getText().toString())) {
                    Toast.makeText(context, "Correct Password", Toast.LENGTH_SHORT).show();
                    signageSettingsUnlockedContentLinearLayout.setVisibility(View.VISIBLE);
                    signageSettingsLockedContentLinearLayout.setVisibility(View.GONE);
                    hideKeyboard(context, signageSettingsPasswordEditText);
                }
                else {
                    Toast.makeText(context, "Incorrect Admin Password", Toast.LENGTH_SHORT).show();
                    signageSettingsLockedContentLinearLayout.setVisibility(View.VISIBLE);
                    signageSettingsUnlockedContentLinearLayout.setVisibility(View.GONE);
                }
                //reset password text
                signageSettingsPasswordEditText.setText("");
            }
        });
    }

    /**
     * Returns true when no hash is stored. Returns false when MD5 is unavailable, so a missing
     * algorithm keeps the screen locked.
     */
    private boolean checkSignageScreenPasswordString(String signageSettingsPassword) {

        if(getSignageSettingsPasswordMd5() != null) {
            String enteredPasswordMd5 = md5Hex(signageSettingsPassword);
            if(enteredPasswordMd5 == null)
                return false;
            byte[] entered = enteredPasswordMd5.getBytes(StandardCharsets.UTF_8);
            // Trimming and lowercasing let a stored value with uppercase letters or a trailing
            // newline still match the lowercase output of md5Hex.
            byte[] stored = getSignageSettingsPasswordMd5().trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
            if(MessageDigest.isEqual(entered, stored))
                return true;
            else
                return false;
        }
        else
            return true;
    }

    /**
     * Returns 32 lowercase hex characters for the 16-byte MD5 digest, or null if the platform has
     * no MD5 provider.
     */
    private static String md5Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "ff" rather than as a sign-extended negative number.
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public boolean isSignageScreenSettingsPasswordProtected() {
        return isSignageScreenSettingsPasswordProtected;
    }

    /**
     * Only changes the result of later showRelevantLinearLayoutContentOnUI calls. It does not
     * change layout visibility by itself.
     */
    public void setSignageScreenSettingsPasswordProtected(boolean signageScreenSettingsPasswordProtected) {
        isSignageScreenSettingsPasswordProtected = signageScreenSettingsPasswordProtected;
    }

    public String getSignageSettingsPasswordMd5() {
        return signageSettingsPasswordMd5;
    }

    public void setSignageSettingsPasswordMd5(String signageSettingsPasswordMd5) {
        this.signageSettingsPasswordMd5 = signageSettingsPasswordMd5;
    }
}

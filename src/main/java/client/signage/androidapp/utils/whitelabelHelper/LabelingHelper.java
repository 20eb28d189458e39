package client.signage.androidapp.utils.whitelabelHelper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.R;

/**
 * The white-label settings of this build and the branding they give the screens.
 */
public class LabelingHelper {

    public static boolean IS_WHITE_LABELING_ENABLED = BuildConfig.IS_WHITE_LABELING_ENABLED;
    public static String WHITE_LABEL_FOR = BuildConfig.WHITE_LABEL_FOR;

    public static void setRelevantLogoOnActivityAsPerConfig(Context context, ImageView signageBrandingLogo) {
        signageBrandingLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.signage_branding_logo));
    }

    /**
     * The "for more help" section is hidden in a white-labelled build and shown otherwise.
     */
    public static void setRelevantForMoreHelpSection(LinearLayout helpGuideInfoSectionLinearLayout) {
        helpGuideInfoSectionLinearLayout.setVisibility(IS_WHITE_LABELING_ENABLED ? View.GONE : View.VISIBLE);
    }

    public static void setRelevantImageOnEmptyMediaSequence(ImageView imageView) {
        imageView.setImageResource(R.drawable.empty_media_sequence);
    }
}

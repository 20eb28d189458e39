/*
 * Implements the media3 AdViewProvider by inflating an ad layout and looking up a texture view and
 * a text view in it. It reports no ad view group, and its overlay list comes from the interface's
 * default method.
 */
package client.signageplayer.androidapp.pdooh.adViewProvider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.AdOverlayInfo;
import androidx.media3.common.AdViewProvider;

import client.signageplayer.androidapp.pdooh.R;

import java.util.List;

public class CustomAdViewProvider implements AdViewProvider {

    private final Context context;
    private final FrameLayout adContainer;
    private final TextureView textureView;
    private final TextView adTextView;
    /**
     * Inflated with no parent, so the container stays detached unless something adds it to a
     * hierarchy.
     */
    public CustomAdViewProvider(Context context) {
        this.context = context;
        this.adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ad_view_layout, null);
        this.textureView = adContainer.findViewById(R.id.texture_view);
        this.adTextView = adContainer.findViewById(R.id.ad_text_view);
    }

    @Override
    public ViewGroup getAdViewGroup() {
        // Returns null instead of the inflated container, so players are given no group to place
        // ad UI in.
        return null;
    }

    @NonNull
    @Override
    public List<AdOverlayInfo> getAdOverlayInfos() {
        return AdViewProvider.super.getAdOverlayInfos();
    }
}

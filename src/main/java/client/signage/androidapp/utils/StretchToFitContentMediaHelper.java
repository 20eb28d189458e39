/*
 * Decides whether media is stretched to fill its container or kept at its own aspect ratio, and
 * applies that choice to four kinds of view. Stretching is on when any of three flags is set: the
 * screen-settings and zone flags stored here through their setters, or the per-media flag passed
 * to each call. Video and texture views get RelativeLayout alignment rules, images a scale type,
 * and a Media3 PlayerView a resize mode. A null view is ignored, and any exception while applying
 * is printed and swallowed.
 */
package client.signage.androidapp.utils;

import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

public class StretchToFitContentMediaHelper {
    /**
     * Both flags default to false and hold until set again. Either one forces stretching on every
     * view this helper configures, whatever the per-media flag says.
     */
    private boolean isStretchToFitEnabledOnScreenSettingsConf;
    private boolean isStretchToFitEnabledOnZoneContent;

    /**
     * The same OR of the three flags that the setters below test inline; it returns true if any is
     * set.
     */
    public boolean checkIfStretchToFitEnabledAsPerScreenZoneAndMediaConf(boolean isStretchToFitEnabledOnMediaFileConf) {
        if (isStretchToFitEnabledOnScreenSettingsConf) {
            return true;
        }

        if (isStretchToFitEnabledOnZoneContent) {
            return true;
        }

        return isStretchToFitEnabledOnMediaFileConf;
    }

    public void setStretchToFitFullScreenOnVideoView(VideoView fullScreenVideoContainer, boolean isStretchToFitEnabledOnMediaFileConf) {
        if (fullScreenVideoContainer == null) {
            return;
        }

        try {
            if (!isStretchToFitEnabledOnMediaFileConf && !isStretchToFitEnabledOnScreenSettingsConf
                    && !isStretchToFitEnabledOnZoneContent) {
                // Removing the four edge rules and centering lets the view keep its measured size
                // in the middle of the parent. The cast needs a RelativeLayout parent; otherwise
                // the ClassCastException is caught and printed.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreenVideoContainer.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                // Pinning all four edges to the parent makes the view span the parent in both
                // directions.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreenVideoContainer.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule changes as the VideoView version, applied to a TextureView's RelativeLayout
     * parameters.
     */
    public void setStretchToFitFullScreenOnTextureView(TextureView fullScreenVideoContainer, boolean isStretchToFitEnabledOnMediaFileConf) {
        if (fullScreenVideoContainer == null) {
            return;
        }

        try {
            if (!isStretchToFitEnabledOnMediaFileConf && !isStretchToFitEnabledOnScreenSettingsConf
                && !isStretchToFitEnabledOnZoneContent) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreenVideoContainer.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreenVideoContainer.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStretchToFitFullScreenOnImageView(ImageView fullScreenImageContainer, boolean isStretchToFitEnabledOnMediaFileConf) {
        if (fullScreenImageContainer == null) {
            return;
        }

        try {
            if (!isStretchToFitEnabledOnMediaFileConf && !isStretchToFitEnabledOnScreenSettingsConf
                    && !isStretchToFitEnabledOnZoneContent) {
                // FIT_CENTER scales the image to fit inside the view and keeps its aspect ratio;
                // FIT_XY below stretches both axes independently.
                fullScreenImageContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                fullScreenImageContainer.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStretchToFitFullScreenOnExoPlayerView(PlayerView fullScreenVideoContainer, boolean isStretchToFitEnabledOnMediaFile) {
        if (fullScreenVideoContainer == null) {
            return;
        }

        try {
            if (!isStretchToFitEnabledOnMediaFile && !isStretchToFitEnabledOnScreenSettingsConf
                    && !isStretchToFitEnabledOnZoneContent) {
                // RESIZE_MODE_FIT keeps the video's aspect ratio and leaves bars; RESIZE_MODE_FILL
                // stretches the video to the view's bounds.
                fullScreenVideoContainer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            } else {
                fullScreenVideoContainer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next setStretchToFit call; views already configured are not changed.
     */
    public void setStretchToFitEnabledOnScreenSettingsConf(boolean stretchToFitEnabledOnScreenSettingsConf) {
        this.isStretchToFitEnabledOnScreenSettingsConf = stretchToFitEnabledOnScreenSettingsConf;
    }

    /**
     * Like the screen-settings flag, this is read only by later calls.
     */
    public void setStretchToFitEnabledOnZoneContent(boolean stretchToFitEnabledOnZoneContent) {
        this.isStretchToFitEnabledOnZoneContent = stretchToFitEnabledOnZoneContent;
    }
}

/*
 * Wraps a full-screen ImageView inflated from the image_view layout with zero margins, and
 * forwards scale-type and image URI calls to it. Both setters act on whatever view getImageView
 * returns, so after setImageView they target the replacement view, which keeps its own layout
 * params.
 */
package client.signage.androidapp.mediaObjects;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import client.signage.androidapp.R;

public class ImageViewMediaObject {
    private ImageView imageView;

    public ImageViewMediaObject(Context contextObject) {
        // Inflated without a parent, so getRootView yields the ImageView itself and the caller
        // must add it to a container.
        imageView = (ImageView) LayoutInflater.from(contextObject)
                .inflate(R.layout.image_view, null, false).getRootView();
        ViewGroup.LayoutParams relativeLayoutParams =
                new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        ((RelativeLayout.LayoutParams) relativeLayoutParams).setMargins(0, 0, 0, 0);
        this.getImageView().setLayoutParams(relativeLayoutParams);
    }

    public void setScaleType(ImageView.ScaleType imageViewScaleType) {
        this.getImageView().setScaleType(imageViewScaleType);
    }

    public void setImageURI(Uri imageURI) {
        this.getImageView().setImageURI(imageURI);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}

/*
 * Runs an endless on-screen playlist inside one RelativeLayout. basicMediaPlayer shows the entry
 * at universalIter, and whatever ends that entry increments the index and calls basicMediaPlayer
 * again, wrapping to the first item after the last. An entry can end through a video completion or
 * error callback, an ExoPlayer end or error, or a main-thread Handler timer. Every player view is
 * created and added to the layout once in the constructor and is afterwards only shown, hidden or
 * brought to front. Two video views and two image views take turns, so the outgoing and incoming
 * views can be handed to the animator for a transition.
 */
package client.signage.androidapp.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.mediaObjects.ExoPlayerMediaObject;
import client.signage.androidapp.mediaObjects.ImageViewMediaObject;
import client.signage.androidapp.mediaObjects.PdfViewerMediaObject;
import client.signage.androidapp.mediaObjects.VideoViewMediaObject;
import client.signage.androidapp.mediaObjects.WebViewMediaObject;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;
import client.signage.androidapp.utils.transitionsHelper.ObjectAnimatorMediaMaker;

import java.util.ArrayList;
import java.util.Objects;

public class MediaPlayerPusher {
    private static final String TAG = MainActivity.DEBUG_LOGS + "MediaPlayerPusher";
    /**
     * These values are matched against PlayableDataItems.fileType with equals. An item matching
     * none of them shows nothing and schedules no advance.
     */
    public static String WEB = "web";
    public static String IMAGE = "image";
    public static String VIDEO = "video";
    public static String LIVE = "live";
    public static String PDF = "pdf";
    public static String YOUTUBE = "youtube";
    //Context
    Context context;
    // Layout Holding Views
    RelativeLayout relativeLayout;
    // Media helper Variables
    int universalIter;
    /**
     * There are two VideoView and two ImageView holders so the next item of a kind loads into the
     * one not showing, while the old one stays on screen for the transition.
     */
    VideoViewMediaObject videoViewMediaObject;
    ImageViewMediaObject imageViewMediaObject;
    VideoViewMediaObject videoViewMediaObject2;
    ImageViewMediaObject imageViewMediaObject2;
    ExoPlayerMediaObject exoPlayerMediaObject;
    WebViewMediaObject webViewMediaObject;
    PdfViewerMediaObject pdfViewerMediaObject;
    ObjectAnimatorMediaMaker objectAnimatorMediaMaker;
    /**
     * prevView and newView are shared by images and videos, and only those two types update them.
     * An image that follows a video therefore animates away from the video view.
     */
    View prevView;
    View newView;

    /**
     * Reassigned in the constructor to the layout data's list. getListCount copes with that list
     * being null by returning zero.
     */
    ArrayList<PlayableDataItems> arrayListPlayableDataItems = new ArrayList<>();;

    /**
     * Builds each media holder once, adds all their views to the layout, and wires completion and
     * error callbacks to the same advance step. mediaObjectsListView is usable here because field
     * initializers run before the constructor body. Playback starts only when basicMediaPlayer is
     * first called.
     */
    public MediaPlayerPusher(@NonNull Context context,
                             @NonNull RelativeLayout relativeLayout,
                             @NonNull PropertyClass.LayoutItemData layoutItemData) {
        this.context = context;
        this.relativeLayout = relativeLayout;
        universalIter = 0;
        videoViewMediaObject = new VideoViewMediaObject(context);
        imageViewMediaObject = new ImageViewMediaObject(context);
        videoViewMediaObject2 = new VideoViewMediaObject(context);
        imageViewMediaObject2 = new ImageViewMediaObject(context);
        exoPlayerMediaObject = new ExoPlayerMediaObject(context);
        webViewMediaObject = new WebViewMediaObject(context);
        pdfViewerMediaObject = new PdfViewerMediaObject(context, relativeLayout);
        relativeLayout.addView(videoViewMediaObject.getVideoView());
        relativeLayout.addView(videoViewMediaObject2.getVideoView());
        relativeLayout.addView(imageViewMediaObject.getImageView());
        relativeLayout.addView(imageViewMediaObject2.getImageView());
        relativeLayout.addView(exoPlayerMediaObject.getPlayerView());
        relativeLayout.addView(webViewMediaObject.getWebView());
        relativeLayout.addView(pdfViewerMediaObject.getPDFView());
        videoViewMediaObject.setOnVideoViewMediaObjectListener(prepareVideoViewMediaObjectEventListener(videoViewMediaObject));
        videoViewMediaObject2.setOnVideoViewMediaObjectListener(prepareVideoViewMediaObjectEventListener(videoViewMediaObject2));
        exoPlayerMediaObject.setOnExoPlayerViewMediaObjectEventListener(prepareExoPlayerMediaObjectEventListener(exoPlayerMediaObject));

        //Put all media options in arraylist
        mediaObjectsListView.add(videoViewMediaObject.getVideoView());
        mediaObjectsListView.add(videoViewMediaObject2.getVideoView());
        mediaObjectsListView.add(imageViewMediaObject.getImageView());
        mediaObjectsListView.add(imageViewMediaObject2.getImageView());
        mediaObjectsListView.add(exoPlayerMediaObject.getPlayerView());
        mediaObjectsListView.add(pdfViewerMediaObject.getPDFView());
        objectAnimatorMediaMaker = new ObjectAnimatorMediaMaker(context,null);
        String filepath = Objects.toString(context.getFilesDir());

        arrayListPlayableDataItems = layoutItemData.arrayListPlayableDataItems;
    }

    /**
     * Each video holder gets its own listener that captures that holder, so the prepared callback
     * starts the view that was actually prepared. Completion and error both advance by one, so a
     * file that fails is passed over and the rotation keeps moving.
     */
    private VideoViewMediaObject.OnVideoViewMediaObjectListener prepareVideoViewMediaObjectEventListener(VideoViewMediaObject videoViewMediaObject){
        return new VideoViewMediaObject.OnVideoViewMediaObjectListener() {
            @Override
            public void onVideoViewMediaPlayerBackCompletion(MediaPlayer mp) {
                universalIter++; basicMediaPlayer();
            }

            @Override
            public void onVideoViewMediaPlayerBackPrepared(MediaPlayer mediaController) {
                videoViewMediaObject.getVideoView().start();
            }

            @Override
            public void onVideoViewMediaPlayerBackError(MediaPlayer mp, int what, int extra) {
                universalIter++; basicMediaPlayer();
                Log.d("video", "setOnErrorListener ");
            }
        };
    }

    /**
     * Ending or failing a live stream first removes the pending 17-second timeout, so the timeout
     * cannot fire later as well and skip an extra item. Only STATE_ENDED is handled; other
     * playback states are ignored.
     */
    private ExoPlayerMediaObject.OnExoPlayerViewMediaObjectEventListener prepareExoPlayerMediaObjectEventListener(ExoPlayerMediaObject exoPlayerMediaObject){
        return new ExoPlayerMediaObject.OnExoPlayerViewMediaObjectEventListener() {
            @Override
            public void onExoPlayerViewPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        showNextHandlerLiveVideo.removeCallbacks(showNextRunnableLiveVideoExoPlayer);
                        videoViewMediaObject.getVideoView().setVisibility(View.GONE);
                        universalIter++; basicMediaPlayer();
                }
            }

            @Override
            public void onExoPlayerViewPlaybackError(PlaybackException error) {
                showNextHandlerLiveVideo.removeCallbacks(showNextRunnableLiveVideoExoPlayer);
                universalIter++; basicMediaPlayer();
            }
        };
    }

    PdfViewerMediaObject.OnPDFFinished onPDFFinished = null;
    ArrayList<View> mediaObjectsListView = new ArrayList<>();
    /**
     * Both handlers post to the main looper, so timed advances run basicMediaPlayer on the UI
     * thread, where its view changes are allowed.
     */
    final Handler showNextHandler = new Handler(Looper.getMainLooper());
    /**
     * Images advance after 4000 ms. PDFs also use this delay, starting it once their viewer
     * reports it has finished.
     */
    void showNextAfterDelay() {
        showNextHandler.postDelayed(showNextRunnable, 4000);
    }
    final Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            universalIter++; basicMediaPlayer();
        }
    };
    final Handler showNextHandlerLiveVideo = new Handler(Looper.getMainLooper());
    /**
     * Live streams and web pages stay up for 17000 ms unless the player ends or fails first.
     */
    void showNextAfterDelayLiveVideoExoPlayer() {
        showNextHandlerLiveVideo.postDelayed(showNextRunnableLiveVideoExoPlayer, 17000);
    }
    final Runnable showNextRunnableLiveVideoExoPlayer = new Runnable() {
        @Override
        public void run() {
            // Stops the ExoPlayer and hides its view before advancing. This also runs after web
            // items, because they share this timer.
            exoPlayerMediaObject.simpleExoPlayer.stop();
            exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
            universalIter++; basicMediaPlayer();
        }
    };

    VideoViewMediaObject lastActiveVideoViewMediaObject;
    ImageViewMediaObject lastActiveImageViewMediaObject;

    /**
     * Wraps the index before using it: with three items, universalIter 3 becomes 0. With an empty
     * or null list the count is 0, so the index is reset and nothing is shown. Each branch shows
     * one item and arranges a later advance, through a timer, a player callback or the PDF finish
     * listener.
     */
    public void basicMediaPlayer() {
        if (universalIter >= getListCount()) {
            universalIter = 0;
        }
        if (universalIter < getListCount()) {
            if (arrayListPlayableDataItems.get(universalIter).fileType.equals(IMAGE)) {
                ImageViewMediaObject imageViewMediaObjectLocalInstance = getCorrectImageViewMediaObject();
                // On the very first image or video both fields point at the same view, so no
                // transition runs. Later items animate from the previously shown view to the new
                // one.
                if (prevView == null) {
                    prevView = imageViewMediaObjectLocalInstance.getImageView();
                    newView = imageViewMediaObjectLocalInstance.getImageView();
                    lastActiveImageViewMediaObject = imageViewMediaObjectLocalInstance;
                } else {
                    prevView = newView;
                    newView = imageViewMediaObjectLocalInstance.getImageView();
                    lastActiveImageViewMediaObject = imageViewMediaObjectLocalInstance;
                    // Make animator to swap last with new Views
                    objectAnimatorMediaMaker.triggerAnimationOnGivenViews(newView, prevView);
                }
                // Show relevant views
                showOrHideRelevantLayouts(mediaObjectsListView,imageViewMediaObjectLocalInstance.getImageView());

                // Images and videos come from app resources: fileResourceId is appended to an
                // android.resource URI built from the package name, and filePath is not used.
                imageViewMediaObjectLocalInstance.setImageURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + arrayListPlayableDataItems.get(universalIter).fileResourceId));
                imageViewMediaObjectLocalInstance.getImageView().setVisibility(View.VISIBLE);
                imageViewMediaObjectLocalInstance.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewMediaObjectLocalInstance.getImageView().bringToFront();
                showNextAfterDelay();
            } else if(arrayListPlayableDataItems.get(universalIter).fileType.equals(VIDEO)) {
                VideoViewMediaObject videoViewMediaObjectLocalInstance = getCorrectVideoViewMediaObject();
                // Save Last Active and Previous View for animation
                if (prevView == null) {
                    prevView = videoViewMediaObjectLocalInstance.getVideoView();
                    newView = videoViewMediaObjectLocalInstance.getVideoView();
                    // Last active Media View
                    lastActiveVideoViewMediaObject = videoViewMediaObjectLocalInstance;
                } else {
                    prevView = newView;
                    newView = videoViewMediaObjectLocalInstance.getVideoView();
                    // Last active Media View
                    lastActiveVideoViewMediaObject = videoViewMediaObjectLocalInstance;
                    // Make animator to swap last with new Views
                    objectAnimatorMediaMaker.triggerAnimationOnGivenViews(newView, prevView);
                }
                // Show relevant views
                showOrHideRelevantLayouts(mediaObjectsListView, videoViewMediaObjectLocalInstance.getVideoView());

                //RenderVideo
                String videoPath = "android.resource://" + context.getPackageName() + "/" + arrayListPlayableDataItems.get(universalIter).fileResourceId;
                videoViewMediaObjectLocalInstance.getVideoView().setVideoURI(Uri.parse(videoPath));
                // No timer is scheduled for videos; the holder's completion or error callback
                // performs the advance. start is called here and again from the prepared callback.
                videoViewMediaObjectLocalInstance.getVideoView().start();
                videoViewMediaObjectLocalInstance.getVideoView().setVisibility(View.VISIBLE);
                videoViewMediaObjectLocalInstance.getVideoView().bringToFront();
                videoViewMediaObjectLocalInstance.setStretchToFitFullScreenOnVideoViewMediaObject(true);
            } else if(arrayListPlayableDataItems.get(universalIter).fileType.equals(LIVE)) {
                //Show relevant Views
                showOrHideRelevantLayouts(mediaObjectsListView,exoPlayerMediaObject.getPlayerView());
                exoPlayerMediaObject.getPlayerView().setVisibility(View.VISIBLE);
                // Hides the first VideoView before the stream renders. Live items read filePath as
                // the stream URI.
                videoViewMediaObject.getVideoView().setVisibility(View.GONE);
                exoPlayerMediaObject.renderVideo(Uri.parse(arrayListPlayableDataItems.get(universalIter).filePath));
                exoPlayerMediaObject.getPlayerView().bringToFront();
                showNextAfterDelayLiveVideoExoPlayer();
            } else if(arrayListPlayableDataItems.get(universalIter).fileType.equals(WEB)) {
                webViewMediaObject.getWebView().setVisibility(View.VISIBLE);
                webViewMediaObject.getWebView().bringToFront();
                webViewMediaObject.loadUrl(arrayListPlayableDataItems.get(universalIter).filePath);
                // The page loaded from filePath stays up until the 17-second live timer fires.
                showNextAfterDelayLiveVideoExoPlayer();
            } else if(arrayListPlayableDataItems.get(universalIter).fileType.equals(PDF)) {
                // Passes filePath and 5000 to the viewer. When the viewer calls moveToNextFile,
                // the 4000 ms timer starts, so the advance comes after both.
                pdfViewerMediaObject.showLivePDF(arrayListPlayableDataItems.get(universalIter).filePath, 5000);
                onPDFFinished = new PdfViewerMediaObject.OnPDFFinished() {
                    @Override
                    public void moveToNextFile(String reason) {
                        Log.i("Chillyer", reason + " Same Media Helper " + "1000");
                        showNextAfterDelay();
                    }
                };
                pdfViewerMediaObject.setOnPDFFinished(onPDFFinished);
            } else if(arrayListPlayableDataItems.get(universalIter).fileType.equals(YOUTUBE)) {
                // YouTube items are not played; the rotation moves on after the usual delay
                showNextAfterDelay();
            }
        }
    }

    /**
     * Alternates between the two video holders using lastActiveVideoViewMediaObject, which only
     * basicMediaPlayer updates. The first video gets videoViewMediaObject, and later videos get
     * holder 2, then 1, then 2, and so on. Calling this without playing does not flip the choice.
     */
    public VideoViewMediaObject getCorrectVideoViewMediaObject() {
        if(lastActiveVideoViewMediaObject != null) {
            if(lastActiveVideoViewMediaObject == videoViewMediaObject) {
                return videoViewMediaObject2;
            } else {
                return videoViewMediaObject;
            }
        } else {
            return videoViewMediaObject;
        }
    }

    // Alternates between the two image views so the previous one stays available for the transition
    public ImageViewMediaObject getCorrectImageViewMediaObject() {
        if(lastActiveImageViewMediaObject != null) {
            if(lastActiveImageViewMediaObject == imageViewMediaObject) {
                return imageViewMediaObject2;
            } else {
                return imageViewMediaObject;
            }
        } else {
            return imageViewMediaObject;
        }
    }

    void showOrHideRelevantLayouts(ArrayList<View> allViewsInParentTransitionLayout, View visibleRelevantView) {

    }

    /**
     * Treats a null list as empty, so basicMediaPlayer's bounds checks never touch a null list.
     */
    int getListCount() {
        if(arrayListPlayableDataItems != null) {
            return arrayListPlayableDataItems.size();
        }
        return 0;
    }


    /**
     * One playlist entry. fileType selects the branch in basicMediaPlayer, fileResourceId feeds
     * image and video items, and filePath feeds live, web and PDF items. The constructor takes the
     * resource id first and the type last.
     */
    public static class PlayableDataItems{
        public String fileType;
        public int fileResourceId;
        public String filePath;
        public PlayableDataItems(int sampleFileResourceId, String filePath, String fileType) {
            this.fileType = fileType;
            this.fileResourceId = sampleFileResourceId;
            this.filePath = filePath;
        }
    }
}

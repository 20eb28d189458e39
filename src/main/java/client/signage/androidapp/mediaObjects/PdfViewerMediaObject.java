/*
 * Plays a PDF file as a timed slideshow. showLivePDF loads the file into a PDFView and starts a
 * main-looper timer that calls pdfFlipper once per page interval, advancing one page per tick
 * until the page count reported by the load listener is reached. Completion, load errors, missing
 * or unreadable files and the optional fixed playback time limit all go through
 * notifyOnPDFCompleteOrError, which stops the timer and tells the OnPDFFinished listener to move
 * on. The listener, the fixed-duration flag and the time limit must be set before showLivePDF for
 * them to take effect.
 */
package client.signage.androidapp.mediaObjects;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.lang.ref.WeakReference;

public class PdfViewerMediaObject {
    private static final String TAG = MainActivity.DEBUG_LOGS + "PdfViewerMediaObject";
    private static PdfViewerMediaObject INSTANCE = null;
    /**
     * Stops a second flip chain being posted when showLivePDF is called again while one is
     * pending; stopPDFPlayHandler clears it.
     */
    boolean isPdfFlipperAlreadyRunning = false;
    int pdfPerPageChangeDurationValueInMilliSecs;
    /**
     * Zero-based page index last jumped to; it is reset to 0 on each load, so the first tick jumps
     * to index 1, the second page.
     */
    int activePDFPageNumber;
    /**
     * Set asynchronously by the load listener; it stays 0 until loading finishes, so a tick before
     * then ends playback as completed.
     */
    int totalPDFPagesCount;
    final Handler showNextHandler = new Handler(Looper.getMainLooper());
    final Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            pdfFlipper();
        }
    };
    public OnPDFFinished onPDFFinished = null;
    final Handler pdfPlaybackTimeLimitHandler = new Handler(Looper.getMainLooper());
    final Runnable pdfPlaybackTimeLimitRunnable = new Runnable() {
        @Override
        public void run() {
            notifyOnPDFCompleteOrError("PDF Time Playback Time Limit Hits");
        }
    };
    /**
     * Held weakly so this object does not keep the activity from being collected.
     */
    private WeakReference<Context> context;
    private PDFView pdfView;
    private boolean isPlayAsFixedDurationEnabled;
    /**
     * In seconds; showLivePDF replaces a negative value with 10 before scheduling the limit.
     */
    private int pdfTimeLimitDuration;

    public PdfViewerMediaObject(Context activitContext, ViewGroup rootViewGroup) {
        context = new WeakReference<>(activitContext);

        // Initialize view
        ViewGroup.LayoutParams relativeLayoutParams
                = new RelativeLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT);
        ((RelativeLayout.LayoutParams) relativeLayoutParams).setMargins(0, 0, 0, 0);
        // Inflating against rootViewGroup without attaching gives the view parent-typed params,
        // which the next line replaces anyway.
        pdfView = (PDFView) LayoutInflater.from(activitContext).inflate(R.layout.pdf_viewer, rootViewGroup, false).getRootView();
        pdfView.setLayoutParams(relativeLayoutParams);
        pdfView.setVisibility(View.VISIBLE);
    }

    public View getPDFView() {
        return pdfView;
    }


    public void setPDFView(PDFView pdfView) {
        this.pdfView = pdfView;
    }


    /**
     * Schedules a single pdfFlipper call; each tick re-posts only while pages remain, which forms
     * the chain.
     */
    void showNextPdfPageAfterDelay() {
        showNextHandler.postDelayed(showNextRunnable, pdfPerPageChangeDurationValueInMilliSecs);
    }

    /**
     * Cancels only the page timer; the playback time limit is cleared separately in
     * notifyOnPDFCompleteOrError.
     */
    public void stopPDFPlayHandler() {
        isPdfFlipperAlreadyRunning = false;
        showNextHandler.removeCallbacks(showNextRunnable);
    }


    public void showLivePDF(String pdfFilePath, int pdfPerPageChangeDurationInSeconds) {
        // For example, 5 seconds becomes 5000 ms per page.
        pdfPerPageChangeDurationValueInMilliSecs = pdfPerPageChangeDurationInSeconds * 1000;
        try {
            // Verify File Exists (If not, move to next asset)
            File file = new File(pdfFilePath);
            if (file.exists()) {
                Log.i(TAG, "PDF found at: " + pdfFilePath);
            } else {
                Log.i(TAG, "No PDF found at: " + pdfFilePath);
                // Reports the error and returns before the fixed-duration timer below is armed.
                notifyOnPDFCompleteOrError("PDF Not Found");
                return;
            }
            // Reset before loading so pdfFlipper starts from page 0 and the previous file's page
            // count cannot end or stretch the new one.
            totalPDFPagesCount = 0;
            activePDFPageNumber = 0;
            if (file.canRead()) {
                Log.i(TAG, "Preparing to Read the PDF ");

                OnErrorListener errorListener = throwable -> notifyOnPDFCompleteOrError("Some Error in PDF: " + throwable.getMessage());

                OnLoadCompleteListener pdfLoadedListener = nbPages -> totalPDFPagesCount = nbPages;

                // Set PDF to view
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .swipeHorizontal(true) // false for vertical scrolling
                        .onLoad(pdfLoadedListener)
                        .onError(errorListener)
                        .autoSpacing(true)
                        .pageFitPolicy(FitPolicy.BOTH)
                        .load();
                // If a flip chain is already pending, the new file continues on the old schedule
                // instead of restarting its delay.
                if (!isPdfFlipperAlreadyRunning) {
                    isPdfFlipperAlreadyRunning = true;
                    showNextPdfPageAfterDelay();
                    Log.i(TAG, "PDF Fillper is NOT Running  ");
                } else {
                    Log.i(TAG, "PDF Flipper is already running ");
                }
            } else {
                notifyOnPDFCompleteOrError("Couldn't Read PDF");
            }

            if (isPlayAsFixedDurationEnabled) {
                if (pdfTimeLimitDuration < 0) {
                    // A negative limit falls back to 10 seconds; zero is kept, which posts the
                    // limit with no delay.
                    pdfTimeLimitDuration = 10;
                }
                // Removing before posting leaves one limit pending even when files are shown back
                // to back.
                pdfPlaybackTimeLimitHandler.removeCallbacks(pdfPlaybackTimeLimitRunnable);
                pdfPlaybackTimeLimitHandler.postDelayed(pdfPlaybackTimeLimitRunnable, pdfTimeLimitDuration * 1000L);
            } else {
                pdfPlaybackTimeLimitHandler.removeCallbacks(pdfPlaybackTimeLimitRunnable);
            }


        } catch (Exception e) {
            notifyOnPDFCompleteOrError("PDF Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * With 3 pages the ticks jump to index 1 and then 2, and both re-post because 1 and 2 are
     * below 3; the next tick jumps to 3, fails the check and reports completion, one interval
     * after the last page appeared. A single-page file completes after one interval.
     */
    public void pdfFlipper() {
        try {
            if (activePDFPageNumber >= 0) {
                // Show page
                if (totalPDFPagesCount == 1) {
                    activePDFPageNumber = 1;
                } else {
                    // Show next PDF Page
                    activePDFPageNumber++;
                }
                pdfView.jumpTo(activePDFPageNumber);
            }

            // Check of more pages are available to show
            if (activePDFPageNumber < totalPDFPagesCount) {
                // Setup for next round of display
                showNextPdfPageAfterDelay();
            } else {
                // Stop flipping and report completion
                activePDFPageNumber = 1;
                // Stopping first clears the running flag, so a listener that immediately loads the
                // next file starts a fresh flip chain.
                stopPDFPlayHandler();
                notifyOnPDFCompleteOrError("Completed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the page timer and calls the listener only when one is set, while the playback time
     * limit is cleared in every case.
     */
    public void notifyOnPDFCompleteOrError(String reason) {
        try {
            if (this.getOnPDFFinished() != null) {
                isPdfFlipperAlreadyRunning = false;
                stopPDFPlayHandler();
                getOnPDFFinished().moveToNextFile(reason);
            }
            pdfPlaybackTimeLimitHandler.removeCallbacks(pdfPlaybackTimeLimitRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnPDFFinished getOnPDFFinished() {
        return onPDFFinished;
    }

    public void setOnPDFFinished(OnPDFFinished onPDFFinished) {
        this.onPDFFinished = onPDFFinished;
    }

    public void setPdfTimeLimitDuration(int pdfTimeLimitDuration) {
        this.pdfTimeLimitDuration = pdfTimeLimitDuration;
    }

    public void setPlayAsFixedDurationEnabled(boolean playAsFixedDurationEnabled) {
        isPlayAsFixedDurationEnabled = playAsFixedDurationEnabled;
    }

    /**
     * Receives a short reason text such as "Completed", "PDF Not Found" or the error message built
     * by the caller.
     */
    public interface OnPDFFinished {
        void moveToNextFile(String reason);
    }
}

package com.amazon.android.uamp.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.R;
import com.amazon.android.uamp.helper.ZoomHelper;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.VideoControllerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * A controller class for handling the loading screen UI.
 */
public class SingleViewLoadingScreenHandler implements LoadingScreenHandler {
    private static final NiceLogger LOGGER = Logger.forClass(SingleViewLoadingScreenHandler.class);
    private static final int ANIMATION_DURATION_MS = 1000;
    /**
     * Fetched lazily from the background of mLoadingDots by getDotAnimation(). It stays null until
     * that method runs, so direct uses must check for null.
     */
    private AnimationDrawable mDotAnimation = null;
    private Context mContext;
    private ImageView mImagePreviewView;
    private LinearLayout mLoadingView;
    private TextView mLoadingTextView;
    private ImageView mLoadingDots;
    private String mLoadingString;
    private String mLoadingIdentifier;
    private String mLoadingImageUrl;
    private LoadingScreenAnimationListener mAnimationListener;
    private VideoControllerView.ZoomLevel mCurrentZoomLevel =
        VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
    /**
     * Set by every showLoadingAnimation call and cleared by hideLoadingAnimation, so a hide with
     * no show before it does nothing.
     */
    private boolean mIsLoading = false;

    /**
     * An implementation of a controller for the loading screen UI.
     *
     * @param context           Context.
     * @param view              View to use.
     * @param loadingScreenData The additional data in the loading screen bundle.
     * @param animateToHideLoadingAnimation Listener notified when the hide transition animation ends.
     */
    public SingleViewLoadingScreenHandler(Context context,
                                          View view,
                                          Bundle loadingScreenData,
                                          LoadingScreenAnimationListener animateToHideLoadingAnimation) {
        // loadingScreenData must be non-null. Only mImagePreviewView is null-checked later; the
        // loading view, dots and text views are used directly, so the layout must contain them.
        this.mContext = context;

        this.mAnimationListener = animateToHideLoadingAnimation;

        // Get loading content from loadingScreenData
        mLoadingString = loadingScreenData.getString("LOADING_INTENT_KEY");
        mLoadingIdentifier = loadingScreenData.getString("LOADING_IDENTIFIER_INTENT_KEY");
        mLoadingImageUrl = loadingScreenData.getString("LOADING_IMAGE_URL_INTENT_KEY");

        mLoadingView =
            (LinearLayout) view.findViewById(R.id.loadingView);
        mLoadingDots = (ImageView) view.findViewById(R.id.loadingDots);
        mLoadingTextView = (TextView) view.findViewById(R.id.loadTextView);
        mImagePreviewView = (ImageView) view.findViewById(R.id.preview_image);
    }

    /**
     * if we are still showing the loading screen.
     * @return true while the loading screen is shown.
     */
    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Event when camera feed is rendered.
     */
    @Override
    public void onFirstFrameRendered() {
        // Only swaps the stored text. It appears on the next showLoadingAnimation call and does
        // not change a loading screen already on display.
        mLoadingString = mContext.getResources().getString(R.string.security_camera_buffering);
    }

    /**
     * Displays loading image and animation.
     * @param downloadLoadingImage true if the loading thumbnail should be re-downloaded.
     */
    @Override
    public void showLoadingAnimation(boolean downloadLoadingImage) {
        showLoadingAnimation(downloadLoadingImage, true);
    }

    /**
     * Displays loading image and optionally animation.
     * @param downloadLoadingImage true if the loading thumbnail should be re-downloaded.
     * @param showDotAnimation boolean to show dot animation.
     */
    @Override
    public void showLoadingAnimation(boolean downloadLoadingImage, boolean showDotAnimation) {
        // Create black screen if no loading info is available
        if (mLoadingString != null && !mLoadingString.isEmpty()) {
            LOGGER.d("Loading String :" + mLoadingString);
            mLoadingTextView.setText(mLoadingString);
            if (mLoadingIdentifier != null && !mLoadingIdentifier.isEmpty()) {
                LOGGER.d("Showing Background Image");
                // Download from the URL only when requested and a URL is available; otherwise use the cached thumbnail.
                showBackgroundImage(downloadLoadingImage && (mLoadingImageUrl != null));
            }

            // Cancel any fade still running before making the view visible, so the fade does not
            // keep acting on it after it is shown again.
            if (mImagePreviewView != null) {
                mImagePreviewView.animate().cancel();
                mImagePreviewView.setVisibility(View.VISIBLE);
            }

            mLoadingView.animate().cancel();
            mLoadingTextView.setVisibility(View.VISIBLE);
            mLoadingDots.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);

            // Start loading animation
            if (getDotAnimation() != null) {
                // getDotAnimation() has just assigned mDotAnimation, so it is non-null here.
                mDotAnimation.start();
            }
        } else {
            // Loading view with black background
            mLoadingTextView.setVisibility(View.INVISIBLE);
            mLoadingDots.setVisibility(View.INVISIBLE);
            mLoadingView.setBackgroundColor(Color.BLACK);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Set on both branches so that hideLoadingAnimation also fades out the black screen.
        mIsLoading = true;
        // Runs after the start above, so when showDotAnimation is false the dots stay visible but
        // stopped. mDotAnimation is still null if only the black branch has run.
        if (!showDotAnimation && mDotAnimation != null) {
            mDotAnimation.stop();
        }
    }

    /**
     * Hide the loading animation.
     */
    @Override
    public void hideLoadingAnimation() {
        // The guard keeps a second hide from restarting the fade or notifying the listener again.
        if (mIsLoading) {
            if (getDotAnimation() != null) {
                // Stop loading animation.
                mDotAnimation.stop();
            }
            showTransitionAnimation();
            mIsLoading = false;
        }
    }

    /**
     * Get the dot animation resource.
     *
     * @return AnimationDrawable for the loading progress.
     */
    private AnimationDrawable getDotAnimation() {
        if (mDotAnimation == null) {
            // Throws ClassCastException if the dots' background is not an AnimationDrawable. It
            // returns null if there is no background, and a later call tries again.
            mDotAnimation = (AnimationDrawable) mLoadingDots.getBackground();
        }
        return mDotAnimation;
    }

    /**
     * Fades the loading view and the preview image to alpha 0 over ANIMATION_DURATION_MS (1000
     * ms). Only the loading view's fade notifies mAnimationListener, which must be non-null.
     */
    private void showTransitionAnimation() {
        // Start transition fade animation
        mLoadingView.animate().alpha(0).withLayer().setDuration(ANIMATION_DURATION_MS)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLoadingView.setVisibility(View.GONE);
                    // Restore full opacity at once on the hidden view, so the next
                    // showLoadingAnimation does not reveal a transparent view.
                    mLoadingView.animate().alpha(1).setDuration(0);
                    // The view's animator is reused for later animations, so drop this listener so
                    // that it does not fire again on them.
                    mLoadingView.animate().setListener(null);
                    mAnimationListener.onAnimationTransitionEnd();
                }
            });
        if (mImagePreviewView != null) {
            mImagePreviewView.animate().alpha(0).withLayer().setDuration(ANIMATION_DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mImagePreviewView.setVisibility(View.GONE);
                        mImagePreviewView.animate().alpha(1).setDuration(0);
                        mImagePreviewView.animate().setListener(null);
                    }
                });
        }
    }


    /**
     * Shows the loading background image.
     * @param lazyLoadImage  true to download the image from its URL, false to load the cached blurred thumbnail
     */
    @Override
    public void showBackgroundImage(boolean lazyLoadImage) {
        // Glide rejects loads for a destroyed Activity, so return early instead of starting a
        // load.
        if (!isValidContextForGlide(mContext)) {
            LOGGER.e("Context is not valid. Cannot load a background image!");
            return;
        }

        // Expects mLoadingImageUrl to be non-null. The call in showLoadingAnimation only passes
        // true when it is.
        if (lazyLoadImage) {
            LOGGER.d("Downloading background image from url: " + mLoadingImageUrl);
            Glide.with(mContext)
                .asBitmap()
                .load(mLoadingImageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LOGGER.i("Successfully downloaded the background image.");

                        Drawable loadedDrawable = new BitmapDrawable(mContext.getResources(), resource);

                        setBackground(loadedDrawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LOGGER.i("Using a default background image");

                        Drawable defaultDrawable = ContextCompat.getDrawable(mContext,
                            R.drawable.default_background);

                        setBackground(defaultDrawable);
                    }
                });
        } else {
            // Bypass Glide's disk and memory caches so the thumbnail file is always read fresh
            RequestOptions skipDiskRequest = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
            // The file name is the SHA-256 of mLoadingIdentifier, so the identifier must be
            // non-null, which the caller checks. Caching is skipped because the same path can hold
            // a newer file.
            Glide.with(mContext)
                .load(new File(mContext.getCacheDir(), String.format("thumbnail-blur-%s.jpg", Helpers.sha256Hash(mLoadingIdentifier))))
                .apply(skipDiskRequest)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        LOGGER.i("Successfully loaded the background image.");
                        setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LOGGER.i("Using a default background image");

                        // Set to the default background image instead
                        Drawable defaultDrawable = ContextCompat.getDrawable(mContext,
                            R.drawable.default_background);
                        setBackground(defaultDrawable);
                    }
                });
        }
    }

    /**
     * A null context, or an Activity that is finishing or destroyed, cannot start a Glide load.
     * Any other context is accepted.
     */
    private boolean isValidContextForGlide(final Context passedContext) {
        if (passedContext == null) {
            return false;
        }
        if (passedContext instanceof Activity) {
            final Activity activity = (Activity) passedContext;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }


    private void setBackground(Drawable background) {
        // A null drawable, for example from ContextCompat.getDrawable, leaves the current
        // background unchanged.
        if (background != null) {
            LOGGER.d("Setting Background");

            // The preview image is used when present. Otherwise the drawable becomes the loading
            // view's background.
            if (mImagePreviewView != null) {
                modifyLoadingViewSize(mImagePreviewView,
                    background.getIntrinsicWidth(),
                    background.getIntrinsicHeight());
                mImagePreviewView.setImageDrawable(background);
            } else {
                // If we do not have an image view, assume we only have one view instead.
                if (mLoadingView != null) {
                    modifyLoadingViewSize(mLoadingView,
                        background.getIntrinsicWidth(),
                        background.getIntrinsicHeight());
                }
                mLoadingView.setBackground(background);
                mLoadingView.invalidate();
            }
        }
    }


    /**
     * Adjusts the loading view size based on the current zoom level.
     * @param loadingView The loading view.
     * @param highResVideoWidth High resolution video width.
     * @param highResVideoHeight High resolution video height.
     */
    private void modifyLoadingViewSize(LinearLayout loadingView,
                                     int highResVideoWidth,
                                     int highResVideoHeight) {
        int loadingContainerWidth = highResVideoWidth;
        int loadingContainerHeight = highResVideoHeight;

        // Drawables with no intrinsic size report -1, so the view keeps its current size. For
        // example, 1920x1080 resizes the view, but -1x-1 leaves it unchanged.
        if (loadingContainerWidth > 0 && loadingContainerHeight > 0) {
            LOGGER.v("Video width: " + loadingContainerWidth + " height: " + loadingContainerHeight);
            // The cast requires the loading view's parent to be a FrameLayout. Otherwise it throws
            // ClassCastException.
            FrameLayout.LayoutParams loadingViewLayoutParam =
                (FrameLayout.LayoutParams) loadingView.getLayoutParams();

            ZoomHelper zoomHelper = new ZoomHelper(mContext);
            // Must run before the getters below, which return the result of this call for the
            // current zoom level.
            zoomHelper.getAdjustedViewSize(loadingContainerWidth, loadingContainerHeight, mCurrentZoomLevel);

            loadingViewLayoutParam.width = zoomHelper.getAdjustedWidth();
            loadingViewLayoutParam.height = zoomHelper.getAdjustedHeight();

            LOGGER.v("Adjusted width: " + loadingViewLayoutParam.width + " height: " + loadingViewLayoutParam.height);
            loadingViewLayoutParam.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(loadingViewLayoutParam);
        }
    }

    /**
     * Adjusts the loading view size based on the current zoom level.
     * @param imageView the loading view
     * @param highResVideoWidth the high resolution video width
     * @param highResVideoHeight the high resolution video height
     */
    private void modifyLoadingViewSize(ImageView imageView,
                                     int highResVideoWidth,
                                     int highResVideoHeight) {
        int loadingContainerWidth = highResVideoWidth;
        int loadingContainerHeight = highResVideoHeight;

        if (loadingContainerWidth > 0 && loadingContainerHeight > 0) {
            LOGGER.v("Video width: " + loadingContainerWidth + " height: "  + loadingContainerHeight);
            // The cast requires the image view's parent to be a RelativeLayout. Unlike the
            // LinearLayout variant, no gravity is set.
            RelativeLayout.LayoutParams loadingViewLayoutParam =
                (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            ZoomHelper zoomHelper = new ZoomHelper(mContext);
            zoomHelper.getAdjustedViewSize(loadingContainerWidth, loadingContainerHeight, mCurrentZoomLevel);

            loadingViewLayoutParam.width = zoomHelper.getAdjustedWidth();
            loadingViewLayoutParam.height = zoomHelper.getAdjustedHeight();

            LOGGER.v("Adjusted width: " + loadingViewLayoutParam.width + " height: " + loadingViewLayoutParam.height);
            imageView.setLayoutParams(loadingViewLayoutParam);
        }
    }
}

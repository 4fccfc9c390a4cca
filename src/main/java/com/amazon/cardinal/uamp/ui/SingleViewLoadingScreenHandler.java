/*
 * Drives the loading overlay of a player view. The constructor reads a message, an identifier and
 * an image URL from the intent extras and finds the overlay views. showLoadingAnimation shows
 * either a plain black screen (no message) or a branded screen with text, animated dots and a
 * background image. Glide loads that image either from a blurred thumbnail file in the cache
 * directory or from the URL, and ZoomHelper sizes it. hideLoadingAnimation stops the dots, fades
 * the overlay and preview out over one second, then notifies the listener. mIsLoading is set by
 * show and cleared by hide, so each shown screen fades out once.
 */
package com.amazon.cardinal.uamp.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.helper.ZoomHelper;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.cardinal.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * A Single-View loading screen handler.
 */
public class SingleViewLoadingScreenHandler implements LoadingScreenHandler {
    private static final String TAG =
            "UAMP_" + SingleViewLoadingScreenHandler.class.getSimpleName();

    /**
     * Fade length in milliseconds, used for both the loading view and the preview image.
     */
    private static final int ANIMATION_DURATION_MS = 1000;

    private Context mContext;
    private LoadingScreenHandler.LoadingScreenAnimationListener mAnimationListener;
    private LinearLayout mLoadingView;
    private ImageView mLoadingDots;
    private TextView mLoadingTextView;
    private ImageView mImagePreviewView;
    private String mLoadingString;
    private String mLoadingIdentifier;
    private String mLoadingImageUrl;
    private boolean mIsLoading; // tracks whether the loading screen is currently displayed.
    /**
     * Filled lazily by getDotAnimation from the dots view's background; stays null until first
     * requested.
     */
    private AnimationDrawable mDotAnimation = null;
    /**
     * Zoom level handed to ZoomHelper when sizing a background; nothing in this class changes it.
     */
    private VideoControllerView.ZoomLevel mCurrentZoomLevel = VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;

    /**
     * intentExtras must be non-null because getString is called on it directly; missing keys give
     * null strings, and a null message later selects the plain black screen. mImagePreviewView is
     * null when the layout lacks preview_image, and later code checks for that.
     */
    public SingleViewLoadingScreenHandler(
            Context context,
            View playerView,
            Bundle intentExtras,
            LoadingScreenHandler.LoadingScreenAnimationListener animationListener) {

        mIsLoading = false;
        mContext = context;
        mAnimationListener = animationListener;

        // get the message to display
        mLoadingString = intentExtras.getString("LOADING_INTENT_KEY");
        mLoadingIdentifier = intentExtras.getString("LOADING_IDENTIFIER_INTENT_KEY");
        mLoadingImageUrl = intentExtras.getString("LOADING_IMAGE_URL_INTENT_KEY");

        // load up our views
        mLoadingView = playerView.findViewById(R.id.loadingView);
        mLoadingDots = playerView.findViewById(R.id.loadingDots);
        mLoadingTextView = playerView.findViewById(R.id.loadTextView);
        mImagePreviewView = playerView.findViewById(R.id.preview_image);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onFirstFrameRendered() {
        // Every later showLoadingAnimation displays this buffering text instead of the intent
        // message, so if the resource is non-empty it takes the branded path even when the intent
        // carried no message.
        mLoadingString = mContext.getResources().getString(R.string.security_camera_buffering);
    }

    @Override
    public void showLoadingAnimation(boolean useCachedImage) {
        // Dots are animated unless the caller asks otherwise.
        showLoadingAnimation(useCachedImage, true);
    }

    @Override
    public void showLoadingAnimation(boolean useCachedImage, boolean withDotAnimation) {

        // A null or empty message gives a black screen with text and dots hidden; no background
        // image is loaded and the dots are not started.
        if (mLoadingString == null || mLoadingString.equals("")) {
            // this is the default presentation of the loading screen.
            mLoadingTextView.setVisibility(View.INVISIBLE);
            mLoadingDots.setVisibility(View.INVISIBLE);
            mLoadingView.setBackgroundColor(Color.BLACK);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {

            // this is the branded version shown when a loading message is present in the
            // intent. This means that there may be a background image; attempt to show it.

            Logger.d(TAG, "Loading String :" + mLoadingString);

            mLoadingTextView.setText(mLoadingString);

            // A background is loaded only when an identifier exists. useThumbnail is true only
            // when useCachedImage is true and a URL exists, in which case the image is downloaded
            // from the URL; otherwise the blurred cache file keyed by the identifier is read.
            if (mLoadingIdentifier != null && !mLoadingIdentifier.isEmpty()) {
                Logger.d(TAG, "Showing Background Image");
                showBackgroundImage(useCachedImage && mLoadingImageUrl != null);
            }

            if (mImagePreviewView != null) {
                // Stops a fade still running from an earlier hide before the preview is made
                // visible again.
                mImagePreviewView.animate().cancel();
                mImagePreviewView.setVisibility(View.VISIBLE);
            }

            // Same for the loading view, so an earlier fade stops working against the screen being
            // shown now.
            mLoadingView.animate().cancel();
            mLoadingTextView.setVisibility(View.VISIBLE);
            mLoadingDots.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);

            // getDotAnimation must be called first because it fills mDotAnimation from the dots
            // background.
            if (getDotAnimation() != null) {
                mDotAnimation.start();
            }
        }

        // set our state control
        mIsLoading = true;

        // When dots are not wanted, the animation started just above is stopped at once, leaving
        // the dots static on the branded screen.
        if (!withDotAnimation && getDotAnimation() != null) {
            mDotAnimation.stop();
        }
    }

    @Override
    public void hideLoadingAnimation() {
        // Calling hide again before the next show starts no new fade and sends no second
        // transition-end callback.
        if (mIsLoading) {
            if (getDotAnimation() != null) {
                mDotAnimation.stop();
            }
            showTransitionAnimation();
            mIsLoading = false;
        }
    }

    /**
     * The first call caches the dots background; if that background is null, later calls look it
     * up again. A background that is not an AnimationDrawable makes the cast throw
     * ClassCastException.
     */
    private AnimationDrawable getDotAnimation() {
        if (mDotAnimation == null) {
            mDotAnimation = (AnimationDrawable) mLoadingDots.getBackground();
        }
        return mDotAnimation;
    }

    /**
     * Hide loading screen and show 1 second transition animation before starting
     */
    private void showTransitionAnimation() {
        // Fades to alpha 0 over 1000 ms on a hardware layer, and the end callback is what finally
        // hides the view.
        mLoadingView.animate()
                .alpha(0f)
                .withLayer()
                .setDuration(ANIMATION_DURATION_MS)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mLoadingView.setVisibility(View.GONE);
                                // Restores full opacity with no animation so the next show is not
                                // transparent.
                                mLoadingView.animate().alpha(1f).setDuration(0);
                                // The view's animator is reused by later animate() calls, so the
                                // listener is cleared to keep this callback from running on them.
                                mLoadingView.animate().setListener(null);

                                // Only the loading view's fade notifies the listener; the preview
                                // fade below, of equal length, reports nothing.
                                mAnimationListener.onAnimationTransitionEnd();
                            }
                        });

        if (mImagePreviewView != null) {
            // The preview fades in parallel with the loading view and is likewise set to GONE and
            // made opaque again at the end.
            mImagePreviewView.animate()
                    .alpha(0f)
                    .withLayer()
                    .setDuration(ANIMATION_DURATION_MS)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mImagePreviewView.setVisibility(View.GONE);
                                    mImagePreviewView.animate().alpha(1f).setDuration(0);
                                    mImagePreviewView.animate().setListener(null);
                                }
                            });
        }
    }

    @Override
    public void showBackgroundImage(boolean useThumbnail) {
        // Glide cannot load into a finishing or destroyed Activity, so the method returns and the
        // current background is kept.
        if (!isValidContextForGlide(mContext)) {
            Logger.e(TAG, "Context is not valid. Cannot load a background image!");
            return;
        }

        if (!useThumbnail) {
            // attempt to load up the background image; if not available, load up the default.

            final RequestOptions options =
                    new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

            // The file name uses the SHA-256 hash of the identifier, for example
            // thumbnail-blur-<hash>.jpg in the app cache directory; if that file is missing,
            // onLoadFailed sets the default background.
            Glide.with(mContext)
                    .load(
                            new File(
                                    mContext.getCacheDir(),
                                    String.format("thumbnail-blur-%s.jpg", Helpers.sha256Hash(mLoadingIdentifier))))
                    .apply(options)
                    .into(
                            new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(
                                        Drawable resource, Transition<? super Drawable> transition) {
                                    Logger.i(TAG, "Successfully loaded the background image.");
                                    setBackground(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    Logger.i(TAG, "Using a default background image");
                                    Drawable drawable =
                                            ContextCompat.getDrawable(mContext, R.drawable.default_background);
                                    setBackground(drawable);
                                }
                            });
        } else {
            Logger.d(TAG, "Downloading background image from url: " + mLoadingImageUrl);
            // The download uses Glide's default caching; the bitmap is wrapped with the app's
            // resources so the screen density applies to its intrinsic size.
            Glide.with(mContext)
                    .asBitmap()
                    .load(mLoadingImageUrl)
                    .into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull final Bitmap image,
                                        @Nullable final Transition<? super Bitmap> transition) {
                                    Logger.i(TAG, "Successfully downloaded the background image.");
                                    BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), image);
                                    setBackground(drawable);
                                }

                                @Override
                                public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                                    Logger.i(TAG, "Using a default background image");
                                    Drawable drawable =
                                            ContextCompat.getDrawable(mContext, R.drawable.default_background);
                                    setBackground(drawable);
                                }
                            });
        }
    }

    /**
     * Check if Glide is able to display loaded images. Returns false if the activity which displays
     * the loaded image is finishing.
     *
     * @param context Context
     */
    private boolean isValidContextForGlide(Context context) {
        // A null context is rejected; any context that is not an Activity, such as the application
        // context, is accepted.
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }

        return true;
    }

    /**
     * A null drawable changes nothing. With a preview view the image goes into it; otherwise it
     * becomes the loading view's background. In both cases the target view is first sized from the
     * drawable's intrinsic dimensions.
     */
    private void setBackground(Drawable drawable) {
        if (drawable != null) {
            Logger.d(TAG, "Setting Background");
            if(mImagePreviewView != null) {
                modifyLoadingViewSize(mImagePreviewView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mImagePreviewView.setImageDrawable(drawable);
            } else {
                if (mLoadingView != null) {
                    modifyLoadingViewSize(mLoadingView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                mLoadingView.setBackground(drawable);
                mLoadingView.invalidate();
            }
        }
    }

    /**
     * Drawables without an intrinsic size report a width or height of 0 or less (for example -1),
     * and then the layout is left unchanged. The layout params are cast to
     * FrameLayout.LayoutParams, so the view must sit in a FrameLayout.
     */
    private void modifyLoadingViewSize(LinearLayout loadingView, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        Logger.v(TAG, "Video width: " + videoWidth + " height: " + videoHeight);

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) loadingView.getLayoutParams();

        ZoomHelper zoomHelper = new ZoomHelper(mContext);
        // The adjusted size is only available through the getters after this call, so the call has
        // to come first.
        zoomHelper.getAdjustedViewSize(videoWidth, videoHeight, mCurrentZoomLevel);

        layoutParams.width = zoomHelper.getAdjustedWidth();
        layoutParams.height = zoomHelper.getAdjustedHeight();
        Logger.v(TAG, "Adjusted width: " + layoutParams.width + " height: " + layoutParams.height);

        // The resized view is centred in its FrameLayout parent.
        layoutParams.gravity = Gravity.CENTER;

        loadingView.setLayoutParams(layoutParams);
    }

    /**
     * Works like the LinearLayout overload, but the image view's params must be
     * RelativeLayout.LayoutParams, and no gravity is set.
     */
    private void modifyLoadingViewSize(ImageView imageView, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        Logger.v(TAG, "Video width: " + videoWidth + " height: " + videoHeight);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        ZoomHelper zoomHelper = new ZoomHelper(mContext);
        zoomHelper.getAdjustedViewSize(videoWidth, videoHeight, mCurrentZoomLevel);

        layoutParams.width = zoomHelper.getAdjustedWidth();
        layoutParams.height = zoomHelper.getAdjustedHeight();
        Logger.v(TAG, "Adjusted width: " + layoutParams.width + " height: " + layoutParams.height);


        imageView.setLayoutParams(layoutParams);
    }
}

/*
 * Sizes and fills a loading placeholder view for a video stream. setBackgroundImage reads a media
 * id from the intent and uses Glide to load a cached thumbnail file whose name is built from the
 * id's SHA-256. If that load fails, it uses a bundled default image instead. Either drawable goes
 * to setDrawable, which reads the zoom level from the same intent, resizes the view to the
 * drawable's aspect ratio through modifyLoadingViewSize, and then shows it. setManufacturerName
 * separately picks the waiting text from the intent's manufacturer name. All methods are static
 * and share only the logger and the intent extra keys.
 */
package com.amazon.cardinal.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProgressBarUtils {
    private static final NiceLogger LOGGER = Logger.forClass(ProgressBarUtils.class);
    /**
     * Intent extra keys: callers must put values under these exact names for the zoom level,
     * thumbnail and manufacturer text to be picked up.
     */
    public static final String ZOOM_LEVEL = "zoomLevel";
    public static final String MEDIA_ID = "mediaId";
    public static final String MANUFACTURER_NAME = "manufacturerName";
    /**
     * Lower-case prefix compared against the lower-cased manufacturer name to choose the alternate
     * waiting message.
     */
    private static final String MANUFACTURE_START_NAME_1P = "amazon";

    public static void setBackgroundImage(Context applicationContext, View view, Intent intent) {
        String mediaID = intent.getStringExtra(MEDIA_ID);
        // Without a media id there is no thumbnail file name to build, so the view is left
        // unchanged and not even the default image is set.
        if (mediaID == null) {
            return;
        }
        // Both Glide caches are skipped, so the file is reread from disk on every call and a
        // thumbnail rewritten under the same name is picked up.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        LOGGER.d("loading background image...\n\tMediaID: " + mediaID);
        // The file lives in the app cache dir as thumbnail-blur-<64 hex chars>.jpg, where the hex
        // part comes from sha256Hash(mediaID).
        Glide.with(applicationContext).load(new File(applicationContext.getCacheDir(), String.format("thumbnail-blur-%s.jpg", sha256Hash(mediaID))).getAbsolutePath()).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                LOGGER.i("Successfully loaded background image.");
                setDrawable(resource, applicationContext, view, intent);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                LOGGER.w("Error loading background image. Using the default.");
                // ContextCompat.getDrawable may return null, in which case setDrawable leaves the
                // view untouched.
                setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.default_background_image),  applicationContext, view, intent);
            }
        });
    }

    private static void setDrawable(Drawable drawable, Context context, View view, Intent intent) {
        String zoomLevelString = intent.getStringExtra(ZOOM_LEVEL);

        // Get the zoom level that was passed as an intent extra. If ZOOM_LEVEL doesn't exist,
        // use the default value (LETTERBOX_OR_PILLARBOX).
        VideoControllerView.ZoomLevel zoomLevel = (zoomLevelString != null) ? VideoControllerView.ZoomLevel.valueOf(zoomLevelString) : VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX;
        // The zoom level is parsed before this null check, so an extra that is not an exact
        // ZoomLevel constant name throws IllegalArgumentException even when there is no drawable.
        if (drawable != null) {
            // Intrinsic dimensions stand in for the video size; drawables without an intrinsic
            // size report -1, which modifyLoadingViewSize ignores.
            modifyLoadingViewSize(context, view, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), zoomLevel);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                // Non-ImageViews get the drawable as their background, stretched to the view
                // bounds, and invalidate forces a redraw.
                view.setBackground(drawable);
                view.invalidate();
            }
        }
    }

    /**
     * Set the manufacturer name in ProgressBarText
     */
    public static void setManufacturerName(Context context, TextView waitingTextView, Intent intent) {
        String manufacturerName = intent.getStringExtra(MANUFACTURER_NAME);
        if (context != null) {
            final String loadingMessage;
            // TextUtils.isEmpty covers both null and "", so toLowerCase below never sees null.
            if (TextUtils.isEmpty(manufacturerName)) {
                loadingMessage = context.getString(R.string.security_camera_waiting_default);
            } else if (manufacturerName.toLowerCase().startsWith(MANUFACTURE_START_NAME_1P)) {
                // A name starting with the MANUFACTURE_START_NAME_1P prefix, ignoring case, uses
                // webrtc_camera_waiting; any other name uses security_camera_waiting, both with
                // the name as format argument.
                loadingMessage = context.getString(R.string.webrtc_camera_waiting, manufacturerName);
            } else {
                loadingMessage = context.getString(R.string.security_camera_waiting, manufacturerName);
            }
            LOGGER.i("Setting the loading text with manufacturerName = " + manufacturerName);
            waitingTextView.setText(loadingMessage);
        }
    }

    /**
     * Adjust the size of a view depending on the the orientation of the video passed in.
     *
     * @param context The context for the view. Used to extract the screen height and width.
     * @param view The view being modified
     * @param videoWidth The original width of the video
     * @param videoHeight The original height of the video
     * @param zoomLevel The zoom level to show the video with
     */
    private static void modifyLoadingViewSize(Context context, View view, int videoWidth, int videoHeight, VideoControllerView.ZoomLevel zoomLevel) {
        // Non-positive dimensions leave the view's current size unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            LOGGER.v("Video width: " + videoWidth + " height: " + videoHeight);
            // Display metrics come from the activity's window manager, so any non-Activity context
            // skips resizing with only a warning.
            if (context instanceof Activity) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;
                LOGGER.v("Display width: " + displayWidth + " height: " + displayHeight);

                // The cast requires the view's parent to be a FrameLayout; the gravity set below
                // depends on these params.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                float displayAspectRatio = (float) displayWidth / (float) displayHeight;
                LOGGER.v("Display Aspect Ratio: " + displayAspectRatio);
                float videoAspectRatio = (float) videoWidth / (float) videoHeight;
                LOGGER.v("Video Aspect Ratio: " + videoAspectRatio);

                switch (zoomLevel) {
                    // Image needs to be stretched to fill the screen. Whichever dimension is
                    // "limiting" the fit needs to be the dimension used to stretch the other
                    // dimension. Using the calculation (limiting / limited) * limiting.
                    case FILL_SCREEN: {
                        // Example: a 1920x1080 video (ratio 1.78) on a 1280x800 display (1.6) is
                        // wider, so height is pinned to 800 and width becomes 1920*800/1080 = 1422
                        // in integer math, overflowing the screen; a taller video pins width
                        // instead.
                        if (videoAspectRatio > displayAspectRatio) {
                            layoutParams.width = (videoWidth * displayHeight) / videoHeight;
                            layoutParams.height = displayHeight;
                        } else {
                            layoutParams.width = displayWidth;
                            layoutParams.height = (videoHeight * displayWidth) / videoWidth;
                        }
                        break;
                    }
                    // Add black bars to the left and right to fill screen
                    case LETTERBOX_AND_PILLARBOX: {
                        // Keeps the video ratio while making width² + height² equal the display
                        // area: for 1920x1080 on 1280x800, height = sqrt(1024000 / (3.16 + 1)) ≈
                        // 496 and width = 1.78 * 496 ≈ 881, smaller than the screen on both axes.
                        layoutParams.height = (int) Math.sqrt((float) displayWidth * (float) displayHeight / (videoAspectRatio * videoAspectRatio + 1));
                        layoutParams.width = (int) (videoAspectRatio * layoutParams.height);
                        break;
                    }
                    // Similar to FILL_SCREEN, but are using the "limited" dimension to
                    // stretch the "limiting" dimensions"
                    case LETTERBOX_OR_PILLARBOX:
                    default : {
                        // Same 1920x1080 on 1280x800: the wider video pins width to 1280 and
                        // height becomes 1080*1280/1920 = 720, leaving bars above and below; a
                        // narrower video pins height instead.
                        if (videoAspectRatio > displayAspectRatio) {
                            layoutParams.width = displayWidth;
                            layoutParams.height = (videoHeight * displayWidth) / videoWidth;
                        } else {
                            layoutParams.width = (videoWidth * displayHeight) / videoHeight;
                            layoutParams.height = displayHeight;
                        }
                        break;
                    }
                }
                LOGGER.v("Adjusted width: " + layoutParams.width + " height: " + layoutParams.height);
                // Centering splits any overflow or bars evenly between opposite sides.
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
            } else {
                LOGGER.w("No activity. Cannot fix aspect ratio");
            }
        }
    }

    private static String sha256Hash (String data) {
        String sha256Hash;
        StringBuffer sha256HashStringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Hashing UTF-8 bytes keeps the file name independent of the device's default charset.
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            byte[] mdbytes = messageDigest.digest(dataBytes);
            for (int i = 0; i < mdbytes.length; i++) {
                // 0xFF & drops sign extension, so byte -1 gives "ff" rather than "ffffffff".
                String h = Integer.toHexString(0xFF & mdbytes[i]);
                // Single digits are padded, e.g. 0x0A gives "0a", so each byte adds exactly two
                // characters and the 32-byte digest yields 64.
                if (h.length() == 1) {
                    sha256HashStringBuffer.append('0');
                }
                sha256HashStringBuffer.append(h);
            }
            sha256Hash = sha256HashStringBuffer.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            LOGGER.e("Could not find SHA-256 algorithm. Returning original string");
            // With this fallback the thumbnail file name contains the raw media id instead of its
            // hash.
            sha256Hash = data;
        }
        return sha256Hash;
    }
}

package com.amazon.android.uamp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.SurfaceView;

import androidx.core.content.FileProvider;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Captures a frame from the surface view off the main thread, then saves it and a blurred copy as
 * JPEGs in the cache directory and grants read access to packages holding the shared file
 * permission.
 */
public final class SavePreviewAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final NiceLogger LOGGER = Logger.forClass(SavePreviewAsyncTask.class);
    private Bitmap mPreviewBitmap;
    private SurfaceView mSurfaceView;
    private int mBlurRadius;
    private Context mContext;
    private String mFileProviderAuthority;
    private String mFileShareImagePermission;
    private String mLoadingIdentifier;

    public SavePreviewAsyncTask(Context context, String loadingIdentifier, SurfaceView surfaceView,
                                int blurRadius) {
        mContext = context;
        mLoadingIdentifier = loadingIdentifier;
        mSurfaceView = surfaceView;
        mBlurRadius = blurRadius;

        // The authority must match a FileProvider declared for this package; otherwise
        // getUriForFile throws IllegalArgumentException, which is caught below.
        mFileProviderAuthority = mContext.getPackageName() + ".fileProvider";
        mFileShareImagePermission = mContext.getPackageName() + ".sharedFile.permission";
    }

    /**
     * For a frame captured already, e.g. from a TextureView; nothing is captured in the
     * background then.
     */
    public SavePreviewAsyncTask(Context context, String loadingIdentifier, Bitmap previewBitmap,
                                int blurRadius) {
        this(context, loadingIdentifier, (SurfaceView) null, blurRadius);
        mPreviewBitmap = previewBitmap;
    }

    @Override
    protected void onPreExecute() {
        LOGGER.i("Save preview started");
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Capture happens only if no bitmap is held yet.
        if (mSurfaceView != null && mPreviewBitmap == null) {
            CaptureImageHelper captureImageHelper = new CaptureImageHelper();
            mPreviewBitmap = captureImageHelper.captureImage(mSurfaceView);
        }

        // Blank or all-black captures are skipped, so no files are written and no permissions are
        // granted.
        if (mPreviewBitmap != null && !isBitmapEmpty(mPreviewBitmap)) {
            // The blur must be made before saving, because saving recycles mPreviewBitmap and it
            // can't be read afterwards.
            Bitmap blurPreview = FastBlur.blur(mPreviewBitmap, mBlurRadius, false);
            boolean isSaveThumbnailSuccess =
                    saveFileAndGiveUriReadPermission(mPreviewBitmap, "tmp", "thumbnail");

            LOGGER.i("Successfully saved preview thumbnail? " + isSaveThumbnailSuccess);

            // The blurred copy is also recycled by the save call.
            if (blurPreview != null) {
                boolean isBlurSaveSuccess =
                        saveFileAndGiveUriReadPermission(blurPreview, "tmp", "thumbnail-blur");

                LOGGER.i("Successfully saved blur preview?: " + isBlurSaveSuccess);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void message) {
        LOGGER.i("Save preview finished");
    }

    @Override
    protected void onCancelled() {
        LOGGER.d("Save preview cancelled");
    }

    /**
     * Stores the bitmap as a timestamped temporary JPEG file in the cache directory, renames it to
     * a constant name derived from the loading identifier, and grants read permission on its
     * FileProvider URI to the packages holding the shared file permission.
     * <p>
     * The bitmap is recycled once this method is done with it.
     *
     * @param previewBitmap  bitmap to save
     * @param tmpPreviewFile prefix of the temporary file name
     * @param previewFile    prefix of the final file name
     * @return true if the bitmap was not empty and the file was written
     */
    private boolean saveFileAndGiveUriReadPermission(final Bitmap previewBitmap,
                                                     final String tmpPreviewFile,
                                                     final String previewFile) {
        // Only the empty check and the caught exceptions set this to false.
        boolean isSuccess = true;
        FileOutputStream out = null;
        try {
            File tmpFile;
            if (!isBitmapEmpty(previewBitmap)) {
                File cacheDir = mContext.getCacheDir();
                // Example: with identifier hash h and time 1234, the name is "tmp-h-1234.jpg".
                tmpFile = new File(cacheDir,
                        String.format(tmpPreviewFile + "-%s-%s.jpg", Helpers.sha256Hash(mLoadingIdentifier), Long.toString(System.currentTimeMillis())));
                String tmpPath = tmpFile.getAbsolutePath();

                cacheDir = mContext.getCacheDir();
                // The final name depends only on the identifier, e.g. "thumbnail-h.jpg", so every
                // save for one identifier targets the same path, and readers need no timestamp.
                File finalPreviewFile = new File(cacheDir,
                        String.format(previewFile + "-%s.jpg", Helpers.sha256Hash(mLoadingIdentifier)));
                String finalPreviewFilePath = finalPreviewFile.getAbsolutePath();

                out = new FileOutputStream(tmpPath);

                // JPEG quality is 90 out of 100.
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                tmpFile = new File(tmpPath);
                finalPreviewFile = new File(finalPreviewFilePath);
                tmpFile.renameTo(finalPreviewFile);

                Uri uri = null;
                try {
                    // If the cache path isn't covered by the provider's configured paths, uri
                    // stays null and the grant below does nothing.
                    uri = FileProvider.getUriForFile(mContext, mFileProviderAuthority, finalPreviewFile);
                } catch (IllegalArgumentException ex) {
                    LOGGER.e("Cannot grab file's URI. Is fileprovider supported for this file's path?");
                }
                giveReadPermissionToUri(uri);

            } else {
                isSuccess = false;
            }
        } catch (FileNotFoundException e) {
            LOGGER.e("File not found: " + e.getMessage());
            isSuccess = false;
        } catch (NullPointerException nex) {
            LOGGER.e("Null reference: " + nex.getMessage());
            isSuccess = false;
        } finally {
            // This recycles the caller's bitmap, including mPreviewBitmap on the first call, so
            // callers must not use it afterwards.
            if (previewBitmap != null) previewBitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioEx) {
                    LOGGER.e("Error accessing file: " + ioEx.getMessage());
                }
            }
        }
        return isSuccess;
    }

    /**
     * Check if bitmap is null, empty, or entirely black.
     *
     * @param bitmap bitmap to check
     * @return true if the bitmap is null, empty or black
     */
    private boolean isBitmapEmpty(Bitmap bitmap) {
        if (bitmap == null) {
            LOGGER.w("Empty Image returned");
            return true;
        }
        // A new bitmap has all pixels zero, so the first comparison catches a blank capture. After
        // black is drawn, the second catches an opaque black one. Same size and config are needed
        // for sameAs to match.
        Bitmap blackBm = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig());
        if (bitmap.sameAs(blackBm)) {
            LOGGER.w("Empty Bitmap returned");
            blackBm.recycle();
            return true;
        }
        Canvas canvas = new Canvas(blackBm);
        canvas.drawColor(Color.BLACK);
        if (bitmap.sameAs(blackBm)) {
            LOGGER.w("Black Bitmap returned");
            blackBm.recycle();
            return true;
        }

        blackBm.recycle();
        return false;
    }

    /**
     * Give the installed packages holding the shared file permission read permission to the URI
     * acquired from the FileProvider.
     *
     * @param uri Saved file's URI
     */
    private void giveReadPermissionToUri(Uri uri) {
        PackageManager pm = mContext.getPackageManager();
        // Uri.EMPTY is compared by reference.
        if (uri != null && uri != Uri.EMPTY && pm != null) {
            LOGGER.d("Uri is: " + uri.toString());
            // Every installed package is checked, and only those granted the permission string
            // receive read access.
            List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (PackageInfo packageInfo : packages) {
                    if (pm.checkPermission(mFileShareImagePermission, packageInfo.packageName) ==
                            PackageManager.PERMISSION_GRANTED) {
                        mContext.grantUriPermission(packageInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        LOGGER.d("Granting URI read permission to: " + packageInfo.packageName);
                    }
                }
            }
        }
    }
}

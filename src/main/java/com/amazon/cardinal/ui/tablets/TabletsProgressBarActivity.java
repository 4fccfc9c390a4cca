/*
 * Progress screen for tablets that can appear over the lock screen. setContentView sets window
 * flags, loads the progress layout and keeps the preview image view. setBackgroundImage later
 * fills that view from the launching intent through ProgressBarUtils.
 */
package com.amazon.cardinal.ui.tablets;

import android.view.WindowManager;
import android.widget.ImageView;

import com.amazon.cardinal.ui.ProgressBarActivity;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.cardinal.ui.util.ProgressBarUtils;

public class TabletsProgressBarActivity extends ProgressBarActivity {
    private ImageView mPreviewImageView;

    public TabletsProgressBarActivity() {
        super();
        mLogger = Logger.forClass(TabletsProgressBarActivity.class);
    }

    @Override
    public void setContentView() {
        // Added before the layout is set: these flags dismiss a non-secure keyguard, show the
        // window above the lock screen and keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.progress_bar_layout);
        mPreviewImageView = (ImageView) findViewById(R.id.preview_image);
    }

    @Override
    public void setBackgroundImage() {
        // Depends on setContentView having run first, since mPreviewImageView is assigned only
        // there.
        ProgressBarUtils.setBackgroundImage(TabletsProgressBarActivity.this, mPreviewImageView, getIntent());
    }
}

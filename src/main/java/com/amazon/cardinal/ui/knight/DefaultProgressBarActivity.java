/*
 * Progress-bar activity whose constructor assigns the class-tagged logger and whose
 * setContentView() inflates the progress bar layout.
 */
package com.amazon.cardinal.ui.knight;

import com.amazon.cardinal.ui.ProgressBarActivity;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;

/**
 * ProgressBar activity that shows the default progress bar layout.
 */
public class DefaultProgressBarActivity extends ProgressBarActivity {

    /**
     * Sets the inherited logger so its log lines carry this subclass's tag.
     */
    public DefaultProgressBarActivity() {
        mLogger = Logger.forClass(DefaultProgressBarActivity.class);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.progress_bar_layout);
    }
}

/*
 * Progress screen variant that logs under its own class name and shows the rook progress layout.
 */
package com.amazon.cardinal.ui.rook;

import com.amazon.cardinal.ui.ProgressBarActivity;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;

public class RookProgressBarActivity extends ProgressBarActivity {
    public RookProgressBarActivity() {
        super();
        // Replaces any inherited logger so entries carry this class's tag.
        mLogger = Logger.forClass(RookProgressBarActivity.class);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.progress_bar_layout_rook);
    }
}

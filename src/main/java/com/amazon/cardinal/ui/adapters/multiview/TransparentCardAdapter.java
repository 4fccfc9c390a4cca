package com.amazon.cardinal.ui.adapters.multiview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;

import java.util.List;

/**
 * A {@link MultiViewCardAdapter} extension whose cards are transparent, so they can be laid over
 * the multi-view video while still receiving touch and click events for their cameras.
 */
public class TransparentCardAdapter extends MultiViewCardAdapter {
    private static final NiceLogger LOGGER = Logger.forClass(TransparentCardAdapter.class);

    public TransparentCardAdapter(
            Context context, List<ParcelableMultiViewCamera> cameras,
            MediaPlaybackControl mediaPlaybackControl) {
        // The control is passed through so clicks on the overlay magnify the camera underneath.
        super(context, cameras, mediaPlaybackControl);
    }

    /**
     * Makes the card background transparent and hides the camera icon, title and subtitle.
     */
    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LOGGER.d("onBindViewHolder for TransparentCardAdapter to overlay transparent multi-view " +
                "cards");
        // All of this is reapplied on every bind, so even a recycled holder shows only an empty,
        // click-receiving card.
        holder.getCard().setCardBackgroundColor(Color.TRANSPARENT);
        holder.getCameraIcon().setVisibility(View.GONE);
        holder.getTitle().setVisibility(View.GONE);
        holder.getSubtitle().setVisibility(View.GONE);
    }
}

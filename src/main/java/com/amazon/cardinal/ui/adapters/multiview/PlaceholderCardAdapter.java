package com.amazon.cardinal.ui.adapters.multiview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;

import java.util.List;

/**
 * A {@link MultiViewCardAdapter} extension that displays opaque placeholder cards on the
 * multi-view loading screen.
 */
public class PlaceholderCardAdapter extends MultiViewCardAdapter {
    private static final NiceLogger LOGGER = Logger.forClass(PlaceholderCardAdapter.class);

    /**
     * Placeholder cards don't handle magnify requests, so no {@link
     * com.amazon.custommediacontroller.MediaPlaybackControl} is passed to the base class.
     */
    public PlaceholderCardAdapter(
            Context context, List<ParcelableMultiViewCamera> cameras) {
        // With a null control, card clicks are logged but never magnify a camera.
        super(context, cameras, null);
    }

    /**
     * Shows the camera name as title and, when present, the appliance group name as subtitle,
     * and sizes the camera icon to a sixth of the card width.
     */
    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Binds the camera to the holder so its click and touch logs name the right camera.
        super.onBindViewHolder(holder, position);

        LOGGER.d("onBindViewHolder for PlaceholderCardAdapter to display multi-view loading " +
                "screen cards");

        ParcelableMultiViewCamera camera = mCameras.get(position);
        String name = camera.getSecurityCameraName();
        String groupName = camera.getApplianceGroupName();

        LOGGER.d("Setting placeholderCard: " + position + " with cameraName: " + name +
                " and groupName: " + groupName);

        // A null or empty name leaves the title text unchanged.
        if (!TextUtils.isEmpty(name)) {
            holder.getTitle().setText(name);
        }

        // Visibility is only ever set to VISIBLE here, never hidden, for an empty group name.
        if (!TextUtils.isEmpty(groupName)) {
            TextView subtitle = holder.getSubtitle();
            subtitle.setText(groupName);
            subtitle.setVisibility(View.VISIBLE);
        }

        View cameraIcon = holder.getCameraIcon();
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) cameraIcon.getLayoutParams();
        // Integer division. For example, a card width of 626 gives an icon of 104 on each side.
        int iconSize = mCardSize.x / 6;
        LOGGER.d("Setting camera icon size to: " + iconSize + "dp");
        params.width = iconSize;
        params.height = iconSize;
        cameraIcon.setLayoutParams(params);
    }
}

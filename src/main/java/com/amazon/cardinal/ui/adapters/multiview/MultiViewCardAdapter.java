package com.amazon.cardinal.ui.adapters.multiview;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.android.uamp.R;
import com.amazon.android.uamp.multiview.MultiViewLayoutProvider;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.multiview.MultiViewMetricRecorder;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * {@link MultiViewCardAdapter} manages the cards displayed on the multi-view presentation.
 * Each card represents a single camera in the multi-view set.
 */
public class MultiViewCardAdapter extends RecyclerView.Adapter<MultiViewCardAdapter.CardViewHolder> {

    private static final NiceLogger LOGGER = Logger.forClass(MultiViewCardAdapter.class);

    /**
     * Width over height for a 16:9 card; multiplying a card height by this gives its width.
     */
    private static final double WIDTH_TO_HEIGHT_CARD_RATIO = 16.0 / 9.0;
    /**
     * Inverse of the ratio above; multiplying a card width by this gives its height.
     */
    private static final double HEIGHT_TO_WIDTH_CARD_RATIO = 9.0 / 16.0;

    protected final Context mContext;
    protected final List<ParcelableMultiViewCamera> mCameras;
    protected final Point mCardSize;
    private final MultiViewMetricRecorder mMetricRecorder;
    @Nullable
    protected final MediaPlaybackControl mMediaPlaybackControl;
    protected final MultiViewLayoutProvider mLayoutProvider;
    EventBus mEventBus;

    public MultiViewCardAdapter(
            Context context, List<ParcelableMultiViewCamera> cameras,
            @Nullable MediaPlaybackControl mediaPlaybackControl) {
        mContext = context;
        mLayoutProvider = new MultiViewLayoutProvider(context);
        mCameras = cameras;
        // Computed once here. It needs mLayoutProvider and mCameras to be assigned first. Later
        // changes to the camera list do not resize cards.
        mCardSize = getCardSize();
        mEventBus = EventBus.getDefault();
        mMediaPlaybackControl = mediaPlaybackControl;
        mMetricRecorder = new MultiViewMetricRecorder(context);
    }

    /**
     * The {@link RecyclerView.Adapter} calls this whenever a new ViewHolder is required for a
     * position in the list. It inflates a new card layout and configures its size and margins to
     * fill the {@link FlexboxLayoutManager}'s constraints (see {@link #configureCardViewLayout}).
     */
    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching gives the view layout params from the
        // RecyclerView's layout manager. configureCardViewLayout relies on those params.
        final View item = inflater.inflate(R.layout.multi_view_placeholder_card, parent, false);
        configureCardViewLayout(item);
        return new CardViewHolder(item);
    }

    /**
     * The {@link RecyclerView.Adapter} calls this whenever it needs to bind data to a position in
     * the list to update the layout card with the correct camera for its position.
     */
    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // The holder is recycled across positions, so the camera is rebound on every bind. Clicks
        // then refer to the camera currently shown.
        holder.setCamera(mCameras.get(position));
    }

    /**
     * Return the size of all the cameras in the set we will display. This is used by the {@link
     * RecyclerView.Adapter}.
     */
    @Override
    public int getItemCount() {
        return mCameras.size();
    }

    /**
     * Since the multi-view layout may have a variable number of rows and columns to
     * accommodate cameras of different sets, the {@link #mCardSize} can't be a static number for
     * width and height, otherwise the layout will not look consistent across different
     * multi-view sets (e.g. A 4 camera set is a square, but a 6 camera set is a rectangle).
     * <p>
     * To keep cards uniform in aspect ratio and correctly matching the available real estate size,
     * we need to check if the available height for each card is bigger at 9:16 or if the available
     * width is bigger at 16:9 and set the appropriate limiting dimension to match the
     * desired aspect ratio.
     */
    private Point getCardSize() {
        final int availableWidth = mLayoutProvider.getAvailableWidth();
        final int availableHeight = mLayoutProvider.getAvailableHeight();
        final int numberOfRows = mLayoutProvider.getNumRows(mCameras);
        // Ceiling of cameras / rows. For example, 6 cameras in 2 rows gives 3 columns, and 5
        // cameras in 2 rows also gives 3. getNumRows must return at least 1, or the integer
        // division throws ArithmeticException.
        final int numberOfColumns = mCameras.size() / numberOfRows +
                (mCameras.size() % numberOfRows > 0 ? 1 : 0);

        // True when a card filling its row height would be narrower than its column at 16:9, so
        // height is the tighter bound. For example, 1920x1080 with 2 rows and 3 columns gives 540
        // * 16/9 = 960, which is not < 640, so width limits.
        final boolean limitByHeight =
                ((double) availableHeight / numberOfRows) * WIDTH_TO_HEIGHT_CARD_RATIO
                        < availableWidth / (double) numberOfColumns;

        final Point realEstate = new Point();

        // Height has to be limited
        if (limitByHeight) {
            realEstate.y = calculateCardLimitingDimension(availableHeight, numberOfRows);
            // The cast truncates, so the width can be up to a pixel short of exact 16:9.
            realEstate.x = (int) (realEstate.y * WIDTH_TO_HEIGHT_CARD_RATIO);
        }

        // Width has to be limited
        else {
            realEstate.x = calculateCardLimitingDimension(availableWidth, numberOfColumns);
            // For example, a width of 626 gives a height of 352 after truncation.
            realEstate.y = (int) (realEstate.x * HEIGHT_TO_WIDTH_CARD_RATIO);
        }

        return realEstate;
    }

    /**
     * Helper function to calculate the limiting dimension of a card if at 16:9 ratio the principal
     * height is the limiting dimension and if at 9:16 ratio the principal width is the limiting
     * dimension in this multi-view configuration.
     *
     * @param totalAvailableDimension The total available height/width the principal dimension must
     *                                compete with to size properly.
     * @param maxObjectsOnSameAxis    The number of rows/columns (depending on if the principal
     *                                dimension is height/width).
     * @return The calculated pixel dimension that the principal dimension has to be limited to
     * compete with this multi-view configuration-specific limits.
     */
    private int calculateCardLimitingDimension(int totalAvailableDimension,
                                               int maxObjectsOnSameAxis) {
        // Multiplication binds before the subtraction, so 2 * spacing is removed per gap between
        // cards. For example, 1920 with 3 columns and spacing 10 gives (1920 - 40) / 3 = 626 after
        // truncation.
        return (int) ((totalAvailableDimension - ((maxObjectsOnSameAxis - 1) * 2)
                * mLayoutProvider.getSpacing()) / (double) maxObjectsOnSameAxis);
    }

    /**
     * Once we know {@link #mCardSize}, configure the card view's specific height and width. Based
     * on the number of rows and columns in this multi-view configuration, add margins equal to half
     * the spacing all around the card. This will introduce space between all cards, evenly. Close
     * to the edge will be half the spacing (since there is half margin on each side of the card).
     */
    private void configureCardViewLayout(View item) {
        // The cast throws ClassCastException unless the RecyclerView uses a FlexboxLayoutManager.
        FlexboxLayoutManager.LayoutParams layoutParams =
                (FlexboxLayoutManager.LayoutParams) item.getLayoutParams();
        layoutParams.width = mCardSize.x;
        layoutParams.height = mCardSize.y;
        // Integer division: an odd spacing loses a pixel, so 5 gives margins of 2.
        final int margin = mLayoutProvider.getSpacing() / 2;
        layoutParams.setMargins(margin, margin, margin, margin);
        item.setLayoutParams(layoutParams);
        LOGGER.d("Updated multi-view card layout params with " +
                "width: " + layoutParams.width + ", " +
                "height: " + layoutParams.height + ", " +
                "margin: " + margin);
    }

    /**
     * {@link CardViewHolder} is responsible for turning API {@link ParcelableMultiViewCamera} data
     * into {@link com.amazon.android.uamp.R.layout#multi_view_placeholder_card} layout views.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnTouchListener {
        private CardView mCard;
        private TextView mTitle;
        private TextView mSubtitle;
        private ImageView mCameraIcon;
        private ParcelableMultiViewCamera mCamera;

        public CardViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.multi_view_placeholder_card);
            mTitle = itemView.findViewById(R.id.placeholder_card_title);
            mSubtitle = itemView.findViewById(R.id.placeholder_card_subtitle);
            mCameraIcon = itemView.findViewById(R.id.placeholder_card_camera_icon);
            // Both listeners are on the card view, not itemView, so only touches inside the card
            // are handled.
            mCard.setOnClickListener(this);
            mCard.setOnTouchListener(this);
        }

        /**
         * When a {@link MediaPlaybackControl} is available, asks it to magnify the camera of the
         * clicked card and records the magnify metric.
         */
        @Override
        public void onClick(View view) {
            // mCamera is set only by onBindViewHolder, so a click before the first bind throws
            // NullPointerException here.
            LOGGER.i("Click event on camera card with name: " + mCamera.getSecurityCameraName());
            // A null control, as passed by PlaceholderCardAdapter, makes a click only log. No
            // metric is recorded.
            if (mMediaPlaybackControl != null) {
                LOGGER.i("Calling MediaPlaybackControl::magnifyCamera with camera name: " +
                        mCamera.getSecurityCameraName());
                mMediaPlaybackControl.magnifyCamera(mCamera.getEndpointId());
                mMetricRecorder.recordMultiViewMagnifyCamera();
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // performClick runs only on release, so one tap gives one click.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            LOGGER.d("Touch event on camera card with name: " + mCamera.getSecurityCameraName() +
                    ", endpointId: " + mCamera.getEndpointId());
            // Consuming the event stops CardView's own click detection, so onClick is reached only
            // through performClick above.
            return true;
        }

        public CardView getCard() {
            return mCard;
        }

        public TextView getTitle() {
            return mTitle;
        }

        public TextView getSubtitle() {
            return mSubtitle;
        }

        public ImageView getCameraIcon() {
            return mCameraIcon;
        }

        /**
         * Stores the camera model bound to this card so that touch and click events on the card
         * can be related to that camera.
         */
        public void setCamera(ParcelableMultiViewCamera camera) {
            mCamera = camera;
        }
    }
}

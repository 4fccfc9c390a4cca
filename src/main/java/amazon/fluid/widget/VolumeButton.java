/*
 * An image button that shows the music stream volume as one of four icons and, when tapped,
 * toggles a popup above itself holding a VerticalSeekBar. Moving the slider converts its progress
 * to a stream volume and hands it to an AsyncVolumeChanger. Updates made by code go through
 * setSeekBarProgress, which detaches the slider listener so they are not sent back as volume
 * requests. mLastUserChange, stamped whenever the slider listener or a changer callback fires,
 * lets the settings observer ignore system settings changes within a second of it; later changes
 * dismiss the popup and resync from AudioManager. Attaching to a window registers a screen-off
 * receiver and that observer on the application context, and detaching unregisters both.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

public class VolumeButton extends ImageButton {

    private final Drawable mMuteDrawable, mHighDrawable, mMediumDrawable, mLowDrawable;
    private final SettingsContentObserver mSettingsContentObserver;
    /**
     * Wall-clock milliseconds of the last volume change made through this widget; it starts at 0,
     * so the first settings change is never ignored.
     */
    private long mLastUserChange;

    /**
     * Used both as the popup's height and as the upward offset that puts the popup above the
     * button.
     */
    private final int mVolumePopupHeight;
    /**
     * Listener supplied by callers; it is kept apart because the button's real click listener is
     * mOnClick.
     */
    private View.OnClickListener mSetClick;

    /**
     * View passed to showAtLocation when the popup opens; setParentView can replace it.
     */
    private View mAnchorView = this;
    private AudioManager mAudioManager;
    /**
     * Replaced with a new instance each time the popup opens.
     */
    private AsyncVolumeChanger mAsyncVolumeChanger;

    private AccessibilityManager mAccessibilityManager;

    interface OnVolumeChangedListener {
    };

    private final VerticalSeekBar mVerticalSeek;

    final PopupWindow mPopup;
    
    private final ScreenReceiver mReceiver;
    private final IntentFilter mScreenFilter;

    public VolumeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_volumeButtonStyle);

    }

    public VolumeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.f_VolumeButton, defStyleAttr, 0);

        mMuteDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_muteDrawable);
        mLowDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_lowDrawable);
        mMediumDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_mediumDrawable);
        mHighDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_highDrawable);
        // Falls back to 900 pixels when the style gives no height.
        mVolumePopupHeight = a.getDimensionPixelSize(R.styleable.f_VolumeButton_android_height, 900);

        // Must exist before updateVolumeIcon runs below, since the icon thresholds come from its
        // maximum volume.
        mAsyncVolumeChanger = new AsyncVolumeChanger(context, AudioManager.STREAM_MUSIC, mVolumeChangedListener);

        View root = View.inflate(context, R.layout.f_volume_slider_popup, null);

        ImageView indicator = root.findViewById(R.id.f_volume_max_indicator);
        indicator.setImageDrawable(mHighDrawable);

        indicator = root.findViewById(R.id.f_volume_mute_indicator);
        indicator.setEnabled(false);
        indicator.setImageDrawable(mMuteDrawable);

        mVerticalSeek = root.findViewById(R.id.volume_vertical_seekbar);
        mVerticalSeek.setOnSeekBarChangeListener(mVolumeListener);

        // Width wraps the content and the height is fixed, matching the offset used in
        // getVolumePopupPosition.
        mPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, mVolumePopupHeight);
        mPopup.setBackgroundDrawable(a.getDrawable(R.styleable.f_VolumeButton_f_popupBackground));

        getAudioManager();
        updateVolumeIcon(getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        // Goes to the superclass directly because the overridden setOnClickListener only stores
        // the listener.
        super.setOnClickListener(mOnClick);

        a.recycle();

        // The Handler binds observer callbacks to the looper of the thread that builds the view.
        mSettingsContentObserver = new SettingsContentObserver(new Handler());

        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        
        mScreenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Created here but registered only while the view is attached to a window.
        mReceiver = new ScreenReceiver();
    }

    private int volumeToProgress(int volume) {
        int max = mVerticalSeek.getMax();
        int volumeMax = mAsyncVolumeChanger.getMaxVolume();
        // Integer scaling: volume 7 of 15 on a slider of max 100 gives 700 / 15 = 46.
        return (volume * max / volumeMax);
    }

    void updateUiFromService() {
        int progress = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Uses setSeekBarProgress so this resync does not issue a new volume request.
        setSeekBarProgress(volumeToProgress(progress));
        updateVolumeIcon(progress);
    }

    private final AsyncVolumeChanger.OnVolumeChangeListener mVolumeChangedListener = new AsyncVolumeChanger.OnVolumeChangeListener() {

        @Override
        public void onVolumeChangeFailed(int requestedVolume, int currentVolume) {
            // On failure the slider snaps back to the volume the stream actually has.
            int progress = volumeToProgress(currentVolume);
            setSeekBarProgress(progress);
            // Stamping here makes the observer ignore the settings change this request itself
            // produced.
            mLastUserChange = System.currentTimeMillis();
        }

        @Override
        public void onVolumeChangeSuccess(int volume) {
            mLastUserChange = System.currentTimeMillis();
        }
    };

    private final SeekBar.OnSeekBarChangeListener mVolumeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Slider to volume, truncating: progress 50 of 100 with a maximum volume of 15 gives
            // 750 / 100 = 7.
            int volume = progress * mAsyncVolumeChanger.getMaxVolume() / seekBar.getMax();
            // Stamped before the request so the settings notification it triggers falls inside the
            // one-second window.
            mLastUserChange = System.currentTimeMillis();
            mAsyncVolumeChanger.setVolumeAsync(volume);
            updateVolumeIcon(volume);
        }
    };

    private final Runnable mFocusSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            // Tells accessibility services the slider has focus after the popup has had time to
            // appear.
            mVerticalSeek.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    };

    private final OnClickListener mOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // call the inner listener
            if (mSetClick != null) {
                // The caller's listener runs first; the popup is then toggled either way.
                mSetClick.onClick(v);
            }

            if (mPopup.isShowing()) {
                dismiss();
            } else {
                showVolumeControl();
            }

        }

    };

    @Override
    public void setOnClickListener(OnClickListener l) {
        mSetClick = l;
    }

    private class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateUi();
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            updateUi();
        }

        private void updateUi() {
            // Ignore settings changes within a second of the user's last change.
            long timeSinceLastChange = System.currentTimeMillis() - mLastUserChange;
            // Only changes more than 1000 ms after this widget's last own change come from
            // elsewhere and need a resync.
            if (timeSinceLastChange > 1000) {
                // Any open popup is closed before the icon and slider are refreshed from
                // AudioManager.
                dismiss();
                updateUiFromService();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Sync the volume with the service's.
        updateUiFromService();

        Context appContext = getContext().getApplicationContext();
        if (appContext != null) {
        	appContext.registerReceiver(mReceiver, mScreenFilter);
            ContentResolver resolver = appContext.getContentResolver();
            if (resolver != null) {
                // Unregistering first keeps the observer registered at most once if the view is
                // attached again without being detached.
                resolver.unregisterContentObserver(mSettingsContentObserver);
                // With descendants included, any change under the system settings triggers the
                // observer, not only volume changes.
                resolver.registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Context appContext = getContext().getApplicationContext();
        if (appContext != null) {
        	appContext.unregisterReceiver(mReceiver);
            ContentResolver resolver = appContext.getContentResolver();
            if (resolver != null) {
                resolver.unregisterContentObserver(mSettingsContentObserver);
            }

        }
    }

    public void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
    
    private class ScreenReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
    			if (mPopup.isShowing()) {
    				dismiss();
    			}
    		} 
    	}	
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            // Looked up once and cached for later calls.
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    private void showVolumeControl() {
        // The popup is shown or moved before the slider is set and the changer replaced.
        updateVolumePopupPosition();
        setSeekBarProgress(volumeToProgress(getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC)));
        mAsyncVolumeChanger = new AsyncVolumeChanger(getContext(), AudioManager.STREAM_MUSIC, mVolumeChangedListener);

        // custom accessibility event to focus on slider, actual slider focus is done after the
        // popup window is shown.
        if (mAccessibilityManager.isEnabled()) {
            removeCallbacks(mFocusSeekBarRunnable);
            // Removing first keeps only one pending focus event; the 200 ms delay lets the popup
            // window appear before it is sent.
            postDelayed(mFocusSeekBarRunnable, 200);
        }
    }

    /**
     * Get the position the volume popup window should appear.
     * 
     * @param outLocation
     *            The returned absolute location the volume popup window should appear relative to screen.
     */
    protected void getVolumePopupPosition(int[] outLocation) {
        // Starts from the button's own position on screen.
        getLocationOnScreen(outLocation);

        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so with UNSPECIFIED the popup
        // content reports its natural width.
        mPopup.getContentView().getRootView()
                .measure(MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.UNSPECIFIED));
        if (mPopup.getContentView().getParent() instanceof FrameLayout) {
            mPopup.getContentView().setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // Centres the popup over the button: button at x 100 and 80 wide with a 200-wide popup
        // gives 100 + (80 - 200) / 2 = 40.
        outLocation[0] += (getWidth() - mPopup.getContentView().getRootView().getMeasuredWidth()) / 2;
        // Moves the popup up by its full height so its bottom meets the button's top.
        outLocation[1] -= mVolumePopupHeight;
    }

    private void updateVolumePopupPosition() {
        int latestLoc[] = new int[2];
        if (mPopup.isShowing()) {
            getVolumePopupPosition(latestLoc);
            mPopup.update(latestLoc[0], latestLoc[1], -1, -1);
        } else {
            // Focusable lets the popup take key focus so D-pad keys reach the slider.
            mPopup.setFocusable(true);
            // The popup is shown at the origin first so its content is attached before it is
            // measured and moved; -1 keeps the current size in update.
            mPopup.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
            getVolumePopupPosition(latestLoc);
            mPopup.update(latestLoc[0], latestLoc[1], -1, -1);
        }
    }

    void setParentView(View parentView) {
        mAnchorView = parentView;
    }

    private void updateVolumeIcon(int streamVolume) {

        // Icons by thirds of the maximum: with 15, the third is 5, so 0 is mute, 1 to 4 low, 5 to
        // 9 medium and 10 to 15 high.
        int thirdSize = mAsyncVolumeChanger.getMaxVolume() / 3;
        Drawable back;

        if (streamVolume == 0) {
            back = mMuteDrawable;
        } else if (streamVolume < thirdSize) {
            back = mLowDrawable;
        } else if (streamVolume < 2 * thirdSize) {
            back = mMediumDrawable;
        } else {
            back = mHighDrawable;
        }

        setImageDrawable(back);

    }

    private void setSeekBarProgress(int progress) {
        // Detaching the listener keeps this programmatic change from reaching onProgressChanged,
        // which would request a volume change and stamp mLastUserChange.
        mVerticalSeek.setOnSeekBarChangeListener(null);
        mVerticalSeek.setProgress(progress);
        mVerticalSeek.setOnSeekBarChangeListener(mVolumeListener);
    }

    void setOnVolumeChangedListener(OnVolumeChangedListener listener) {

    }

}

/*
 * A LinearLayout that inflates one equalizer band row, made of a caption, absolute and relative
 * seek bars, reduce and add icons and a center label. It reads its title, tint and label flag from
 * XML attributes. The listener and tag setters apply to both seek bars, while setLevel moves only
 * mSeekBar, which init points at the absolute bar.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class EqualizerBand extends LinearLayout {
    private int mCenterLabelTopMargin;
    private TextView mTitleTextView;
    private String mTitle;
    private String mCenterLabelText;
    private TextView mCenterLabel;
    private int mTint;
    private boolean mShouldShowLabel;
    private ImageView mReduce;
    private ImageView mAdd;
    private SeekBar mSeekBar;
    private SeekBar mAbsoluteSeekBarView;
    private RelativeSeekbar mRelativeSeekBarView;

    public EqualizerBand(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Initializes the Equalizer Band.
     * @param attrs attributes for this view specified in the XML layout.
     */
    private void init(final Context context, final AttributeSet attrs) {
        // Inflating with this view as root attaches the row's views directly to this layout, so
        // the lookups below can find them.
        View view = LayoutInflater.from(context).inflate(R.layout.f_equalizer_view_item, this);

        mTitleTextView = view.findViewById(R.id.f_eq_caption);
        mAbsoluteSeekBarView = view.findViewById(R.id.f_seekbar);
        mRelativeSeekBarView = view.findViewById(R.id.f_relative_seekbar);
        mReduce = view.findViewById(R.id.f_eq_reduce);
        mAdd = view.findViewById(R.id.f_eq_add);
        mCenterLabel = view.findViewById(R.id.f_center_label);

        // Nothing here reassigns mSeekBar, so setLevel always drives the absolute bar.
        mSeekBar = mAbsoluteSeekBarView;

        //Get title, tint and label flag from attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EqualizerBand, 0, 0);
        try {
            mTitle = a.getString(R.styleable.EqualizerBand_bandTitle);
            // Tint defaults to 0 when the attribute is unset, and the label flag defaults to
            // false.
            mTint = a.getColor(R.styleable.EqualizerBand_seekBarTint, 0);
            mShouldShowLabel = a.getBoolean(R.styleable.EqualizerBand_shouldShowLabel, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

        // Without a bandTitle attribute, the caption keeps the text from the inflated layout.
        if (mTitle != null) {
            setTitle(mTitle);
        }

        setSeekBarTint(mTint);
    }

    public void setTitle(final String title) {
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setCenterLabel(final String centerLabelText) {
        mCenterLabelText = centerLabelText;
    }

    public void setCenterLabelTopMargin(final int topMargin) {
        mCenterLabelTopMargin = topMargin;
    }

    /*
    Sets OnSeekBarChangeListener to both Absolute and Relative SeekBarView.
     */
    public void setSeekBarListener(final SeekBar.OnSeekBarChangeListener seekBarListener) {
        mAbsoluteSeekBarView.setOnSeekBarChangeListener(seekBarListener);
        // Both bars get the same listener; because setTag puts the band id on each bar, that
        // listener can read the id from the SeekBar it receives.
        mRelativeSeekBarView.setOnSeekBarChangeListener(seekBarListener);
    }

    protected void setTag(final int bandId) {
        // The int band id is boxed into an Integer and stored as the view tag of both bars.
        mAbsoluteSeekBarView.setTag(bandId);
        mRelativeSeekBarView.setTag(bandId);
    }

    public void setLevel(final int level) {
        // setting the curent level of the equalizer
        mSeekBar.setProgress(level);
    }

    public void setSeekBarTint(final int tintColor) {

    }
}

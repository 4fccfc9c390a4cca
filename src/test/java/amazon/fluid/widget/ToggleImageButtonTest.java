/*
 * Checks ToggleImageButton's checked state from clicks, setChecked and an XML attribute, and its
 * indeterminate mode. Both tests read the drawable state through hasCheckedState, so the checked
 * flag must reach the drawable state as well as isChecked.
 */
package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The play/pause and captions button of the app's controller views.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleImageButtonTest {

    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid);

    @Test
    public void clickTogglesCheckedAndDrawableState() {
        ToggleImageButton button = new ToggleImageButton(mContext, null);
        List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));
        assertFalse(button.isChecked());

        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(hasCheckedState(button));

        button.performClick();
        assertFalse(button.isChecked());
        assertFalse(hasCheckedState(button));

        // Setting the current value again changes nothing and calls no one.
        button.setChecked(false);
        // One entry per real change: true from the first click, false from the second; the
        // repeated setChecked(false) adds nothing.
        assertEquals(Arrays.asList(true, false), changes);
    }

    @Test
    public void readsCheckedFromXmlAndIgnoresClicksWhileIndeterminate() {
        ToggleImageButton button = new ToggleImageButton(mContext,
                Robolectric.buildAttributeSet().addAttribute(R.attr.f_checked, "true").build());
        assertTrue(button.isChecked());
        assertTrue(hasCheckedState(button));

        button.setIndeterminate(true);
        assertTrue(button.isIndeterminate());
        // Indeterminate turns clicking off and clearing it turns clicking back on.
        assertFalse(button.isClickable());
        button.setIndeterminate(false);
        assertFalse(button.isIndeterminate());
        assertTrue(button.isClickable());
    }

    /**
     * Scans the drawable state for the platform's state_checked; false when it is absent.
     */
    private static boolean hasCheckedState(ToggleImageButton button) {
        for (int state : button.getDrawableState()) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }
}

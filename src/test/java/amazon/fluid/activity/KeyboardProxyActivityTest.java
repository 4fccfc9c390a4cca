package amazon.fluid.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import amazon.fluid.alexa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The keyboard proxy screen started with a plain intent shows its empty text field.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardProxyActivityTest {

    @Test
    public void startsWithoutExtrasAndShowsTheDefaults() {
        KeyboardProxyActivity activity = Robolectric.buildActivity(KeyboardProxyActivity.class).setup().get();
        EditText editText = activity.findViewById(R.id.f_edit_text);
        assertEquals("", editText.getText().toString());
    }
}

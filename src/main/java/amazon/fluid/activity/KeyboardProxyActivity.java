/*
 * Shows an edit field configured from the launching intent's extras, brings up the soft keyboard,
 * and finishes with the typed text as RESULT_OK or with RESULT_CANCELED. onCreate inflates the
 * layout, caches the views and the input method service, and wires the nav icon to cancel. Each
 * onResume rebinds the field attributes, hides the content, posts the keyboard focus after a
 * configurable delay and fades the content in after 1000 ms. Editor actions on the field are the
 * only path to a result besides the nav icon.
 */
package amazon.fluid.activity;

import amazon.fluid.alexa.R;
import amazon.fluid.util.ThemeManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Collects text from an EditText and returns it to the caller as the activity result.
 */
public class KeyboardProxyActivity extends Activity {

    /**
     * Key of the result extra holding the entered text; with the simple class name it reads
     * "KeyboardProxyActivity.TEXT_ENTERED".
     */
    public static final String RESULT_TEXT_ENTERED = String.format("%s.TEXT_ENTERED", KeyboardProxyActivity.class.getSimpleName());
    private static final String TAG = KeyboardProxyActivity.class.getSimpleName();
    /**
     * Keys of the optional intent extras read in onResume and bindEditTextAttributes, each
     * prefixed with the simple class name like the result key.
     */
    private static final String EXTRA_TEXT = String.format("%s.TEXT", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_HINT = String.format("%s.HINT", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_INPUT_TYPE = String.format("%s.INPUT_TYPE", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_IME_OPTIONS = String.format("%s.IME_OPTIONS", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_SHOW_KEYBOARD_DELAY = String.format("%s.SHOW_KEYBOARD_DELAY", KeyboardProxyActivity.class.getSimpleName());
    private InputMethodManager mInputMethodManager;
    private EditText mEditText;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout picks up the recommended theme.
        setTheme(new ThemeManager(this).getRecommendedTheme());
        setContentView(R.layout.f_activity_keyboard_proxy);
        mContentView = findViewById(android.R.id.content);
        mEditText = findViewById(R.id.f_edit_text);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View navIcon = findViewById(R.id.f_nav_icon);
        // The icon is optional; without it the field's editor actions are the only way to finish.
        if (navIcon != null) {
            navIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithCancelled();
                }
            });
        } else {
            Log.w(TAG, "Unable to find the navIcon from the layout. No cancel action will be set on the fallback option. Users could get stuck.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Content stays invisible until the second posted runnable fades it in.
        mContentView.setAlpha(0);
        // getExtras() is null when the intent carries no extras; the empty Bundle makes every
        // attribute fall back to its default.
        bindEditTextAttributes(mEditText, getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // Defaults to 200 ms when the extra is absent.
        int keyboardDelay = getIntent().getIntExtra(EXTRA_SHOW_KEYBOARD_DELAY, 200);
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusKeyboard(mEditText, mInputMethodManager);
            }
        }, keyboardDelay);
        // Fixed at 1000 ms and independent of keyboardDelay, so with a delay above 1000 ms the
        // fade-in runs before the keyboard is requested.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.clearFocus();
                mContentView.animate().alpha(1).setDuration(333).start();
            }
        }, 1000);
    }

    private void bindEditTextAttributes(EditText editText, Bundle extras) {
        // Defaults: empty hint, Done action, plain text input and empty initial text.
        editText.setHint(extras.getCharSequence(EXTRA_HINT, ""));
        editText.setImeOptions(extras.getInt(EXTRA_IME_OPTIONS, EditorInfo.IME_ACTION_DONE));
        editText.setInputType(extras.getInt(EXTRA_INPUT_TYPE, InputType.TYPE_CLASS_TEXT));
        editText.setText(extras.getCharSequence(EXTRA_TEXT, ""));
        editText.setPrivateImeOptions("BackAction"); // Setting this flag lets us catch if the user hits the back key or not.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every listed action returns the current text as OK. Any action id not handled
                // here is ignored.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                        finishWithOk(v.getText().toString());
                        return true;
                    // Action delivered for the "BackAction" private IME option; treated as the user leaving without entering text.
                    case 536870913:
                        finishWithCancelled();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void focusKeyboard(EditText editText, InputMethodManager inputMethodManager) {
        // Focus is cleared first so requestFocus always acts on the field, even if it kept focus
        // from an earlier resume.
        editText.clearFocus();
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        // Places the caret after any prefilled text, so typing appends to it.
        editText.setSelection(editText.getText().length());
    }

    private void finishWithOk(String textEntered) {
        Intent intent = new Intent();
        // Only the OK path puts the text extra; callers read it under RESULT_TEXT_ENTERED.
        intent.putExtra(RESULT_TEXT_ENTERED, textEntered);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithCancelled() {
        Intent intent = new Intent();
        // The cancel result carries an intent with no extras.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}

/*
 * Text field that treats the back key, while the keyboard is up, as a request to drop focus and
 * hide the keyboard.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import timber.log.Timber;

public class MyCustomEditText extends EditText {
    private static final String TAG_CUSTOM_EDIT_TEXT = "MyCustomEditText";
    /**
     * Kept only to look up the input method service.
     */
    private Context mContext;

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MyCustomEditText(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back is handled, so the work runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Timber.v("CLEAR FOCUS SO BACK IS WORKING AFTER KEYBOARD IS HIDDEN!");
            // Dropping focus first keeps the field from holding focus after the keyboard has gone,
            // so a later back press goes on to the screen.
            clearFocus();
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            // Consumes the event so nothing else acts on this back press.
            return true;
        }
        // Every other key, and the press-down of back, goes through dispatchKeyEvent, and its
        // result is returned.
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Shows a dialog whose single text line is a header string followed by a topic string, both passed
 * through newInstance. onCreate reads the arguments and loads the app font, and onCreateView fills
 * in the text. onActivityCreated then reshapes the dialog window: it gives it a transparent
 * background, turns off dimming behind it, and asks for the soft keyboard to be visible.
 */
package dialogs;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import se.weltalor.android.tyra.R;

/**
 * Borderless dialog that shows the update_change_dialog_new layout, with header and topic strings
 * taken from its arguments and shown together under the progress bar.
 */
public class UpdateDialog extends DialogFragment {

    private static final String HEADER_STR = "header_str";
    private static final String TOPIC_STR = "topic_str";

    /**
     * Both stay null when no arguments were set.
     */
    private String mHeaderText;
    private String mTopic;

    private Typeface mTf;

    public static UpdateDialog newInstance(String headerStr, String topicStr) {
        UpdateDialog fragment = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString(HEADER_STR, headerStr);
        args.putString(TOPIC_STR, topicStr);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);

        if (getArguments() != null) {
            mHeaderText = getArguments().getString(HEADER_STR);
            mTopic = getArguments().getString(TOPIC_STR);
        }

        String tyraFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), tyraFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view
        View v = inflater.inflate(R.layout.update_change_dialog_new, container);
        // The topic follows the header, e.g. "Removing" and ": Anna".
        TextView text = v.findViewById(R.id.update_dialog_text);
        text.setTypeface(mTf);
        // Plain string concatenation with no separator, so any spacing or punctuation has to be in
        // the passed strings, and a null part shows up as the word null.
        text.setText(mHeaderText + mTopic);
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogTheme)).setView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, once getDialog has its window; the keyboard is asked to show as
        // the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The transparent background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Without the dim flag, the screen behind the dialog keeps its normal brightness.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}

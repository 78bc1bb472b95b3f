/*
 * Shows a single message in the app font, with an OK button that closes the dialog. newInstance
 * stores the message in the arguments, onCreate reads it into mMessage, and onCreateView writes it
 * to the label.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import se.weltalor.android.tyra.R;

public class PublicInfoDialog extends DialogFragment {

    private static final String MSG_STR = "topic_str";

    /**
     * Null when no arguments were set, which leaves the label empty.
     */
    private String mMessage;

    private Typeface mTf;

    public static PublicInfoDialog newInstance(String msg) {
        PublicInfoDialog fragment = new PublicInfoDialog();
        Bundle args = new Bundle();
        args.putString(MSG_STR, msg);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMessage = getArguments().getString(MSG_STR);
        }

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);

        String tyraFont = "fonts/" + getString(R.string.tyra_font);
        // The app font comes from assets, so onCreate needs an attached activity for getAssets.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), tyraFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout is R.layout.dialog_ok_btn
        // msg textview is dialog_ok_btn_label
        // button is dialog_ok_btn_button

        View v = inflater.inflate(R.layout.dialog_ok_btn, container);

        TextView msgL = (TextView) v.findViewById(R.id.dialog_ok_btn_label);
        // The text is set from the field filled in onCreate, which always runs before
        // onCreateView.
        msgL.setText(mMessage);
        msgL.setTypeface(mTf);
        Button okB = (Button) v.findViewById(R.id.dialog_ok_btn_button);
        okB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the dialog; no result is sent back to any caller.
                dismiss();
            }
        });

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(v);

        return v;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

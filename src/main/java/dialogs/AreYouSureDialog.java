/*
 * Yes/no dialog that shows a caller-supplied message and relabels its two buttons according to an
 * AreYouSureEnum passed through newInstance. onCreate reads the arguments and loads the app font
 * from assets, and onCreateView uses both to fill the layout. Every case of the OK button's switch
 * is empty, so both buttons only dismiss the dialog. This class makes no target call and posts no
 * fragment result for a caller to observe.
 */
package dialogs;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import enums.AreYouSureEnum;

import se.weltalor.android.tyra.R;

public class AreYouSureDialog extends DialogFragment {

    private static final String TEXT_STR = "text_str";
    private static final String ARE_YOU_SURE_ENUM = "are_you_sure_enum";

    private String mText;

    private Typeface mTf;

    private AreYouSureEnum mEnum;

    public AreYouSureDialog() {
        // Required empty public constructor
    }

    /**
     * The enum is stored as a Serializable so the Bundle can carry it when the fragment is
     * recreated.
     */
    public static AreYouSureDialog newInstance(String text, AreYouSureEnum areYouSureEnum) {
        AreYouSureDialog fragment = new AreYouSureDialog();
        Bundle args = new Bundle();
        args.putString(TEXT_STR, text);
        args.putSerializable(ARE_YOU_SURE_ENUM,areYouSureEnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments mEnum stays null, and the switch in onCreateView throws
        // NullPointerException.
        if (getArguments() != null) {
            mText = getArguments().getString(TEXT_STR);
            mEnum = (AreYouSureEnum) getArguments().getSerializable(ARE_YOU_SURE_ENUM);
        }

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        String font = "fonts/" + getString(R.string.tyra_font);
        // Needs an attached activity for its assets; the path is "fonts/" plus the tyra_font
        // string.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.del_check_dialog, container);

        TextView textView = v.findViewById(R.id.del_check_dialog_topic);

        textView.setText(mText);
        textView.setTypeface(mTf);


        TextView dismissButton = v.findViewById(R.id.del_check_dialog_dismiss);
        TextView okButton = v.findViewById(R.id.del_check_dialog_ok_del);

        // Each listed case sets a cancel label and an action label; any enum value not listed
        // keeps the texts defined in the layout.
        switch (mEnum) {
            case DOCUMENT_SIGN:
                dismissButton.setText(getString(R.string.tyra_cancel));
                okButton.setText(getString(R.string.document_sign_button));
                break;
            // With no break, this case continues into NOTES_NOTES_SHARE, which sets the same two
            // texts again, so the visible result does not change.
            case NOTES_ADD_NEW_NOTE_SHARE:
                dismissButton.setText(getString(R.string.tyra_cancel));
                okButton.setText(getString(R.string.tyra_share));
            case NOTES_NOTES_SHARE:
                dismissButton.setText(getString(R.string.tyra_cancel));
                okButton.setText(getString(R.string.tyra_share));
                break;
            case IN_NOTE_SHARE:
                dismissButton.setText(getString(R.string.tyra_cancel));
                okButton.setText(getString(R.string.tyra_share));
                break;
        }
        // The typeface is applied after the texts are set, and setText does not reset it.
        dismissButton.setTypeface(mTf);
        okButton.setTypeface(mTf);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each case reaches its break without doing any work, so OK closes the dialog just
                // as Cancel does.
                switch (mEnum) {
                    case DOCUMENT_SIGN:

                        break;
                    case NOTES_NOTES_SHARE:

                        break;
                    case NOTES_ADD_NEW_NOTE_SHARE:

                        break;
                    case IN_NOTE_SHARE:

                        break;
                }
                dismiss();
            }
        });


        new AlertDialog.Builder(getActivity())
                .setView(v);


        return v;
    }

}

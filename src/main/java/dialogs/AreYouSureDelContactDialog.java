/*
 * Confirmation dialog for removing a contact: it shows a caller-supplied message with Cancel and
 * OK buttons, in the app font loaded from assets. The message and an AreYouSureEnum travel through
 * the arguments Bundle set by newInstance and are read back in onCreate, before onCreateView
 * builds the buttons. On OK the enum picks which method of the target fragment is called, and
 * mOkPressed is set so onDismiss can tell a confirmed close from any other close. For CONTACT_DEL,
 * a close without OK calls dismissUpdateDialog on the target instead.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import contact.AddEditAlternativeContactFragment;
import contact.ContactDetailsFragment;

import enums.AreYouSureEnum;

import se.weltalor.android.tyra.R;

public class AreYouSureDelContactDialog extends DialogFragment {

    private static final String TEXT_STR = "text_str";
    private static final String ARE_YOU_SURE_ENUM = "are_you_sure_enum";

    private String mText;

    private Typeface mTf;

    public TextView mStatusYouSureLabel;

    /**
     * Only the OK button sets this to true, just before dismiss(); onDismiss reads it to decide
     * whether to take the cancel path.
     */
    private boolean mOkPressed = false;

    private AreYouSureEnum mEnum;

    public AreYouSureDelContactDialog() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the system
     * recreating the fragment through the empty constructor.
     */
    public static AreYouSureDelContactDialog newInstance(String text, AreYouSureEnum areYouSureEnum) {
        AreYouSureDelContactDialog fragment = new AreYouSureDelContactDialog();
        Bundle args = new Bundle();
        args.putString(TEXT_STR, text);
        args.putSerializable(ARE_YOU_SURE_ENUM,areYouSureEnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments mText and mEnum stay null; the label then shows no text, and the
        // switches in the OK listener and onDismiss throw NullPointerException, so instances
        // should come from newInstance.
        if (getArguments() != null) {
            mText = getArguments().getString(TEXT_STR);
            mEnum = (AreYouSureEnum) getArguments().getSerializable(ARE_YOU_SURE_ENUM);

        }
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The font path is "fonts/" followed by the tyra_font string resource; getActivity() must
        // be non-null here, which holds once the fragment is attached.
        String font = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.del_check_dialog, container);

        mStatusYouSureLabel = v.findViewById(R.id.del_check_dialog_topic);
        mStatusYouSureLabel.setText(mText);
        mStatusYouSureLabel.setTypeface(mTf);

        TextView dismissButton = v.findViewById(R.id.del_check_dialog_dismiss);
        TextView okButton = v.findViewById(R.id.del_check_dialog_ok_del);

        dismissButton.setTypeface(mTf);
        okButton.setTypeface(mTf);

            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept false so that onDismiss, which runs as part of dismiss(), treats this
                    // close as a cancellation.
                    mOkPressed = false;
                    dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (mEnum) {
                        case CONTACT_DEL:
                            // For CONTACT_DEL the target must be a ContactDetailsFragment, or the
                            // cast throws ClassCastException.
                            if (getTargetFragment() != null) {
                                ((ContactDetailsFragment) getTargetFragment()).onDeleteAContact();
                            }
                            break;
                        // For CONTACT_EDIT the target must be an
                        // AddEditAlternativeContactFragment, or the cast throws
                        // ClassCastException.
                        case CONTACT_EDIT:
                            if (getTargetFragment() != null) {
                                ((AddEditAlternativeContactFragment) getTargetFragment()).deleteAlternativeContact();
                            }
                            break;
                    }
                    // Must come before dismiss(): onDismiss runs during the close and would
                    // otherwise also take the cancel path after a confirmed delete.
                    mOkPressed = true;
                    dismiss();
                }
            });


        new AlertDialog.Builder(getActivity())
                .setView(v);


        return v;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached on Cancel, back press or touch outside, each of which leaves mOkPressed false.
        if (!mOkPressed) {
            switch (mEnum) {
                case CONTACT_DEL:
                    // Tells the contact details target that the deletion was declined by calling
                    // dismissUpdateDialog; with no target set, nothing is called.
                    if (getTargetFragment() != null) {
                        ((ContactDetailsFragment) getTargetFragment()).dismissUpdateDialog();
                    }
                    break;
                case CONTACT_EDIT:
                    getTargetFragment();
                    break;
            }

        }
    }



}

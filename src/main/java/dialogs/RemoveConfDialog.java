/*
 * Asks the user to confirm a removal and, on OK, runs that removal on the fragment that opened the
 * dialog. It takes no arguments; the target fragment's type chooses both the wording and the
 * action. For SuperInContactsFragment it calls deleteContactObject, and for
 * SuperInChangeDepsFragment it calls callCloudCodeRemoveDepPointersAndEventsPointers. Both buttons
 * close the dialog, but only OK calls the target.
 */
package dialogs;

import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class RemoveConfDialog extends DialogFragment {

    private Typeface mTf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);

        String tyraFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), tyraFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.remove_dep_sure_dialog, container);

        TextView head = v.findViewById(R.id.remove_dep_sure_dialog_curr_header);
        TextView content = v.findViewById(R.id.remove_dep_sure_dialog_curr_content);
        // With no target, or a target of any other type, the header and body keep whatever text
        // the layout defines.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof SuperInContactsFragment) {
                head.setText(getString(R.string.admin_edit_contact_remove_contact));
                content.setText(getString(R.string.admin_edit_contact_are_you_sure_remove_contact));
            } else if (getTargetFragment() instanceof SuperInChangeDepsFragment) {
                head.setText(getString(R.string.admin_important));
                content.setText(getString(R.string.admin_this_will_clear_all_filters_remove_dep_msg));
            }
        }

        // The font is applied whichever text was chosen.
        head.setTypeface(mTf);
        content.setTypeface(mTf);

        TextView dismissL = v.findViewById(R.id.remove_dep_sure_dialog_dismiss_button_label);
        TextView okL = v.findViewById(R.id.remove_dep_sure_dialog_ok_button_label);
        okL.setTypeface(mTf);
        dismissL.setTypeface(mTf);

        // Cancel path: closes without touching the target.
        dismissL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.v("OK BUTTON PRESSED!");
                // Uses the same type checks as the text selection, so the action matches the
                // wording chosen above for the same target.
                if (getTargetFragment() != null) {
                    if (getTargetFragment() instanceof SuperInContactsFragment) {
                        ((SuperInContactsFragment) getTargetFragment()).deleteContactObject();
                    } else if (getTargetFragment() instanceof SuperInChangeDepsFragment) {
                        ((SuperInChangeDepsFragment) getTargetFragment()).callCloudCodeRemoveDepPointersAndEventsPointers();
                    }
                }
                // Closes in every case, including when no action ran.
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

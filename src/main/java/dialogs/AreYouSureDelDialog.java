/*
 * Generic delete-confirmation dialog whose text is either the given topic alone or the topic
 * placed into the tyra_remove_q string. It reports the choice in one of two ways. When a target
 * fragment is set, OK calls that fragment's delete method directly, chosen by its runtime type.
 * Otherwise OK posts a fragment result under REQUEST_KEY with CONFIRMED_KEY true. Cancel posts
 * false in both cases, and onDismiss posts false for any close that has not yet been handled,
 * tracked by resultGiven.
 */
package dialogs;

import admin.admin.contacts.SuperContactAddEditFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import box.BoxFragment;

import contact.ContactDetailsFragment;

import documentation.comment.CommentsFragment;

import event.screens.add.AddEditEventFragment;

import se.weltalor.android.tyra.R;

import ska.model.SkaEditImageFragment;

public class AreYouSureDelDialog extends DialogFragment {

    private static final String TOPIC_STR = "topic_str";
    private static final String IS_WITH_PRE_TOPIC_STR = "is_with_pre_topic_str";

    private String mTopic;
    private Typeface mTf;

    private boolean mIsWithDefaultPreTopic;

    /**
     * Becomes true once a button has handled the outcome; onDismiss posts a default false result
     * only while it is still false.
     */
    private Boolean resultGiven = false;

    /**
     * A caller passes this key to setFragmentResultListener on the parent FragmentManager to
     * receive the outcome.
     */
    public static final String REQUEST_KEY = "AreYouSureDelDialog.request_key";

    /**
     * Boolean entry in the result Bundle: true when OK was pressed with no target fragment, false
     * for Cancel or any other close.
     */
    public static final String CONFIRMED_KEY = "AreYouSureDelDialog.confirmed_key";

    public static final String TAG = "AreYouSureDelDialog.tag";

    public AreYouSureDelDialog() {
    // Required empty public constructor
}

    /**
     * Defaults withPreTopic to true, so the topic is shown inside the tyra_remove_q text.
     */
    public static AreYouSureDelDialog newInstance(String topic) {
        AreYouSureDelDialog fragment = new AreYouSureDelDialog();
        Bundle args = new Bundle();
        args.putString(TOPIC_STR, topic);
        args.putBoolean(IS_WITH_PRE_TOPIC_STR, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static AreYouSureDelDialog newInstance(String topic, boolean withPreTopic) {
        AreYouSureDelDialog fragment = new AreYouSureDelDialog();
        Bundle args = new Bundle();
        args.putString(TOPIC_STR, topic);
        args.putBoolean(IS_WITH_PRE_TOPIC_STR, withPreTopic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTopic = getArguments().getString(TOPIC_STR);
            // getBoolean returns false when the key is absent, which shows the bare topic.
            mIsWithDefaultPreTopic = getArguments().getBoolean(IS_WITH_PRE_TOPIC_STR);
        }

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.del_check_dialog_new, container);

        TextView topicTextView = v.findViewById(R.id.del_check_dialog_topic);
        // With the pre-topic flag, mTopic fills the placeholder of the tyra_remove_q format
        // string. For example, newInstance(name) shows the formatted question, while
        // newInstance(name, false) shows name alone.
        topicTextView.setText((mIsWithDefaultPreTopic ? getActivity().getString(R.string.tyra_remove_q,mTopic) : mTopic));


        TextView dismissButton = v.findViewById(R.id.del_check_dialog_dismiss);
        TextView okButton = v.findViewById(R.id.del_check_dialog_ok_del);

        dismissButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Cancel posts false even when a target fragment is set, whereas OK only posts
                // through the result API when there is no target.
                Bundle result = new Bundle();
                result.putBoolean(CONFIRMED_KEY,false);
                getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
                resultGiven = true;
                dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Target types are tested in order with instanceof. A target of any other type
                // matches no branch, so nothing is called, and because resultGiven still becomes
                // true, no result is posted either.
                if(getTargetFragment() != null) {

                    if (getTargetFragment() instanceof AddEditEventFragment) {
                        ((AddEditEventFragment) getTargetFragment()).deleteEvent();
                    } else if (getTargetFragment() instanceof BoxFragment) {
                        ((BoxFragment) getTargetFragment()).removeItem();
                    } else if (getTargetFragment() instanceof CommentsFragment) {
                        ((CommentsFragment) getTargetFragment()).onDeleteComment();
                    } else if (getTargetFragment() instanceof ContactDetailsFragment) {
                        ((ContactDetailsFragment) getTargetFragment()).onDeleteAContact();
                    } else if (getTargetFragment() instanceof SuperContactAddEditFragment) {
                        ((SuperContactAddEditFragment) getTargetFragment()).deleteContact();
                    } else if (getTargetFragment() instanceof SkaEditImageFragment) {
                        ((SkaEditImageFragment) getTargetFragment()).deleteImage();
                    }
                } else {
                    // With no target, the caller learns of the confirmation only through this
                    // result.
                    Bundle result = new Bundle();
                    result.putBoolean(CONFIRMED_KEY,true);
                    getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
                }
                // Set before dismiss() so that onDismiss, which runs during the close, does not
                // post a false result after the true one.
                resultGiven = true;
                dismiss();

        }
        });


        new AlertDialog.Builder(getActivity())
                .setView(v);


        return v;
    }
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Shows the soft keyboard along with the dialog and makes the window background
        // transparent, so only the inflated layout's own drawing is visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers closes that bypass both buttons, such as back press or touch outside, so a
        // listener still receives a false result.
        if (resultGiven == false) {
            Bundle result = new Bundle();
            result.putBoolean(CONFIRMED_KEY,false);
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
    }

}

/*
 * Shows a screen for copying one child's schedule to the parent's other children. In
 * onActivityCreated the fragment reads stored child ids from shared preferences, drops the current
 * child, and asks Helper.Parent to fetch the other children. The list of other children is filled
 * only by the local broadcast receiver registered in onAttach, which refreshes the horizontal list
 * and reveals the action button. Taps on list items add or remove children in mSelectedChildren,
 * and the button sends that selection to Helper.Parent.copySchedule, reporting the outcome with a
 * snackbar. Every UI update is guarded by mInFragment, which is true only between onAttach and
 * onDetach.
 */
package schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;

import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import model.DestType;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class ScheduleCopyFragment extends Fragment implements ScheduleCopyChildrenAdapter.ChildItemInterface {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String CHILD_ID = "child_id";
    private static final String CHILD_NAME = "child_name";
    /**
     * The destination type is stored as a Parcelable, so DestType must implement Parcelable for
     * the bundle round trip to work.
     */
    private static final String SCHED_COPY_DEST_TYPE = "sched_copy_dest_type";
    /**
     * Name of the private SharedPreferences file that onActivityCreated reads the KIDS_IDS string
     * set from.
     */
    private static final String PREFS_ID = "1002";
    /**
     * Passed as a format argument to the success message string resource.
     */
    private static final String THUMBS_UP = "\ud83d\udc4d";
    private static final String KIDS_IDS = "kids_id";

    private String mChildObjId;
    private String mChildName;
    /**
     * Set in onAttach and cleared in onDetach, so asynchronous callbacks, delayed runnables and
     * broadcasts can tell whether the fragment still has an activity before touching views or
     * resources.
     */
    private boolean mInFragment;
    private Typeface mTf;
    /**
     * Created in onViewCreated and used only to delay the result snackbars by 500 ms after the
     * button animation changes.
     */
    private Handler mHandler;

    private RecyclerView mRecyclerView;
    private ScheduleCopyChildrenAdapter mAdapter;
    /**
     * Children offered for copying, cleared and refilled in place by the broadcast receiver.
     */
    private ArrayList<Kid> mMyOtherChildren = new ArrayList<>();
    /**
     * Targets of the copy, toggled through childCopyClicked; an empty list blocks the copy
     * request.
     */
    private ArrayList<Kid> mSelectedChildren = new ArrayList<>();
    private DestType mDestType;

    private TextView mHeaderLabel;
    private TextView mCopyInfoLabel;
    private TextView mCopyInfoLockLabel;
    private TextView mCopyInfoPickupLabel;
    private CircularProgressButton mActionProgBtn;
    private ProgressWheel mProgWheel;

    /**
     * Packs the three values into the argument bundle so they survive fragment recreation instead
     * of living only in constructor state.
     */
    public static ScheduleCopyFragment newInstance(String childObjId, String childName, DestType destType) {
        ScheduleCopyFragment f = new ScheduleCopyFragment();
        Bundle arg = new Bundle();
        arg.putString(CHILD_ID, childObjId);
        arg.putString(CHILD_NAME, childName);
        arg.putParcelable(SCHED_COPY_DEST_TYPE, destType);
        f.setArguments(arg);
        return f;
    }

    public ScheduleCopyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag is set before registering so a broadcast delivered right away is not ignored.
        mInFragment = true;
        LocalBroadcastManager localMgr = LocalBroadcastManager.getInstance(getActivity());
        // The receiver listens only on the local broadcast manager, so only broadcasts sent
        // in-process through LocalBroadcastManager reach it.
        localMgr.registerReceiver(callback, Helper.getFilter("schedule_copy"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag before unregistering makes any pending delayed runnable or callback
        // skip its UI work.
        mInFragment = false;
        LocalBroadcastManager localMgr = LocalBroadcastManager.getInstance(getActivity());
        localMgr.unregisterReceiver(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both strings default to null; getChildName is called only when mChildName is
            // non-null.
            mChildObjId = getArguments().getString(CHILD_ID, null);
            mChildName = getArguments().getString(CHILD_NAME, null);
            mDestType = getArguments().getParcelable(SCHED_COPY_DEST_TYPE);
        }
        String tf = "fonts/" + getString(R.string.tyra_font);
        // The typeface is built from the asset path "fonts/" plus the font name resource and is
        // shared by the header label and the adapter.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), tf);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_copy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.copy_kids_recycler_view);
        mActionProgBtn = (CircularProgressButton) view.findViewById(R.id.copy_kids_prog_btn);
        mHeaderLabel = (TextView) view.findViewById(R.id.copy_kids_header_label);
        mProgWheel = (ProgressWheel) view.findViewById(R.id.copy_kids_prog_wheel);
        mCopyInfoLabel = (TextView) view.findViewById(R.id.copy_kids_info_label);
        mCopyInfoLockLabel = (TextView) view.findViewById(R.id.copy_kids_info_lock_label);
        mCopyInfoPickupLabel = (TextView) view.findViewById(R.id.copy_kids_info_pickup_label);
        // The list scrolls horizontally; the adapter itself is attached later in
        // onActivityCreated.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(lMgr);
        mHandler = new Handler();
        mActionProgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty selection gives a red "no child chosen" snackbar, and
                // only a non-empty selection while attached starts the copy.
                if (mSelectedChildren != null) {
                    if (mSelectedChildren.size() > 0) {
                        if (mInFragment) {
                            // Progress 1 with indeterminate mode shows the spinning state while
                            // copySchedule runs.
                            mActionProgBtn.setProgress(1);
                            mActionProgBtn.setIndeterminateProgressMode(true);
                            Helper.Parent.copySchedule(getActivity(), mChildObjId, mChildName,
                                    mSelectedChildren, mDestType, new Helper.KidsSaveCallback() {
                                @Override
                                public void saved(boolean saved, ParseException pe) {
                                    // Three outcomes: no exception and saved gives success, no
                                    // exception but not saved gives a red snackbar, and an
                                    // exception shows an error state and then resets.
                                    if (pe == null) {
                                        if (saved) {
                                            if (mInFragment) {
                                                // Progress 100 shows the completed state; the
                                                // snackbar and navigation wait 500 ms so that state
                                                // is visible first.
                                                mActionProgBtn.setProgress(100);
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mInFragment) {
                                                            String msg = ScheduleCopyFragment.this.getString(
                                                                    R.string.schedule_copying_schedule_went_good, THUMBS_UP);
                                                            int colorId = ScheduleCopyFragment.this.getResources().getColor(R.color.green_check_in_color);
                                                            showSnack(msg, colorId);
                                                            // Pressing back leaves this screen once the copy has
                                                            // succeeded.
                                                            ScheduleCopyFragment.this.getActivity().onBackPressed();
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        } else {
                                            if (mInFragment) {
                                                String msg = ScheduleCopyFragment.this.getString(
                                                        R.string.schedule_something_went_wrong_copying_schedules);
                                                // getColor returns a resolved color value, not a
                                                // resource id, and that is what showSnack passes to
                                                // the snackbar background.
                                                int colorId = ScheduleCopyFragment.this.getResources().getColor(R.color.red_check_out_picker_color);
                                                showSnack(msg, colorId);
                                            }
                                        }
                                    } else {
                                        Timber.v("ERROR IN CALLBACK %s:%s", pe.getCode(), pe.getMessage());
                                        if (mInFragment) {
                                            // Progress -1 shows the error state of the button.
                                            mActionProgBtn.setProgress(-1);
                                            // The message is built now, while the activity is
                                            // known to be attached, and captured for the delayed
                                            // runnable.
                                            final String msg = Helper.getErrorMsg(getActivity(), pe);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mInFragment) {
                                                        int colorId = ScheduleCopyFragment.this.getResources()
                                                                .getColor(R.color.red_check_out_picker_color);
                                                        showSnack(msg, colorId);
                                                        // Resetting progress to 0 returns the button to its
                                                        // idle state so the user can try again.
                                                        mActionProgBtn.setProgress(0);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (mInFragment) {
                            String msg = ScheduleCopyFragment.this.getString(R.string.schedule_no_child_chosen);
                            int colorId = ScheduleCopyFragment.this.getResources().getColor(R.color.red_check_out_picker_color);
                            showSnack(msg, colorId);
                        }
                    }
                } else {
                    Timber.v("CHILDREN NULL SHOULD NOT HAPPEN");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout manager and adapter are set here; the adapter starts with the still-empty
        // mMyOtherChildren list.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(lMgr);
        mAdapter = new ScheduleCopyChildrenAdapter(getActivity(), mMyOtherChildren, mTf);
        if (mInFragment) {
            // The header shows the possessive form of the child's first name produced by
            // getChildName.
            if (mChildName != null) {
                String name = getChildName();
                mHeaderLabel.setText(ScheduleCopyFragment.this.getString(R.string.schedule_copy_times_to, name));
                mHeaderLabel.setTypeface(mTf);
            }
        }
        mAdapter.setItemInterface(this);
        mRecyclerView.setAdapter(mAdapter);
        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        // The default empty set keeps the loop safe when the preference was never written.
        Set<String> kidsIds = prefs.getStringSet(KIDS_IDS, new HashSet<String>());
        ArrayList<String> kids = new ArrayList<>();
        // Filters out the current child; for example a stored set {a, b, c} with mChildObjId "b"
        // gives kids [a, c] in the set's iteration order. A null mChildObjId never equals an id,
        // so all ids are kept.
        if (kidsIds.size() > 0) {
            for (String s : kidsIds) {
                if (!s.equals(mChildObjId)) {
                    kids.add(s);
                }
            }
        }
        // Starts the fetch of the other children; this method updates no view with its result.
        Helper.Parent.fetchMyOtherChildren(getActivity(), mChildObjId, kids, mDestType);
    }

    /**
     * Builds the possessive form from the first word of the trimmed name. For "Anna Berg" the
     * first word is "Anna" and its last character "a" is compared with the owning-format resource:
     * if they match the word is used as is, otherwise the owning suffix resource is appended. An
     * empty name yields an empty first word, so frag is "" and the suffix is appended.
     */
    private String getChildName() {
        String first = mChildName.trim().split(" ")[0];
        String names = null;
        // The empty check avoids substring(-1), which would throw on an empty first word.
        final String frag = first.isEmpty() ? "" : first.substring((first.length() - 1));
        if (frag.equals(getString(R.string.tyra_owning_abr_swe_format))) {
            names = first;
        } else {
            names = first + getString(R.string.tyra_owning_abr);
        }
        return names;
    }

    /**
     * Handles only the "schedule_copy" action; any other action falls through to the default
     * branch and is ignored.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "schedule_copy":
                    if (mInFragment) {
                        // A schedule_error_msg extra marks a failed fetch; otherwise the child
                        // list is read from the schedule.data parcelable list extra.
                        if (!intent.hasExtra("schedule_error_msg")) {
                            ArrayList<Kid> theKids = intent.getParcelableArrayListExtra("schedule.data");
                            // The list is cleared before the null check, so a broadcast without
                            // data empties any previously shown children.
                            mMyOtherChildren.clear();
                            if (theKids != null) {
                                mMyOtherChildren.addAll(theKids);
                            }
                            if (mInFragment) {
                                // The progress wheel is dismissed in every successful branch,
                                // including empty and null results, so the loading state always
                                // ends.
                                dismissProgWheel();
                            }
                            if (theKids != null) {
                                if (theKids.size() > 0) {
                                    if (mInFragment) {
                                        // The copy button is revealed only when at least one other
                                        // child exists.
                                        if (mActionProgBtn.getVisibility() == View.GONE) {
                                            mActionProgBtn.setVisibility(View.VISIBLE);
                                        }
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            // Builds the adapter if none has been set yet, wiring
                                            // the item callback the same way onActivityCreated
                                            // does.
                                            mAdapter = new ScheduleCopyChildrenAdapter(getActivity(), mMyOtherChildren, mTf);
                                            mAdapter.setItemInterface(ScheduleCopyFragment.this);
                                            mRecyclerView.setAdapter(mAdapter);
                                        }
                                    }
                                } else {
                                    if (mInFragment) {
                                        dismissProgWheel();
                                    }
                                }
                            } else {
                                if (mInFragment) {
                                    dismissProgWheel();
                                }
                            }
                        } else {
                            if (mInFragment) {
                                // On error the wheel becomes INVISIBLE rather than GONE and the
                                // labels stay as they were, so only the red snackbar tells the
                                // user what happened.
                                mProgWheel.setVisibility(View.INVISIBLE);
                                String errorMsg = intent.getStringExtra("schedule_error_msg");
                                int colorId = ScheduleCopyFragment.this.getResources().getColor(R.color.red_check_out_picker_color);
                                showSnack(errorMsg, colorId);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ends the loading state by hiding the wheel (GONE) and showing the header and info labels. A
     * label is changed only when it is INVISIBLE, so a label set to GONE stays hidden, and null
     * checks cover views that are not yet bound.
     */
    private void dismissProgWheel() {
        if (mInFragment) {
            if (mProgWheel != null && mProgWheel.getVisibility() == View.VISIBLE) {
                mProgWheel.setVisibility(View.GONE);
            }
            if (mHeaderLabel != null && mHeaderLabel.getVisibility() == View.INVISIBLE) {
                mHeaderLabel.setVisibility(View.VISIBLE);
            }
            if (mCopyInfoLabel != null && mCopyInfoLabel.getVisibility() == View.INVISIBLE) {
                mCopyInfoLabel.setVisibility(View.VISIBLE);
            }
            if (mCopyInfoLockLabel != null && mCopyInfoLockLabel.getVisibility() == View.INVISIBLE) {
                mCopyInfoLockLabel.setVisibility(View.VISIBLE);
            }
            if (mCopyInfoPickupLabel != null && mCopyInfoPickupLabel.getVisibility() == View.INVISIBLE) {
                mCopyInfoPickupLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void childCopyClicked(boolean copyChild, Kid child) {
        if (!copyChild) {
            mSelectedChildren.add(child);
        } else {
            mSelectedChildren.remove(child);
        }
    }

    /**
     * Shows a multi-line snackbar with white text on the given color value, and does nothing once
     * the fragment is detached because getActivity would then be null.
     */
    private void showSnack(String msg, int colorId) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(colorId)
                            .type(SnackbarType.MULTI_LINE));
        }
    }
}

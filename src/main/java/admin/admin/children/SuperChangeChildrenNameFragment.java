/*
 * Shows a grid of children under sticky section headers, from which the admin picks the child
 * whose name to change. onAttach registers a local broadcast receiver and binds the host activity
 * as the navigation callback. onCreateView finds the views and calls Helper.fetchChildren. The
 * receiver then fills mKids and builds the adapter, or shows the empty view or a red snackbar. The
 * mInFragment flag, true from attach to detach, gates every UI update, and a tapped child is
 * forwarded to the host, which calls updateEditedChild after a save.
 */
package admin.admin.children;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import custom.EmptyResultView;
import custom.ProgressWheel;

import java.util.ArrayList;

import model.Kid;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.ViewUtilsKt;

public class SuperChangeChildrenNameFragment extends Fragment implements SuperChangeChildrenNameAdapter.ChangeChildrenNameListener {

    /**
     * Host activity, cast in onAttach; it stays null when the host does not implement the
     * interface and is cleared in onDetach, so clickedKid then does nothing.
     */
    private OnGoToSuperInChangeChildrenNamesFragment mOnGoToSuperInChangeChildrenNamesFragment;
    private RecyclerView mStickyGrid;
    private ProgressWheel mProgWheel;

    /**
     * Backing list handed to the adapter; the receiver clears and refills it in place rather than
     * replacing the reference.
     */
    private ArrayList<Kid> mKids = new ArrayList<>();

    /**
     * Formatted into the saved-change message that updateEditedChild shows.
     */
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    private EmptyResultView mEmptyKidsView;

    private SuperChangeChildrenNameAdapter mAdapter;

    /**
     * Set in onAttach and cleared in onDetach; the receiver, the adapter setup and showSnack check
     * it so that a broadcast arriving after detach touches no views and needs no activity.
     */
    private boolean mInFragment = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Paired with the unregister in onDetach, so the receiver only listens while the fragment
        // is attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, Helper.getFilter("se.weltalor.android.tyra.super.change.children.name"));

        try {
            mOnGoToSuperInChangeChildrenNamesFragment  = (OnGoToSuperInChangeChildrenNamesFragment) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);

        mOnGoToSuperInChangeChildrenNamesFragment = null;
        mInFragment = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_change_children_name_fragment ,  container, false);


        mProgWheel = view.findViewById(R.id.super_change_children_name_prog_wheel);
        mStickyGrid = view.findViewById(R.id.super_change_children_name_grid_view);
        mEmptyKidsView = view.findViewById(R.id.super_change_name_children_empty_view);

        // The fetch starts on every view creation, so coming back to this fragment reloads the
        // list.
        getAllChildren();

        return view;
    }

    private void getAllChildren() {
        Helper.fetchChildren(getActivity());
    }

    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.v("ON RECEIVE CHILDREN");
            switch (intent.getAction()) {

                case "se.weltalor.android.tyra.super.change.children.name":

                    // An error extra wins over any list extra in the same intent: the list is
                    // cleared and the message shown in red.
                    if (intent.hasExtra("super_get_children_error_msg")) {

                        if (mInFragment) {

                            mProgWheel.setVisibility(View.GONE);
                            mStickyGrid.setVisibility(View.VISIBLE);
                            if (mKids.size() > 0) {
                                mKids.clear();
                            }

                            String error_msg = intent.getStringExtra("super_get_children_error_msg");
                            int red_color_val = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(error_msg, red_color_val);
                        }
                    } else {

                        // A missing list (null) is treated as a failure further down, while an
                        // empty list shows the empty-result view instead.
                        ArrayList<Kid> mGottenKids = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.super.children.data");

                        if (mInFragment) {

                            if (mGottenKids != null) {
                                if (mGottenKids.size() > 0) {
                                    Timber.v("CHILDREN SIZE IS: %s", mGottenKids.size());
                                    // Refilled in place so the list object passed to the adapter
                                    // stays the same one.
                                    mKids.clear();
                                    mKids.addAll(mGottenKids);
                                    mEmptyKidsView.setVisibility(View.GONE);
                                    setAdapterToChildGridView();
                                } else {

                                    if (mInFragment) {
                                        mProgWheel.setVisibility(View.GONE);
                                        mStickyGrid.setVisibility(View.VISIBLE);
                                        if (mKids.size() > 0) {
                                            mKids.clear();
                                        }
                                        ViewUtilsKt.initEmptyResultView(mEmptyKidsView, null, R.color.black, null);
                                        mEmptyKidsView.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // Null list: clear the old data and show the generic failure
                                // string rather than an empty view.
                                if (mInFragment) {

                                    mProgWheel.setVisibility(View.GONE);
                                    mStickyGrid.setVisibility(View.VISIBLE);
                                    if (mKids.size() > 0) {
                                        mKids.clear();
                                    }
                                    String failed_msg = getString(R.string.tyra_failed_getting_objs);
                                    int red_color_val = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                    showSnack(failed_msg, red_color_val);
                                }
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void setAdapterToChildGridView() {

        if (mInFragment) {

            mProgWheel.setVisibility(View.GONE);
            mStickyGrid.setVisibility(View.VISIBLE);

            // Sections are derived from the current mKids, so this must run after the list was
            // refilled; a new adapter and layout manager are built on every load.
            ArrayList<ArrayList<Section>> departmentSectionsWithoutCounted = Helper.getDepartmentSectionsWithoutCounted(getActivity(), mKids);

            mAdapter = new SuperChangeChildrenNameAdapter(mKids, departmentSectionsWithoutCounted, getActivity());
            mAdapter.setChangeChildrenNameListener(this);
            // Column count comes from an integer resource, so it can differ per screen
            // configuration.
            final StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(getActivity().getResources().getInteger(R.integer.attendance_num_of_cols));
            mStickyGrid.setLayoutManager(lm);
            mStickyGrid.setAdapter(mAdapter);

        }
    }

    /**
     * Expects an earlier successful load to have created mAdapter; it redraws all sections of the
     * existing data instead of fetching again.
     */
    public void updateEditedChild(Kid mChildEdited) {

        if (mInFragment) {
            String changed = getString(R.string.tyra_changed_saved, THUMBS_UP);
            int green_val = ContextCompat.getColor(requireContext(),R.color.green_check_in_color);
            showSnack(changed, green_val);
            mAdapter.notifyAllSectionsDataSetChanged();
        }
    }

    @Override
    public void clickedKid(Kid mKid) {
        if (mOnGoToSuperInChangeChildrenNamesFragment != null) {
            mOnGoToSuperInChangeChildrenNamesFragment.onGoTNewSuperInChangeChildrenNamesFragment(mKid);
        }
    }

    private void showSnack(String message, int color) {

        if (mInFragment) { //we don't want snack bar to show up if not in fragment
            Snackbar snackbar = Snackbar.with(getActivity())
                    .text(message)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }

    /**
     * Implemented by the host activity, which receives the child tapped in the grid.
     */
    public interface OnGoToSuperInChangeChildrenNamesFragment {
        void onGoTNewSuperInChangeChildrenNamesFragment(Kid mKid);
    }
}

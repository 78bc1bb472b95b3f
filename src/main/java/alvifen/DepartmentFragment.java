/*
 * Shows the children of one department in a grid and lets the user switch departments from a
 * spinner in the options menu. The department list comes from the view model's LiveData; each
 * change starts a children request through Helper.getChildren, and the answer is handled by a
 * receiver for local broadcasts with the overview action. mFetching and mPendingRecipientsId allow
 * one request at a time and keep only the latest newer one. Touching a child drives a per-child
 * Rebound spring that scales its image, and when the spring settles after a release the host
 * GoToModule is told to open that child.
 */
package alvifen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import custom.ProgressWheel;
import custom.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

import timber.log.Timber;

/**
 * Acts as the adapter's touch callback and as the department spinner's selection listener.
 */
public class DepartmentFragment extends Fragment implements
        DepartmentAdapter.ItemClickListener,
        AdapterView.OnItemSelectedListener {

    private Typeface mTf;
    private RecyclerView mRecyclerView;
    private DepartmentFragmentViewModel mViewModel;
    private DepartmentAdapter mAdapter;
    private GoToModule mGoToModule;
    private ProgressWheel mProgWheel;
    private LinearLayout mEmptyImageLayout;
    private View mHeaderView;
    private TextView mHeaderViewLabel;
    /**
     * True from onAttach until onDetach; guards UI work and snack bars so a late broadcast or
     * spring callback does not touch a detached fragment.
     */
    private boolean mInFragment = true;
    /**
     * True while a children request is outstanding; the receiver clears it at the end of handling
     * an answer.
     */
    private boolean mFetching = false;
    /**
     * Armed by ACTION_UP and disarmed by every other handled touch action, so only a released
     * press opens a child when its spring comes to rest.
     */
    private boolean mOpen = false;
    /**
     * Index of the child last handed to goToKid, or -1 if none has been opened yet.
     */
    private int mSelectedPosition = -1;
    /**
     * Index of the most recently touched child; read by the spring listener when a spring rests.
     */
    private int mPosition = -1;
    /**
     * A single shared reference, so spring updates scale whichever image was touched last,
     * whichever spring is moving.
     */
    private RelativeLayout mCurrImageRel;
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    /**
     * One listener instance is added to every child spring.
     */
    private final ChildrenSpringListener mChildSpringListener = new ChildrenSpringListener();
    /**
     * Handed to the adapter by reference and changed in place with clear and addAll, so the
     * adapter sees new data without getting a new list.
     */
    private ArrayList<Kid> mChildren = new ArrayList<>();
    /**
     * Holds one spring per child, with the same index order as mChildren; touch handling indexes
     * into it by adapter position.
     */
    private ArrayList<Spring> mChildSprings = new ArrayList<>();
    /**
     * Only the latest department asked for during a fetch is kept; each new request overwrites it.
     */
    private String mPendingRecipientsId = null;
    private boolean mIsStaff = false;
    /**
     * Records the view lifecycle owner the flags observer was registered with, so the observer is
     * added once per view.
     */
    private LifecycleOwner mFlagsObserverOwner = null;

    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The pending check runs before the action or extras are read, so an outdated answer
            // is dropped whether it carries data or an error. mFetching is cleared first because
            // otherwise getChildren would just store the id as pending again.
            if (mPendingRecipientsId != null) {
                // a newer department was requested meanwhile, skip this answer and fetch that one
                String pendingId = mPendingRecipientsId;
                mPendingRecipientsId = null;
                mFetching = false;
                getChildren(pendingId);
                return;
            }
            // Only the overview action is handled; any other action falls through to the reset of
            // mFetching below.
            switch (action) {
                case "se.weltalor.android.tyra.our.kids.overview":
                    if (intent.hasExtra("se.weltalor.android.tyra.our.kids.error.msg")) {
                        // fetch data failed, hide progress
                        if (mInFragment) {
                            if (mChildren.size() > 0) mChildren.clear();
                            showProgress(false);
                            showViews(false);
                            String msg = intent.getStringExtra("se.weltalor.android.tyra.our.kids.error.msg");
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(msg, color);
                        }
                    } else {
                        // get data
                        List<Kid> children = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.our.kids.data");
                        if (mInFragment) {
                            if (children != null) {
                                // set data to adapter
                                if (children.size() > 0) {
                                    mEmptyImageLayout.setVisibility(View.GONE);
                                    // A missing extra counts as 0. Only relation 1 marks the user
                                    // as staff; for example 1 gives isStaff true and 0 or 2 give
                                    // false.
                                    int currentUrRelation = 0;
                                    if (intent.hasExtra("current_ur_relation")) {
                                        currentUrRelation = intent.getIntExtra("current_ur_relation", 0);
                                    }
                                    boolean isStaff = false;
                                    if (currentUrRelation == 1) {
                                        isStaff = true;
                                    }
                                    mChildren.clear();
                                    // The grid is scrolled to the top before the new children
                                    // replace the old ones.
                                    mRecyclerView.scrollToPosition(0);
                                    mChildren.addAll(children);
                                    showProgress(false);
                                    // Springs are rebuilt after the list is filled so there is
                                    // exactly one spring for each new child before any touch
                                    // indexes into mChildSprings.
                                    createChildrenSprings();
                                    if (mInFragment) {
                                        // Passing false updates the existing adapter in place; if
                                        // none exists yet, the adapter is built through the flags
                                        // observer.
                                        setAdapter(false, isStaff);
                                        showViews(true);
                                    }
                                } else {
                                    // clear the array and hide progress props
                                    if (mInFragment) {
                                        if (mChildren.size() > 0) mChildren.clear();
                                        showProgress(false);
                                        showViews(false);
                                    }
                                    // show empty layout
                                    mEmptyImageLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // something went wrong
                                if (mInFragment) {
                                    if (mChildren.size() > 0) mChildren.clear();
                                    showProgress(false);
                                    showViews(false);
                                    if (mInFragment) {
                                        String msg = getString(R.string.tyra_failed_getting_objs);
                                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                        showSnack(msg, color);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            // Reached for every answer except the pending-redirect path, which returns early so
            // that the follow-up request it started keeps mFetching true.
            mFetching = false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mGoToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            // The host activity must implement GoToModule; otherwise attaching fails with this
            // message.
            throw new ClassCastException(context.toString() + " must implement DepartmentFragment.GoToModule");
        }
        // register receiver
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, Helper.getFilter("se.weltalor.android.tyra.our.kids.overview"));
        // The receiver registered above is paired with the unregister in onDetach on the same
        // object.
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGoToModule = null;
        mInFragment = false;
        // After this the fragment receives no more overview broadcasts, and mInFragment false
        // stops any pending UI work.
        Helper.clearCache();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // init menu
        menu.clear();
        // The menu is cleared before inflating so repeated calls do not duplicate items.
        inflater.inflate(R.menu.dep_list, menu);
        // Get the menu item.
        MenuItem myMenuItem = menu.findItem(R.id.dep_spinner_item);
        // Get the layout
        View rootView = MenuItemCompat.getActionView(myMenuItem);
        Spinner spinner = (Spinner) rootView;
        // The spinner is filled only when both a selected department and the department list
        // exist; otherwise an error snack bar is shown and the spinner stays empty.
        if (mViewModel.getMSelectedDepartment() != null && mViewModel.getMDepartments().getValue() != null) {
            SpinnerAdapter dataAdapter = new SpinnerAdapter(getActivity(),
                    R.layout.my_spinner_header, mViewModel.getMDepartmentNames().getValue(), false);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(dataAdapter);
            // The initial position is looked up by department name, so the selected department's
            // name must appear in the name list for it to be found.
            spinner.setSelection(dataAdapter.getPosition(mViewModel.getMSelectedDepartment().getDepName()), false);
            spinner.setOnItemSelectedListener(this);
        } else {
            // show snack
            if (mInFragment) {
                String msg = getString(R.string.tyra_something_went_wrong_base_less);
                int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                showSnack(msg, color);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typeface is loaded from the assets folder under fonts/, using the file name held in
        // a string resource.
        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_department, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mViewModel is set first because initRecyclerView, setObservers and the menu creation
        // enabled by setHasOptionsMenu all read it.
        mViewModel = ViewModelProviders.of(this).get(DepartmentFragmentViewModel.class);
        initViews(view);
        initRecyclerView(false);
        setObservers();
        setHasOptionsMenu(true);
    }

    private void setObservers() {
        // observe departments
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                mHeaderViewLabel.setText(mViewModel.getMSelectedDepartment() != null ? mViewModel.getMSelectedDepartment().getDepName() : "");
                getChildren(mViewModel.getMSelectedDepartment().getId());
            }
        });

        // observe snack bar messages
        mViewModel.getMSnackBar()
                .observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
                    @Override
                    public void onNewMessage(String value, int color) {
                        showSnack(value, color);
                    }
                });
    }

    private void getChildren(String recipientsId) {
        // Only one request may be in flight. A call made while mFetching is true is kept and sent
        // once the current request answers.
        if (!mFetching) {
            // Example: selecting A, then B, then C quickly sends A, stores B as pending, then
            // overwrites it with C; when A answers, that answer is dropped and C is fetched.
            mFetching = true;
            Helper.getChildren(getActivity(), recipientsId);
        } else {
            mPendingRecipientsId = recipientsId;
        }
    }

    /**
     * The header and the empty-state layout start hidden; showViews and the receiver reveal them
     * once an answer arrives.
     */
    private void initViews(View rootView) {
        mHeaderView = rootView.findViewById(R.id.department_frag_header_view);
        mHeaderView.setVisibility(View.GONE);
        mHeaderViewLabel = mHeaderView.findViewById(R.id.sticky_header_label);
        mProgWheel = rootView.findViewById(R.id.department_frag_prog_wheel);
        mRecyclerView = rootView.findViewById(R.id.department_frag_recycler_view);
        mEmptyImageLayout = rootView.findViewById(R.id.department_frag_empty_image_rel_lay);
        mEmptyImageLayout.setVisibility(View.GONE);
    }

    private void initRecyclerView(boolean isStaff) {
        // The observer is registered once per view lifecycle. Every time the flag pair emits, the
        // layout manager and adapter are rebuilt. The adapter is handed mChildren itself, and the
        // staff flag last given to setAdapter.
        if (mFlagsObserverOwner == getViewLifecycleOwner()) return;
        mFlagsObserverOwner = getViewLifecycleOwner();
        mViewModel.getHideAllergiesIllnessAndOtherLive().observe(getViewLifecycleOwner(), pairBooleans -> {
            mRecyclerView.setHasFixedSize(false);
            // The column count comes from an integer resource, so it can differ between resource
            // configurations.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                    getResources().getInteger(R.integer.department_children_size),
                    GridLayoutManager.VERTICAL, false));
            // The two booleans of the emitted pair are passed to the adapter in order, first then
            // second.
            mAdapter = new DepartmentAdapter(getActivity(), mChildren, mIsStaff, pairBooleans.getFirst(),
                    pairBooleans.getSecond());
            mAdapter.setOnClickInterfaceListener(this);
            mRecyclerView.setAdapter(mAdapter);
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // the selected item is a department name
        if (adapterView.getId() == R.id.dep_spinner_item && mInFragment) {
            // The department is chosen by its displayed name; the view model maps that name to the
            // department whose id is then requested.
            mViewModel.setSelectedDepartment(String.valueOf(adapterView.getItemAtPosition(pos)));
            // show progress
            showProgress(true);
            // hide recyclerview layout
            showViews(false);
            // set new label header
            mHeaderViewLabel.setText(mViewModel.getMSelectedDepartment().getDepName());
            // request new data
            getChildren(mViewModel.getMSelectedDepartment().getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void createChildrenSprings() {
        // Old springs are destroyed before the list is cleared, then one new spring per child is
        // created, each sharing the one listener.
        for (Spring oldSpring : mChildSprings) {
            oldSpring.destroy();
        }
        mChildSprings.clear();
        for (int i = 0; i < mChildren.size(); i++) {
            Spring springChild = mSpringSystem.createSpring();
            springChild.addListener(mChildSpringListener);
            mChildSprings.add(springChild);
        }
    }

    /**
     * Stores the staff flag in mIsStaff, which the adapter receives whenever it is rebuilt. With
     * prepareAdapter true, or with no adapter yet, it goes through initRecyclerView. Otherwise it
     * updates the existing adapter and redraws every item.
     */
    private void setAdapter(boolean prepareAdapter, boolean isStaff) {
        mIsStaff = isStaff;
        if (prepareAdapter) {
            initRecyclerView(isStaff);
        } else {
            if (mAdapter != null) {
                mAdapter.setIsStaff(isStaff);
                mAdapter.notifyDataSetChanged();
            } else {
                // If the observer is already registered for this view, initRecyclerView returns at
                // once, and the adapter appears when the flags next emit.
                initRecyclerView(isStaff);
            }
        }
    }

    /**
     * Visibility changes only between GONE and VISIBLE; a view set to INVISIBLE elsewhere is left
     * as it is by both branches.
     */
    private void showViews(boolean show) {
        if (show) {
            // header view
            if (mHeaderView != null && mHeaderView.getVisibility() == View.GONE)
                mHeaderView.setVisibility(View.VISIBLE);
            // recyclerview
            if (mRecyclerView != null && mRecyclerView.getVisibility() == View.GONE)
                mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // header view
            if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE)
                mHeaderView.setVisibility(View.GONE);
            // recyclerview
            if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE)
                mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Like showViews, the wheel is toggled only between GONE and VISIBLE, and nothing happens
     * before the views are looked up.
     */
    private void showProgress(boolean show) {
        // hide/show progress props
        if (mProgWheel != null) {
            if (show) {
                if (mProgWheel.getVisibility() == View.GONE) mProgWheel.setVisibility(View.VISIBLE);
            } else {
                if (mProgWheel.getVisibility() == View.VISIBLE) mProgWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every branch ends in the same full redraw, so whenever an adapter exists the whole grid is
     * refreshed, whatever mSelectedPosition holds.
     */
    public void updateKidData() {
        if (mAdapter != null) {
            if (mSelectedPosition != -1) {
                if (mSelectedPosition < mChildren.size()) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean triggerChild(RelativeLayout imageRel, MotionEvent event, Kid child, int position) {
        mCurrImageRel = imageRel;
        return onSpringChildTouch(imageRel, event, child, position);
    }

    /**
     * Implemented by the host activity; goToKid receives the tapped child and this fragment.
     */
    public interface GoToModule {
        public void goToKid(Kid kid, DepartmentFragment departmentFragment);
    }

    private class ChildrenSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            // scale from 1 down to 0.5 as the spring moves from 0 to 1
            float mappedValue = 1.0f - (float) spring.getCurrentValue() * 0.5f;
            mCurrImageRel.setScaleX(mappedValue);
            mCurrImageRel.setScaleY(mappedValue);
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            // mOpen is cleared before navigating, so later rest events do not open the child
            // again; mSelectedPosition keeps which child was opened.
            if (mOpen) {
                mOpen = false;
                if (mGoToModule != null && mInFragment) {
                    mSelectedPosition = mPosition;
                    mGoToModule.goToKid(mChildren.get(mPosition), DepartmentFragment.this);
                }
            }
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
            super.onSpringEndStateChange(spring);
            Timber.v("ON SPRING END!");
        }
    }

    /**
     * mPosition is updated on every event, and the event's position selects the spring to drive. A
     * press shrinks the image; a release sends the spring back to 0 and arms mOpen, so the child
     * opens once the spring has settled at full size.
     */
    private boolean onSpringChildTouch(RelativeLayout imageRel, MotionEvent motionEvent, Kid kid, int position) {
        mPosition = position;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting to 0 first makes every press start from full size, even if the
                // previous animation had not finished.
                mChildSprings.get(position).setCurrentValue(0.0);
                Timber.v("ACTION DOWN");
                // tell the spring to shrink
                mChildSprings.get(position).setEndValue(1);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_UP:
                Timber.v("ACTION UP");
                // tell the spring to go back to normal size
                mChildSprings.get(position).setEndValue(0);
                // Only this path arms opening; the spring must travel back to 0 and rest before
                // the listener calls goToKid.
                mOpen = true;
                return true;
            case MotionEvent.ACTION_OUTSIDE:
                Timber.v("ACTION OUTSIDE");
                mChildSprings.get(position).setEndValue(0);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                Timber.v("ACTION MOVE");
                // A move leaves the spring's target unchanged, so the image stays shrunk while the
                // finger moves.
                return true;
            case MotionEvent.ACTION_CANCEL:
                Timber.v("ACTION CANCEL");
                mChildSprings.get(position).setEndValue(0);
                mOpen = false;
                return true;
            // Any other action returns the image to full size and disarms opening, like a cancel.
            default:
                Timber.v("ACTION DEFAULT");
                mChildSprings.get(position).setEndValue(0);
                mOpen = false;
                return true;
        }
    }

    private void showSnack(String msg, int color) {
        // Shown only while attached, as a multi-line bar with white text on the given background
        // colour.
        if (mInFragment) {
            // show snack bar
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE));
        }
    }
}

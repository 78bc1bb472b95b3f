/*
 * Shows and edits push notification preferences for the logged-in user's roles. After the view is
 * bound, it fetches the user's active roles through a repository, sorts them, selects the first,
 * and fills up to three lists: roles, staff departments and the per-role push items. Role taps
 * switch the selection and reload departments and push items, department taps toggle a
 * department's selection, and push-item taps save through Helper with a per-row spinner, reverting
 * on failure. The flag mInFragment is shared state that every async callback checks before doing
 * UI work after detach. The options icon opens the system channel settings on API 26+, or else
 * asks the host to navigate through GoToModule.
 */
package settings.screens.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import custom.ProgressWheel;
import custom.comparator.SortUserRolesRoleTypeComparator;

import interfaces.FetchUserRoleSettingsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.Department;
import model.User;
import model.UserRole;

import push.PushPermission;

import repositories.UserRoleRepositoryKotlin;

import se.weltalor.android.tyra.R;

import settings.model.Helper;
import settings.model.OnPushSettingsClickedListener;
import settings.screens.push_settings.PushSetting;

import timber.log.Timber;

import util.FragmentUtilKt;
import util.Seconds;

/**
 * Serves as the click listener for both the roles adapter and the departments adapter, which
 * receive this fragment in their constructors; the host activity must implement GoToModule or
 * attaching throws.
 */
public class PushSettingsFragment extends Fragment implements
        PushUserRolesAdapter.ItemClickListener, PushDepartmentsAdapter.ItemClickListener {

    private RecyclerView mUserRolesRecyclerView;
    private RecyclerView mStaffDepartmentsRecyclerView;
    private RecyclerView mPushRecyclerView;
    private TextView mPushInfoLabel;
    private PushUserRolesAdapter mUserRolesAdapter;
    private PushDepartmentsAdapter mDepartmentsAdapter;
    private PushSettingsAdapter mPushSettingsAdapter;
    private TextView mDepartmentsInfoLabel;
    private View mDepartmentsDivider;
    private View mUserRolesDivider;
    private RelativeLayout mProgLay;
    private ProgressWheel mProgWheel;
    private CheckedTextView mPushActiveCTV;
    /**
     * The role whose push items are shown; set to the first sorted role after the fetch and
     * replaced on each role tap, and read directly by the master toggle and department taps.
     */
    private UserRole mSelectedUserRole;
    /**
     * Set only when the fetch returns exactly one role; it keeps setVisibilityOnDepartments from
     * showing the roles divider again after the roles row was hidden.
     */
    private boolean mOnlyOneActive = false;

    /**
     * Backing list for the push items; addPushListItems clears and refills this same instance,
     * which is then passed to the push adapter.
     */
    private ArrayList<PushSetting> mPushListItems = new ArrayList<>();
    /**
     * Roles in sorted order; positions reported by the roles adapter are used as indexes into this
     * list, so both must keep the same order.
     */
    private List<UserRole> mMyUserRoles = new ArrayList<>();
    /**
     * Departments from every staff-role fetch are added here, and Helper picks one school's
     * entries out of it when a department list is built.
     */
    private Set<Department> mDepartments = new HashSet<>();
    /**
     * True from attach until detach; fetch and save callbacks test it before touching views,
     * resources or the activity.
     */
    private boolean mInFragment;
    private GoToModule mGoToModule;
    /**
     * Blocks a second launch of the system settings screen from repeated taps; cleared in onResume
     * when the user comes back.
     */
    private boolean goingToSettings = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.v("ON ATTACH CONTEXT");
        onAttachToContext(context);
    }

    /**
     * This overload does work only below API 23; on newer versions the Context overload alone runs
     * the attach setup.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Timber.v("ON ATTACH ACTIVITY");
            onAttachToContext(activity);
        }

    }

    /**
     * Marks the fragment as attached and casts the host to GoToModule; a host that does not
     * implement it gets a ClassCastException naming the required interface, so the failure shows
     * at attach time instead of on the first menu tap.
     */
    protected void onAttachToContext(Context context) {
        mInFragment = true;
        try {
            mGoToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PushSettingsFragment.GoToModule");
        }
    }

    /**
     * Clearing the flag and the host reference makes late fetch and save callbacks skip their UI
     * work.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        mGoToModule = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items added by the host or other fragments, so only this screen's menu resource
        // is shown.
        menu.clear();

        inflater.inflate(R.menu.push_settings_menu, menu);
    }

    /**
     * Handles only the settings icon, and only while attached; every item, handled or not, returns
     * the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.push_settings_setting_icon){
            if(mInFragment){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    if(!goingToSettings){
                        goingToSettings = true;
                        // The system channel settings page needs both the channel id and the app
                        // package extras to know which channel to open.
                        Intent i = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        i.putExtra(Settings.EXTRA_CHANNEL_ID, "push_notification_channel");
                        i.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                        FragmentUtilKt.startActivity(this, i, Seconds.TwentySeconds);
                    }
                } else if(mGoToModule != null){
                    mGoToModule.goToPushSettings();
                }
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.new_fragment_push_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before listeners are set, since setClickListeners uses
        // mPushActiveCTV.
        initViews(view);

        setClickListeners();

        // Requesting the options menu here makes onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the system settings screen resumes the fragment, which lets the
        // settings icon launch it again.
        goingToSettings = false;
    }

    /**
     * Wires the master push toggle for the selected role: it flips the checkbox, asks for
     * permission when turning on, saves the role's push status asynchronously and redraws the push
     * list at once without waiting for the save.
     */
    private void setClickListeners() {
        mPushActiveCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the current one because a CheckedTextView does
                // not toggle itself when clicked.
                final boolean isChecked = !mPushActiveCTV.isChecked();
                mPushActiveCTV.setChecked(isChecked);

                if (isChecked) {
                    // Permission is only checked when turning push on; turning it off needs none.
                    final boolean hasPermission = PushPermission.hasPermission(requireActivity());
                    if (!hasPermission) {
                        PushPermission.checkPermissions(requireActivity(), true);
                    }

                }

                Helper.setUserRolePushStatus(mSelectedUserRole, isChecked, new
                        SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Timber.v("SUCCESSFULLY SAVED!");
                                } else {
                                    Timber.v("ERROR SAVING ON PUSH ACTIVE CHANGED: %s %s %s",
                                            e.getCode(), e.getMessage(),
                                            e.getLocalizedMessage());
                                    Timber.v("221233 !IS CHECKED IS: %s", (!isChecked));

                                    // On a failed save the checkbox goes back to its earlier state
                                    // and the push list is rebuilt from the role's current policy,
                                    // unless the fragment has detached meanwhile.
                                    if (mInFragment) {
                                        mPushActiveCTV.setChecked(!isChecked);
                                        setPushAdapter(mSelectedUserRole,
                                                mSelectedUserRole.getUserRoleSetting()
                                                        .getPushPolicy());
                                    }
                                }
                            }
                        });

                Timber.v("221233 SELECTED USER ROLE PUSH POLICY: %s", mSelectedUserRole
                        .getUserRoleSetting().getPushPolicy());

                // setPushAdapter sets the checkbox again from the role's push policy and the
                // permission, so the shown state follows what Helper.setUserRolePushStatus left in
                // the policy rather than the tap alone.
                setPushAdapter(mSelectedUserRole, mSelectedUserRole.getUserRoleSetting()
                        .getPushPolicy());

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fetch starts here, after onViewCreated, so the views it fills are already bound.
        super.onActivityCreated(savedInstanceState);

        Timber.v("75177 FETCH USER ROLE SETTINGSSS");
        fetchUserRoleSettings();
    }

    /**
     * Looks up every view this screen changes; the other methods rely on these fields being set.
     */
    private void initViews(View v) {
        mProgLay = v.findViewById(R.id.new_push_loading_rel_lay);
        mProgWheel = v.findViewById(R.id.new_push_settings_prog_wheel);
        mPushInfoLabel = v.findViewById(R.id.new_push_settings_push_label);
        mPushRecyclerView = v.findViewById(R.id.new_push_settings_recyclerview);
        mUserRolesRecyclerView = v.findViewById(R.id
                .new_push_settings_user_role_settings_recyclerview);
        mDepartmentsInfoLabel = v.findViewById(R.id.new_push_settings_departments_label);
        mStaffDepartmentsRecyclerView = v.findViewById(R.id
                .new_push_settings_departments_recyclerview);
        mDepartmentsDivider = v.findViewById(R.id
                .new_push_settings_user_role_settings_departments_divider);
        mUserRolesDivider = v.findViewById(R.id
                .new_push_settings_user_role_settings_recyclerview_divider);
        mPushActiveCTV = v.findViewById(R.id.new_push_settings_all_push_checked_label);
    }

    /**
     * Loads the current user's active roles, passing the user's isMultiUser flag to the
     * repository. An exception shows a mapped error, a null list shows the invalid-session error,
     * and an empty list only logs, leaving the loading layout showing.
     */
    private void fetchUserRoleSettings() {
        Timber.v("75177 FETCH USER ROLE SETTINGS");

        User user = (User) ParseUser.getCurrentUser();
        UserRoleRepositoryKotlin urRepo = new UserRoleRepositoryKotlin(getContext());
        urRepo.fetchUserRolesAndSettings(user.isMultiUser(), new FetchUserRoleSettingsCallback() {
            @Override
            public void fetched(boolean hasErrors, ParseException e,
                                List<UserRole> optMyActiveUserRoles) {
                Timber.v("75177 FETCHED OK");
                // View work from this callback is posted with runOnUiThread, and the attach flag
                // is checked first so a detached fragment does nothing.
                if (mInFragment){

                    if (e == null) {
                        Timber.v("75177 E NOT NULL");
                        if (optMyActiveUserRoles != null) {
                            Timber.v("75177 M ROLES NOT NULL");
                            if (optMyActiveUserRoles.size() > 0) {
                                Timber.v("75177 GOT MY USER ROLES SIZE: %d", optMyActiveUserRoles
                                        .size());
                                // Roles are appended and sorted by role type; the first after
                                // sorting becomes the selection, so for sorted roles [A, B] only A
                                // is marked selected and its push items load.
                                mMyUserRoles.addAll(optMyActiveUserRoles);

                                Collections.sort(mMyUserRoles, new SortUserRolesRoleTypeComparator());

                                mSelectedUserRole = mMyUserRoles.get(0);

                                clearAdapterSelectionAndSetCurrentSelected(mMyUserRoles.get(0));

                                Timber.v("75177 MY USER ROLES SIZE AF ADD IS: %d",
                                        mMyUserRoles.size());
                                // For a staff first role the department fetch starts before the UI
                                // update is posted and fills the department list when it returns.
                                if (mMyUserRoles.get(0).getIsStaff()) {
                                    getStaffDepartments(mMyUserRoles.get(0));
                                }

                                if (mInFragment) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            // Staff roles show the department section and other
                                            // roles hide it.
                                            if (mMyUserRoles.get(0).getIsStaff()) {
                                                setVisibilityOnDepartments(true);
                                            } else {
                                                setVisibilityOnDepartments(false);
                                            }

                                            Timber.v("776622 USER ROLE SETTINGS CHECK 1");
                                            // With one role there is nothing to choose, so the
                                            // roles row and its divider are hidden and
                                            // mOnlyOneActive keeps the divider hidden later.
                                            if (optMyActiveUserRoles.size() == 1) {
                                                mOnlyOneActive = true;
                                                mUserRolesRecyclerView.setVisibility(View.GONE);
                                                mUserRolesDivider.setVisibility(View.GONE);
                                            }

                                            // Passing false marks this as the first load, so the
                                            // full loading layout is hidden.
                                            setUserRolesAdapter(false, mSelectedUserRole);
                                        }
                                    });
                                }
                            } else {
                                Timber.v("75177 USER ROLES SIZE 0");
                            }
                        } else {
                            // A null role list without an exception is treated as an invalid
                            // session.
                            if (mInFragment) {
                                final String msg = getString(R.string.error_push_invalid_session);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgWheel.setVisibility(View.GONE);
                                        displayErrorMsg(null, msg);
                                    }
                                });
                            }
                        }
                    } else {
                        Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
                        if (mInFragment) {
                            // The invalid-session text is only the fallback; displayErrorMsg
                            // replaces it for connection failures and timeouts.
                            final String msg = getString(R.string.error_push_invalid_session);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgWheel.setVisibility(View.GONE);
                                    displayErrorMsg(e, msg);
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * Fetches departments for the given staff role, adds them to mDepartments and, on the UI
     * thread, rebuilds the department list for that role's school. A false success flag and an
     * exception both show the same red snackbar.
     */
    private void getStaffDepartments(final UserRole selectedUserRole) {
        if (mInFragment) {
            Helper.getStaffDepartments(selectedUserRole, new Helper.FetchDepartmentsCallback() {
                @Override
                public void fetched(boolean success, ParseException e,
                                    List<Department> optDepartments) {
                    // Checked again because the fragment can detach while the fetch runs.
                    if (!mInFragment) {
                        return;
                    }
                    if (e == null) {
                        if (success) {
                            mDepartments.addAll(optDepartments);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDepartmentsAdapter(selectedUserRole.getSchool());
                                    setVisibilityOnDepartments(true);

                                }
                            });
                        } else {
                            showSnack(getString(R.string.login_wrong_msg_fetching_deps),
                                    ContextCompat.getColor(getActivity(),
                                            R.color.red_check_out_picker_color));
                        }

                    } else {
                        showSnack(getString(R.string.login_wrong_msg_fetching_deps),
                                ContextCompat.getColor(getActivity(),
                                        R.color.red_check_out_picker_color));
                        Timber.v("75177 DEPARTMENTS ERROR: %s %s", e.getCode(), e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the department section as one group: list, its label, the push label and both
     * dividers. When showing, the roles divider comes back only if more than one role is active;
     * hiding always hides it. Does nothing before the views are bound.
     */
    private void setVisibilityOnDepartments(boolean visibility){
        if(mStaffDepartmentsRecyclerView != null){
            if (visibility) {
                if (mStaffDepartmentsRecyclerView.getVisibility() == View.GONE) {
                    mStaffDepartmentsRecyclerView.setVisibility(View.VISIBLE);
                }

                if(!mOnlyOneActive) {mUserRolesDivider.setVisibility(View.VISIBLE);}
                mDepartmentsInfoLabel.setVisibility(View.VISIBLE);
                mPushInfoLabel.setVisibility(View.VISIBLE);
                mDepartmentsDivider.setVisibility(View.VISIBLE);
            } else {
                if (mStaffDepartmentsRecyclerView.getVisibility() == View.VISIBLE) {
                    mStaffDepartmentsRecyclerView.setVisibility(View.GONE);
                }

                mUserRolesDivider.setVisibility(View.GONE);
                mDepartmentsInfoLabel.setVisibility(View.GONE);
                mPushInfoLabel.setVisibility(View.GONE);
                mDepartmentsDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves one push item through Helper. On success the row's spinner is swapped back for its
     * checkbox. On failure the item's flag is inverted and the checkbox set to match, so a flag of
     * true becomes false and false becomes true, then the spinner is hidden and a red snackbar
     * appears.
     */
    private void setPushSetting(final PushSetting pushSetting,
                                final CheckedTextView pushSettingCheckBox,
                                final ProgressWheel pushSettingProgressWheel) {
        Helper.setPushSetting(pushSetting, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (mInFragment) {
                    if (e == null) {
                        setProgressVisibility(false, false, pushSettingCheckBox,
                                pushSettingProgressWheel);
                    } else {
                        if (pushSetting.isPushBool()) {
                            pushSetting.setPushBool(false);
                            pushSettingCheckBox.setChecked(false);
                        } else {
                            pushSetting.setPushBool(true);
                            pushSettingCheckBox.setChecked(true);
                        }

                        if (mInFragment) {
                            setProgressVisibility(false, false, pushSettingCheckBox,
                                    pushSettingProgressWheel);
                            final String errorMsg = getString(R.string
                                    .new_push_something_went_wrong);
                            final int red = getResources().getColor(R.color
                                    .red_check_out_picker_color);
                            showSnack(errorMsg, red);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the horizontal roles list on the first call; later calls only call
     * notifyDataSetChanged so the selection flags set on the role objects are redrawn. Every call
     * then rebuilds the push list for the given role, and only calls with fromUserClick false hide
     * the loading layout first.
     */
    private void setUserRolesAdapter(boolean fromUserClick, UserRole selectedUserRole) {
        if (mInFragment) {
            if (!fromUserClick) {
                setVisibilityAfterLoading();
            }

            if (mUserRolesAdapter == null) {
                // A one-row GridLayoutManager with horizontal orientation gives a single scrolling
                // row of roles.
                LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1,
                        LinearLayoutManager.HORIZONTAL, false);
                mUserRolesRecyclerView.setLayoutManager(layoutManager);
                mUserRolesAdapter = new PushUserRolesAdapter(this);
                mUserRolesRecyclerView.setAdapter(mUserRolesAdapter);
                mUserRolesAdapter.setData(mMyUserRoles);
                mUserRolesRecyclerView.setNestedScrollingEnabled(false);
            } else {
                mUserRolesAdapter.notifyDataSetChanged();
            }

            // Reads the push policy from the role's setting directly, so the role must have a
            // setting here.
            setPushAdapter(selectedUserRole, selectedUserRole.getUserRoleSetting().getPushPolicy());
        }
    }

    /**
     * Helper narrows the accumulated departments to the given school and sorts them; the adapter
     * is created once, and later calls hand it the new list and refresh it fully.
     */
    private void setDepartmentsAdapter(String school) {
        ArrayList<Department> departmentList = Helper.getSortedSchoolDepartments(school,
                mDepartments);

        if (mDepartmentsAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mStaffDepartmentsRecyclerView.setLayoutManager(layoutManager);
            mDepartmentsAdapter = new PushDepartmentsAdapter(this);
            mStaffDepartmentsRecyclerView.setAdapter(mDepartmentsAdapter);
            mDepartmentsAdapter.setData(departmentList);
        } else {
            mDepartmentsAdapter.setData(departmentList);
            mDepartmentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the push items for the role, sets the master checkbox, hides the loading layout, and
     * creates or updates the push adapter. The checkbox is on only when the policy equals 1 and
     * permission is granted; policy 1 without permission shows it off, as does any other policy.
     */
    private void setPushAdapter(UserRole selectedUserRole, int pushPolicy) {

        addPushListItems(selectedUserRole);

        if(pushPolicy == 1 && PushPermission.hasPermission(requireActivity())){
            mPushActiveCTV.setChecked(true);
        } else {
            mPushActiveCTV.setChecked(false);
        }

        setVisibilityAfterLoading();

        if (mPushSettingsAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mPushRecyclerView.setLayoutManager(layoutManager);

            // The click listener is attached only when the adapter is created; later calls pass
            // the new items and policy through setData.
            mPushSettingsAdapter = new PushSettingsAdapter(pushPolicy);
            mPushSettingsAdapter.setmPushSettingsList(mPushListItems);
            mPushSettingsAdapter.setOnPushSettingsClickedListener(new
                    OnPushSettingsClickedListener() {
                        @Override
                        public void onPushSettingClicked(PushSetting pushSetting,
                                                         CheckedTextView pushSettingCheckBox,
                                                         ProgressWheel pushSettingProgWheel) {
                            // Shows the row's spinner in place of its checkbox before the save
                            // starts; setPushSetting swaps them back when the save completes.
                            setProgressVisibility(false, true, pushSettingCheckBox,
                                    pushSettingProgWheel);
                            setPushSetting(pushSetting, pushSettingCheckBox, pushSettingProgWheel);
                        }
                    });
            mPushRecyclerView.setAdapter(mPushSettingsAdapter);
        } else {
            mPushSettingsAdapter.setData(mPushListItems, pushPolicy);
        }
    }

    /**
     * Clears first so switching roles never mixes items; a role with no setting leaves the list
     * empty.
     */
    private void addPushListItems(UserRole selectedUserRole) {
        mPushListItems.clear();

        if (selectedUserRole.getUserRoleSetting() != null) {
            mPushListItems.addAll(Helper.getPushList(getActivity(), selectedUserRole));
        }
    }

    /**
     * Hides the full loading layout only while it is showing, so later calls have no effect.
     */
    private void setVisibilityAfterLoading() {
        if (mProgLay != null && mProgLay.getVisibility() == View.VISIBLE) {
            mProgLay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows msg in a red snackbar, except that a connection failure or timeout code replaces it
     * with the matching text; a null exception or any other code keeps msg, so a TIMEOUT code
     * shows the timeout text.
     */
    private void displayErrorMsg(ParseException e, String msg) {
        if (mInFragment) {
            final int red = ContextCompat.getColor(getActivity(), R.color
                    .red_check_out_picker_color);
            String errorMsg = msg;

            if (e != null) {
                switch (e.getCode()) {
                    case ParseException.CONNECTION_FAILED:
                        errorMsg = getString(R.string.error_no_internet);
                        break;

                    case ParseException.TIMEOUT:
                        errorMsg = getString(R.string.error_timeout);
                        break;
                }
            }

            showSnack(errorMsg, red);
        }
    }

    /**
     * With fullLoadingScreen false it swaps one row's spinner and checkbox, showing one and hiding
     * the other; with true it shows or hides the full loading layout instead and ignores ctv and
     * progWheel. Each call in this class passes false.
     */
    private void setProgressVisibility(boolean fullLoadingScreen, boolean showProgressWheel,
                                       CheckedTextView ctv, ProgressWheel progWheel) {
        if (mInFragment) {
            if (!fullLoadingScreen) {
                if (showProgressWheel) {
                    progWheel.setVisibility(View.VISIBLE);
                    ctv.setVisibility(View.GONE);
                } else {
                    progWheel.setVisibility(View.GONE);
                    ctv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mProgLay != null) {

                    if (showProgressWheel) {
                        if (mProgLay.getVisibility() == View.GONE) {
                            mProgLay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mProgLay.getVisibility() == View.VISIBLE) {
                            mProgLay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on the role already selected, matched by objectId, is ignored; any other role, or any
     * tap before a role is selected, switches the selection.
     */
    @Override
    public void onUserRoleItemClicked(UserRole userRole, int position) {
        if (mSelectedUserRole != null) {
            if (!userRole.getObjectId().equals(mSelectedUserRole.getObjectId())) {
                onUrClicked(userRole, position);
            }
        } else {
            onUrClicked(userRole, position);
        }
    }

    /**
     * Marks the role at the tapped position in mMyUserRoles as selected. For staff roles, when
     * Helper.needSchoolDeps returns true the stored departments are shown at once, and when it
     * returns false they are fetched; other roles hide the department section. The roles list and
     * push items are refreshed last.
     */
    private void onUrClicked(UserRole userRole, int position) {
        mSelectedUserRole = userRole;
        clearAdapterSelectionAndSetCurrentSelected(mMyUserRoles.get(position));

        if (mSelectedUserRole.getIsStaff()) {
            if (!Helper.needSchoolDeps(mSelectedUserRole.getSchool(), mDepartments)) {
                getStaffDepartments(mSelectedUserRole);
            } else {
                setDepartmentsAdapter(mSelectedUserRole.getSchool());
                setVisibilityOnDepartments(true);
            }
        } else {
            setVisibilityOnDepartments(false);
        }

        setUserRolesAdapter(true, mSelectedUserRole);
    }

    @Override
    public void onDepartmentItemClicked(Department dep, int position) {
        Timber.v("ON DEPARTMENT ITEM CLICKED");
        // A selected value of 0 becomes 1 and any other value becomes 0, so 0 goes to 1, 1 goes to
        // 0 and -1 goes to 0.
        dep.setSelected(dep.getSelected() != -1 && dep.getSelected() == 0 ? 1 : 0);
        // The change is written into the selected role's setting before the list is rebuilt for
        // that role's school.
        Helper.updateSelectedDepartmentsForSchool(dep, mSelectedUserRole.getUserRoleSetting());

        setDepartmentsAdapter(mSelectedUserRole.getSchool());
    }

    /**
     * Clears every role's flag before setting one; since both callers pass a role taken from
     * mMyUserRoles, exactly one role ends up marked.
     */
    private void clearAdapterSelectionAndSetCurrentSelected(UserRole selectedUserRoleObj) {
        for (UserRole setUserRoleSelection : mMyUserRoles) {
            setUserRoleSelection.setSelected(false);
        }

        selectedUserRoleObj.setSelected(true);
    }

    /**
     * Shows multi-line white text on the given background color; does nothing after detach.
     */
    private void showSnack(String msg, int color) {
        if (mInFragment) {
            SnackbarManager.show(Snackbar
                    .with(getActivity())
                    .text(msg)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE));
        }
    }

    /**
     * Host contract used below API 26 to open push settings inside the app; onAttachToContext
     * requires the host to implement it.
     */
    public interface GoToModule {
        void goToPushSettings();
    }
}

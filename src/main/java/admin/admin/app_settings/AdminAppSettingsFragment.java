package admin.admin.app_settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;

import custom.ProgressWheel;

import java.util.ArrayList;

import model.School;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.ErrorUtils;

/**
 * Shows the school's check in/out setting as one switch row. A change is saved to the school
 * object first and then to cloud code, and the row is rolled back when either step fails.
 */
public class AdminAppSettingsFragment extends Fragment implements AdminAppSettingsAdapter.AppSettingsItemInterface {

    /**
     * True between onAttach and onDetach. Async callbacks check it before touching the UI, because
     * getString and getContext need an attached fragment.
     */
    private boolean mInFragment;
    private RecyclerView mRecyclerView;
    private AdminAppSettingsAdapter mAdapter;
    private ArrayList<AdminSettingsItem> mSettingItems = new ArrayList<>();
    private ProgressWheel mProgWheel;
    private String mSchoolObjId;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public AdminAppSettingsFragment() {
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_admin_app_settings, container, false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        initRecyclerView();
    }

    private void initViews(View view) {
        mProgWheel = view.findViewById(R.id.admin_app_settings_prog_wheel);
        mRecyclerView = view.findViewById(R.id.admin_app_settings_recycler_view);
    }

    private void initRecyclerView() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful to be called here to know
     * when a fragment's containing activity completes its onCreate.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The school is only fetched while attached, since the callback needs the activity and its
        // resources.
        if (mInFragment) {
            querySchoolObj();
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context passed from the activity the fragment is attached to
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
    }

    private void querySchoolObj() {
        Helper.getSchool(getActivity(), new Helper.FetchCallback() {
            @Override
            public void fetched(boolean success, School school, ParseException e) {
                // The fetch can finish after the user has left the screen. Returning here keeps
                // getString from throwing on a detached fragment.
                if (!mInFragment) {
                    return;
                }
                if (e == null) {
                    if (success) {
                        String title = getString(R.string.admin_only_teachers_can_check_in_out);
                        if (school != null) {
                            mSchoolObjId = school.getId();
                            // parentCheckInOut is 1, 0, or -1 when the field is unset on the
                            // server. Only 1 turns the switch on, so an unset field reads as off.
                            boolean value = false;
                            if (school.getParentCheckInOut() != -1) {
                                if (school.getParentCheckInOut() == 1) {
                                    value = true;
                                }
                            }
                            // The setting row sits at index 0 of mSettingItems, which
                            // clickedSwitch and every rollback rely on.
                            mSettingItems.clear();
                            mSettingItems.add(new AdminSettingsItem(title, value));
                            setAdapter();
                        } else {
                            Timber.v("NO OBJ");
                            mProgWheel.setVisibility(View.GONE);
                        }
                    } else {
                        Timber.v("NO OBJ");
                        mProgWheel.setVisibility(View.GONE);
                    }
                } else {
                    Timber.v("ERROR: %s", e.getMessage());
                    mProgWheel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The adapter shares mSettingItems, so after the first call for a view a notify is enough to
     * show changed values.
     */
    private void setAdapter() {
        mProgWheel.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
            mAdapter = new AdminAppSettingsAdapter(getActivity(), mSettingItems);
            mAdapter.setItemInterface(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handle the click on a switch. Switch position indicates which switch has been clicked(0).
     * @param position as stated above.
     */
    @Override
    public void clickedSwitch(final int position, final boolean isChecked) {
        Timber.v("CLICKED ON SWITCH");
        // The value saved is the inverse of the switch's checked state: a checked switch stores
        // false.
        final boolean value = !isChecked;
        // Positions map to settings rows. Only row 0 is handled, and other positions are ignored.
        switch (position) {
            case 0:
                Timber.v("CASE 0 CALL ON CLOUD CODE");
                // Save the item to the school object first, then call cloud code
                saveValueToSchool(value);
        }
    }

    /**
     * Store the value in the school object.
     *  @param value The value to be stored.
     */
    private void saveValueToSchool(final boolean value) {
        Helper.saveValueToSchool(getContext(), value, new Helper.SavedCallback() {
            @Override
            public void saved(boolean success, boolean value, ParseException e) {
                // Same reason as in querySchoolObj: nothing below may run once the fragment is
                // detached.
                if (!mInFragment) {
                    return;
                }
                if (e == null) {
                    if (success) {
                        // Cloud code only runs once the school save has succeeded, so it never
                        // runs for a flag that was not stored.
                        callChangeCheckInOut(value);
                    } else {
                        if (mInFragment) {
                            // On failure the row's value is set to the opposite of the value sent,
                            // and the list is redrawn before the error is shown.
                            mSettingItems.get(0).setValue(!value);
                            setAdapter();
                            String error = getString(R.string.admin_app_settings_something_went_wrong);
                            showSnack(error, R.color.red_check_out_picker_color);
                        }
                    }
                } else {
                    if (mInFragment) {
                        mSettingItems.get(0).setValue(!value);
                        setAdapter();
                        String error = ErrorUtils.Companion.getErrorMsg(getContext(), e, e.getMessage());
                        showSnack(error, R.color.red_check_out_picker_color);
                    }
                }
            }
        });
    }

    /**
     * Runs the cloud function after a successful save and reports the outcome. The helper echoes
     * value back, so the snackbar text follows the value that was saved.
     */
    private void callChangeCheckInOut(final boolean value) {
        Helper.callChangeCheckInOut(getActivity(), value, new Helper.SavedCallback() {
            @Override
            public void saved(boolean success, boolean value, ParseException e) {
                // This callback does not return early when detached, so the log lines still run.
                // Each UI branch checks mInFragment itself.
                if (e == null) {
                    if (success) {
                        Timber.v("UPDATED CHECK IN OUT BOOL");
                        if (value) {
                            if (mInFragment) {
                                String info = getString(R.string.admin_app_settings_check_in_out_activated);
                                showSnack(info, R.color.green_check_in_color);
                            }
                        } else {
                            if (mInFragment) {
                                String info = getString(R.string.admin_app_settings_check_in_out_inactivated);
                                showSnack(info, R.color.green_check_in_color);
                            }
                        }
                    } else {
                        Timber.v("NOT TRUE");
                        if (mInFragment) {
                            mSettingItems.get(0).setValue(!value);
                            setAdapter();
                            String error = getString(R.string.admin_app_settings_something_went_wrong);
                            showSnack(error, R.color.red_check_out_picker_color);
                        }
                    }
                } else {
                    Timber.v("ERROR: %s", e.toString());
                    if (mInFragment) {
                        mSettingItems.get(0).setValue(!value);
                        setAdapter();
                        String error = getString(R.string.admin_app_settings_something_went_wrong);
                        showSnack(error, R.color.red_check_out_picker_color);
                    }
                }
            }
        });
    }

    /**
     * Create and display a SnackBar message.
     *
     * @param msg  The msg to be displayed
     * @param color The color of the displayed msg bar
     */
    private void showSnack(final String msg, final int color) {
        // Checked again here because getActivity and getContext return null once the fragment is
        // detached.
        if (mInFragment) {
            Snackbar snackbar = Snackbar.with(getActivity())
                    .text(msg)
                    .textColor(Color.WHITE)
                    .color(ContextCompat.getColor(getContext(), color))
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }
}

/*
 * Builds a screen of push notification toggles for sound and, when the device can vibrate,
 * vibration, each read from and written to a private SharedPreferences file. After the view
 * exists, the rows are built from the saved values and handed to the adapter as the same list
 * object, and the fragment registers itself as the adapter's click listener. A tap lands in
 * updatePushSetting, which maps the row position to a preference key and saves the new value. An
 * options menu item opens a dialog with an info text, and both that dialog and row loading happen
 * only while the fragment is attached.
 */
package settings.screens.push_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.PublicInfoDialog;

import documentation.DividerItemDecoration;

import java.util.ArrayList;

import se.weltalor.android.tyra.R;

/**
 * Fragment to show settings window
 */
public class PushSettingsSettingsFragment extends Fragment implements PushSettingsSettingsAdapter.ItemClickListener {

    // Static fields
    private static final String PREFS_ID = "1002";

    /**
     * Preference keys for the two toggles; both read as false when nothing has been saved yet.
     */
    private static final String PUSH_NOTIFICATION_SOUND_SETTING = "push_notification_sound_setting";
    private static final String PUSH_NOTIFICATION_VIBRATION_SETTING = "push_notification_vibration_setting";

    private static final String PUSH_SETTINGS_INFO_DIALOG_TAG = "push_settings_info_dialog_tag";
    /**
     * Passed as the request code when this fragment is set as the dialog's target.
     */
    private static final int PUSH_SETTINGS_INFO_DIALOG_FRAGMENT = 865212;

    // UI references
    private RecyclerView mRecyclerView;

    // Variables
    private PushSettingsSettingsAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so clearing or filling it changes what the adapter
     * shows.
     */
    private ArrayList<PushSettingsSetting> mPushItems = new ArrayList<>();
    private SharedPreferences mSharedPrefs;
    /**
     * Tracks attachment, so code that needs the activity runs only between onAttach and onDetach.
     */
    private boolean mInFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Set boolean when fragment attaches
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //Set boolean to false when fragment detaches
        mInFragment = false;
    }

    /**
     * Creates new instance of PushSettingsSettingsFragment
     *
     * @return The new instance
     */
    public static PushSettingsSettingsFragment newInstance() {
        Bundle args = new Bundle();
        PushSettingsSettingsFragment fragment = new PushSettingsSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the items from this menu resource.
        menu.clear();
        inflater.inflate(R.menu.admin_schedule_responsible, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_admin_schedule_resposible) {
            openInfoDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    // Method to inflate a layout from the xml-file
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_settings_settings, container, false);
    }

    // Sets up the views, the push items and the options menu
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the recycler view field must be set and the rows built before
        // initRecyclerView hands the list to a new adapter.
        initViews(view);

        addPushItems();
        initRecyclerView();

        setHasOptionsMenu(true);
    }

    private void addPushItems() {

        boolean soundEnabled;
        boolean vibrationEnabled;

        // The list outlives the view, so rows from an earlier view are dropped first.
        mPushItems.clear();

        //Check to see if this is inside the fragment
        if (mInFragment) {
            // Get sharedpreferences and saved settings
            mSharedPrefs = this.getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
            soundEnabled = mSharedPrefs.getBoolean(PUSH_NOTIFICATION_SOUND_SETTING, false);
            vibrationEnabled = mSharedPrefs.getBoolean(PUSH_NOTIFICATION_VIBRATION_SETTING, false);

            // Creates sound push item
            PushSettingsSetting soundPush = new PushSettingsSetting(getString(R.string.push_settings_sound), soundEnabled, R.drawable.ic_volume_up_black_24dp);
            mPushItems.add(soundPush);

            // Creates vibration push item if the device has a vibrator
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // The vibration row is added only when a vibrator exists, so the list has one row on
            // devices without one and two otherwise, which keeps position 1 meaning vibration in
            // updatePushSetting.
            if (vibrator != null && vibrator.hasVibrator()) {
                PushSettingsSetting vibratePush = new PushSettingsSetting(getString(R.string.push_settings_vibrate), vibrationEnabled, R.drawable.ic_vibration_black_24dp);
                mPushItems.add(vibratePush);
            }
        }
    }

    // Binds views to the class fields
    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.push_settings_settings_recycler_view);
    }

    // Initializes the recycler view
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PushSettingsSettingsAdapter(getActivity(), mPushItems);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void openInfoDialog() {
        if (mInFragment) {
            PublicInfoDialog infoDialog = PublicInfoDialog.newInstance(getString(R.string.tyra_push_settings_info_text));
            infoDialog.setTargetFragment(this, PUSH_SETTINGS_INFO_DIALOG_FRAGMENT);
            infoDialog.show(getFragmentManager().beginTransaction(), PUSH_SETTINGS_INFO_DIALOG_TAG);
        }
    }

    @Override
    public void updatePushSetting(int position, boolean enabled) {

        // Get sharedpreferences and saved settings
        if (mSharedPrefs == null) {
            mSharedPrefs = this.getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        }

        // Positions follow the order in which the rows were added: 0 is sound, 1 is vibration, and
        // any other position saves nothing. apply writes in the background without blocking the
        // tap.
        switch (position) {
            case 0:
                // Sets sound preference
                mSharedPrefs.edit().putBoolean(PUSH_NOTIFICATION_SOUND_SETTING, enabled).apply();
                break;
            case 1:
                // Sets vibration preference
                mSharedPrefs.edit().putBoolean(PUSH_NOTIFICATION_VIBRATION_SETTING, enabled).apply();
                break;
        }
    }
}

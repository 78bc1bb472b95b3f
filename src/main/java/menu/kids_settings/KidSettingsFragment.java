/*
 * Shows and saves one kid's settings: picture, allergy and other-info text, whether the kid can be
 * tagged in the blog, and whether the kid is shown in the class list. The kid comes in through the
 * argument bundle; onCreate installs a custom action bar whose save button calls
 * Helper.updateKidSettings. onCreateView asks RealmController for the current role and hides the
 * allergy or other-info rows when the school settings say so, and onViewCreated binds the views,
 * fills them from the kid and wires the listeners. Picture changes pass through ChangeDelPicDialog
 * and the public picture methods into mImgBytes and mPicDeleted, which the next save sends.
 * mInFragment stops async callbacks from touching the activity once the fragment is detached.
 */
package menu.kids_settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base_data.BaseDataFactory;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import dialogs.ChangeDelPicDialog;

import java.io.ByteArrayOutputStream;

import menu.Helper;
import menu.Kid;

import model.KidsExtra;
import model.SchoolSettings;
import model.UserRole;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ErrorUtils;

public class KidSettingsFragment extends Fragment {

    /**
     * Tag handed to the host's camera and gallery calls, so the host can tell that this screen
     * asked for them.
     */
    private static final String KIDS_SETTINGS = "mychildrensettings";
    /**
     * Preference key set to true once a save includes a new or deleted picture; it is stored in
     * the PREFS_ID preference file.
     */
    private static final String CHANGED_KID_PIC = "changed_kid_pic";
    private static final String PREFS_ID = "1002";

    private static final String KID_SETTINGS_EDIT_PIC_TAG = "kid_settings_edit_pic_tag";
    /**
     * Request code given with the target fragment when the picture dialog is opened.
     */
    private static final int KID_SETTINGS_EDIT_PIC = 15228;

    private static final String MY_KID = "my_kid";

    /**
     * Appended to the success messages for saved settings and a changed password.
     */
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    private GoToModule mGoToModule;

    private Kid mKid;
    /**
     * URL of the stored image now shown; it is cleared once a new picture is taken, so the dialog
     * no longer offers the old one.
     */
    private String mImagePath;

    /**
     * JPEG bytes of a picture picked but not yet saved; null means there is no pending new
     * picture.
     */
    private byte[] mImgBytes;

    private Typeface mTf;

    /**
     * True from onAttach until onDetach; every callback that may arrive late checks it before
     * using getActivity() or the views.
     */
    private boolean mInFragment = true;
    /**
     * Set by deletePic but only acted on by confirmPicDialog, so a delete that is not confirmed
     * changes nothing.
     */
    private boolean mCheckDeleted = false;
    /**
     * A confirmed removal of the stored image; it is sent with the next save and hides the stored
     * path from the dialog.
     */
    private boolean mPicDeleted = false;

    /**
     * Blocks a second save while one is running; only the save callback clears it.
     */
    private boolean mSaving = false;

    /**
     * Filled in by the role callback in onCreateView and read by setupListeners to decide whether
     * the edit-label listeners are added.
     */
    private boolean mHideAllergies = false;
    private boolean mHideOther = false;

    private ImageView mKidImageView;
    private TextView mKidAllergiesEditLabel, mKidOtherInfoEditLabel;
    private EditText mKidAllergiesET, mKidOtherInfoET;
    private CheckBox mKidCanBeTaggedInBlogCB, mKidCanBeShownInClassListCheckBox;
    private Button mKidChangePasswordBtn;
    private CircularProgressButton mSaveBtn;

    public KidSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * The kid is stored as a Parcelable under MY_KID and read back in onCreate, so it survives the
     * fragment being recreated.
     */
    public static KidSettingsFragment newInstance(Kid myKid) {
        KidSettingsFragment kidsSettingsFragment = new KidSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(MY_KID, myKid);
        kidsSettingsFragment.setArguments(args);
        return kidsSettingsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement GoToModule; otherwise the failed cast is thrown
            // again with a message naming the interface.
            mGoToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement KidSettingsFragment.GoToModule");
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGoToModule = null;
        mInFragment = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mKid = getArguments().getParcelable(MY_KID);
        }
        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        // Runs in onCreate because the activity is already attached here and the action bar has to
        // exist before the view is built.
        setActionBar();
    }

    /**
     * Replaces the action bar content with a custom view holding the title and a progress save
     * button. It runs again from onHiddenChanged, so the title and the save listener come back
     * each time the fragment is shown.
     */
    public void setActionBar() {
        ActionBar getActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (getActionBar != null) {
            String fontPath = "fonts/" + getString(R.string.tyra_font);
            mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
            getActionBar.setCustomView(R.layout.prog_button_action_view);

            String title = getString(R.string.menu_kid_settings_title, checkName());

            TextView actionTitle = getActionBar
                    .getCustomView().findViewById(R.id.action_bar_title_label);
            actionTitle.setText(title);
            actionTitle.setTypeface(mTf);

            mSaveBtn = getActionBar
                    .getCustomView().findViewById(R.id.prog_button_but);

            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps while a save is running are ignored; the flag is reset at the end of
                    // the save callback, whatever the outcome.
                    if (!mSaving) {
                        Timber.v("SAVE NOT SAVING");
                        mSaving = true;
                        hideKeyboard(getActivity());
                        updateKidSettings();
                    }
                }
            });
            mSaveBtn.setTypeface(mTf, Typeface.BOLD);
            getActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        }
    }

    /**
     * Builds the possessive name for the title and messages. Only the last character is compared
     * with tyra_owning_abr_swe_format, so a longer resource never matches. If that resource were
     * "s", "Lars" would stay as it is and "Anna" would get the tyra_owning_abr suffix.
     */
    private String checkName() {
        if (mKid != null && mKid.getFirstName() != null && mKid.getFirstName().length() > 0) {
            String kidsName;
            String name = mKid.getFirstName().substring(mKid.getFirstName().length() - 1);
            if (name.equals(getString(R.string.tyra_owning_abr_swe_format))) {
                kidsName = mKid.getFirstName();
            } else {
                kidsName = mKid.getFirstName() + getString(R.string.tyra_owning_abr);
            }
            return kidsName;
        } else {
            // Used when there is no kid or the first name is null or empty.
            return "??";
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_kids_settings, container, false);

        // The role arrives in a callback. A null role or missing school data throws inside the
        // try, which leaves both flags false, so both sections stay visible.
        RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {

            @Override
            public void done(@Nullable UserRole userRole, @Nullable ParseException e) {
                boolean hideAllergies = false;
                boolean hideOther = false;
                try {
                    SchoolSettings settings = userRole.getSchoolSubClass().getSettings();
                    if (settings != null && settings.getHiddenAllergies() != null) {
                        hideAllergies = settings.getHiddenAllergies();
                    }
                    if (settings != null && settings.getHiddenOther() != null) {
                        hideOther = settings.getHiddenOther();
                    }
                } catch (Exception e1) {
                    Timber.e(e1);
                }
                // setupListeners reads these fields in onViewCreated, so the listeners added there
                // depend on whether this callback has already run by then.
                mHideAllergies = hideAllergies;
                mHideOther = hideOther;
                if (mHideAllergies) {
                    rootView.findViewById(R.id.kid_settings_allergies_label).setVisibility(View.GONE);
                    rootView.findViewById(R.id.kid_settings_allergies_edit_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.kid_settings_allergies_edit_button_label).setVisibility(View.GONE);
                }
                if (mHideOther) {
                    rootView.findViewById(R.id.kid_settings_other_info_label).setVisibility(View.GONE);
                    rootView.findViewById(R.id.kid_settings_other_info_edit_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.kid_settings_other_info_label_edit_button_label).setVisibility(View.GONE);
                }

            }
        });

        // Every non-EditText view under the base view gets a touch listener that hides the
        // keyboard.
        setupUI(rootView.findViewById(R.id.kid_settings_base_view));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because setTypefaces, initUpdateValues and setupListeners all
        // use the fields it sets.
        initViews(view);
        setTypefaces(view);
        initUpdateValues();
        setupListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With ADJUST_PAN, the window pans to keep the focused field visible instead of resizing
        // when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initViews(View view) {
        mKidImageView = view.findViewById(R.id.kid_settings_kid_image);
        mKidAllergiesET = view.findViewById(R.id.kid_settings_allergies_edit_text);
        mKidAllergiesEditLabel = view.findViewById(R.id.kid_settings_allergies_edit_button_label);

        mKidOtherInfoET = view.findViewById(R.id.kid_settings_other_info_edit_text);
        mKidOtherInfoEditLabel = view.findViewById(R.id.kid_settings_other_info_label_edit_button_label);

        mKidCanBeTaggedInBlogCB = view.findViewById(R.id.kid_settings_pub_check_box);
        mKidCanBeShownInClassListCheckBox = view.findViewById(R.id.kid_settings_pub_class_list_check_box);
        mKidChangePasswordBtn = view.findViewById(R.id.kid_settings_change_child_pass_button);
    }

    private void setTypefaces(View view) {
        ((TextView) view.findViewById(R.id.kid_settings_allergies_label)).setTypeface(mTf);
        mKidAllergiesET.setTypeface(mTf);
        mKidAllergiesEditLabel.setTypeface(mTf);

        ((TextView) view.findViewById(R.id.kid_settings_other_info_label)).setTypeface(mTf);
        mKidOtherInfoET.setTypeface(mTf);
        mKidOtherInfoEditLabel.setTypeface(mTf);

        ((TextView) view.findViewById(R.id.kid_settings_pub_label)).setTypeface(mTf);
        mKidChangePasswordBtn.setTypeface(mTf);
    }

    /**
     * Copies the kid's current values into the views. Allergy and other-info text is set only when
     * the kid has a non-null value, so a null value leaves the field as it is.
     */
    private void initUpdateValues() {
        if (mInFragment) {
            if (mKid.getImage() != null) {
                Picasso.get()
                        .load(mKid.getImage())
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(new CircleTransform())
                        .into(mKidImageView);
                // Stored so the picture dialog can show the current image while no new bytes are
                // pending.
                mImagePath = mKid.getImage();
            }
            if (mKid.getKidsExtra() != null) {
                if (mKid.getKidsExtra().getAllergies() != null) {
                    mKidAllergiesET.setText(mKid.getKidsExtra().getAllergies());
                }
                if (mKid.getKidsExtra().getOtherInfo() != null) {
                    mKidOtherInfoET.setText(mKid.getKidsExtra().getOtherInfo());
                }
            }

            // The flag is an int: only 1 ticks the box, and every other value leaves it unticked.
            if (mKid.getCanBeTaggedInBlog() == 1) {
                mKidCanBeTaggedInBlogCB.setChecked(true);
            } else {
                mKidCanBeTaggedInBlogCB.setChecked(false);
            }

            // Inverted: a privacy flag of true means the kid is not shown in the class list, so
            // the box is unticked.
            mKidCanBeShownInClassListCheckBox.setChecked(!mKid.isClassListPrivacy());
        }
    }

    private void setupListeners() {
         /* *******************************************************
     *  ON CLICK LISTENERS
     * ******************************************************* */
        mKidImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeDelPicDialog delPicDialog =
                        ChangeDelPicDialog.newInstance((mImgBytes == null && !mPicDeleted) ? mImagePath : null, mImgBytes);
                delPicDialog.setTargetFragment(KidSettingsFragment.this, KID_SETTINGS_EDIT_PIC);
                delPicDialog.show(getFragmentManager().beginTransaction(), KID_SETTINGS_EDIT_PIC_TAG);
            }
        });

        if (!mHideAllergies) {
            mKidAllergiesEditLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mKidAllergiesET.requestFocus();
                    // Puts the cursor at the length of the trimmed text. For "nuts " the length is
                    // 5 and the trimmed length 4, so the cursor lands before the trailing space.
                    if (mKidAllergiesET != null && mKidAllergiesET.getText().toString().trim().length() > 0) {
                        mKidAllergiesET.setSelection(mKidAllergiesET.getText().toString().trim().length());
                    }
                }
            });
        }

        if (!mHideOther) {
            mKidOtherInfoEditLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mKidOtherInfoET.requestFocus();
                    if (mKidOtherInfoET != null && mKidOtherInfoET.getText().toString().trim().length() > 0) {
                        mKidOtherInfoET.setSelection(mKidOtherInfoET.getText().toString().trim().length());
                    }
                }
            });
        }
    }

    /**
     * Sends trimmed texts, both checkbox states, any pending picture bytes and the deletion flag,
     * with the button showing a spinner until the callback arrives.
     */
    private void updateKidSettings() {
        if (mInFragment) {
            mSaveBtn.setIndeterminateProgressMode(true);
            // In indeterminate mode, any progress above 0 makes the button spin; setProgress(0) in
            // the callback resets it.
            mSaveBtn.setProgress(2);
            Helper.updateKidSettings(getActivity(), mKid, mKid.getKidsExtra(),
                    mKidAllergiesET.getText().toString().trim(),
                    mKidOtherInfoET.getText().toString().trim(),
                    mKidCanBeTaggedInBlogCB.isChecked(),
                    mKidCanBeShownInClassListCheckBox.isChecked(),
                    mImgBytes, mPicDeleted, false, new Helper.UpdateKidSettingsCallback() {
                        @Override
                        public void saved(Kid kid, KidsExtra kidsExtra, boolean saved, ParseException e) {
                            if (mInFragment) {
                                // Refreshes the views from mKid whenever extras come back, even on
                                // failure.
                                if (kidsExtra != null) {
                                    initUpdateValues();
                                }
                                if (e == null) {
                                    if (saved) {
                                        if (mInFragment) {
                                            mSaveBtn.setIndeterminateProgressMode(false);
                                            mSaveBtn.setProgress(0);

                                            // Only a save that changed the picture sets this
                                            // preference.
                                            if (mImgBytes != null || mPicDeleted) {
                                                getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).edit()
                                                        .putBoolean(CHANGED_KID_PIC, true)
                                                        .apply();
                                            }
                                            if (mInFragment) {
                                                String colored = checkName();
                                                String text = getString(R.string.menu_settings_kids_pass_been_saved,
                                                        colored, THUMBS_UP);
                                                int color = ContextCompat.getColor
                                                        (getActivity(), R.color.green_check_in_color);
                                                showSnack(text, color);
                                                // Bumps the check-in/out counter after a successful
                                                // save, but only if that counter already exists.
                                                addToCheckInOutUserStateValue();
                                            }
                                        }

                                        if (mInFragment) {
                                            // Pushes the returned kid into the base data
                                            // controller; a null kid is skipped in
                                            // updateKidBaseData.
                                            updateKidBaseData(getContext(), kid);
                                        }
                                    } else {
                                        if (mInFragment) {
                                            mSaveBtn.setIndeterminateProgressMode(false);
                                            mSaveBtn.setProgress(0);
                                            String text = getString(R.string.tyra_something_went_wrong_base);
                                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                            showSnack(text, color);
                                        }
                                    }
                                } else {
                                    if (mInFragment) {
                                        mSaveBtn.setIndeterminateProgressMode(false);
                                        mSaveBtn.setProgress(0);
                                        String text;
                                        int color;
                                        // A duplicate-value error gets its own message; any other
                                        // error is turned into text by ErrorUtils from the
                                        // exception and its message.
                                        if (e.getCode() == ParseException.DUPLICATE_VALUE) {
                                            text = getString(R.string.obs_simple_log_duplicate_user_warning);
                                            color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                        } else {
                                            text = ErrorUtils.Companion.getErrorMsg(getActivity(), e, e.getMessage());
                                            color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                        }
                                        showSnack(text, color);
                                    }
                                }
                            }
                            // Cleared outside the mInFragment checks, so the flag is reset in
                            // every outcome.
                            mSaving = false;
                        }
                    });
        }
    }

    private void updateKidBaseData(Context context, Kid kid) {
        if (kid != null) {
            BaseDataFactory.getBaseDataController(context).updateKid(kid, false);
        }
    }

    /**
     * Adds one to the stored counter, for example 3 becomes 4. If the key is absent, nothing is
     * written.
     */
    private void addToCheckInOutUserStateValue() {
        if (mInFragment) {
            SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
            if (prefs.contains("update_kid_check_in_out")) {
                int valueToAdd = prefs.getInt("update_kid_check_in_out", 0);
                valueToAdd++;
                prefs.edit().putInt("update_kid_check_in_out", valueToAdd).apply();
            }
        }
    }

    /**
     * Shows a green message naming the kid, for use once a password change has finished.
     */
    public void updateKidWithNewPw() {
        if (mInFragment) {
            String colored = checkName();
            String text = getString(R.string.menu_pass_changed, colored, THUMBS_UP);
            int color = ContextCompat.getColor(getActivity(), R.color.green_check_in_color);
            showSnack(text, color);
        }
    }

    /**
     * The bitmap is shown on the UI thread and saved as JPEG at quality 100 in mImgBytes. The
     * stored path and both delete flags are cleared, so a new picture overrides any earlier
     * deletion.
     */
    public void updateKidWithNewPic(final Bitmap takenPic) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mKidImageView.setImageBitmap(takenPic);
            }
        });

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        takenPic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        mImgBytes = stream.toByteArray();
        mImagePath = null;
        mPicDeleted = false;
        mCheckDeleted = false;
    }

    public void goToCam() {
        if (mGoToModule != null) {
            mGoToModule.goToCamFrKidSettings(KIDS_SETTINGS);
        }
    }

    public void goToFetchPic() {
        if (mGoToModule != null) {
            mGoToModule.goToFetchPicFrKidSettings(KIDS_SETTINGS);
        }
    }

    /**
     * Only marks a delete request; confirmPicDialog decides what it removes.
     */
    public void deletePic() {
        mCheckDeleted = true;
    }

    /**
     * A delete only takes effect here, after the dialog is confirmed. If there is no stored image,
     * confirming only drops any pending new bytes.
     */
    public void confirmPicDialog() {
        if (mCheckDeleted) {
            mCheckDeleted = false;
            if (mKid.getImage() != null) {
                // The stored image is marked for removal on the next save, and any pending bytes
                // are dropped so that save does not also upload a picture.
                mPicDeleted = true;
                mImgBytes = null;
                mKidImageView.setImageResource(R.drawable.blank_user_small_round);
            } else if (mImgBytes != null) {
                mImgBytes = null;
                mKidImageView.setImageResource(R.drawable.blank_user_small_round);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.clearFocus();
                    hideKeyboard(getActivity());
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a multi-line snackbar with white text on the given colour, in the app font. It is
     * skipped after detach, when getActivity() would be null.
     */
    private void showSnack(String text, int color) {
        if (mInFragment) {
            Snackbar snackbar = Snackbar.with(getActivity())
                    .text(text)
                    .textColor(Color.WHITE)
                    .color(color)
                    .textTypeface(mTf)
                    .type(SnackbarType.MULTI_LINE);

            SnackbarManager.show(snackbar);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, this reinstalls the custom title and the save
        // listener.
        if (!hidden) {
            if (mInFragment) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setActionBar();
                    }
                });
            }
        }
    }

    /**
     * Contract the host activity must implement; onAttach enforces it. Both calls receive
     * KIDS_SETTINGS as the tag.
     */
    public interface GoToModule {
        void goToCamFrKidSettings(String tag);

        void goToFetchPicFrKidSettings(String tag);
    }
}

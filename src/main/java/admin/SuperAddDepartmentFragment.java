/*
 * Lets an admin enter a new department's name, email, two phone numbers, address, zip code, city
 * and an optional picture, then creates the department on the Parse backend. Tapping the action
 * bar's progress button checks the input and fetches the current user role to learn the school. It
 * then builds a "dep_con" object and geocodes the address. Next it calls the addDepartment cloud
 * function, and only when that returns "true" does it save the object, store it locally, send a
 * silent push and, after 600 ms, hand the object to the host through the view model. The picture
 * area scales with a spring on touch; when the spring comes to rest after a release, it opens a
 * picture dialog whose choices return through the public picture methods. The button's progress
 * value works as the busy flag, and mImgBytes carries the chosen picture into the save.
 */
package admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import base_data.BaseDataFactory;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseImageView;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import custom.phone_input.PhoneInputOutlinedBox;

import dialogs.ChangeDelPicDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import login.model.UserRoleStatus;

import model.Department;
import model.DepartmentSubClass;
import model.UserRole;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import push.PQKey;
import push.PQTable;
import push.PushHelper;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;

/**
 * The host activity is expected to implement both nested callback interfaces; it receives camera
 * and library requests and the saved department object.
 */
public class SuperAddDepartmentFragment extends Fragment {
    /**
     * Delay between a successful save, when the button shows progress 100, and running goBack.
     */
    private static final long SIX_HUNDRED_MILLIS = 600L;
    /**
     * Fragment tag used when showing the change/delete picture dialog.
     */
    private static final String SUPER_ADD_DEP_ADD_EDIT_PIC_TAG = "super_add_dep_add_edit_pic_tag";
    /**
     * Request code this fragment is registered under as the picture dialog's target.
     */
    private static final int SUPER_ADD_DEP_EDIT_PIC_CODE = 11925;
    private static final String WHERE_FROM = "superadddep";
    /**
     * SILENT_PUSH and FROM are the push type and origin passed to PushHelper.getPushQuery in
     * getQuery.
     */
    private static final String SILENT_PUSH = "silentpush";
    private static final String FROM = "addRemDep";

    private EditText mDepNameET;
    private PhoneInputOutlinedBox mDepPhoneNrET, mDepOtherPhoneNrET;
    private EditText mDepEmailET, mDepAdressET, mDepZipET, mDepCityET;
    private OnGoToTakePicFrSuperAddDep mOnGoToTakePicFrSuperAddDep;
    /**
     * Set true in onAttach and false in onDetach; async callbacks check it before showing toasts
     * or resetting the button.
     */
    protected boolean mInFragment = true;
    /**
     * JPEG bytes, at quality 100, of the chosen picture, or null when there is none; passed to the
     * picture dialog and scaled into two ParseFiles when saving.
     */
    protected byte[] mImgBytes;
    protected ParseImageView mParseImage;
    private Bitmap mRoundedBmp;
    /**
     * deletePic sets this and mCheckDeleted together; confirmPicDialog removes the picture only
     * when both are set, and a new picture clears both.
     */
    protected boolean mDeletePicBool = false;
    private CircularProgressButton mProgActionButton;
    protected Handler mHandler;
    private ChangeDelPicDialog mDialogFrag;
    protected Typeface mTf;
    /**
     * Built in addDepAndGoBack, reverted when creation fails, and published by goBack after
     * success.
     */
    private ParseObject mDepPObject;
    private OnGoBackToSuperChangeDepsDepAdded mOnGoBackToSuperChangeDepsDepAdded;
    /**
     * mInitAnim picks which scale formula the spring listener uses; mOpen records that the finger
     * was lifted, so a resting spring then opens the picture dialog.
     */
    private boolean mInitAnim = true, mOpen = false, mCheckDeleted = false;

    /**
     * School taken from the current user role; sent to the cloud function and used as a push
     * filter.
     */
    protected String mSchoolName;

    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final DepartmentImageSpringListener mDepartmentSpringListener = new DepartmentImageSpringListener();
    /**
     * Single spring behind the picture container's scale; created in createSprings with
     * mDepartmentSpringListener attached.
     */
    private Spring mDepartmentImageSpring;
    protected RelativeLayout mImageRelLay;
    /**
     * Scoped to this fragment; carries the saved object to hand back and the show/hide flag for
     * the picture dialog.
     */
    protected SuperDepartmentAddViewModel mViewModel;

    public SuperAddDepartmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement an interface, the ClassCastException is only logged
            // and the listener stays null; later uses check for null.
            mOnGoToTakePicFrSuperAddDep = (OnGoToTakePicFrSuperAddDep) context;
            mOnGoBackToSuperChangeDepsDepAdded = (OnGoBackToSuperChangeDepsDepAdded) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the picture listener is cleared here; mInFragment going false stops later UI
        // feedback from async callbacks.
        mOnGoToTakePicFrSuperAddDep = null;
        mInFragment = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font is loaded here and again inside setActionBar, which also runs on its own when
        // the fragment is unhidden.
        String font = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(requireActivity().getAssets(), font);
        setActionBar();
    }

    protected void setActionBar() {
        // Called from onCreate and again whenever the fragment is unhidden, so the bar shows this
        // screen's title and add button once more.
        ActionBar actionbar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        String myFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(requireActivity().getAssets(), myFont);
        if (actionbar != null) {
            actionbar.setCustomView(R.layout.prog_button_action_view);
            String mLabelString = getString(R.string.admin_add_dep_action_bar_label);
            TextView mActionLabel = actionbar.getCustomView()
                    .findViewById(R.id.action_bar_title_label);
            mActionLabel.setText(mLabelString);
            mActionLabel.setTypeface(mTf);

            // mHandler is created only here and is later used in setAllNeedRefresh to post goBack
            // after a save.
            mHandler = new Handler();
            mProgActionButton = actionbar.getCustomView().findViewById(R.id.prog_button_but);
            mProgActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while a save is running (progress above 0) adds nothing.
                    if (mProgActionButton.getProgress() == 0) addDepAndGoBack();
                }
            });
            mProgActionButton.setText(getString(R.string.action_add));
            mProgActionButton.setTypeface(mTf, Typeface.BOLD);
            // DISPLAY_SHOW_CUSTOM is what makes the custom title and button view visible.
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.super_add_department_fragment, container, false);

        mViewModel = ViewModelProviders.of(this).get(SuperDepartmentAddViewModel.class);
        // Fires when goBack publishes the saved object and forwards it to the host, if the host
        // implemented the callback.
        mViewModel.getMGoBackAdd().observe(getViewLifecycleOwner(), new Observer<ParseObject>() {
            @Override
            public void onChanged(ParseObject parseObject) {
                if (mOnGoBackToSuperChangeDepsDepAdded != null)
                    mOnGoBackToSuperChangeDepsDepAdded.OnGoBackTSuperChangeDepsDepAdded(parseObject);
            }
        });

        // true shows the picture dialog and is then reset to null, so a re-delivered value to a
        // new observer does not reopen it; false dismisses the dialog.
        mViewModel.getMAnimateImage().observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null) {
                    setVisibilityOnImageDialog(show);
                    if (show) {
                        mViewModel.getMAnimateImage().setValue(null);
                    }
                }
            }
        });

        mDepNameET = layout.findViewById(R.id.super_add_dep_name_edit_text);
        mDepPhoneNrET = layout.findViewById(R.id.super_add_dep_number_edit_text);
        mDepOtherPhoneNrET = layout.findViewById(R.id.super_add_dep_mob_other_edit_text);
        mDepEmailET = layout.findViewById(R.id.super_add_dep_email_edit_text);
        mDepAdressET = layout.findViewById(R.id.super_add_dep_adress_edit_text);
        mDepZipET = layout.findViewById(R.id.super_add_dep_postnr_edit_text);
        mDepCityET = layout.findViewById(R.id.super_add_dep_city_edit_text);

        setTypeFaces(layout);

        mParseImage = layout.findViewById(R.id.super_add_dep_contact_pic);
        mImageRelLay = layout.findViewById(R.id.super_add_dep_image_rel_lay);
        //Spring for image
        createSprings();

        // Every touch on the picture container drives the spring; onSpringTouch returns true, so
        // the container keeps receiving the whole gesture, including ACTION_UP.
        mImageRelLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSpringTouch(event);
            }
        });
        return layout;
    }

    protected void setVisibilityOnImageDialog(Boolean show) {
        if (show) {
            // The dialog gets the current picture bytes, or null when no picture is set.
            mDialogFrag = ChangeDelPicDialog.newInstance(null, mImgBytes);
            mDialogFrag.setTargetFragment(SuperAddDepartmentFragment.this,SUPER_ADD_DEP_EDIT_PIC_CODE);
            mDialogFrag.show(getFragmentManager().beginTransaction(), SUPER_ADD_DEP_ADD_EDIT_PIC_TAG);
        } else {
            // Dismisses only a dialog that exists and is visible; otherwise hiding does nothing.
            if (mDialogFrag != null && mDialogFrag.isVisible())
                mDialogFrag.dismiss();
        }
    }

    protected void createSprings() {
        mDepartmentImageSpring = mSpringSystem.createSpring();
        // The listener turns spring values into the container's scale and opens the dialog when
        // the spring rests after a release.
        mDepartmentImageSpring.addListener(mDepartmentSpringListener);
    }

    private void setTypeFaces(View layout) {
        mDepNameET.setTypeface(mTf);
        mDepEmailET.setTypeface(mTf);
        mDepAdressET.setTypeface(mTf);
        mDepZipET.setTypeface(mTf);
        mDepCityET.setTypeface(mTf);
    }

    /**
     * Validates the form, marks the button busy, then asynchronously loads the current user role;
     * every failure path shows a toast and resets progress to 0, making the button usable again.
     */
    private void addDepAndGoBack() {
        if (mInFragment) {
            String departmentName = mDepNameET.getText().toString().trim();
            String departmentMail = mDepEmailET.getText().toString().trim();

            //CHECK IF EMAIL FORMAT IS CORRECT
            if (departmentMail.length() > 0 && !departmentMail.contains("@")) {
                Toast.makeText(getActivity(),
                        getString(R.string.invite_staff_not_valid_email), Toast.LENGTH_SHORT).show();
                return;
            }

            // The name is the only required field; progress 2 in indeterminate mode marks the save
            // as running, so further taps are ignored.
            if (departmentName.trim().length() > 0) {
                mProgActionButton.setIndeterminateProgressMode(true);
                mProgActionButton.setProgress(2);

                RealmController.INSTANCE.getCurrent(requireContext(), null,
                        null, new UserRoleCallback() {
                            @Override
                            public void done(UserRole userRole, ParseException e) {
                                if (e == null) {
                                    if (userRole != null) {
                                        // A role without a school cannot be used, because the
                                        // school is written to the object and sent to the cloud
                                        // function.
                                        if (userRole.getSchool() != null) {
                                            mSchoolName = userRole.getSchool();
                                            // Optional text fields below are stored only when
                                            // non-blank after trimming, and phone numbers only
                                            // when getValidFullNumber returns a non-null value.
                                            mDepPObject = ParseObject.create("dep_con");
                                            mDepPObject.put("isDep", true);
                                            mDepPObject.put("school", userRole.getSchool());
                                            if (userRole.getSchoolPointer() != null) {
                                                mDepPObject.put("school_pointer", userRole.getSchoolPointer());
                                            }
                                            mDepPObject.put("klassName", mDepNameET.getText().toString().trim());
                                            if (mDepEmailET.getText().toString().trim().length() > 0) {
                                                mDepPObject.put("email",
                                                        mDepEmailET.getText().toString().trim());
                                            }
                                            String validMobile = mDepPhoneNrET.getValidFullNumber();
                                            if (validMobile != null) {
                                                mDepPObject.put("teleNumber", validMobile);
                                            }

                                            String validOtherNumber = mDepOtherPhoneNrET.getValidFullNumber();
                                            if (validOtherNumber != null) {
                                                mDepPObject.put("otherMobNum", validOtherNumber);
                                            }

                                            if (mDepAdressET.getText().toString().trim().length() > 0) {
                                                mDepPObject.put("adress",
                                                        mDepAdressET.getText().toString().trim());
                                            }
                                            if (mDepZipET.getText().toString().trim().length() > 0) {
                                                mDepPObject.put("areaCode",
                                                        mDepZipET.getText().toString().trim());
                                            }
                                            if (mDepCityET.getText().toString().trim().length() > 0) {
                                                mDepPObject.put("city",
                                                        mDepCityET.getText().toString().trim());
                                            }
                                            if (mImgBytes != null) {
                                                // The pair holds the full picture file first and the
                                                // thumbnail second.
                                                Pair<ParseFile, ParseFile> scaledFiles = ImageThumbnailUtilKt.createScaledParseFiles(mImgBytes, getContext());
                                                mDepPObject.put("contactPic", scaledFiles.getFirst());
                                                mDepPObject.put("contactPic_thumb", scaledFiles.getSecond());
                                            }

                                            // The point is saved as 0,0 whenever the address is
                                            // incomplete, the lookup finds nothing, or it throws.
                                            double parseLat = 0.0;
                                            double parseLong = 0.0;

                                            //HERE WE GET GEOCODE FOR ADDRESS
                                            if (mDepAdressET.getText().toString().trim().length() > 0 &&
                                                    mDepCityET.getText().toString().trim().length() > 0 &&
                                                    mDepZipET.getText().toString().trim().length() > 0) {

                                                // Geocoding runs only when address, city and zip are
                                                // all filled in, and the query is
                                                // "city,zip,address", e.g. "Town,12345,Main St 1".
                                                StringBuilder addAdressString = new StringBuilder();
                                                addAdressString.append(mDepCityET.getText().toString().trim());
                                                addAdressString.append(",");
                                                addAdressString.append(mDepZipET.getText().toString().trim());
                                                addAdressString.append(",");
                                                addAdressString.append(mDepAdressET.getText().toString().trim());

                                                Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());

                                                String locationString = addAdressString.toString();
                                                if (!(locationString == null || locationString.isEmpty())) {

                                                    try {
                                                        // Asks for up to 5 matches and uses only the first;
                                                        // exceptions such as an unavailable geocoding
                                                        // service are logged and leave the coordinates at
                                                        // 0,0.
                                                        List<Address> address = coder.getFromLocationName(locationString, 5);
                                                        if (address != null && address.size() > 0) {
                                                            parseLat = address.get(0).getLatitude();
                                                            parseLong = address.get(0).getLongitude();
                                                        }
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                } else {
                                                    Timber.v("NO ADDRESS");
                                                }
                                            } else {
                                                Timber.v("NO ADDRESS");
                                            }
                                            ParseGeoPoint geoPoint = new ParseGeoPoint(parseLat, parseLong);
                                            mDepPObject.put("geoPoint", geoPoint);

                                            // Hands the fully built object to the
                                            // cloud-function-then-save step.
                                            setAllNeedRefresh(mDepPObject);
                                        } else if (mInFragment) {
                                            Toast.makeText(getActivity(),
                                                    getString(R.string.tyra_something_went_wrong_base_less),
                                                    Toast.LENGTH_SHORT).show();
                                            mProgActionButton.setIndeterminateProgressMode(false);
                                            mProgActionButton.setProgress(0);
                                        }
                                    } else {
                                        if (mInFragment) {
                                            Toast.makeText(getActivity(),
                                                    getString(R.string.tyra_something_went_wrong_base_less),
                                                    Toast.LENGTH_SHORT).show();
                                            mProgActionButton.setIndeterminateProgressMode(false);
                                            mProgActionButton.setProgress(0);
                                        }
                                    }
                                } else {
                                    if (mInFragment) {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.tyra_something_went_wrong_base_less),
                                                Toast.LENGTH_SHORT).show();
                                        mProgActionButton.setIndeterminateProgressMode(false);
                                        mProgActionButton.setProgress(0);
                                    }
                                }
                            }
                        });
            } else {
                if (mInFragment) {
                    Toast.makeText(getActivity(),
                            getString(R.string.tyra_add_required_fields),
                            Toast.LENGTH_SHORT).show();
                    mProgActionButton.setIndeterminateProgressMode(false);
                    mProgActionButton.setProgress(0);
                }
            }
        }
    }

    //CALLS THE addDepartment CLOUD FUNCTION, THEN SAVES THE DEPARTMENT
    private void setAllNeedRefresh(final ParseObject depObj) {
        // The application context is taken now, so the local database write after the save does
        // not need the fragment to still be attached.
        final Context appContext = requireContext().getApplicationContext();
        HashMap<String, String> params = new HashMap<>();
        // The cloud function receives only the school name.
        params.put("schoolName", mSchoolName);
        ParseCloud.callFunctionInBackground("addDepartment", params, new FunctionCallback<String>() {
                    public void done(String success, ParseException e) {
                        if (e == null) {
                            // Only the exact string "true" counts as success; any other reply
                            // reverts the object and shows an error.
                            if (success.equals("true")) {
                                // The object is saved only after the cloud function has agreed.
                                depObj.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            // Progress 100 marks completion; goBack treats any
                                            // progress above 0 as success.
                                            mProgActionButton.setProgress(100);

                                            //SAVE IN LOCAL DB
                                            Department department = new Department(depObj.getObjectId(),
                                                    depObj.get("klassName") != null ? depObj.getString("klassName") : null,
                                                    depObj.get("contactPic") != null ? depObj.getParseFile("contactPic").getUrl() : null,
                                                    depObj.get("contactPic_thumb") != null ? depObj.getParseFile("contactPic_thumb").getUrl() : null,
                                                    depObj.get("school") != null ? depObj.getString("school") : null);
                                            // The department is stored in local base data both as
                                            // a plain Department value and as the saved Parse
                                            // object.
                                            BaseDataFactory ref = BaseDataFactory.INSTANCE;
                                            ref.getBaseDataController(appContext)
                                                    .addDepartment(department, (DepartmentSubClass) depObj);

                                            // The silent push goes out right away, while returning
                                            // to the host waits SIX_HUNDRED_MILLIS.
                                            sendPushFunction();
                                            mHandler.postDelayed(goBack, SIX_HUNDRED_MILLIS);

                                        } else {
                                            // revert drops the unsaved field values put on the
                                            // object, so a failed save leaves nothing pending on
                                            // it.
                                            depObj.revert();
                                            if (mInFragment) {
                                                mProgActionButton.setProgress(0);
                                                Toast.makeText(getActivity(),
                                                        getString(R.string.admin_add_dep_something_went_wrong_creating_dep),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            } else {
                                mDepPObject.revert();
                                if (mInFragment) {
                                    mProgActionButton.setProgress(0);
                                    Toast.makeText(requireContext(),
                                            getString(R.string.admin_add_dep_something_went_wrong_creating_dep),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            mDepPObject.revert();
                            if (mInFragment) {
                                mProgActionButton.setProgress(0);
                                Toast.makeText(getActivity(),
                                        getString(R.string.admin_add_dep_something_went_wrong_creating_dep),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Runs after the delay: with progress above 0 it publishes the saved object, whose observer
     * passes it to the host; otherwise it only resets the button.
     */
    Runnable goBack = new Runnable() {
        @Override
        public void run() {
            if (mProgActionButton.getProgress() > 0) {
                mViewModel.getMGoBackAdd().setValue(mDepPObject);
            } else {
                mProgActionButton.setProgress(0);
            }
        }
    };

    /**
     * ACTION_DOWN drives the spring from 0 toward 1, shrinking the container from 1.0 toward 0.5.
     * ACTION_UP sends it back to 0 and sets mOpen so the resting spring opens the dialog. Other
     * actions, such as cancel, return it without opening, and moves change nothing.
     */
    protected boolean onSpringTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitAnim = false;
                mDepartmentImageSpring.setCurrentValue(0.0);
                mDepartmentImageSpring.setEndValue(1.0);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mDepartmentImageSpring.setEndValue(0.0);
                mOpen = true;
                return true;
            default:
                mDepartmentImageSpring.setEndValue(0.0);
                mOpen = false;
                break;
        }
        return true;
    }

    /**
     * Asks the host to open the camera, tagged with WHERE_FROM so the result can be routed back
     * here.
     */
    public void goToCam() {
        if (mOnGoToTakePicFrSuperAddDep != null) {
            mOnGoToTakePicFrSuperAddDep.OnGoTTakePicFrSuperAddDep(WHERE_FROM);
        }
    }

    /**
     * Asks the host to open the picture library, tagged with WHERE_FROM.
     */
    public void goToFetchPic() {
        if (mOnGoToTakePicFrSuperAddDep != null) {
            mOnGoToTakePicFrSuperAddDep.OnGoToLibFrSuperAddDep(WHERE_FROM);
        }
    }

    /**
     * Removes the picture only if deletePic was called since the last confirm or new picture;
     * mCheckDeleted is cleared so a second confirm does nothing.
     */
    public void confirmPicDialog() {
        mInitAnim = false;
        if (mCheckDeleted) {
            mCheckDeleted = false;
            if (mDeletePicBool) {
                setPhotoNull();
            }
        }
    }

    /**
     * A radius of half the width makes a square bitmap round, e.g. 200x200 with radius 100. The
     * view update is posted to the UI thread, and the original, not the rounded, bitmap is stored
     * as JPEG bytes.
     */
    public void updateWithNewPic(Bitmap bitmap) {
        mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
        mDeletePicBool = false;
        mCheckDeleted = false;

        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                mParseImage.setImageBitmap(mRoundedBmp);
            }
        });

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        mImgBytes = bos.toByteArray();
    }

    /**
     * Clears the bytes so no picture is saved and shows the rounded blank placeholder instead.
     */
    private void setPhotoNull() {
        mImgBytes = null;
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
        Bitmap rImage = getRoundedCornerBitmap(image, image.getWidth() / 2);
        mParseImage.setImageBitmap(rImage);
    }

    /**
     * Draws an opaque rounded rectangle on a transparent ARGB canvas as a mask, then SRC_IN keeps
     * the source pixels only inside it; the mask color itself never shows, only its alpha matters.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final int color = 0xff424242;
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    protected void sendPushFunction() {
        // The push request combines the recipient filters from getInstallParams with the silent
        // push data from getQuery.
        List<List<Object>> installParams = getInstallParams();
        HashMap<String, Object> pushData = getQuery();
        HashMap<String, Object> params = new HashMap<>();
        params.put("array", installParams);
        params.put("pushData", pushData);

        PushHelper.sendPushInBackground(params, null);
    }

    /**
     * Builds silent push data from FROM and SILENT_PUSH, leaving every other field null.
     */
    private static HashMap<String, Object> getQuery() {
        return PushHelper.getPushQuery(null,
                FROM,
                null, null,
                null, null,
                null, SILENT_PUSH,
                null);
    }

    /**
     * Builds three filters, each as [operator, field, value, table]: device token not equal to
     * this device's installation, school equal to mSchoolName, and status equal to Active in user
     * role settings.
     */
    private List<List<Object>> getInstallParams() {
        final List<List<Object>> array = new ArrayList<>();

        List<Object> clientDeviceArray = new ArrayList<>();
        clientDeviceArray.add(PQKey.NOTEQUALTO.getValue());
        clientDeviceArray.add("deviceToken");
        clientDeviceArray.add(ParseInstallation.getCurrentInstallation().get("deviceToken"));
        clientDeviceArray.add(PQTable.INSTALLATION.getValue());

        List<Object> schoolArray = new ArrayList<>();
        schoolArray.add(PQKey.EQUALTO.getValue());
        schoolArray.add("school");
        schoolArray.add(mSchoolName);
        schoolArray.add(PQTable.USER_ROLE_SETTINGS.getValue());

        List<Object> isActiveArray = new ArrayList<>();
        isActiveArray.add(PQKey.EQUALTO.getValue());
        isActiveArray.add("status");
        isActiveArray.add(UserRoleStatus.Active.getValue());
        isActiveArray.add(PQTable.USER_ROLE_SETTINGS.getValue());

        array.add(clientDeviceArray);
        array.add(schoolArray);
        array.add(isActiveArray);

        return array;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // From hidden to not-hidden state
        if (!hidden) {
            if (mInFragment) {
                requireActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setActionBar();
                    }
                });
            }
        }
    }

    /**
     * Turns spring values into the container's scale and opens the picture dialog when the spring
     * rests after a release.
     */
    private class DepartmentImageSpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            // Scale the image container from the spring's current value
            float mValue;
            // With mInitAnim a value v in 0..1 gives 0.1..0.325, and otherwise 1.0 down to 0.5;
            // e.g. v = 0.5 gives 0.2125 or 0.75.
            if (mInitAnim) {
                mValue = (float) spring.getCurrentValue() * 0.225F + 0.1F;
            } else {
                mValue = 1.0F - (float) spring.getCurrentValue() * 0.5F;
            }
            mImageRelLay.setScaleX(mValue);
            mImageRelLay.setScaleY(mValue);

        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            if (mInitAnim)
                mInitAnim = false;
            if (mOpen) {
                mInitAnim = true;
                mViewModel.getMAnimateImage().setValue(true);
            }
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
            super.onSpringEndStateChange(spring);
            Timber.v("ON SPRING END!");
        }
    }

    /**
     * Only marks the picture for removal; setPhotoNull runs later, when confirmPicDialog is
     * called.
     */
    public void deletePic() {
        mCheckDeleted = true;
        mDeletePicBool = true;
    }

    /**
     * Implemented by the host to open the camera or the picture library for this screen.
     */
    public interface OnGoToTakePicFrSuperAddDep {
        void OnGoTTakePicFrSuperAddDep(String whereFrom);
        void OnGoToLibFrSuperAddDep(String whereFrom);
    }

    /**
     * Implemented by the host to receive the department object once it has been saved.
     */
    public interface OnGoBackToSuperChangeDepsDepAdded {
        void OnGoBackTSuperChangeDepsDepAdded(ParseObject parseObject);
    }

}

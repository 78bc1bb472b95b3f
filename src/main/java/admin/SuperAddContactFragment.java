/*
 * Fragment with a form that stores a new contact as a Parse object of class "dep_con", with an
 * optional picture, and then hands the saved object back to its host activity. Pressing the add
 * button, which is enabled only while the consent switch is on, runs addContactAndGoBack. That
 * method checks both phone inputs, asks RealmController for the current user, fills and geocodes
 * the object, and saves it in the background. After a successful save, goBack is posted one second
 * later; it writes the object into the view model, whose observer forwards it to the host.
 * Touching the picture drives a rebound spring, and when it settles after release the view model's
 * animate flag opens ChangeDelPicDialog. The host then calls updateWithNewPic, deletePic and
 * confirmPicDialog, which share the image bytes and delete flags.
 */
package admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.button.MaterialButton;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseImageView;
import com.parse.ParseObject;

import custom.phone_input.PhoneInputOutlinedBox;

import dialogs.ChangeDelPicDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;

import util.ImageThumbnailUtilKt;

public class SuperAddContactFragment extends Fragment{


    /**
     * Cleared in onDetach and set again in onAttach; the delayed goBack, the save and current-user
     * callbacks and the consent prompt all check it, so none of them touch the host after detach.
     */
    private boolean mInFragment = true;


    /**
     * Passed to the host's camera and library callbacks so the host can tell which screen asked
     * for a picture.
     */
    private static final String WHERE_FROM = "superaddcontact";



    //IMAGE
    private Bitmap mRoundedBmp;
    /**
     * JPEG bytes of the chosen picture at quality 100, set by updateWithNewPic and cleared by
     * setPhotoNull; while null at save time, no contactPic fields are stored; also handed to the
     * picture dialog.
     */
    private byte []mImgBytes;
    private RelativeLayout mImageRelLay;
    private ParseImageView mParseImage;

    /**
     * Delay in milliseconds between a successful save and running goBack.
     */
    private static final long ONE_SEC = 1000;
    /**
     * Created in onCreateView; onDetach removes any pending goBack from it, so onDetach expects
     * onCreateView to have run.
     */
    private Handler mHandler;



    /**
     * Its value runs between 0 and 1; ContactImageSpringListener turns it into a scale for the
     * picture layout.
     */
    private Spring mContactImageSpring;



    /* Spring Config */
    private boolean mInitAnim = true;

    private boolean mInit = true;



    /**
     * Posted one second after a successful save; it sets the view model's go-back value, and the
     * observer in onCreateView forwards that to the host. The mInFragment check drops it if the
     * fragment detached during the delay.
     */
    Runnable goBack =new Runnable()
    {
        @Override
        public void run()
        {
            if(mInFragment) {
                mViewModel.getMGoBackAdd().setValue(mContactPObject);
            }
        }
    };



    /**
     * Shown while a save or picture update runs and hidden again on each outcome of the save flow.
     */
    private ProgressBar mProgressBar;


    /**
     * Follows the consent switch; disabled during a save and restored from the switch state if the
     * save fails.
     */
    private MaterialButton mAddButton;



    //SPRING
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    /**
     * The single listener attached to the spring in createSprings.
     */
    private final ContactImageSpringListener mContactSpringListener= new ContactImageSpringListener();



    /**
     * Built fresh on each add attempt that passes phone validation, and later passed back to the
     * host through goBack.
     */
    private ParseObject mContactPObject;




    /**
     * Font loaded from assets under "fonts/" plus a string resource, applied to the text fields in
     * setTypefaces.
     */
    private Typeface mTf;




    /**
     * Request code given with setTargetFragment so the picture dialog can report back to this
     * fragment.
     */
    private static final int SUPER_ADD_CONTACT_EDIT_PIC_CODE = 16232;
    private static final String SUPER_ADD_CONTACT_ADD_EDIT_PIC_TAG = "super_add_contact_add_edit_pic_tag";
    /**
     * The last picture dialog shown, kept so setVisibilityOnImageDialog(false) can dismiss it.
     */
    private ChangeDelPicDialog mDialogFrag;
    /**
     * Set by deletePic and cleared by updateWithNewPic; confirmPicDialog resets the picture only
     * while this and mCheckDeleted are both true.
     */
    private boolean mDeletePicBool = false;
    private boolean mCheckDeleted = false;





    /**
     * Kept so the save callback can look up the consent switch again and onViewCreated can find
     * the base layout.
     */
    private View rootView;

    private EditText mRoleET;
    private EditText mFirstNameET;
    private EditText mLastNameET;
    private EditText mEmailET;
    private EditText mAdressET;
    private EditText mZipET;
    private EditText mCityET;
    /**
     * Either phone input may be left empty, but a non-empty number must be valid before a save is
     * attempted.
     */
    private PhoneInputOutlinedBox phoneGroup;
    private PhoneInputOutlinedBox otherPhoneGroup;

    /**
     * Scoped to this fragment through ViewModelProviders.of(this); its go-back and animate-image
     * values carry events to the observers set up in onCreateView.
     */
    private SuperContactAddViewModel mViewModel;



    /**
     * Set true when the finger lifts and false on press or other actions; when the spring comes to
     * rest while it is true, the picture dialog is requested.
     */
    private boolean mOpen = false;


    /**
     * The host must implement both callback interfaces. A failed cast is only printed and skips
     * any assignment after it, so the matching callbacks are later skipped by their null checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mOnGoBackToSuperContactFrAddFragment = (OnGoBackToSuperContactFrAddFrag) context;
            mOnAddSuperContactsChangePicCamListener = (OnGoTakePicFrSuperAddContactFragment) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }


        mInFragment = true;
    }

    /**
     * Drops the host listeners and marks the fragment as gone, then removes any pending goBack, so
     * a save finishing later neither posts nor reaches the host.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mOnGoBackToSuperContactFrAddFragment = null;
        mOnAddSuperContactsChangePicCamListener = null;

        mInFragment = false;

        mHandler.removeCallbacks(goBack);



    }



    /**
     * Asks the host to open the camera; does nothing while no camera listener is set, for example
     * after detach.
     */
    public void goToCam(){

        if(mOnAddSuperContactsChangePicCamListener != null) {
            mOnAddSuperContactsChangePicCamListener.onGoTakePickFrSupAddContactFrag(WHERE_FROM);

        }

    }


    /**
     * Asks the host to open the picture library; does nothing while no listener is set.
     */
    public void goToFetchPic(){

        if(mOnAddSuperContactsChangePicCamListener != null) {
            mOnAddSuperContactsChangePicCamListener.OnGoToLibFrSupAddContactFrag(WHERE_FROM);

        }

    }






    //LISTENER
    private OnGoTakePicFrSuperAddContactFragment mOnAddSuperContactsChangePicCamListener;

    //HELPER INTERFACE
    public interface OnGoTakePicFrSuperAddContactFragment {


        /**
         * Called with WHERE_FROM as the origin of the request.
         */
        void onGoTakePickFrSupAddContactFrag(String fromWhere);

        void OnGoToLibFrSupAddContactFrag(String inner);
    }



    //LISTENER
    private OnGoBackToSuperContactFrAddFrag mOnGoBackToSuperContactFrAddFragment;

    //HELPER INTERFACE
    public interface OnGoBackToSuperContactFrAddFrag {

        /**
         * Receives the saved contact, delivered through the view model observer after the
         * post-save delay.
         */
        void onGoBackTSuperContactFrAddFrag(ParseObject contactPObject);

    }




    public SuperAddContactFragment() {
        // Required empty public constructor
    }


    /**
     * The font is loaded here and again in onCreateView from requireContext; setTypefaces uses the
     * value set in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pathToDeliciousFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(),
                pathToDeliciousFont);

    }


    /**
     * Binds views, observers, listeners, the handler and the spring. The picture, save and touch
     * methods read fields set here, so they rely on this having run.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.super_add_contact_fragment, container, false);

        mViewModel = ViewModelProviders.of(this).get(SuperContactAddViewModel.class);

        // Forwards whatever goBack stored to the host, and skips it while no host listener is set.
        mViewModel.getMGoBackAdd().observe(getViewLifecycleOwner(), new Observer<ParseObject>() {
            @Override
            public void onChanged(ParseObject pObj) {
                if(mOnGoBackToSuperContactFrAddFragment != null) {
                    mOnGoBackToSuperContactFrAddFragment.onGoBackTSuperContactFrAddFrag(pObj);
                }
            }
        });


        // True opens the picture dialog and false dismisses it. After opening, the value is reset
        // to null, so a re-attached observer does not receive the same true again and reopen the
        // dialog.
        mViewModel.getMAnimateImage().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) {
                    setVisibilityOnImageDialog(aBoolean);
                    if(aBoolean) {
                        mViewModel.getMAnimateImage().setValue(null);
                    }
                }
            }
        });



        String pathToDeliciousFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(requireContext().getAssets(),
                pathToDeliciousFont);




        mParseImage = rootView.findViewById(R.id.super_add_contact_frag_contact_pic);
        mImageRelLay = rootView.findViewById(R.id.super_add_contact_frag_pic_rel_lay);

        mRoleET = rootView.findViewById(R.id.super_add_contact_frag_role_edit_text);

        mFirstNameET = rootView.findViewById(R.id.super_add_contact_frag_first_name_edit_text);
        mLastNameET = rootView.findViewById(R.id.super_add_contact_frag_sec_name_edit_text);
        mEmailET= rootView.findViewById(R.id.super_add_contact_frag_email_edit_text);
        mAdressET= rootView.findViewById(R.id.super_add_contact_frag_adress_edit_text);
        mZipET= rootView.findViewById(R.id.super_add_contact_frag_postnr_edit_text);
        mCityET= rootView.findViewById(R.id.super_add_contact_frag_city_edit_text);


        mProgressBar = rootView.findViewById(R.id.progress_bar);


        phoneGroup = rootView.findViewById(R.id.phone_layout);
        phoneGroup.setIsInAddMode(true);

        otherPhoneGroup = rootView.findViewById(R.id.other_phone_layout);
        otherPhoneGroup.setIsInAddMode(true);


        ImageView mConsentTypeImage = rootView.findViewById(R.id.super_add_contact_consent_info_image);


        SwitchCompat mConsentSwitch = rootView.findViewById(R.id.consent_switch);

        mAddButton  = rootView.findViewById(R.id.add_button);


        mConsentTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptConsentDialog();
            }
        });

        // A save can start only while consent is switched on.
        mConsentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAddButton.setEnabled(isChecked);
            }
        });




        // Hides the keyboard, then starts the save flow.
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dismiss keyboard
                hideKeyboard(requireActivity());

                addContactAndGoBack();

            }
        });







        // Created without a looper argument, so it binds to the thread running onCreateView and
        // goBack runs there.
        mHandler = new Handler();

        //set fonts
        setTypefaces(rootView);

        createSprings();

        // Touches on the picture area feed the spring; onSpringTouch consumes every event it gets.
        mImageRelLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onSpringTouch(event);
            }
        });




        mInit = false;




        return rootView;

    }

    /**
     * Runs after the view exists so setupUI can walk the whole base layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUI(rootView.findViewById(R.id.super_add_contact_frag_base_constraint_layout));

    }

    /**
     * True builds a new dialog with the current image bytes, targets this fragment with the
     * request code and shows it; false dismisses the last dialog only if it is visible.
     */
    private void setVisibilityOnImageDialog(Boolean chosen) {
        if(chosen){

            mDialogFrag = ChangeDelPicDialog.newInstance(null,
                    mImgBytes);
            mDialogFrag.setTargetFragment(SuperAddContactFragment.this, SUPER_ADD_CONTACT_EDIT_PIC_CODE);
            mDialogFrag.show(getFragmentManager().beginTransaction(), SUPER_ADD_CONTACT_ADD_EDIT_PIC_TAG);

        }else{

            if(mDialogFrag != null) {
                if(mDialogFrag.isVisible()) {
                    mDialogFrag.dismiss();
                }
            }

        }


    }


    /**
     * Shows a single-button consent information dialog; only while attached, because getString and
     * getActivity need the host.
     */
    private void promptConsentDialog() {


        if (mInFragment) {


            String alertTitle =  getString(R.string.tyra_consent_msg);


            String supportMessage = getString(R.string.consent_full_msg);

            final AlertDialog simpleAlert = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme).create();
            simpleAlert.setTitle(alertTitle);
            simpleAlert.setMessage(supportMessage);
            simpleAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.tyra_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {

                            simpleAlert.dismiss();

                        }
                    });


            simpleAlert.show();
        }



    }


    /**
     * Creates one spring and attaches the shared listener; called once per onCreateView.
     */
    private void createSprings() {
        mContactImageSpring = mSpringSystem.createSpring();
        mContactImageSpring.addListener(mContactSpringListener);
    }


    /**
     * Applies the asset font to the seven text fields; the phone inputs are not touched here.
     */
    private void setTypefaces(final View rootView) {
        mRoleET.setTypeface(mTf);

        mFirstNameET.setTypeface(mTf);
        mLastNameET.setTypeface(mTf);
        mEmailET.setTypeface(mTf);
        mAdressET.setTypeface(mTf);
        mZipET.setTypeface(mTf);
        mCityET.setTypeface(mTf);


    }

    /**
     * Shows progress, then either reports invalid phone numbers or builds and saves the contact.
     * Example: main phone empty and other phone holding an invalid number, so only otherPhoneGroup
     * gets an error listener, progress is hidden and nothing is saved.
     */
    private void addContactAndGoBack() {


        mProgressBar.setVisibility(View.VISIBLE);

        // An input blocks the save only when it has digits and they do not form a valid number; an
        // empty input passes.
        if (!(phoneGroup.isValidNumber() || phoneGroup.getEditTextWithoutPrefix().isEmpty()) ||
                !(otherPhoneGroup.isValidNumber() || otherPhoneGroup.getEditTextWithoutPrefix().isEmpty() )) {

            //ONLY APPLIED IF PHONE DIGIT GROUP IS NOT EMPTY
            if (mInFragment) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if(!(phoneGroup.isValidNumber() || phoneGroup.getEditTextWithoutPrefix().isEmpty())) {
                    // Installs a listener that sets or clears the error text as validity is
                    // reported for this input.
                    phoneGroup.setIsPhoneNumberValidListener(valid -> {
                        if (valid) {
                            phoneGroup.setErrorCustom(null);
                        } else {
                            phoneGroup.setErrorCustom(getString(R.string.invite_staff_not_valid_number));
                        }
                    });
                }

                if(!(otherPhoneGroup.isValidNumber() || otherPhoneGroup.getEditTextWithoutPrefix().isEmpty())) {
                    otherPhoneGroup.setIsPhoneNumberValidListener(valid -> {
                        if (valid) {
                            otherPhoneGroup.setErrorCustom(null);
                        } else {
                            otherPhoneGroup.setErrorCustom(getString(R.string.invite_staff_not_valid_number));
                        }
                    });

                }

            }
            
        }else {

            // Looks up the current user asynchronously; an error or a null user hides progress and
            // shows a generic toast instead of saving.
            RealmController.INSTANCE.getCurrent(requireContext(), null, null, (current, e) -> {

                if (e == null) {


                    if (current != null) {

                        ParseObject schoolPointer = current.getSchoolPointer();
                       // School name and, when present, the school pointer come from the current
                       // user.
                       mContactPObject = ParseObject.create("dep_con");
                        mContactPObject.put("isDep", false);
                        mContactPObject.put("school", current.getSchool());

                        if (schoolPointer != null) {
                            mContactPObject.put("school_pointer", schoolPointer);
                        }

                        // Role and first name are always stored, even if empty; the other text
                        // fields are stored only when non-empty, so empty ones leave their keys
                        // absent.
                        mContactPObject.put("workTitle", mRoleET.getText().toString());
                        mContactPObject.put("klassName", mFirstNameET.getText().toString());
                        if (mLastNameET.getText().toString().length() > 0) {
                            mContactPObject.put("lastName", mLastNameET.getText().toString());
                        }
                        if (mEmailET.getText().toString().length() > 0) {
                            mContactPObject.put("email", mEmailET.getText().toString());
                        }

                        if (mAdressET.getText().toString().length() > 0) {
                            mContactPObject.put("adress", mAdressET.getText().toString());
                        }

                        if (mZipET.getText().toString().length() > 0) {
                            mContactPObject.put("areaCode", mZipET.getText().toString());
                        }

                        if (mCityET.getText().toString().length() > 0) {
                            mContactPObject.put("city", mCityET.getText().toString());
                        }



                        // A number is stored only when getValidFullNumber returns a non-null
                        // value.
                        if (phoneGroup.getValidFullNumber() != null) {

                            mContactPObject.put("teleNumber", phoneGroup.getValidFullNumber());
                        }

                        if (otherPhoneGroup.getValidFullNumber() != null) {

                            mContactPObject.put("otherMobNum", otherPhoneGroup.getValidFullNumber());
                        }





                        if (mImgBytes != null) {

                            Timber.v("SET NEW IMAGE!!");


                            // createScaledParseFiles returns a pair: the first file is stored as
                            // contactPic and the second as contactPic_thumb.
                            Pair<ParseFile, ParseFile> mCreatePairOfFiles = ImageThumbnailUtilKt.createScaledParseFiles(mImgBytes, getContext());



                            mContactPObject.put("contactPic", mCreatePairOfFiles.getFirst());
                            mContactPObject.put("contactPic_thumb", mCreatePairOfFiles.getSecond());
                        } else {

                            Timber.v("MIMGARR IS NULL!!!");

                        }


                        // Stays (0, 0) unless address, city and zip are all non-blank after
                        // trimming and the Geocoder returns a match; then the first of up to five
                        // results is used.
                        ParseGeoPoint geoPointLocation = new ParseGeoPoint(0.0, 0.0);
                        if(mAdressET.getText().toString().trim().length() > 0
                                && mCityET.getText().toString().trim().length() > 0
                                && mZipET.getText().toString().trim().length() > 0
                        ) {

                            // Joined as city, zip, street, for example "City,12345,Street 1".
                            String strAddress = mCityET.getText().toString().trim()+","+mZipET.getText().toString().trim()+","+mAdressET.getText().toString().trim();
                            Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
                            List<Address> address;


                            if(strAddress == null || strAddress.isEmpty()){
                                geoPointLocation = new ParseGeoPoint(0.0, 0.0);
                            }else{
                                try {
                                    address = coder.getFromLocationName(strAddress, 5);
                                    if (address != null && address.size() > 0) {
                                        double lat = address.get(0).getLatitude();
                                        double lng = address.get(0).getLongitude();

                                        geoPointLocation = new ParseGeoPoint(lat, lng);
                                    }
                                }catch (Exception ex){
                                    // Any Geocoder failure is printed and leaves the point at (0,
                                    // 0).
                                    ex.printStackTrace();
                                }

                            }

                        }



                        mContactPObject.put("geoPoint", geoPointLocation);
                        // Records the current user's object id, since the save could only start
                        // with the consent switch on.
                        mContactPObject.put("consent_by", current.getUser().getObjectId());
                        // Captured by the save callback so revert acts on this attempt's object
                        // even if mContactPObject is replaced by a later attempt.
                        final ParseObject contactPObject = mContactPObject;
                        // Disabled during the save so a second press cannot submit again.
                        mAddButton.setEnabled(false);


                        // The result touches the UI only while attached. Success posts goBack
                        // after ONE_SEC; failure reverts unsaved changes, re-enables the button
                        // from the switch state, shows a toast and logs the error code and
                        // message.
                        mContactPObject.saveInBackground((ParseException ex) -> {

                            if (mInFragment) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                if (ex == null) {
                                    mHandler.postDelayed(goBack, ONE_SEC);

                                } else {
                                    contactPObject.revert();
                                    mAddButton.setEnabled(((SwitchCompat) rootView.findViewById(R.id.consent_switch)).isChecked());
                                    if(mInFragment) {
                                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                                    }

                                    Timber.v("ERROR: %s %s %s ", ex.getCode() ,ex.getMessage(), ex.toString());


                                }

                            }
                        });


                    } else {

                        if (mInFragment) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {

                    if (mInFragment) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                    }
                }


            });
        }
    }




    /**
     * Returns true for every action so the layout keeps getting the gesture. ACTION_DOWN snaps the
     * spring to 0 and aims for 1, which shrinks the picture from 1.0 to 0.5. ACTION_UP aims back
     * at 0 and sets mOpen, so the dialog opens once the spring settles. MOVE is only consumed.
     * Other actions, such as a cancel, return to 0 without opening.
     */
    private boolean onSpringTouch(MotionEvent event) {

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:

                mInitAnim = false;

                mContactImageSpring.setCurrentValue(0);
                mContactImageSpring.setEndValue(1);

                mOpen = false;

                return true;
            case MotionEvent.ACTION_UP:

                mContactImageSpring.setEndValue(0);
                mOpen = true;

                return true;
            case MotionEvent.ACTION_MOVE:

                return true;

            default:
                mContactImageSpring.setEndValue(0);
                mOpen = false;


        }

        return true;


    }


    /**
     * Sets mInitAnim false and applies a pending delete once: the picture is reset only if
     * deletePic was called since the last new picture, and mCheckDeleted is cleared either way.
     */
    public void confirmPicDialog(){



        mInitAnim = false;

        if(mCheckDeleted){
            mCheckDeleted = false;
            if(mDeletePicBool) {
                setPhotoNull();
            }

        }

    }


    /**
     * Shows the picture rounded with a radius of half its width, so a 200 x 200 bitmap with radius
     * 100 becomes a circle. It stores the picture's JPEG bytes for saving. Clearing both delete
     * flags stops an earlier deletePic from removing the new picture; it needs an attached
     * activity for runOnUiThread.
     */
    public void updateWithNewPic(final Bitmap mImgBmp){


        mProgressBar.setVisibility(View.VISIBLE);



        //IMAGE
        mRoundedBmp = getRoundedCornerBitmap(mImgBmp, mImgBmp.getWidth()/2);
        mDeletePicBool = false;
        mCheckDeleted = false;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {


                mParseImage.setImageBitmap(mRoundedBmp);


            }
        });

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        mImgBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        mImgBytes = outputStream.toByteArray();


        mProgressBar.setVisibility(View.INVISIBLE);






    }


    /**
     * Clearing the bytes means a later save stores no picture; the view shows the blank
     * placeholder, rounded the same way as a real picture.
     */
    private void setPhotoNull() {


        mImgBytes = null;

        Bitmap roundedBmp;
        Bitmap bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.blank_user_small);


        roundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth()/2);

        mParseImage.setImageBitmap(roundedBmp);




    }

    /**
     * Paints an opaque rounded rectangle, then draws the image with SRC_IN, which keeps image
     * pixels only where the rectangle was painted and leaves the rest transparent. The colour only
     * acts as a mask, and the output has the input's size.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap mImgBmp, int pixels) {
        Bitmap output = Bitmap.createBitmap(mImgBmp.getWidth(), mImgBmp
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, mImgBmp.getWidth(), mImgBmp.getHeight());

        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mImgBmp, rect, rect, paint);


        return output;
    }

    /**
     * Walks the view tree from the given view. Every view that is not an EditText gets a touch
     * listener that clears focus from whichever field holds it and hides the keyboard. The
     * listener returns false so the view's own touch handling still runs; a view keeps only one
     * touch listener, so this replaces one set earlier on the same view.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    if(mRoleET.hasFocus()) {

                        if (mRoleET.getText().toString().length() < 1) {

                            mRoleET.setText("");
                        }

                        mRoleET.clearFocus();
                    }

                    if(mFirstNameET.hasFocus()) {

                        if (mFirstNameET.getText().toString().length() < 1) {

                            mFirstNameET.setText("");
                        }

                        mFirstNameET.clearFocus();
                    }

                    if(mLastNameET.hasFocus()) {

                        if (mLastNameET.getText().toString().length() < 1) {

                            mLastNameET.setText("");
                        }

                        mLastNameET.clearFocus();
                    }

                    if(mEmailET.hasFocus()) {

                        if (mEmailET.getText().toString().length() < 1) {

                            mEmailET.setText("");
                        }

                        mEmailET.clearFocus();
                    }

                    if(mAdressET.hasFocus()) {

                        if (mAdressET.getText().toString().length() < 1) {

                            mAdressET.setText("");
                        }

                        mAdressET.clearFocus();
                    }

                    if(mZipET.hasFocus()) {

                        if (mZipET.getText().toString().length() < 1) {

                            mZipET.setText("");
                        }

                        mZipET.clearFocus();
                    }

                    if(mCityET.hasFocus()) {

                        if (mCityET.getText().toString().length() < 1) {

                            mCityET.setText("");
                        }

                        mCityET.clearFocus();
                    }
                    hideKeyboard(requireActivity());
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion follows the layout's nesting, so every descendant is reached.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }


    }


    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise it does
     * nothing.
     */
    private void hideKeyboard(Activity activity) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if(activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), 0);
            }
    }


    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if(mInFragment) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }

        }
    }

    /**
     * Only marks the picture for deletion; confirmPicDialog performs the reset.
     */
    public void deletePic() {
        mCheckDeleted = true;
        mDeletePicBool = true;



    }

    /**
     * Turns the spring value into a uniform scale on the picture layout and requests the picture
     * dialog when a release animation settles.
     */
    private class ContactImageSpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(final Spring spring) {

            //get spring value (returns 0 to 1)
            final float value;
            //scale the image layout with the spring value
            if (mInitAnim){

                // Mapping while mInitAnim is true: a value of 0 gives scale 0.1 and a value of 1
                // gives 0.1 + 0.225 = 0.325.
                value = 0.1F + (float)spring.getCurrentValue() * 0.225F;

            }else{
                // Press mapping: 0 gives full size 1.0 and 1 gives 1.0 - 0.5 = 0.5.
                value = 1.0F - (float)spring.getCurrentValue() * 0.5F;

            }

            mImageRelLay.setScaleX(value);
            mImageRelLay.setScaleY(value);


        }

        /**
         * The first rest ends the initial mode. A rest with mOpen set switches mInitAnim back on
         * and sets the animate value to true, which the observer turns into the picture dialog;
         * the next touch or confirmPicDialog switches it off again.
         */
        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);

            //whenever the spring stops moving
            if (mInitAnim){
                mInitAnim = false;
            }

            if (mOpen){
                mInitAnim = true;
                mViewModel.getMAnimateImage().setValue(true);

            }




        }

        @Override
        public void onSpringEndStateChange(Spring spring) {

            super.onSpringEndStateChange(spring);



        }
    }



}

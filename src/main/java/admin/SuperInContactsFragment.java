/*
 * Lets a user edit or delete one contact stored as a Parse object. onCreateView fills the text
 * fields and phone boxes from the object's keys and loads its picture through Picasso, clipped
 * round. Saving first fetches the current user role, then checks both phone numbers, copies the
 * fields back, geocodes the address and attaches or removes picture files before saving in the
 * background. Save and delete results reach the host only through the view model's go-back
 * LiveData, one second later. Pressing the picture drives a Rebound spring; when a release
 * settles, the view model's animate flag opens the change/delete picture dialog.
 */
package admin;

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
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import custom.phone_input.PhoneInputOutlinedBox;

import dialogs.ChangeDelPicDialog;
import dialogs.RemoveConfDialog;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;

public class SuperInContactsFragment extends Fragment {
    /**
     * Passed as whereFrom to the host's camera and photo-library callbacks, identifying this
     * screen as the requester.
     */
    private static final String WHERE_FROM = "superchangecontact";
    private static final String SUPER_CHANGE_CONTACT_DEL_CONTACT_TAG = "super_change_contact_del_contact_tag";
    private static final String SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_TAG = "super_change_contact_add_edit_pic_tag";
    /**
     * Request codes set as target request codes on the delete-confirmation and picture dialogs
     * respectively.
     */
    private static final int SUPER_CHANGE_CONTACT_DEL_CONTACT_CODE = 11132;
    private static final int SUPER_CHANGE_CONTACT_EDIT_PIC_CODE = 17284;

    /**
     * Delay in milliseconds between a successful save or delete and posting the go-back result.
     */
    private static final long ONE_SEC = 1000;

    /**
     * Assigned only in deleteContactObject, to the contact being deleted.
     */
    private ParseObject mSendBackObj;
    private EditText mRoleET;
    private EditText mFirstNameET;
    private EditText mLastNameET;
    private EditText mEmailET;
    private EditText mAddressET;
    private EditText mZipET;
    private EditText mCityET;
    private PhoneInputOutlinedBox phoneGroup;
    private PhoneInputOutlinedBox otherPhoneGroup;
    private ProgressBar mProgressBar;

    private ParseImageView mParseImage;

    private Typeface mTf;
    private Handler mHandler;
    private Bitmap mRoundedBmp;

    private RelativeLayout mImageRelLay;

    /**
     * True between onAttach and onDetach; the async save, delete and go-back callbacks check it
     * before touching the UI or the view model.
     */
    private boolean mInFragment = true;
    /**
     * Pending picture removal; when true, a save removes both picture keys. Set by deletePic and
     * cleared by updateWithNewPic.
     */
    private boolean mDeletePicBool = false;
    /**
     * Flag sent to the host with the result: set true at the start of each valid save and false by
     * deleteContactObject.
     */
    private boolean mUpdBool = true;
    /**
     * One-shot marker set by deletePic and consumed by the next confirmPicDialog, which then
     * blanks the shown picture.
     */
    private boolean mCheckDeleted = false;

    private ChangeDelPicDialog mDialogFrag;

    /**
     * Contact under edit; onCreateView reads it right away, so it must come through the
     * one-argument constructor.
     */
    private ParseObject mContactPObject;
    /**
     * Set only after a successful save, so a delete with no earlier save sends null with the false
     * flag.
     */
    private ParseObject mUpdatedObj;

    private OnGoBackToSuperContactFrag mOnGoBackToSuperContactFragment;
    private OnGoTakePicFrSuperInContactFragment mOnInSuperContactsChangePicCamListener;
    /**
     * JPEG bytes of a newly chosen picture, uploaded on save; null when none was chosen or after a
     * confirmed removal.
     */
    private byte[] mImgBytes;

    /**
     * Chooses which scale formula the spring listener uses; see ContactImageSpringListener.
     */
    private boolean mInitAnim = true;
    /**
     * Set on finger release so that the spring coming to rest opens the picture dialog; a press or
     * cancel resets it.
     */
    private boolean mOpen = false;

    private View rootView;

    /**
     * Owns the single spring made in createSprings; the listener is a field so the same instance
     * is reused.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mContactImageSpring;
    private final ContactImageSpringListener mContactSpringListener = new ContactImageSpringListener();

    private SuperContactEditViewModel mViewModel;

    public SuperInContactsFragment(ParseObject pObj) {
        mContactPObject = pObj;
    }

    /**
     * Leaves the contact null, so this form can only be used if the contact is provided some other
     * way before onCreateView.
     */
    public SuperInContactsFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that lacks the first interface leaves both listeners null, since the second cast
        // is never reached; every later use null-checks them.
        try {
            mOnGoBackToSuperContactFragment = (OnGoBackToSuperContactFrag)context;
            mOnInSuperContactsChangePicCamListener = (OnGoTakePicFrSuperInContactFragment)context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }

        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the listeners and any pending goBack keeps a delayed result from being
        // delivered after detach.
        mOnGoBackToSuperContactFragment = null;
        mOnInSuperContactsChangePicCamListener = null;
        mInFragment = false;

        if(mHandler != null) {
            mHandler.removeCallbacks(goBack);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
    }

    /**
     * True shows the picture dialog with the current image: the stored URL only when there are no
     * new bytes and no pending removal, otherwise the new bytes. False dismisses the dialog if it
     * is showing.
     */
    private void setVisibilityOnImageDialog(Boolean visibility) {
        if(visibility) {
            String url = null;

            if(mImgBytes == null && !mDeletePicBool){
                // Passes the full-size picture URL, not the thumbnail used for display.
                if(mContactPObject.get("contactPic") != null){
                    url = mContactPObject.getParseFile("contactPic").getUrl();
                }
            }

            mDialogFrag = ChangeDelPicDialog.newInstance(url, mImgBytes);
            mDialogFrag.setTargetFragment(SuperInContactsFragment.this,SUPER_CHANGE_CONTACT_EDIT_PIC_CODE);
            mDialogFrag.show(getFragmentManager().beginTransaction(), SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_TAG);
        }else {
            if(mDialogFrag != null) {
                if (mDialogFrag.isVisible()) {
                    mDialogFrag.dismiss();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_super_in_contacts, container, false);

        rootView = root;

        // View model scoped to this fragment; its two LiveData carry the go-back result and the
        // open-dialog signal.
        mViewModel = ViewModelProviders.of(this).get(SuperContactEditViewModel.class);
        // Forwards each result to the host; a null item or a missing host is ignored.
        mViewModel.getMGoBackEdit().observe(getViewLifecycleOwner(), new Observer<SuperContactGoBackEditItem>() {
            @Override
            public void onChanged(SuperContactGoBackEditItem goBack) {
                if(mOnGoBackToSuperContactFragment != null && goBack != null) {
                    mOnGoBackToSuperContactFragment.onGoBackTSuperContactFrag(goBack.getUpdItem(), goBack.getUpdBool());
                }
            }
        });

        // True opens the dialog and then resets the value to null, so the sticky LiveData won't
        // reopen it when a new view observes it; false dismisses it.
        mViewModel.getMAnimateImage().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean mAnim) {
                if(mAnim != null) {
                    setVisibilityOnImageDialog(mAnim);
                    if(mAnim) {
                        mViewModel.getMAnimateImage().setValue(null);
                    }
                }
            }
        });

        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(requireContext().getAssets(), fontPath);

        mParseImage = root.findViewById(R.id.super_contact_frag_contact_pic);
        mImageRelLay = root.findViewById(R.id.super_contact_frag_pic_rel_lay);

        // Shows the thumbnail when one exists, else the full picture, else a blank round
        // placeholder.
        if(mContactPObject.get("contactPic") != null){
            ParseFile mFile = null;
            if(mContactPObject.get("contactPic_thumb") == null) {
                mFile = mContactPObject.getParseFile("contactPic");
            }else {
                mFile = mContactPObject.getParseFile("contactPic_thumb");
            }
            String imageUrl = mFile.getUrl();
            // The target is a field rather than a local because Picasso holds targets only weakly
            // and could drop an unreferenced one before it loads.
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(target);
        } else {
            mParseImage.setImageResource(R.drawable.blank_user_small_round);
        }

        mRoleET = root.findViewById(R.id.super_contact_frag_role_edit_text);
        mFirstNameET = root.findViewById(R.id.super_contact_frag_first_name_edit_text);
        mLastNameET = root.findViewById(R.id.super_contact_frag_sec_name_edit_text);
        mEmailET = root.findViewById(R.id.super_contact_frag_email_edit_text);
        mAddressET = root.findViewById(R.id.super_contact_frag_adress_edit_text);
        mZipET = root.findViewById(R.id.super_contact_frag_postnr_edit_text);
        mCityET = root.findViewById(R.id.super_contact_frag_city_edit_text);
        mProgressBar = root.findViewById(R.id.progress_bar);
        // Both phone boxes are switched to edit mode, not add mode, before checkIfSetData fills
        // them.
        phoneGroup = root.findViewById(R.id.phone_layout);  phoneGroup.setIsInAddMode(false);
        otherPhoneGroup = root.findViewById(R.id.other_phone_layout);   otherPhoneGroup.setIsInAddMode(false);

        MaterialButton removeContactButton = root.findViewById(R.id.super_contact_frag_del_prog_button);
        MaterialButton saveButton = root.findViewById(R.id.save_button);

        // Created on the main thread, so goBack later runs there and may set LiveData values
        // directly.
        mHandler = new Handler();

        setTypeFaces(root);
        // Must run after all fields above are looked up, because it writes into each of them.
        checkIfSetData();

        // Returning the spring handler's result, always true, keeps the down, move and up events
        // coming to this layout.
        mImageRelLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSpringTouch(event);
            }
        });

        // Deletion is only asked for here; the confirmation dialog is given this fragment as
        // target with the delete code.
        removeContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveConfDialog mDialog = new RemoveConfDialog();
                mDialog.setTargetFragment(SuperInContactsFragment.this,
                        SUPER_CHANGE_CONTACT_DEL_CONTACT_CODE);
                mDialog.show(getFragmentManager().beginTransaction(),
                        SUPER_CHANGE_CONTACT_DEL_CONTACT_TAG);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the save so the progress bar and result aren't
                // covered.
                hideKeyboard(requireActivity());
                saveChangesOnContact();
            }
        });

        // The spring's listener scales mImageRelLay, so it is created only after that view is
        // found.
        createSprings();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Walks the whole layout tree from the base layout so touches outside text fields drop
        // focus and the keyboard.
        setupUI(rootView.findViewById(R.id.super_in_contact_frag_base_constraint_layout));
    }

    /**
     * Shows a titled message with one OK button that only dismisses it; nothing is shown once
     * detached.
     */
    private void promptConsentDialog(){
        if(mInFragment) {
            String skipConsentTitle = getString(R.string.tyra_consent_msg);
            String skipConsentMessage = getString(R.string.consent_full_msg);

            final AlertDialog simpleAlert = new AlertDialog.Builder(getActivity(),
                    R.style.MyDialogTheme).create();
            simpleAlert.setTitle(skipConsentTitle);
            simpleAlert.setMessage(skipConsentMessage);

            simpleAlert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    simpleAlert.dismiss();

                }
            });

            simpleAlert.show();
        }
    }

    private void createSprings(){
        mContactImageSpring = mSpringSystem.createSpring();
        mContactImageSpring.addListener(mContactSpringListener);
    }

    /**
     * Only the plain text fields get the custom font; the phone boxes keep their own.
     */
    private void setTypeFaces(View v) {
        mRoleET.setTypeface(mTf);
        mFirstNameET.setTypeface(mTf);
        mLastNameET.setTypeface(mTf);
        mEmailET.setTypeface(mTf);
        mAddressET.setTypeface(mTf);
        mZipET.setTypeface(mTf);
        mCityET.setTypeface(mTf);
    }

    /**
     * Copies each stored key into its field via toString(), using an empty string when a key is
     * missing; note the klassName key fills the first-name field.
     */
    private void checkIfSetData(){
        String workTitle = "",
               klassName = "",
                lastName = "",
                email = "",
                tNumber = "",
                other = "",
                adress = "",
                areaC = "",
                city = "";

        if(mContactPObject.get("workTitle") != null){
            workTitle = mContactPObject.get("workTitle").toString();
        }

        if(mContactPObject.get("klassName") != null){
            klassName = mContactPObject.get("klassName").toString();
        }

        if(mContactPObject.get("lastName") != null){
            lastName = mContactPObject.get("lastName").toString();
        }

        if(mContactPObject.get("email") != null){
            email = mContactPObject.get("email").toString();
        }

        if(mContactPObject.get("teleNumber") != null){
            tNumber = mContactPObject.get("teleNumber").toString();
        }

        if(mContactPObject.get("otherMobNum") != null){
            other = mContactPObject.get("otherMobNum").toString();
        }

        if(mContactPObject.get("adress") != null){
            adress = mContactPObject.get("adress").toString();
        }

        if(mContactPObject.get("areaCode") != null){
            areaC = mContactPObject.get("areaCode").toString();
        }

        if(mContactPObject.get("city") != null){
            city = mContactPObject.get("city").toString();
        }

        mRoleET.setText(workTitle);
        mFirstNameET.setText(klassName);
        mLastNameET.setText(lastName);
        mEmailET.setText(email);
        phoneGroup.setEditText(tNumber);
        otherPhoneGroup.setEditText(other);
        mAddressET.setText(adress);
        mZipET.setText(areaC);
        mCityET.setText(city);
    }

    /**
     * Fetches the current user role first; the edit runs only when that succeeds with a non-null
     * role, and the role's user id is stored with the change.
     */
    private void saveChangesOnContact() {
        mProgressBar.setVisibility(View.VISIBLE);

        RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(@Nullable UserRole role, @Nullable ParseException e) {
                // An error or a null role hides the progress bar and shows a toast; the block
                // below then does nothing, since it needs both a null error and a role.
                if(e != null || role == null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if(mInFragment) {
                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                    }
                }
                if(e == null) {
                    if(role != null) {
                        // Each phone box must hold a valid number or be empty; for example, a
                        // valid main number with an empty other number passes, while a half-typed
                        // number goes to the else branch.
                        if((phoneGroup.isValidNumber() || phoneGroup.getEditTextWithoutPrefix().isEmpty()) && (otherPhoneGroup.isValidNumber() || otherPhoneGroup.getEditTextWithoutPrefix().isEmpty())) {
                            mUpdBool = true;

                            // Cleared on every save, whatever its earlier value.
                            mContactPObject.put("isDep", false);

                            // These four are always written, even as empty strings, unlike
                            // address, zip and city below, which are removed when empty.
                            mContactPObject.put("workTitle", mRoleET.getText().toString());
                            mContactPObject.put("klassName", mFirstNameET.getText().toString());
                            mContactPObject.put("lastName", mLastNameET.getText().toString());
                            mContactPObject.put("email", mEmailET.getText().toString());

                            // A null full number, as from an empty box, removes the key rather
                            // than storing an empty value.
                            String number = phoneGroup.getValidFullNumber();
                            if (number != null) {
                                mContactPObject.put("teleNumber", number);
                            } else {
                                mContactPObject.remove("teleNumber");
                            }

                            number = otherPhoneGroup.getValidFullNumber();
                            if (number != null) {
                                mContactPObject.put("otherMobNum", number);
                            } else {
                                mContactPObject.remove("otherMobNum");
                            }

                            if (mAddressET.getText().toString().length() > 0) {
                                mContactPObject.put("adress", mAddressET.getText().toString());
                            } else {
                                mContactPObject.remove("adress");
                            }

                            if (mZipET.getText().toString().length() > 0) {
                                mContactPObject.put("areaCode", mZipET.getText().toString());
                            } else {
                                mContactPObject.remove("areaCode");
                            }

                            if (mCityET.getText().toString().length() > 0) {
                                mContactPObject.put("city", mCityET.getText().toString());
                            } else {
                                mContactPObject.remove("city");
                            }

                            // Defaults to (0,0) and is written even when geocoding is skipped or
                            // finds nothing, replacing any earlier point.
                            ParseGeoPoint point = new ParseGeoPoint(0, 0);

                            // Geocodes only when address, city and zip are all non-blank; the
                            // query is city, zip, address joined by commas, e.g.
                            // "Springfield,12345,Main St 1".
                            if (mAddressET.getText().toString().trim().length() > 0 &&
                                    mCityET.getText().toString().trim().length() > 0 &&
                                    mZipET.getText().toString().trim().length() > 0) {

                                String address = mCityET.getText().toString().trim() + ',' +
                                        mZipET.getText().toString().trim() + ',' +
                                        mAddressET.getText().toString().trim();

                                Geocoder geo = new Geocoder(getActivity(), Locale.getDefault());

                                if (address != null && !address.isEmpty()) {
                                    List<Address> list;
                                    try {
                                        // Asks for up to five matches and uses the first; any
                                        // exception, such as an unavailable geocoding service, is
                                        // printed and leaves the point at (0,0).
                                        list = geo.getFromLocationName(address, 5);

                                        if (list != null && list.size() > 0) {
                                            Address locAddress = list.get(0);

                                            double lati = locAddress.getLatitude();
                                            double longi = locAddress.getLongitude();

                                            point = new ParseGeoPoint(lati, longi);
                                        }

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    Timber.v("NO ADDRESS");
                                }
                            }

                            mContactPObject.put("geoPoint", point);

                            // A pending removal wins over new bytes; with neither, both picture
                            // keys keep their stored files.
                            if (!mDeletePicBool) {
                                if (mImgBytes != null) {
                                    // The helper returns the full picture and its thumbnail,
                                    // stored under the two keys that onCreateView reads back.
                                    Pair<ParseFile, ParseFile> toPut = ImageThumbnailUtilKt.createScaledParseFiles(mImgBytes, getContext());
                                    mContactPObject.put("contactPic", toPut.getFirst());
                                    mContactPObject.put("contactPic_thumb", toPut.getSecond());
                                } else {
                                    Timber.v("MFILE IS NULL!!!");
                                }
                            } else {
                                mContactPObject.remove("contactPic");
                                mContactPObject.remove("contactPic_thumb");
                            }

                            mContactPObject.put("consent_edited_by", role.getUser().getObjectId());

                            List<ParseObject> objList = new LinkedList<>();
                            objList.add(mContactPObject);

                            // On success the result is posted after one second; on failure
                            // revert() drops every unsaved local change, so the object again
                            // matches the server.
                            mContactPObject.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException mErr) {
                                    // Hidden whether or not the save succeeded, and even after
                                    // detach.
                                    mProgressBar.setVisibility(View.INVISIBLE);

                                    if(mInFragment) {
                                        if (mErr == null) {
                                            mUpdatedObj = mContactPObject;
                                            mHandler.postDelayed(goBack, ONE_SEC);
                                        } else {
                                            mContactPObject.revert();
                                        }
                                    }
                                }
                            });
                        } else {
                            mProgressBar.setVisibility(View.INVISIBLE);

                            if(mInFragment) {
                                mProgressBar.setVisibility(View.INVISIBLE);

                                // Only a failing box gets a validity listener; its error text then
                                // appears or clears on later validity changes the box reports
                                // while the user edits.
                                if (!phoneGroup.isValidNumber() && !phoneGroup.getEditTextWithoutPrefix().isEmpty()) {
                                    phoneGroup.setIsPhoneNumberValidListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                                        @Override
                                        public void onValidityChanged(boolean isValidNumber) {
                                            if (isValidNumber) {
                                                phoneGroup.setErrorCustom(null);
                                            } else {
                                                phoneGroup.setErrorCustom(getString(R.string.invite_staff_not_valid_number));
                                            }
                                        }
                                    });
                                }

                                if (!otherPhoneGroup.isValidNumber() && !otherPhoneGroup.getEditTextWithoutPrefix().isEmpty()) {
                                    otherPhoneGroup.setIsPhoneNumberValidListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                                        @Override
                                        public void onValidityChanged(boolean isValidNumber) {
                                            if (isValidNumber) {
                                                otherPhoneGroup.setErrorCustom(null);
                                            } else {
                                                otherPhoneGroup.setErrorCustom(getString(R.string.invite_staff_not_valid_number));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes the contact on the server; setting mUpdBool false first makes goBack tell the host
     * that the contact was deleted, not updated.
     */
    public void deleteContactObject(){
        mUpdBool = false;

        mSendBackObj = mContactPObject;

        mProgressBar.setVisibility(View.VISIBLE);

        mContactPObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException mErr) {
                mProgressBar.setVisibility(View.INVISIBLE);

                if(mInFragment) {
                    if (mErr == null) {
                        // Same one-second delay as a save; a failed delete only logs and the
                        // screen stays.
                        mHandler.postDelayed(goBack, ONE_SEC);
                    } else {
                        Timber.v("Something went wrrroooong!");
                    }
                }
            }
        });
    }

    /**
     * Asks the host to open the camera; does nothing when the host is not attached or lacks the
     * interface.
     */
    public void goToCam(){
        if(mOnInSuperContactsChangePicCamListener != null){
            mOnInSuperContactsChangePicCamListener.onGoTakePickFrSupInContactFrag(WHERE_FROM);
        }
    }

    /**
     * Asks the host to open the photo library, under the same conditions as goToCam.
     */
    public void goToFetchPic(){
        if(mOnInSuperContactsChangePicCamListener != null){
            mOnInSuperContactsChangePicCamListener.OnGoToLibFrSupInContactFrag(WHERE_FROM);
        }
    }

    /**
     * Leaves the start-up animation mode. A deletePic since the last call blanks the shown picture
     * once; mDeletePicBool stays set so the next save removes the keys.
     */
    public void confirmPicDialog(){
        mInitAnim = false;

        if(mCheckDeleted) {
            mCheckDeleted = false;

            if (mDeletePicBool){
                setPhotoNull();
            }
        }
    }

    /**
     * Radius is half the width, so a square bitmap becomes a circle, e.g. 200x200 gives radius
     * 100; the new picture cancels any pending removal.
     */
    public void updateWithNewPic(final Bitmap mBitmap) {
        mRoundedBmp = getRoundedCornerBitmap(mBitmap, mBitmap.getWidth() / 2);

        mDeletePicBool = false;
        mCheckDeleted = false;

        // Posted to the UI thread so the update is safe even when the host calls this from another
        // thread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mParseImage.setImageBitmap(mRoundedBmp);
            }
        });

        // Keeps the picture as quality-100 JPEG bytes; they are uploaded only when the contact is
        // saved.
        final ByteArrayOutputStream blob = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);

        mImgBytes = blob.toByteArray();
    }

    /**
     * Drops the new bytes and shows the rounded blank image; the stored files are removed only at
     * the next save.
     */
    private void setPhotoNull() {
        mImgBytes = null;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
        Bitmap rndBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
        mParseImage.setImageBitmap(rndBmp);
    }

    /**
     * A press drives the spring from 0 toward 1, shrinking the image; release returns it to 0 and
     * sets mOpen; cancel and other actions return it without opening.
     */
    private boolean onSpringTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitAnim = false;

                mContactImageSpring.setCurrentValue(0);
                mContactImageSpring.setEndValue(1f);

                mOpen = false;
                break;
            case MotionEvent.ACTION_UP:
                mContactImageSpring.setEndValue(0);

                mOpen = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                mContactImageSpring.setEndValue(0);

                mOpen = false;
        }

        return true;
    }

    /**
     * Only marks the removal; the shown image changes when confirmPicDialog runs and the server
     * data changes on save.
     */
    public void deletePic(){
        mCheckDeleted = true;
        mDeletePicBool = true;
    }

    /**
     * Fills a rounded rectangle on a transparent canvas, then draws the bitmap with SRC_IN so only
     * pixels inside that shape remain; the fill colour matters only for its full opacity.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        int roundPx = pixels;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Every view that isn't an EditText gets a listener that clears focus from whichever text
     * field holds it and hides the keyboard; it returns false so the view still handles the touch.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(mRoleET.hasFocus()){
                        if(mRoleET.getText().toString().length() < 1){
                            mRoleET.setText("");
                        }

                        mRoleET.clearFocus();
                    }

                    if(mFirstNameET.hasFocus()){
                        if(mFirstNameET.getText().toString().length() < 1){
                            mFirstNameET.setText("");
                        }

                        mFirstNameET.clearFocus();
                    }

                    if(mLastNameET.hasFocus()){
                        if(mLastNameET.getText().toString().length() < 1){
                            mLastNameET.setText("");
                        }

                        mLastNameET.clearFocus();
                    }

                    if(mEmailET.hasFocus()){
                        if(mEmailET.getText().toString().length() < 1){
                            mEmailET.setText("");
                        }

                        mEmailET.clearFocus();
                    }

                    if(mAddressET.hasFocus()){
                        if(mAddressET.getText().toString().length() < 1){
                            mAddressET.setText("");
                        }

                        mAddressET.clearFocus();
                    }

                    if(mZipET.hasFocus()){
                        if(mZipET.getText().toString().length() < 1){
                            mZipET.setText("");
                        }

                        mZipET.clearFocus();
                    }

                    if(mCityET.hasFocus()){
                        if(mCityET.getText().toString().length() < 1){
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
            // Recurses into each child, so nested layouts are covered too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * The keyboard can be hidden only through a focused view's window token; with no focused view
     * nothing happens.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the result to the view model instead of calling the host; the observer is tied to the
     * view lifecycle, so it receives the result only while the view is active.
     */
    Runnable goBack = new Runnable() {
        @Override
        public void run() {
            if(mInFragment) {
                mViewModel.getMGoBackEdit().setValue(new SuperContactGoBackEditItem(mUpdatedObj, mUpdBool));
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden) {
            if(mInFragment) {
                requireActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Success rounds the loaded picture and shows it; failure keeps a rounded blank bitmap, shows
     * the round blank drawable and a toast.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);

            mParseImage.setImageBitmap(mRoundedBmp);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);

            mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);

            mParseImage.setImageResource(R.drawable.blank_user_small_round);

            Toast.makeText(getActivity(), "SOMETHING WENT WRONG GETTING CONTACT IMAGE", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Implemented by the host to receive the saved contact, or null, with true after a save or
     * false after a delete.
     */
    @FunctionalInterface
    public interface OnGoBackToSuperContactFrag{
        void onGoBackTSuperContactFrag(ParseObject obj, boolean updBool);
    }

        /**
         * Start-up mode scales 0.1 + 0.225v, from 0.1 at v=0 to 0.325 at v=1. Otherwise it scales
         * 1 - 0.5v, from 1 to 0.5. A press clears start-up mode first, so presses use the second
         * formula.
         */
        private class ContactImageSpringListener extends SimpleSpringListener {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mScaleFactor;

                if (mInitAnim) {
                    float mValue = (float) spring.getCurrentValue();
                    mScaleFactor = 0.1f + 0.225f * mValue;

                } else {
                    float mValue = (float)spring.getCurrentValue();
                    mScaleFactor = 1f - mValue * (float)0.5;
                }

                mImageRelLay.setScaleX(mScaleFactor);
                mImageRelLay.setScaleY(mScaleFactor);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);

                // At rest, start-up mode ends; if the rest came after a release, start-up mode is
                // set again and the view model is told to open the dialog. Holding the press until
                // rest at 1 leaves mOpen false and opens nothing.
                if(mInitAnim) {
                    mInitAnim = false;
                }

                if(mOpen){
                    mInitAnim = true;

                    mViewModel.getMAnimateImage().setValue(true);
                }
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }
        }

    /**
     * Implemented by the host to open the camera or the photo library for this screen, identified
     * by the whereFrom tag.
     */
    public interface OnGoTakePicFrSuperInContactFragment{
        void onGoTakePickFrSupInContactFrag(String whereFrom);
        void OnGoToLibFrSupInContactFrag(String whereFrom);
    }
}

/*
 * Changes one stored department. The user renames it, replaces or clears its picture through the
 * spring and picture dialog taken from SuperAddDepartmentFragment, and then saves it or confirms
 * its removal. Save and removal both fetch the current user role for the school name first. They
 * then work on the Parse object in the background, update the local base data, send the push and,
 * when mInFragment is true, post goBack one second later. goBack places a SuperDepGoBackEditItem
 * in mEditViewModel, whose observer passes the object and mUpdBool to the host activity, which
 * supplies both callback interfaces.
 */
package admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base_data.BaseDataFactory;

import com.google.android.material.button.MaterialButton;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dialogs.ChangeDelPicDialog;
import dialogs.RemoveConfDialog;

import java.util.HashMap;

import kotlin.Pair;

import model.Department;
import model.DepartmentSubClass;
import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;
import util.KeyboardUtilKt;

/**
 * Edits one department ("dep_con" row with isDep true): its name and its picture, or removes it.
 * The result goes back to the department list through OnGoBackToSuperChangeDepsFragment: the saved
 * object with true after a save, the removed object with false after a removal. The picture, its
 * spring and the push to the school's devices are those of SuperAddDepartmentFragment.
 */
public class SuperInChangeDepsFragment extends SuperAddDepartmentFragment {
    /**
     * Sent with camera and library requests to the host, which routes the picture back here.
     */
    private static final String WHERE_FROM = "superchangedep";
    /**
     * Tags and target request codes for the removal confirmation and the picture dialog, both
     * shown with this fragment as their target.
     */
    private static final String SUPER_CHANGE_DEP_DEL_DEP_TAG = "super_change_dep_del_dep_tag";
    private static final String SUPER_CHANGE_DEP_ADD_EDIT_PIC_TAG = "super_change_dep_add_edit_pic_tag";
    private static final int SUPER_CHANGE_DEP_DEL_DEP_CODE = 11133;
    private static final int SUPER_CHANGE_DEP_EDIT_PIC_CODE = 17285;

    /**
     * Delay in milliseconds before the result is sent back after a save or removal.
     */
    private static final long ONE_SEC = 1000;

    /**
     * mDepPObject is changed in place by a save and reverted if the save fails. mSendBackObj is
     * set to it just before goBack is posted, and it is what goBack sends.
     */
    private ParseObject mDepPObject;
    private ParseObject mSendBackObj;

    private EditText mDepNameET;
    private ProgressBar mProgressBar;

    /**
     * Sent as the updated flag. Removal sets it false before it starts and a save sets it back to
     * true, so a save after a failed removal still reports an update.
     */
    private boolean mUpdBool = true;

    /**
     * The last picture dialog shown, kept so that a false from the spring can dismiss it.
     */
    private ChangeDelPicDialog mDialogFrag;

    private OnGoBackToSuperChangeDepsFragment mOnGoBackToSuperChangeDepsFragment;
    private OnGoTakePicFrSuperInChangeDepFragment mOnGoTakePicFrSuperInChangeDepFragment;

    private SuperDepartmentEditViewModel mEditViewModel;

    /**
     * Application context, captured at attach so the save and delete callbacks can reach the base
     * data even when they finish after onDetach.
     */
    private Context mAppContext;

    /**
     * The department must be set before the view is created.
     */
    public SuperInChangeDepsFragment(ParseObject dep) {
        mDepPObject = dep;
    }

    public SuperInChangeDepsFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAppContext = context.getApplicationContext();
        try {
            // If the first cast fails, the second is not tried and both callbacks stay null; the
            // result observer and the picture requests then do nothing.
            mOnGoBackToSuperChangeDepsFragment = (OnGoBackToSuperChangeDepsFragment) context;
            mOnGoTakePicFrSuperInChangeDepFragment = (OnGoTakePicFrSuperInChangeDepFragment) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnGoBackToSuperChangeDepsFragment = null;
        mOnGoTakePicFrSuperInChangeDepFragment = null;
        // mHandler is created in onCreateView, so it is null if no view was built. Removing goBack
        // keeps a pending result from firing after detach.
        if (mHandler != null) {
            mHandler.removeCallbacks(goBack);
        }
    }

    /**
     * The edit screen keeps the host's title: no add button in the action bar.
     */
    @Override
    protected void setActionBar() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.super_in_change_deps_fragment, container, false);

        // The observer is bound to the view's lifecycle, so it stops with the view; the null
        // checks cover a detached host and a null value.
        mEditViewModel = new ViewModelProvider(this).get(SuperDepartmentEditViewModel.class);
        mEditViewModel.getMGoBackEdit().observe(getViewLifecycleOwner(), new Observer<SuperDepGoBackEditItem>() {
            @Override
            public void onChanged(SuperDepGoBackEditItem goBack) {
                if (mOnGoBackToSuperChangeDepsFragment != null && goBack != null) {
                    mOnGoBackToSuperChangeDepsFragment.OnGoBackTSuperChangeDepsFragment(goBack.getUpdItem(), goBack.getUpdBool());
                }
            }
        });
        // The picture's spring (SuperAddDepartmentFragment) asks for the picture dialog here:
        // true shows it and false dismisses it if it is showing.
        mViewModel = new ViewModelProvider(this).get(SuperDepartmentAddViewModel.class);
        mViewModel.getMAnimateImage().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null) {
                    setVisibilityOnImageDialog(show);
                    // After a true the value is reset to null. LiveData replays its last value to
                    // a new observer, so a later view would otherwise open the dialog again. A
                    // false is left in place, since it only dismisses.
                    if (show) {
                        mViewModel.getMAnimateImage().setValue(null);
                    }
                }
            }
        });

        // mParseImage and mImageRelLay are parent fields that the parent's spring and image code
        // also use.
        mParseImage = root.findViewById(R.id.super_in_change_dep_pic);
        mImageRelLay = root.findViewById(R.id.super_in_change_dep_pic_rel_lay);
        mDepNameET = root.findViewById(R.id.super_in_change_dep_name_edit_text);
        mProgressBar = root.findViewById(R.id.progress_bar);
        MaterialButton removeDepButton = root.findViewById(R.id.super_in_change_dep_del_button);
        MaterialButton saveButton = root.findViewById(R.id.save_button);

        // The no-argument Handler binds to the looper of the thread running onCreateView, the main
        // thread, so goBack runs there.
        mHandler = new android.os.Handler();

        mDepNameET.setTypeface(mTf);
        // Name and picture start from the stored object; a missing column leaves the field empty
        // or shows the blank picture.
        if (mDepPObject.get("klassName") != null) {
            mDepNameET.setText(mDepPObject.getString("klassName"));
        }

        if (mDepPObject.get("contactPic") != null) {
            ParseFile file;
            // The thumbnail is shown when there is one, else the full picture.
            if (mDepPObject.get("contactPic_thumb") == null) {
                file = mDepPObject.getParseFile("contactPic");
            } else {
                file = mDepPObject.getParseFile("contactPic_thumb");
            }
            // Picasso keeps only a weak reference to a Target; the field keeps this one alive.
            Picasso.get()
                    .load(file.getUrl())
                    .placeholder(R.drawable.temp_placeholder)
                    .into(target);
        } else {
            mParseImage.setImageResource(R.drawable.blank_user_small_round);
        }

        // createSprings and onSpringTouch come from the parent. Every touch on the picture area
        // goes to onSpringTouch, whose return value tells the view whether the touch was consumed.
        createSprings();
        mImageRelLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSpringTouch(event);
            }
        });

        removeDepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveConfDialog dialog = new RemoveConfDialog();
                // RemoveConfDialog reaches this fragment through the target and the removal
                // request code.
                dialog.setTargetFragment(SuperInChangeDepsFragment.this, SUPER_CHANGE_DEP_DEL_DEP_CODE);
                dialog.show(getParentFragmentManager().beginTransaction(), SUPER_CHANGE_DEP_DEL_DEP_TAG);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtilKt.hideKeyboard(SuperInChangeDepsFragment.this);
                saveChangesOnDep();
            }
        });

        return root;
    }

    /**
     * The stored picture is shown only when no new bytes are waiting and no delete is pending.
     */
    @Override
    protected void setVisibilityOnImageDialog(Boolean show) {
        if (show) {
            String url = null;
            // For example, once a new picture is picked mImgBytes is set, so url stays null and
            // the dialog shows the new bytes. After the picture is cleared with nothing new, both
            // are null.
            if (mImgBytes == null && !mDeletePicBool && mDepPObject.get("contactPic") != null) {
                url = mDepPObject.getParseFile("contactPic").getUrl();
            }
            mDialogFrag = ChangeDelPicDialog.newInstance(url, mImgBytes);
            mDialogFrag.setTargetFragment(SuperInChangeDepsFragment.this, SUPER_CHANGE_DEP_EDIT_PIC_CODE);
            mDialogFrag.show(getParentFragmentManager().beginTransaction(), SUPER_CHANGE_DEP_ADD_EDIT_PIC_TAG);
        } else {
            // Dismisses only a visible dialog; a false with none showing does nothing.
            if (mDialogFrag != null && mDialogFrag.isVisible()) {
                mDialogFrag.dismiss();
            }
        }
    }

    private void saveChangesOnDep() {
        // A name of only spaces trims to empty and stops here with a toast, before the progress
        // bar is shown or any network call is made.
        final String depName = mDepNameET.getText().toString().trim();
        if (depName.length() == 0) {
            // Every toast and the go-back step are gated on mInFragment, a parent flag.
            if (mInFragment) {
                Toast.makeText(getActivity(), getString(R.string.tyra_add_required_fields), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);

        // The current role gives the school name, stored in the parent's mSchoolName before
        // anything is saved. A failed lookup hides the progress bar, shows a toast and changes
        // nothing.
        RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(@Nullable UserRole role, @Nullable ParseException e) {
                if (e != null || role == null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (mInFragment) {
                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                mSchoolName = role.getSchool();
                mUpdBool = true;

                // put only changes the local object; nothing reaches the server until
                // saveInBackground.
                mDepPObject.put("klassName", depName);

                // The delete flag wins over new image bytes. New bytes replace both the full
                // picture and the thumbnail; with neither, the stored files stay.
                if (!mDeletePicBool) {
                    if (mImgBytes != null) {
                        // The first file of the pair becomes the full picture and the second the
                        // thumbnail.
                        Pair<ParseFile, ParseFile> toPut = ImageThumbnailUtilKt.createScaledParseFiles(mImgBytes, getContext());
                        mDepPObject.put("contactPic", toPut.getFirst());
                        mDepPObject.put("contactPic_thumb", toPut.getSecond());
                    }
                } else {
                    mDepPObject.remove("contactPic");
                    mDepPObject.remove("contactPic_thumb");
                }

                // Success and failure both hide the progress bar; only a successful save updates
                // local data, sends the push and goes back.
                mDepPObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException saveErr) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (saveErr == null) {
                            // The local copy is updated whether or not the screen is still shown.
                            BaseDataFactory.INSTANCE.getBaseDataController(mAppContext)
                                    .updateDepartment(toDepartment(mDepPObject));
                            sendPushFunction();
                            if (mInFragment) {
                                mSendBackObj = mDepPObject;
                                // The result is delayed by one second and posted only when
                                // mInFragment is true; goBack checks the flag again when it runs.
                                mHandler.postDelayed(goBack, ONE_SEC);
                            }
                        } else {
                            // revert drops the unsaved puts so the object matches its saved state.
                            mDepPObject.revert();
                            if (mInFragment) {
                                Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by RemoveConfDialog on OK. The cloud function clears the pointers that children,
     * user roles and events hold to this department; when it answers "true" the department itself
     * is deleted, dropped from the local departments and the other devices of the school are told
     * to refresh.
     */
    public void callCloudCodeRemoveDepPointersAndEventsPointers() {
        // Set first, so the result reports a removal. It stays false after a failure until the
        // next save resets it.
        mUpdBool = false;
        mProgressBar.setVisibility(View.VISIBLE);

        RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(@Nullable UserRole role, @Nullable ParseException e) {
                if (e != null || role == null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (mInFragment) {
                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                mSchoolName = role.getSchool();

                HashMap<String, Object> params = new HashMap<>();
                // The cloud function gets the department's objectId and the school name taken from
                // the role.
                params.put("depId", mDepPObject.getObjectId());
                params.put("schoolName", mSchoolName);
                // Only the exact reply "true" with no error counts. Any other reply, or an error,
                // keeps the department, hides the progress bar and shows a toast; only an error is
                // logged.
                ParseCloud.callFunctionInBackground("removeDepartment", params, new FunctionCallback<String>() {
                    @Override
                    public void done(String success, ParseException cloudErr) {
                        if (cloudErr == null && "true".equals(success)) {
                            deleteDepObject();
                        } else {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            if (cloudErr != null) {
                                Timber.v("ERROR: %s %s", cloudErr.getCode(), cloudErr.getMessage());
                            }
                            if (mInFragment) {
                                Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void deleteDepObject() {
        // The object is deleted only after the cloud function has reported success.
        mDepPObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException delErr) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (delErr == null) {
                    // The local removal needs the DepartmentSubClass form of the object, so any
                    // other ParseObject skips it, while the push and go-back still run.
                    if (mDepPObject instanceof DepartmentSubClass) {
                        BaseDataFactory.INSTANCE.getBaseDataController(mAppContext)
                                .removeDepartment(toDepartment(mDepPObject), (DepartmentSubClass) mDepPObject);
                    }
                    sendPushFunction();
                    if (mInFragment) {
                        // goBack sends the deleted object with mUpdBool false, as set when the
                        // removal started.
                        mSendBackObj = mDepPObject;
                        mHandler.postDelayed(goBack, ONE_SEC);
                    }
                } else {
                    if (mInFragment) {
                        Toast.makeText(getActivity(), getString(R.string.tyra_something_went_wrong_base_less), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each column maps to null when missing, and files map to their URLs: a department with a name
     * and school but no picture gives Department(id, name, null, null, school).
     */
    private static Department toDepartment(ParseObject depObj) {
        return new Department(depObj.getObjectId(),
                depObj.get("klassName") != null ? depObj.getString("klassName") : null,
                depObj.get("contactPic") != null ? depObj.getParseFile("contactPic").getUrl() : null,
                depObj.get("contactPic_thumb") != null ? depObj.getParseFile("contactPic_thumb").getUrl() : null,
                depObj.get("school") != null ? depObj.getString("school") : null);
    }

    /**
     * Overrides the parent's camera and library hooks, sending WHERE_FROM so the picture comes
     * back here; with no host callback nothing happens.
     */
    @Override
    public void goToCam() {
        if (mOnGoTakePicFrSuperInChangeDepFragment != null) {
            mOnGoTakePicFrSuperInChangeDepFragment.onGoTakePickFrSupInChangeDepFrag(WHERE_FROM);
        }
    }

    @Override
    public void goToFetchPic() {
        if (mOnGoTakePicFrSuperInChangeDepFragment != null) {
            mOnGoTakePicFrSuperInChangeDepFragment.OnGoToLibFrSupInChangeDepFrag(WHERE_FROM);
        }
    }

    /**
     * Publishes the result through the ViewModel; the observer in onCreateView forwards it to the
     * host.
     */
    Runnable goBack = new Runnable() {
        @Override
        public void run() {
            // Checked again because the fragment can leave in the second between posting and
            // running.
            if (mInFragment) {
                // setValue must run on the main thread, which holds here because mHandler runs
                // goBack there.
                mEditViewModel.getMGoBackEdit().setValue(new SuperDepGoBackEditItem(mSendBackObj, mUpdBool));
            }
        }
    };

    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The radius is half the width: a 200-pixel square becomes a circle with radius 100.
            mParseImage.setImageBitmap(getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed load shows the same blank picture as a department without one.
            mParseImage.setImageResource(R.drawable.blank_user_small_round);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * updated is true after a save and false after a removal.
     */
    public interface OnGoBackToSuperChangeDepsFragment {
        void OnGoBackTSuperChangeDepsFragment(ParseObject dep, boolean updated);
    }

    /**
     * Both calls pass WHERE_FROM.
     */
    public interface OnGoTakePicFrSuperInChangeDepFragment {
        void onGoTakePickFrSupInChangeDepFrag(String forDepId);

        void OnGoToLibFrSupInChangeDepFrag(String forDepId);
    }
}

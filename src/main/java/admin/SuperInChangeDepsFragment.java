package admin;

import android.app.Activity;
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base_data.BaseDataFactory;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.button.MaterialButton;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dialogs.ChangeDelPicDialog;
import dialogs.RemoveConfDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import login.model.UserRoleStatus;

import model.Department;
import model.DepartmentSubClass;
import model.UserRole;

import push.PQKey;
import push.PQTable;
import push.PushHelper;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;

/**
 * Edits one department ("dep_con" row with isDep true): its name and its picture, or removes it.
 * The result goes back to the department list through OnGoBackToSuperChangeDepsFragment: the saved
 * object with true after a save, the removed object with false after a removal.
 */
public class SuperInChangeDepsFragment extends Fragment {
    /**
     * Sent with camera and library requests to the host, which routes the picture back here.
     */
    private static final String WHERE_FROM = "superchangedep";
    private static final String SUPER_CHANGE_DEP_DEL_DEP_TAG = "super_change_dep_del_dep_tag";
    private static final String SUPER_CHANGE_DEP_ADD_EDIT_PIC_TAG = "super_change_dep_add_edit_pic_tag";
    private static final int SUPER_CHANGE_DEP_DEL_DEP_CODE = 11133;
    private static final int SUPER_CHANGE_DEP_EDIT_PIC_CODE = 17285;
    private static final String SILENT_PUSH = "silentpush";
    private static final String FROM = "addRemDep";

    /**
     * Delay in milliseconds before the result is sent back after a save or removal.
     */
    private static final long ONE_SEC = 1000;

    private ParseObject mDepPObject;
    private ParseObject mSendBackObj;

    private EditText mDepNameET;
    private ProgressBar mProgressBar;
    private ImageView mDepImage;
    private RelativeLayout mImageRelLay;

    private Typeface mTf;
    private Handler mHandler;
    private Bitmap mRoundedBmp;
    private byte[] mImgBytes;

    private boolean mInFragment = true;
    private boolean mDeletePicBool = false;
    private boolean mCheckDeleted = false;
    private boolean mUpdBool = true;
    private boolean mInitAnim = true;
    private boolean mOpen = false;

    private String mSchoolName;

    private ChangeDelPicDialog mDialogFrag;

    private OnGoBackToSuperChangeDepsFragment mOnGoBackToSuperChangeDepsFragment;
    private OnGoTakePicFrSuperInChangeDepFragment mOnGoTakePicFrSuperInChangeDepFragment;

    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mDepImageSpring;
    private final DepImageSpringListener mDepSpringListener = new DepImageSpringListener();

    private SuperDepartmentEditViewModel mViewModel;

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
        try {
            mOnGoBackToSuperChangeDepsFragment = (OnGoBackToSuperChangeDepsFragment) context;
            mOnGoTakePicFrSuperInChangeDepFragment = (OnGoTakePicFrSuperInChangeDepFragment) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnGoBackToSuperChangeDepsFragment = null;
        mOnGoTakePicFrSuperInChangeDepFragment = null;
        mInFragment = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(goBack);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(requireActivity().getAssets(), fontPath);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.super_in_change_deps_fragment, container, false);

        mViewModel = new ViewModelProvider(this).get(SuperDepartmentEditViewModel.class);
        mViewModel.getMGoBackEdit().observe(getViewLifecycleOwner(), new Observer<SuperDepGoBackEditItem>() {
            @Override
            public void onChanged(SuperDepGoBackEditItem goBack) {
                if (mOnGoBackToSuperChangeDepsFragment != null && goBack != null) {
                    mOnGoBackToSuperChangeDepsFragment.OnGoBackTSuperChangeDepsFragment(goBack.getUpdItem(), goBack.getUpdBool());
                }
            }
        });
        // true shows the picture dialog and false dismisses it if it is showing.
        mViewModel.getMAnimateImage().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null) {
                    setVisibilityOnImageDialog(show);
                }
            }
        });

        mDepImage = root.findViewById(R.id.super_in_change_dep_pic);
        mImageRelLay = root.findViewById(R.id.super_in_change_dep_pic_rel_lay);
        mDepNameET = root.findViewById(R.id.super_in_change_dep_name_edit_text);
        mProgressBar = root.findViewById(R.id.progress_bar);
        MaterialButton removeDepButton = root.findViewById(R.id.super_in_change_dep_del_button);
        MaterialButton saveButton = root.findViewById(R.id.save_button);

        mHandler = new Handler();

        mDepNameET.setTypeface(mTf);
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
            mDepImage.setImageResource(R.drawable.blank_user_small_round);
        }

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
                dialog.setTargetFragment(SuperInChangeDepsFragment.this, SUPER_CHANGE_DEP_DEL_DEP_CODE);
                dialog.show(getParentFragmentManager().beginTransaction(), SUPER_CHANGE_DEP_DEL_DEP_TAG);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(requireActivity());
                saveChangesOnDep();
            }
        });

        return root;
    }

    private void setVisibilityOnImageDialog(Boolean show) {
        if (show) {
            String url = null;
            // The stored picture is shown only when no new bytes are waiting and no delete is
            // pending.
            if (mImgBytes == null && !mDeletePicBool && mDepPObject.get("contactPic") != null) {
                url = mDepPObject.getParseFile("contactPic").getUrl();
            }
            mDialogFrag = ChangeDelPicDialog.newInstance(url, mImgBytes);
            mDialogFrag.setTargetFragment(SuperInChangeDepsFragment.this, SUPER_CHANGE_DEP_EDIT_PIC_CODE);
            mDialogFrag.show(getParentFragmentManager().beginTransaction(), SUPER_CHANGE_DEP_ADD_EDIT_PIC_TAG);
        } else {
            if (mDialogFrag != null && mDialogFrag.isVisible()) {
                mDialogFrag.dismiss();
            }
        }
    }

    private void saveChangesOnDep() {
        final String depName = mDepNameET.getText().toString().trim();
        if (depName.length() == 0) {
            if (mInFragment) {
                Toast.makeText(getActivity(), getString(R.string.tyra_add_required_fields), Toast.LENGTH_SHORT).show();
            }
            return;
        }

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
                mUpdBool = true;

                mDepPObject.put("klassName", depName);

                // The delete flag wins over new image bytes. New bytes replace both the full
                // picture and the thumbnail; with neither, the stored files stay.
                if (!mDeletePicBool) {
                    if (mImgBytes != null) {
                        Pair<ParseFile, ParseFile> toPut = ImageThumbnailUtilKt.createScaledParseFiles(mImgBytes, getContext());
                        mDepPObject.put("contactPic", toPut.getFirst());
                        mDepPObject.put("contactPic_thumb", toPut.getSecond());
                    }
                } else {
                    mDepPObject.remove("contactPic");
                    mDepPObject.remove("contactPic_thumb");
                }

                mDepPObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException saveErr) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (saveErr == null) {
                            // The local copy is updated whether or not the screen is still shown.
                            BaseDataFactory.INSTANCE.getBaseDataController(requireContext().getApplicationContext())
                                    .updateDepartment(toDepartment(mDepPObject));
                            sendPushFunction();
                            if (mInFragment) {
                                mSendBackObj = mDepPObject;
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
                params.put("depId", mDepPObject.getObjectId());
                params.put("schoolName", mSchoolName);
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
        mDepPObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException delErr) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (delErr == null) {
                    if (mDepPObject instanceof DepartmentSubClass) {
                        BaseDataFactory.INSTANCE.getBaseDataController(requireContext().getApplicationContext())
                                .removeDepartment(toDepartment(mDepPObject), (DepartmentSubClass) mDepPObject);
                    }
                    sendPushFunction();
                    if (mInFragment) {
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

    private static Department toDepartment(ParseObject depObj) {
        return new Department(depObj.getObjectId(),
                depObj.get("klassName") != null ? depObj.getString("klassName") : null,
                depObj.get("contactPic") != null ? depObj.getParseFile("contactPic").getUrl() : null,
                depObj.get("contactPic_thumb") != null ? depObj.getParseFile("contactPic_thumb").getUrl() : null,
                depObj.get("school") != null ? depObj.getString("school") : null);
    }

    private void sendPushFunction() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("array", getInstallParams());
        params.put("pushData", getQuery());
        PushHelper.sendPushInBackground(params, null);
    }

    /**
     * A silent push tagged "addRemDep", the same one adding a department sends.
     */
    private static HashMap<String, Object> getQuery() {
        return PushHelper.getPushQuery(null,
                FROM,
                null, null,
                null, null,
                null, SILENT_PUSH,
                null);
    }

    private List<List<Object>> getInstallParams() {
        final List<List<Object>> array = new ArrayList<>();

        // Each condition list is [operator, key, value, table]. The sending device is left out.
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

    public void goToCam() {
        if (mOnGoTakePicFrSuperInChangeDepFragment != null) {
            mOnGoTakePicFrSuperInChangeDepFragment.onGoTakePickFrSupInChangeDepFrag(WHERE_FROM);
        }
    }

    public void goToFetchPic() {
        if (mOnGoTakePicFrSuperInChangeDepFragment != null) {
            mOnGoTakePicFrSuperInChangeDepFragment.OnGoToLibFrSupInChangeDepFrag(WHERE_FROM);
        }
    }

    /**
     * Only marks the picture for deletion. The image on screen changes in confirmPicDialog, and
     * the stored files are removed on save.
     */
    public void deletePic() {
        mCheckDeleted = true;
        mDeletePicBool = true;
    }

    /**
     * A pending delete is applied to the shown image once, because mCheckDeleted is cleared first.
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
     * A new picture cancels an earlier delete. The stored bytes are a JPEG at quality 100, which
     * is what a save uploads.
     */
    public void updateWithNewPic(final Bitmap bitmap) {
        mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
        mDeletePicBool = false;
        mCheckDeleted = false;

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDepImage.setImageBitmap(mRoundedBmp);
            }
        });

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
        mImgBytes = blob.toByteArray();
    }

    private void setPhotoNull() {
        mImgBytes = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
        Bitmap rndBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
        mDepImage.setImageBitmap(rndBmp);
    }

    private void createSprings() {
        mDepImageSpring = mSpringSystem.createSpring();
        mDepImageSpring.addListener(mDepSpringListener);
    }

    /**
     * A press drives the spring from 0 to 1; release drives it back and opens the picture dialog
     * once it comes to rest. Every touch is consumed.
     */
    private boolean onSpringTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitAnim = false;
                mDepImageSpring.setCurrentValue(0);
                mDepImageSpring.setEndValue(1f);
                mOpen = false;
                break;
            case MotionEvent.ACTION_UP:
                mDepImageSpring.setEndValue(0);
                mOpen = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                mDepImageSpring.setEndValue(0);
                mOpen = false;
        }
        return true;
    }

    /**
     * SRC_IN keeps bitmap pixels only inside the rounded rect, leaving the corners transparent.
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
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Publishes the result through the ViewModel; the observer in onCreateView forwards it to the
     * host.
     */
    Runnable goBack = new Runnable() {
        @Override
        public void run() {
            if (mInFragment) {
                mViewModel.getMGoBackEdit().setValue(new SuperDepGoBackEditItem(mSendBackObj, mUpdBool));
            }
        }
    };

    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
            mDepImage.setImageBitmap(mRoundedBmp);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            mDepImage.setImageResource(R.drawable.blank_user_small_round);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * With mInitAnim the scale is 0.1 + 0.225 * v; otherwise 1 - 0.5 * v, so a press shrinks the
     * image to half size and release brings it back.
     */
    private class DepImageSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            float scale = mInitAnim ? 0.1f + 0.225f * value : 1f - value * 0.5f;
            mImageRelLay.setScaleX(scale);
            mImageRelLay.setScaleY(scale);
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            if (mInitAnim) {
                mInitAnim = false;
            }
            if (mOpen) {
                mInitAnim = true;
                mViewModel.getMAnimateImage().setValue(true);
            }
        }
    }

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

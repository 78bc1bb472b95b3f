/*
 * Edits an existing group. The screen is prefilled from the Group passed in the arguments. The
 * user can change the name, description, picture, member grid and shared-with list, and the result
 * is saved through Helper.saveGroup. Member and shared entries exist only as child views whose
 * string tags ("id;className") are read back at save time, and the kid and teacher lists used to
 * resolve picked ids are filled by a local broadcast receiver registered in onAttach. Picking
 * members or shares is handed to the host through GoToModule and comes back as a one-shot
 * broadcast. A spring scales the picture while it is pressed and opens ChangeDelPicDialog after
 * release; the outcome returns through updateWithNewPic, deletePic and confirmPicDialog, and a
 * successful save flows through a SaveCallback, a ViewModel LiveData flag and finally a back
 * press.
 */
package groups;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.ParseImageView;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import dialogs.ChangeDelPicDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.UserRole;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

/**
 * Create through newInstance so that group is set. The host activity must implement GoToModule, or
 * onAttach throws.
 */
public class EditGroupFragment extends Fragment {

    /**
     * Delay, in milliseconds, before loadGroup fills the form after the view is created.
     */
    private static final int HUNDRED_MILLIS = 100;

    /**
     * The host activity, cast in onAttach. It receives the requests to open the member picker, the
     * share picker, the camera and the picture library.
     */
    private GoToModule goToModule;

    private static final String USER_FAKE_STR = ";_User";

    /**
     * Cleared in onDetach. The save-error path, the image Target and showSnackBar check it before
     * touching the activity or the views.
     */
    private boolean mInFragment = true;

    private boolean mUploadDel = false;
    /**
     * Set by deletePic and consumed by confirmPicDialog, so a delete only changes the picture once
     * the dialog is confirmed.
     */
    private boolean mCheckDeleted = false;
    private Bitmap mRoundedBmp;
    private ParseImageView mMyImageView;
    private RelativeLayout mUserPicRel;
    private RelativeLayout mHalfMoonRelLay;
    /**
     * Chooses which scale formula the spring listener applies. It becomes false on the first press
     * and becomes true again when the picture dialog opens.
     */
    private boolean mInitAnim = true;
    /**
     * Sent to saveGroup as the request to remove the group picture. It is set by deletePic and
     * cleared by updateWithNewPic.
     */
    private boolean mDeletePicBool = false;
    /**
     * JPEG bytes of a newly chosen picture, or null when the picture is unchanged or deleted. They
     * are passed both to saveGroup and to the picture dialog.
     */
    private byte[] mImgBytes;
    private static final String EDIT_GROUP_ADD_EDIT_PIC = "edit_group_add_edit_pic";
    /**
     * Request code given to the picture dialog through setTargetFragment.
     */
    private static final int EDIT_GROUP_EDIT_PIC_CODE = 14245;
    //SPRING SHIT FOR USER IMAGE
    private Spring mUserImageSpring;
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final PUserImageSpringListener mEditButtonSpringListener = new PUserImageSpringListener();
    /**
     * Set true on finger-up. When the spring then comes to rest, the picture dialog opens.
     */
    private boolean mOpen = false;
    private EditText name;
    private EditText description;
    private ImageButton add;
    private Button share;
    //CONTENT STUFF
    private static final String ARG_GROUP = "arg_group";
    /**
     * Read from the arguments in onCreate. Most methods here dereference it without a check.
     */
    private Group group;
    /**
     * Replaced wholesale by the callback receiver and used to map picked ids back to kid objects.
     * While empty, picked kid ids resolve to no view.
     */
    private ArrayList<Kid> children = new ArrayList<>();
    private ArrayList<Teacher> teachers = new ArrayList<>();
    /**
     * Row of shared entries. Each child's tag is one shared id, and the tags are sent on save.
     */
    private LinearLayout shared;
    /**
     * Four-column grid of members. Each child's tag is "id;className", and the tags are sent on
     * save.
     */
    private GridLayout members;

    /**
     * Save button inside the custom action bar. Progress 1 is set while saving, 0 on failure and
     * 100 just before navigating back.
     */
    private CircularProgressButton mProgActionButton;
    private EditGroupViewModel mViewModel;

    //NOTES STUFF
    private LinkedList<NoteMemberItem> mNotesForMembers;
    /**
     * Note texts, kept parallel to mNotesId: index i of one belongs to index i of the other, so
     * every add or remove must touch both lists.
     */
    private LinkedList<String> mNotes;
    private LinkedList<String> mNotesId;

    private Typeface mTf;

    private TextView membersRemoveAllBtn;
    private TextView sharedRemoveAllBtn;

    /**
     * Parcels the group into the arguments. onCreate reads it back under the same key.
     */
    public static EditGroupFragment newInstance(Group group) {
        EditGroupFragment fragment = new EditGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, group stays null and onViewCreated fails on it.
        if (getArguments() != null) {
            group = getArguments().getParcelable(ARG_GROUP);
        }

        // Font asset path built from a string resource. The typeface is applied to every text view
        // on this screen.
        String customFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), customFont);

        // The custom bar is installed here and again in onHiddenChanged, each time the fragment
        // becomes visible.
        setCustomActionBar();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
        try {
            // A failed cast is rethrown with a message naming the interface the host must
            // implement.
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditGroupFragment.GoToModule");
        }
        // The receiver is registered before the two list requests below, so replies broadcast
        // under these actions reach callback and fill children and teachers.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                Helper.getFilter("konsult.tyra.bayou.se.tyrakonsult.kids_list",
                        "konsult.tyra.bayou.se.tyrakonsult.teachers_list"));

        //update lists and handle responses
        Helper.allChildren(getActivity(), null, false);
        Helper.allTeachers(getActivity(), false, true);
    }

    @Override
    public void onDetach() {
        mInFragment = false;
        // Mirrors the registration in onAttach, so the receiver stops writing into this fragment
        // after detach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
        super.onDetach();
    }

    private void setCustomActionBar() {
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setCustomView(R.layout.prog_button_action_view);
            String title = getActivity().getString(R.string.tyra_edit);
            TextView actionTitle = bar.getCustomView().findViewById(R.id.action_bar_title_label);
            actionTitle.setText(title);
            actionTitle.setTypeface(mTf);

            // Setting indeterminate mode makes setProgress(1) in performSave show a spinner rather
            // than a fixed percentage.
            mProgActionButton = bar.getCustomView().findViewById(R.id.prog_button_but);
            mProgActionButton.setIndeterminateProgressMode(true);
            mProgActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mInSave blocks a second save while the first is still running.
                    if (!mInSave) {
                        performSave();
                    }
                }
            });
            mProgActionButton.setTypeface(mTf, Typeface.BOLD);

            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        }

    }

    /**
     * True from the start of performSave until validation fails, the save fails, or the back
     * navigation runs.
     */
    private boolean mInSave = false;

    /**
     * Validates the form, collects the current tags from the shared row and the member grid in
     * child order, and hands everything to Helper.saveGroup with saveCallback. Validation failures
     * reset the flag and the button here; save results are handled in saveCallback.
     */
    private void performSave() {
        mInSave = true;
        mProgActionButton.setProgress(1);
        hideKeyboard(getActivity());
        try {
            // Throws before anything is sent if the name or description is empty. The catch blocks
            // below then put the button back to idle.
            performFormValidation();
            ArrayList<String> shared = new ArrayList<>();
            for (int i = 0; i < this.shared.getChildCount(); i++) {
                Timber.v("7899 ADD SHARED SAVE GROUP: %s", this.shared.getChildAt(i).getTag());
                shared.add((String) this.shared.getChildAt(i).getTag());
            }
            ArrayList<String> members = new ArrayList<>();
            for (int i = 0; i < this.members.getChildCount(); i++) {
                members.add((String) this.members.getChildAt(i).getTag());
            }

            // mImgBytes and mDeletePicBool together describe the picture change: new bytes, a
            // deletion, or neither. mNotes is sent as it stands after any member edits.
            Helper.saveGroup(getActivity(), group.getId(), name.getText().toString(), description.getText().toString(), mImgBytes,
                    mDeletePicBool, shared.toArray(new String[shared.size()]), members.toArray(new String[members.size()]),
                    mNotes, saveCallback);

        } catch (DescriptionIsEmptyException desc) {
            desc.printStackTrace();
            mInSave = false;
            mProgActionButton.setProgress(0);
            Timber.v("ERROR %s", desc.toString());
        } catch (NameIsEmptyException name) {
            mInSave = false;
            mProgActionButton.setProgress(0);
            name.printStackTrace();
            Timber.v("ERROR %s", name.toString());
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_new_group, container, false);
        // Attaches keyboard-hiding touch listeners to the whole tree. This runs before
        // onViewCreated, so the spring listener set later on the picture view replaces the
        // keyboard one there.
        setupUI(v.findViewById(R.id.new_group_base_view));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment. The observer is tied to the view lifecycle, so
        // it stops when the view is destroyed.
        mViewModel = ViewModelProviders.of(this).get(EditGroupViewModel.class);
        mViewModel.getMGoBack().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    // Posting defers the back press until the current message finishes, instead of
                    // leaving the screen inside the LiveData callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mInSave = false;
                            mProgActionButton.setProgress(100);
                            getActivity().onBackPressed();
                        }
                    });

                }
            }
        });

        shared = view.findViewById(R.id.shared);
        members = view.findViewById(R.id.members);

        mNotesForMembers = new LinkedList<>();
        mNotes = new LinkedList<>();
        mNotesId = new LinkedList<>();

        // Copies the group's notes. The two parallel lists below are then built from them in the
        // same order, so their indexes line up.
        if (group.getNotes().size() > 0)
            mNotesForMembers.addAll(group.getNotes());

        mNotes.addAll(getNotesStrings());
        mNotesId.addAll(getAllNotesUserIds());

        TextView sharedTitle = view.findViewById(R.id.shared_title);
        sharedTitle.setTypeface(mTf);

        TextView membersTitle = view.findViewById(R.id.members_title);
        membersTitle.setTypeface(mTf);

        mMyImageView = view.findViewById(R.id.user_settings_user_pic);
        // Starts the asynchronous picture load. The image is applied later by target.
        checkIfHasPic();
        mMyImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return onSpringTouch(event);
            }
        });

        mUserPicRel = view.findViewById(R.id.user_settings_pic_rel_lay);
        mHalfMoonRelLay = view.findViewById(R.id.user_settings_half_moon_rel_lay);

        name = view.findViewById(R.id.name);
        name.setTypeface(mTf);
        description = view.findViewById(R.id.description);
        description.setTypeface(mTf);
        add = view.findViewById(R.id.add);
        add.setOnClickListener(buttonListener);
        share = view.findViewById(R.id.share);
        share.setTypeface(mTf);
        share.setOnClickListener(buttonListener);

        // Requires mUserPicRel and mHalfMoonRelLay, which are looked up just above.
        createSprings();

        sharedRemoveAllBtn = view.findViewById(R.id.shared_remove_all);
        sharedRemoveAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected ids are the same strings as the view tags, so findViewWithTag finds
                // each selected row to remove it.
                if (selectedShared != null) {
                    if (selectedShared.size() > 0) {
                        for (String id : selectedShared) {
                            View itemView = shared.findViewWithTag(id);
                            if (itemView != null)
                                shared.removeView(itemView);
                        }
                        selectedShared.clear();
                        sharedRemoveAllBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });


        membersRemoveAllBtn = view.findViewById(R.id.members_remove_all);
        membersRemoveAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the notes of the selected members, then clears the grid and rebuilds it
                // from the ids left in mNotesId, so the remaining items close up. For example,
                // with A, B, C, D, E and B removed, A, C, D and E land in columns 0 to 3 of row 0.
                if (selectedMembers != null) {
                    if (selectedMembers.size() > 0) {

                        for (String selected : selectedMembers) {
                            // A selection is a view tag "id;className"; the part before the first
                            // ';' is the id matched against mNotesId.
                            String id = selected.split(";")[0];
                            for (int i = 0; i < mNotes.size(); i++) {
                                if (mNotesId.get(i).equals(id)) {
                                    mNotes.remove(i);
                                    mNotesId.remove(i);
                                }
                            }
                        }

                        selectedMembers.clear();

                        membersRemoveAllBtn.setVisibility(View.INVISIBLE);

                        members.removeAllViews();

                        // index counts only the items actually added. It gives column index % 4
                        // and row index / 4, so the sixth item (index 5) goes to column 1, row 1.
                        int index = 0;
                        for (String id : mNotesId) {
                            for (int i = 0; i < children.size(); i++) {
                                if (children.get(i).getId().equals(id)) {
                                    addItemToMembers(children.get(i), (index % 4), index / 4);
                                    index++;

                                    break;
                                }
                            }

                            for (int i = 0; i < teachers.size(); i++) {
                                if (teachers.get(i).getId().equals(id)) {
                                    addItemToMembers(teachers.get(i), (index % 4), index / 4);
                                    index++;

                                    break;
                                }
                            }

                            // Parent ids are looked up through each kid's parents. A parent is
                            // added only when no view tagged id plus USER_FAKE_STR is already in
                            // the grid.
                            for (int i = 0; i < children.size(); i++) {
                                Kid kid = children.get(i);
                                if (kid.getParents() != null) {
                                    if (kid.getParents().size() > 0) {
                                        for (int j = 0; j < kid.getParents().size(); j++) {

                                            View itemView = members.findViewWithTag(id + USER_FAKE_STR);
                                            if (kid.getParents().get(j).getId().equals(id)) {
                                                if (itemView == null) {
                                                    addItemToMembers(kid.getParents().get(j), (index % 4), index / 4);
                                                    index++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }


                    }
                }
            }
        });


        // Defers filling the form instead of running it inline. Item widths come from
        // members.getWidth(), which is 0 until the grid has been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGroup(group);
            }
        }, HUNDRED_MILLIS);


    }

    /**
     * The picture is requested only when the group has a URL; otherwise the layout's default image
     * stays.
     */
    private void checkIfHasPic() {
        if (group.getImageUrl() != null) {
            //use picasso to load
            String imageUrl = group.getImageUrl();
            Picasso.get().load(imageUrl).placeholder(R.drawable.temp_placeholder).into(target);
        }
    }

    /**
     * Ids of the group's notes, in the same order as getNotesStrings, which gives the initial
     * pairing of mNotesId with mNotes.
     */
    private List<String> getAllNotesUserIds() {
        List<String> list = new LinkedList<>();
        for (int i = 0; i < group.getNotes().size(); i++) {
            list.add(group.getNotes().get(i).getId());
        }
        return list;
    }

    /**
     * Reads mNotesForMembers, so call it only after that list has been filled from the group.
     */
    private List<String> getNotesStrings() {
        List<String> list = new LinkedList<>();
        for (int i = 0; i < mNotesForMembers.size(); i++) {
            list.add(mNotesForMembers.get(i).getNote());
        }
        return list;
    }


    private void loadGroup(final Group group) {

        // The form is filled only after the current user role resolves with no error and a
        // non-null user. Otherwise the fields stay empty.
        RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole user, ParseException error) {
                if (error == null) {
                    if (user != null) {
                        name.setText(group.getName());
                        name.setTypeface(mTf);
                        description.setText(group.getDescription());


                        if (group.getShared() != null) {
                            if (group.getShared().size() > 0) {
                                for (int i = 0; i < group.getShared().size(); i++) {
                                    // The current user's own entry is left out of the shared row.
                                    if (!group.getShared().get(i).getId().equals(user.getUser().getObjectId()))
                                        addItemToShared(group.getShared().get(i));
                                }
                            }
                        }

                        if (group.getMembers() != null) {
                            if (group.getMembers().size() > 0) {
                                // Same placement scheme as elsewhere: column = counter % 4, row =
                                // counter / 4.
                                int column = 0;
                                for (int i = 0; i < group.getMembers().size(); i++) {
                                    addItemToMembers(group.getMembers().get(i), (column % 4), column / 4);
                                    column++;
                                }
                            }

                        }

                    }
                }

            }
        });

    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap with corners rounded to the given radius. Passing
     * half the width turns a square bitmap into a circle: a 200x200 bitmap with radius 100 becomes
     * a disc of diameter 200.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the rounded rectangle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap's pixels only where the opaque rounded rectangle was painted.
        // The grey colour therefore serves only as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Current shared tags in view order. They are passed to the share picker.
     */
    private String[] getSharedTags() {
        String[] result = new String[shared.getChildCount()];
        for (int i = 0; i < shared.getChildCount(); i++) {
            result[i] = (String) shared.getChildAt(i).getTag();
        }
        return result;
    }

    /**
     * Current member tags in grid order. They are passed to the member picker.
     */
    private String[] getMembersTags() {
        String[] result = new String[members.getChildCount()];
        for (int i = 0; i < members.getChildCount(); i++) {
            result[i] = (String) members.getChildAt(i).getTag();
        }
        return result;
    }


    /**
     * Throws on an empty name first and on an empty description second, so at most one snackbar is
     * shown per attempt.
     */
    private void performFormValidation() throws NameIsEmptyException, DescriptionIsEmptyException {
        boolean nameEmpty = false;
        boolean descriptionEmpty = false;

        if (name.getText().toString() == null || name.getText().toString().length() <= 0) {
            nameEmpty = true;
        }

        if (description.getText().toString() == null || description.getText().toString().length() <= 0) {
            descriptionEmpty = true;
        }


        if (nameEmpty) {
            showSnackBar(getString(R.string.groups_name_is_empty), R.color.red_check_out_picker_color);
            throw new NameIsEmptyException();
        }

        if (descriptionEmpty && !nameEmpty) {
            showSnackBar(getString(R.string.groups_no_desc), R.color.red_check_out_picker_color);
            throw new DescriptionIsEmptyException();
        }

    }

    /**
     * Each button registers selectedMembersCallback just before opening its picker. The receiver
     * unregisters itself after its first broadcast, so one pick yields one update.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add: {
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback,
                            Helper.getFilter("new_members"));
                    String params[] = getMembersTags();

                    // Earlier selections are dropped before the picker opens.
                    if (selectedMembers != null) {
                        if (selectedMembers.size() > 0)
                            selectedMembers.clear();
                    }

                    goToModule.AddMemberFragment(params);
                    break;
                }
                case R.id.share: {
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback,
                            Helper.getFilter("new_members", "new_teachers"));
                    String params[] = getSharedTags();

                    // Same reset for the shared selections before the share picker opens.
                    if (selectedShared != null) {
                        if (selectedShared.size() > 0)
                            selectedShared.clear();
                    }

                    goToModule.ShareFragment(params, false);
                    break;
                }
            }
        }
    };

    /**
     * Receives the result of Helper.saveGroup. An error restores the idle button and shows a
     * snackbar; success broadcasts the saved name and raises the go-back flag.
     */
    private SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void done(ParseException e) {
            if (e != null) {
                //something wrong
                mInSave = false;

                if (mInFragment) {
                    // The button and snackbar updates are posted to the UI thread, and only while
                    // the fragment is still attached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgActionButton.setProgress(0);
                            String wrong = getString(R.string.groups_something_went_wrong_in_save);
                            showSnackBar(wrong, R.color.red_check_out_picker_color);
                        }
                    });

                }
            } else {
                // Local broadcast announcing the saved group, with the new name as its extra.
                Intent broadcast = new Intent();
                broadcast.setAction("konsult.tyra.bayou.se.tyrakonsult.groups.GROUP_UPD_SAVED");
                broadcast.putExtra("konsult.tyra.bayou.se.tyrakonsult.groups.GROUP_UPD", name.getText().toString());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcast);

                // Triggers the observer in onViewCreated, which sets progress 100 and navigates
                // back.
                mViewModel.getMGoBack().setValue(true);
            }
        }
    };

    /**
     * Handles one picker result. "new_teachers" rebuilds the shared row and "new_members" rebuilds
     * the member grid and notes, each from the "ids" list of "id;className" strings.
     */
    private BroadcastReceiver selectedMembersCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ArrayList<String> selectedObjectIds = intent.getStringArrayListExtra("ids");

            // Teachers are matched by getUrId, the same id that addItemToShared puts in the tag.
            if (action.equals("new_teachers")) {
                shared.removeAllViews();
                for (String selected : selectedObjectIds) {
                    String id = selected.split(";")[0];
                    for (int i = 0; i < teachers.size(); i++) {
                        if (teachers.get(i).getUrId().equals(id)) {
                            addItemToShared(teachers.get(i));
                            break;
                        }
                    }
                }

            } else if (action.equals("new_members")) {
                // The grid and both note lists are rebuilt from scratch. Every picked id gets a
                // note entry through addNote, even if it matches no kid, teacher or parent.
                members.removeAllViews();
                int index = 0;
                mNotes.clear();
                mNotesId.clear();
                for (final String selected : selectedObjectIds) {
                    String id = selected.split(";")[0];
                    addNote(id);

                    //first check if this object id belongs to teacher | kid | parent
                    for (int i = 0; i < children.size(); i++) {
                        if (children.get(i).getId().equals(id)) {
                            addItemToMembers(children.get(i), (index % 4), index / 4);
                            index++;
                            break;
                        }

                    }
                    for (int i = 0; i < teachers.size(); i++) {
                        if (teachers.get(i).getId().equals(id)) {
                            addItemToMembers(teachers.get(i), (index % 4), index / 4);
                            index++;
                            break;
                        }
                    }

                    for (int i = 0; i < children.size(); i++) {
                        Kid kid = children.get(i);

                        if (kid.getParents() != null) {
                            if (kid.getParents().size() > 0) {
                                for (int j = 0; j < kid.getParents().size(); j++) {
                                    // Looks for a view carrying the full picked tag. The parent is
                                    // added only when no such view exists.
                                    View v = members.findViewWithTag(selected);
                                    if (kid.getParents().get(j).getId().equals(id)) {
                                        if (v == null) {
                                            addItemToMembers(kid.getParents().get(j), (index % 4), index / 4);
                                            index++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // One-shot: the buttons register this receiver again for each picker visit.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
        }


        // Appends the id, and either its note text from the group's original notes or null when
        // none exists. If several notes share the id, the last one wins.
        private void addNote(final String id) {
            mNotesId.add(id);
            String empty = null;
            for (int i = 0; i < group.getNotes().size(); i++) {
                if (group.getNotes().get(i).getId().equals(id)) {
                    empty = group.getNotes().get(i).getNote();
                }
            }

            mNotes.add(empty);
        }
    };

    /**
     * Each list broadcast replaces children or teachers wholesale with the parcelable list it
     * carries.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "konsult.tyra.bayou.se.tyrakonsult.kids_list": {
                    ArrayList<Kid> kids = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    children.clear();
                    children.addAll(kids);
                    break;
                }
                case "konsult.tyra.bayou.se.tyrakonsult.teachers_list": {
                    ArrayList<Teacher> teachers = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    EditGroupFragment.this.teachers.clear();
                    EditGroupFragment.this.teachers.addAll(teachers);
                    break;
                }
            }

        }
    };

    /**
     * Tags of the member views the user has tapped to select.
     */
    private ArrayList<String> selectedMembers = new ArrayList<>();

    /**
     * Toggles the tapped view in the selection and shows or hides its border to match. The
     * remove-all button is visible only while something is selected.
     */
    private View.OnClickListener onSelectMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String id = (String) v.getTag();
            if (!selectedMembers.contains(id)) {
                selectedMembers.add(id);
                v.findViewById(R.id.border).setVisibility(View.VISIBLE);
            } else {
                selectedMembers.remove(id);
                v.findViewById(R.id.border).setVisibility(View.INVISIBLE);
            }

            membersRemoveAllBtn.setVisibility(selectedMembers.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * Tags of the shared views the user has tapped to select.
     */
    private ArrayList<String> selectedShared = new ArrayList<>();

    private View.OnClickListener onSelectSharedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String id = (String) v.getTag();
            if (!selectedShared.contains(id)) {
                selectedShared.add(id);
                v.findViewById(R.id.border).setVisibility(View.VISIBLE);
            } else {
                selectedShared.remove(id);
                v.findViewById(R.id.border).setVisibility(View.INVISIBLE);
            }

            sharedRemoveAllBtn.setVisibility(selectedShared.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * Adds one member view at the given grid cell unless a view with the same "id;className" tag
     * already exists. Nothing is added while the fragment has no activity.
     */
    private void addItemToMembers(MemberInterface member, int column, int row) {
        String id = member.getId() + ";" + member.getClassName();
        if (members.findViewWithTag(id) == null) {
            if (getActivity() != null) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.member_item, null, false);
                v.setTag(id);
                TextView name = v.findViewById(R.id.name);
                ImageView image = v.findViewById(R.id.image);

                GridLayout.LayoutParams params =
                        new GridLayout.LayoutParams();
                params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                // WRAP_CONTENT is -2, and -2 / 4 is 0 in integer math, so the width is a quarter
                // of the grid's width: an 800 px grid gives 200 px items.
                params.width = GridLayout.LayoutParams.WRAP_CONTENT / 4 + members.getWidth() / 4;
                params.rightMargin = 0;
                params.topMargin = 5;
                params.columnSpec = GridLayout.spec(column);
                params.rowSpec = GridLayout.spec(row, 1);
                v.setLayoutParams(params);
                // A null or empty image falls back to the blank user drawable.
                if (member.getImage() != null) {
                    if (member.getImage().length() > 0) {
                        RequestCreator requestCreator = Picasso.get().load(Uri.parse(member.getImage())).placeholder(R.drawable.temp_placeholder);
                        requestCreator.into(image);
                    } else {
                        Picasso.get().load(R.drawable.blank_user).placeholder(R.drawable.temp_placeholder).into(image);
                    }
                } else {
                    Picasso.get().load(R.drawable.blank_user).placeholder(R.drawable.temp_placeholder).into(image);
                }
                name.setText(member.getFirstName());
                name.setTypeface(mTf);
                v.setOnClickListener(onSelectMemberListener);
                members.addView(v, (GridLayout.LayoutParams) params);
            } else {
                Timber.v("DEBUG CONTEXT IS NULL");
            }
        } else {
            Timber.v("DEBUG ID IS NOT NULL YEPP");
        }
    }

    /**
     * Adds one shared view keyed by getUrId and class name, skipping a tag that is already
     * present. Unlike members, it has no grid position.
     */
    private void addItemToShared(MemberInterface member) {
        String id = member.getUrId() + ";" + member.getClassName();
        if (shared.findViewWithTag(id) == null) {

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.member_item, null, false);
            v.setTag(id);
            TextView name = (TextView) v.findViewById(R.id.name);
            ImageView to = (ImageView) v.findViewById(R.id.image);

            if (mTf != null)
                name.setTypeface(mTf);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT / 4 + members.getWidth() / 4;
            params.rightMargin = 0;
            params.topMargin = 5;

            v.setLayoutParams(params);
            // Without an image URL, the item keeps the image defined in member_item.
            if (member.getImage() != null) {
                if (member.getImage().length() > 0) {
                    RequestCreator requestCreator = Picasso.get().load(Uri.parse(member.getImage())).placeholder(R.drawable.temp_placeholder);
                    requestCreator.into(to);
                } else {
                    Timber.v("DO NOTHING");
                }
            } else {
                Timber.v("DO NOTHING");
            }

            name.setText(member.getFirstName());
            v.setOnClickListener(onSelectSharedListener);
            shared.addView(v, params);
        }
    }

    // ANIM SHIT FOR USER IMAGE (CIRCLES)
    private void createSprings() {
        // One spring drives the picture scale through mEditButtonSpringListener.
        mUserImageSpring = mSpringSystem.createSpring();
        mUserImageSpring.addListener(mEditButtonSpringListener);
        mHalfMoonRelLay.setVisibility(View.VISIBLE);
    }

    /**
     * Consumes every touch on the picture. Press shrinks it, release springs it back and marks
     * mOpen so the dialog opens at rest, and outside, cancel or any other action springs back
     * without opening.
     */
    private boolean onSpringTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitAnim = false;
                // Restarting at 0 and heading to 1 shrinks the picture from scale 1 toward 0.5
                // under the pressed formula.
                mUserImageSpring.setCurrentValue(0);
                mUserImageSpring.setEndValue(1);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // Heading back to 0 restores scale 1. Because mOpen is now true, reaching rest
                // opens the dialog.
                mUserImageSpring.setEndValue(0);
                mOpen = true;
                return true;
            case MotionEvent.ACTION_OUTSIDE:

                mUserImageSpring.setEndValue(0);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_CANCEL:

                mUserImageSpring.setEndValue(0);
                mOpen = false;
                return true;
            default:
                mUserImageSpring.setEndValue(0);
                mOpen = false;
                return true;
        }
    }

    /**
     * Turns spring values into scale on mUserPicRel and opens the picture dialog when a release
     * animation settles.
     */
    private class PUserImageSpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            float value = 0;
            if (mInitAnim) {
                value = (float) spring.getCurrentValue();

                // Initial formula: value 0 gives scale 0.1 and value 1 gives 0.325.
                float scale = value * .225f + .1f;
                mUserPicRel.setScaleX(scale);
                mUserPicRel.setScaleY(scale);
            } else {
                value = (float) spring.getCurrentValue();

                // Pressed formula: value 0 gives 1, 0.5 gives 0.75, and 1 gives 0.5.
                float scale = 1f - value * .5f;

                mUserPicRel.setScaleX(scale);
                mUserPicRel.setScaleY(scale);
            }
        }


        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            if (mInitAnim)
                mInitAnim = false;

            // The dialog opens only after a finger-up. Setting mInitAnim back to true makes later
            // updates use the initial formula until the next press.
            if (mOpen) {
                mInitAnim = true;

                String url = null;

                // The URL is passed only when no new picture is pending and no delete is pending,
                // so the dialog shows what the group currently has.
                if (mImgBytes == null && !mDeletePicBool) {
                    if (group.getImageUrl() != null) {
                        url = group.getImageUrl();


                    }
                }

                ChangeDelPicDialog dialog = ChangeDelPicDialog.newInstance(url, mImgBytes);
                // The target fragment and request code let the dialog reach this fragment.
                dialog.setTargetFragment(EditGroupFragment.this, EDIT_GROUP_EDIT_PIC_CODE);
                dialog.show(getFragmentManager().beginTransaction(), EDIT_GROUP_ADD_EDIT_PIC);


            }

        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
            super.onSpringEndStateChange(spring);
        }
    }

    /**
     * Implemented by the host activity. The picker methods receive the current tags; the picture
     * methods receive an origin string.
     */
    public interface GoToModule {
        void AddMemberFragment(String[] params);

        void ShareFragment(String[] params, boolean gps);

        void OnOpenCamFrEditGroup(String groupFr);

        void OnOpenLibFrEditGroup(String groupFr);

    }

    /**
     * Asks the host to open the camera, passing "edit_group" as the origin.
     */
    public void goToCam() {
        if (goToModule != null) {
            goToModule.OnOpenCamFrEditGroup("edit_group");
        }
    }

    /**
     * Asks the host to open the picture library, passing "edit_group" as the origin.
     */
    public void goToFetchPic() {
        if (goToModule != null) {
            goToModule.OnOpenLibFrEditGroup("edit_group");
        }
    }

    /**
     * Re-installs the custom action bar and its save button whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            setCustomActionBar();


        }
    }

    /**
     * Kept in a field because Picasso holds Target references weakly. A local target could be
     * collected before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (mInFragment) {

                // A radius of half the width makes a square image round.
                mRoundedBmp = getRoundedCornerBitmap(bitmap,
                        bitmap.getWidth() / 2);
                mMyImageView.setImageBitmap(mRoundedBmp);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // set the placeholder bitmap
            if (mInFragment) {
                // On failure, the round blank user picture is shown with a toast, but only while
                // the fragment is attached.
                mMyImageView.setImageResource(R.drawable.blank_user_small_round);
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_loading_image), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Applies a newly chosen picture: shows a rounded copy and clears any pending delete. It then
     * stores the full bitmap as JPEG bytes at quality 100 for saveGroup.
     */
    public void updateWithNewPic(Bitmap bitmap) {


        mRoundedBmp = getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);


        mDeletePicBool = false;
        mCheckDeleted = false;

        // The view update is posted to the UI thread; the compression below runs on the calling
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMyImageView.setImageBitmap(mRoundedBmp);
            }
        });

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        mImgBytes = stream.toByteArray();
    }

    /**
     * Only marks a pending delete. Nothing visible changes until confirmPicDialog runs.
     */
    public void deletePic() {
        mCheckDeleted = true;
        mDeletePicBool = true;
    }

    /**
     * Applies a pending delete, if any, and clears the pending marker. mDeletePicBool stays set,
     * so the next save removes the picture.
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
     * Drops any new picture bytes and shows the rounded blank user image in place of the group
     * picture.
     */
    private void setPhotoNull() {
        mImgBytes = null;
        mUploadDel = true;
        Bitmap deleted = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
        Bitmap bitmap = getRoundedCornerBitmap(deleted, deleted.getWidth() / 2);
        mMyImageView.setImageBitmap(bitmap);
    }

    /**
     * Recursively gives every view except EditText a touch listener that clears focus and hides
     * the keyboard. Listeners set later on individual views replace this one.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view  instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    v.clearFocus();
                    hideKeyboard(getActivity());
                    // Returning false lets the touch continue to the view's own handling, so
                    // clicks still work.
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
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * The colour is a resource id resolved here. Nothing is shown once the fragment is detached.
     */
    private void showSnackBar(String title, int color) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity()) // context
                            .text(title) // text to be displayed
                            .textColor(Color.WHITE) // change the text color
                            .color(getResources().getColor(color)) // change the background color
                            .type(SnackbarType.MULTI_LINE));
        }


    }

}

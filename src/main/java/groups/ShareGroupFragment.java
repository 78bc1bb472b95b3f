/*
 * Lets the user pick the members of a shared group from children, teachers and parents shown in a
 * four-column grid. Tapped entries move into a members row, and saving broadcasts their tags. The
 * kid and teacher lists arrive through local broadcasts that are requested on attach. Each arrival
 * refreshes the local lists and tries to place the tags passed in at creation straight into the
 * members row. Three toggles choose which list fills the grid, and a department spinner backed by
 * the view model filters children and parents. Each entry view is tagged "id;className", and that
 * tag is the key used to find duplicates in both the grid and the members row.
 */
package groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.picasso.Picasso;

import custom.ProgressWheel;
import custom.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.Department;

import modules.dialogplus.DialogPlus;
import modules.dialogplus.ViewHolder;

import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

import timber.log.Timber;

/**
 * Holds the grid, the members row and a parent-picking bottom dialog, all built from the shared
 * children and teachers lists.
 */
public class ShareGroupFragment extends Fragment {

    /**
     * Bundle key for the tags of already-shared members, each in "id;className" form.
     */
    private static final String ARG_LOADED = "loaded_arg";
    private ShareGroupFragmentViewModel mViewModel;
    /**
     * True until the first kid list arrives, so the progress wheel is hidden only once.
     */
    private boolean mInit = true;
    /**
     * True only while the parents tab is active. A removed member is then dropped from the row
     * without going back to the grid, and the grid is rebuilt from parents.
     */
    private boolean mRemoveParent = false;
    private LinearLayout members;
    private TextView title;
    /**
     * Set on attach and cleared on detach. showSnack checks it before showing anything.
     */
    private boolean mInFragment = true;
    private Typeface mTf;
    private ProgressWheel mProgWheel;
    /**
     * Starts as "init", which matches none of the three category constants, so the first check of
     * any toggle passes its guard and loads a list.
     */
    private String activeCat = "init";
    /**
     * Entries currently feeding the grid, refilled from children or teachers before each rebuild.
     */
    private ArrayList<MemberInterface> mData = new ArrayList<MemberInterface>();
    /**
     * Filled from the kids broadcast. Parents are reached only through each kid's getParents list.
     */
    private ArrayList<Kid> children = new ArrayList<Kid>();
    private ArrayList<Teacher> teachers = new ArrayList<Teacher>();
    private GridLayout grid;
    private ToggleButton childrenToggle, teacherToggle, parentToggle;
    private MenuItem mSpinnerItem;
    /**
     * Scale of the unselected toggles, while UPSCALE enlarges the selected one by ten percent.
     */
    private static final float NORMALSCALE = 1.0f;
    private static final float UPSCALE = 1.1f;
    private static final String TEACHER = "teacher";
    private static final String KID = "kid";
    private static final String PARENT = "parent";
    private DialogPlus parentDialog;
    private LinearLayout parentsContainer;
    private TextView parentNonText;
    private Button parentsDoneButton;
    /**
     * Tags of parents deselected in the dialog since it was last opened. They are applied when the
     * done button is touched.
     */
    private ArrayList<String> removedParents = new ArrayList<String>();
    /**
     * Tags still waiting to be placed. The list shrinks after each broadcast and becomes null once
     * every tag has been placed.
     */
    private String[] loadedSharedTags;




    enum ListType {
        Children,
        Teachers,
        Parents
    }


    /**
     * A null array leaves the key out, so onCreate leaves loadedSharedTags null and no preloading
     * happens.
     */
    public static ShareGroupFragment newInstance(String[] loadedShared) {
        ShareGroupFragment fragment = new ShareGroupFragment();
        Bundle args = new Bundle();
        if (loadedShared != null) {
            args.putStringArray(ARG_LOADED, loadedShared);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_LOADED)) {
            loadedSharedTags = getArguments().getStringArray(ARG_LOADED);
        }
        // Typeface is loaded from assets using a path built from a string resource, and is applied
        // to every text view here and in the dialog.
        String font = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered before the teacher request is made, so the teachers_list
        // broadcast that answers it has a receiver.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(callback,
                        Helper.getFilter(
                                "konsult.tyra.bayou.se.tyrakonsult.kids_list_group",
                                "konsult.tyra.bayou.se.tyrakonsult.teachers_list"));
        mInFragment = true;
        Helper.allTeachers(getActivity(), true, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        // Mirrors the registration in onAttach, so no broadcast reaches a detached fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items the host put in the menu before this fragment's own menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.share_members, menu);
        mSpinnerItem = menu.findItem(R.id.action_filter);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(mSpinnerItem);
        // The spinner is filled only when the view model has both a selected department and a
        // department list. Otherwise an error snack is shown. The listener is attached after the
        // initial selection is set.
        if (mViewModel.getMSelectedDepartment() != null && mViewModel.getMDepartments().getValue() != null) {
            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                    R.layout.my_spinner_header, mViewModel.getMDepartmentNames().getValue(), false);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(adapter.getPosition(mViewModel.getMSelectedDepartment().getDepName()), false);
            spinner.setOnItemSelectedListener(departmentSelectionListener);
        } else {
            if (mInFragment) {
                showSnack(getString(R.string.tyra_something_went_wrong_base_less), ContextCompat.getColor(getContext(), R.color.red_check_out_picker_color));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save collects the tag of every view in the members row, in display order. It broadcasts
        // them as "ids" with action "new_members" and then leaves the screen.
        if (id == R.id.action_save_members) {
            ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < members.getChildCount(); i++) {
                values.add((String) members.getChildAt(i).getTag());
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction("new_members");
            sendIntent.putStringArrayListExtra("ids", values);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendIntent);
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private AdapterView.OnItemSelectedListener departmentSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // The view model is updated by department name. Resetting the flag lets the next kids
            // broadcast rebuild the grid, and children are requested again for the new department.
            mViewModel.setSelectedDepartment(String.valueOf(parent.getItemAtPosition(position)));
            title.setText(mViewModel.getMSelectedDepartment().getDepName());
            childrenWereAlreadySelected = false;
            Helper.allChildren(getActivity(), null, true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Content of the parent dialog, inflated without a parent. The container only supplies the
        // context.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.share_parents, null, false);
        parentsContainer = view.findViewById(R.id.parents);
        parentsDoneButton = view.findViewById(R.id.done);
        parentNonText = view.findViewById(R.id.share_parents_has_non_label);
        parentNonText.setTypeface(mTf);
        parentsDoneButton.setTypeface(mTf);
        // All the work happens on ACTION_DOWN. Selected parents move into the members row, the
        // dialog closes, and then each deselected parent found in the row is removed. For example,
        // with A newly selected and B deselected, A is added to the row and B is removed.
        parentsDoneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (selectedParents.size() > 0) {
                            for (View parentView : selectedParents) {
                                parentView.findViewById(R.id.border).setVisibility(View.GONE);
                                ((TextView) parentView.findViewById(R.id.name)).setTypeface(mTf);
                                // The view must leave parentsContainer first, because Android
                                // refuses to add a view that still has a parent.
                                parentsContainer.removeView(parentView);
                                addItemToSelection(parentView);
                            }
                            selectedParents.clear();
                        }

                        parentDialog.dismiss();
                        if (removedParents.size() > 0) {
                            for (int i = 0; i < removedParents.size(); i++) {
                                if (members.findViewWithTag(removedParents.get(i)) != null) {
                                    // In parent mode mRemoveParent is true, so the removed parent
                                    // view is not put back into the grid.
                                    removeItemFromSelection(members.findViewWithTag(removedParents.get(i)));
                                }
                            }
                        }

                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        return false;
                }
                return false;
            }
        });
        // Bottom dialog wrapping the parents view. openParentDialogFor shows it and the done
        // button dismisses it.
        parentDialog = new DialogPlus.Builder(getActivity(), null, "Select parents")
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(view))
                .create();

        // The fragment's own layout is returned, separate from the dialog view built above.
        return inflater.inflate(R.layout.fragment_share_group, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is obtained here. setHasOptionsMenu is called at the end of this method,
        // so onCreateOptionsMenu can rely on mViewModel.
        mViewModel = ViewModelProviders.of(this).get(ShareGroupFragmentViewModel.class);
        title = (TextView)view.findViewById(R.id.list_title);
        title.setTypeface(mTf);
        mProgWheel = (ProgressWheel)view.findViewById(R.id.share_group_prog_bar);
        TextView takenMembers = (TextView)view.findViewById(R.id.members_title);
        TextView listOfMembers = (TextView)view.findViewById(R.id.school_title);
        takenMembers.setTypeface(mTf);
        listOfMembers.setTypeface(mTf);
        grid = (GridLayout)view.findViewById(R.id.grid);
        members = (LinearLayout)view.findViewById(R.id.members);
        childrenToggle = (ToggleButton)view.findViewById(R.id.children);
        childrenToggle.setTypeface(mTf);
        childrenToggle.setOnCheckedChangeListener(toggleListener);
        teacherToggle = (ToggleButton)view.findViewById(R.id.teachers);
        teacherToggle.setTypeface(mTf);
        teacherToggle.setOnCheckedChangeListener(toggleListener);
        parentToggle = (ToggleButton)view.findViewById(R.id.parents);
        parentToggle.setTypeface(mTf);
        parentToggle.setOnCheckedChangeListener(toggleListener);
        // Checking the children toggle fires toggleListener, which selects the children tab and
        // fills the grid from whatever children are already loaded.
        childrenToggle.setChecked(true);
        setObservers();
        setHasOptionsMenu(true);
    }

    private void setObservers() {
        // Tied to the view lifecycle. Whenever a non-null department list arrives, the title shows
        // the selected department (or is empty) and children are requested again.
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departments) {
                if (departments != null) {
                    title.setText(mViewModel.getMSelectedDepartment() != null ?  mViewModel.getMSelectedDepartment().getDepName(): "");
                    Helper.allChildren(getActivity(), null, true);
                }
            }
        });
        SnackBarMessage snackBarMessageExclamation = mViewModel.getMSnackBar();
        // Observed with the fragment itself as owner, not the view lifecycle owner.
        snackBarMessageExclamation.observe(this, new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String message, int animation) {
                showSnack(message, animation);
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            // Only checked events act. The setChecked(false) calls below re-enter this listener
            // with false and are ignored. The activeCat guard stops the same tab from reloading
            // when it is checked again.
            if (isChecked) {
                int id = btn.getId();
                if (id == R.id.children) {
                    if (!activeCat.equals(KID)) {
                        mRemoveParent = false;
                        activeCat = KID;
                        if (mSpinnerItem != null) {
                            mSpinnerItem.setVisible(true);
                        }
                        teacherToggle.setChecked(false);
                        parentToggle.setChecked(false);
                        childrenToggle.setBackgroundResource(R.drawable.share_group_child_selector_c);
                        teacherToggle.setBackgroundResource(R.drawable.share_group_teacher_selector);
                        parentToggle.setBackgroundResource(R.drawable.share_group_parents_selector);
                        childrenToggle.animate().scaleX(UPSCALE).start();
                        childrenToggle.animate().scaleY(UPSCALE).start();
                        teacherToggle.animate().scaleX(NORMALSCALE).start();
                        teacherToggle.animate().scaleY(NORMALSCALE).start();
                        parentToggle.animate().scaleX(NORMALSCALE).start();
                        parentToggle.animate().scaleY(NORMALSCALE).start();
                        reloadList(ListType.Children);
                    }
                } else if (id == R.id.teachers) {
                    if (!activeCat.equals(TEACHER)) {
                        mRemoveParent = false;
                        activeCat = TEACHER;
                        title.setText(getString(R.string.groups_all_teachers));
                        if (mSpinnerItem != null) {
                            // The spinner is hidden for teachers because updateGrid does not
                            // filter teachers by department.
                            mSpinnerItem.setVisible(false);
                        }
                        childrenToggle.setChecked(false);
                        parentToggle.setChecked(false);
                        childrenToggle.setBackgroundResource(R.drawable.share_group_child_selector);
                        teacherToggle.setBackgroundResource(R.drawable.share_group_teacher_selector_c);
                        parentToggle.setBackgroundResource(R.drawable.share_group_parents_selector);
                        childrenToggle.animate().scaleX(NORMALSCALE).start();
                        childrenToggle.animate().scaleY(NORMALSCALE).start();
                        teacherToggle.animate().scaleX(UPSCALE).start();
                        teacherToggle.animate().scaleY(UPSCALE).start();
                        parentToggle.animate().scaleX(NORMALSCALE).start();
                        parentToggle.animate().scaleY(NORMALSCALE).start();
                        reloadList(ListType.Teachers);
                    }
                } else if (id == R.id.parents) {
                    if (!activeCat.equals(PARENT)) {
                        // Parents mode: grid taps open the dialog (through reloadList) and member
                        // removals skip the grid.
                        mRemoveParent = true;
                        activeCat = PARENT;
                        title.setText(getString(R.string.groups_parents_in, mViewModel.getMSelectedDepartment() != null ? mViewModel.getMSelectedDepartment().getDepName() : ""));
                        if (mSpinnerItem != null) {
                            mSpinnerItem.setVisible(true);
                        }
                        childrenToggle.setChecked(false);
                        teacherToggle.setChecked(false);
                        childrenToggle.setBackgroundResource(R.drawable.share_group_child_selector);
                        teacherToggle.setBackgroundResource(R.drawable.share_group_teacher_selector);
                        parentToggle.setBackgroundResource(R.drawable.share_group_parents_selector_c);
                        childrenToggle.animate().scaleX(NORMALSCALE).start();
                        childrenToggle.animate().scaleY(NORMALSCALE).start();
                        teacherToggle.animate().scaleX(NORMALSCALE).start();
                        teacherToggle.animate().scaleY(NORMALSCALE).start();
                        parentToggle.animate().scaleX(UPSCALE).start();
                        parentToggle.animate().scaleY(UPSCALE).start();
                        reloadList(ListType.Parents);
                    }
                }
            }
        }
    };

    /**
     * Children and Teachers use updateGrid, where a tap moves the entry into the members row.
     * Parents also loads children, but builds the grid with updateGridForParents and sets the flag
     * that makes taps open the parent dialog.
     */
    private void reloadList(ListType type) {
        switch (type) {
            case Children:
                mData.clear();
                mData.addAll(children);
                updateGrid(true);
                disableAddMemberButton = false;
                break;
            case Teachers:
                mData.clear();
                mData.addAll(teachers);
                updateGrid(true);
                disableAddMemberButton = false;
                break;
            case Parents:
                mData.clear();
                mData.addAll(children);
                updateGridForParents();
                disableAddMemberButton = true;
                break;
        }
    }

    /**
     * Each entry is split on ';' into an id and a class. "kids" entries are matched against
     * children. "_User" entries are tried against teachers first, then against the parents of
     * children. Placed entries are dropped, and the rest are returned, or null when none remain.
     * For example, ["a;kids","b;_User"] with only kid a loaded returns ["b;_User"].
     */
    private String[] preloadShared(String[] excList) {
        Timber.v("122233344 PRE LOADED TAG SIZE IS: %s", excList.length);
        final ArrayList<String> exclude = new ArrayList<String>();
        for (int i = 0; i < excList.length; i++) {
            exclude.add(excList[i]);
        }
        Iterator<String> iterator = exclude.iterator();
        while (iterator.hasNext()) {
            final String value = iterator.next();
            String id = value.split(";")[0];
            String cls = value.split(";")[1];
            Timber.v("1222333445 CLS IS: %s ID IS %s", cls, id);
            if (cls.equals("kids")) {
                if (preLoadChild(id)) {
                    iterator.remove();
                }
            } else if (cls.equals("_User")) {
                boolean placed = false;
                if (teachers != null) {
                    if (preloadTeacher(id)) {
                        iterator.remove();
                        placed = true;
                    }
                } else {
                    Timber.v("122233344 TEACHERS IS NULL");
                }
                if (!placed && children != null) {
                    if (preLoadParent(id)) {
                        iterator.remove();
                    }
                }
            }
        }
        // Rebuilding the grid drops the entries just moved into the members row, because
        // updateGrid skips keys already in that row.
        updateGrid(true);
        if (exclude.size() > 0) {
            return exclude.toArray(new String[exclude.size()]);
        } else {
            return null;
        }
    }

    /**
     * The first parent with a matching id, across all children, is added. The grid params passed
     * here are replaced, because addItemToSelection adds the view with its own width and height.
     */
    private boolean preLoadParent(String id) {
        boolean found = false;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getParents() != null) {
                for (int j = 0; j < children.get(i).getParents().size(); j++) {
                    if (children.get(i).getParents().get(j).getId().equals(id)) {
                        found = true;
                        addItemToSelection(getMemberView(children.get(i).getParents().get(j),
                                                        getGridParams(members.getChildCount(),1)));
                        break;
                    }
                }
            }
            if (found)
                break;
        }

        return found;
    }

    /**
     * Linear scan over teachers. The first id match is added to the members row and ends the
     * search.
     */
    private boolean preloadTeacher(String id) {
        boolean isFound = false;
        for (int i = 0; i < teachers.size(); i++) {
            Timber.v("122233344 PRELOAD TEACHER ID IS: %s TEACHER ID IS: %s", id, teachers.get(i).getId());
            if (teachers.get(i).getId().equals(id)) {
                isFound = true;
                addItemToSelection(getMemberView(teachers.get(i),
                        getGridParams(members.getChildCount(), 1)));
                break;
            }
        }
        return isFound;
    }

    /**
     * Same as preloadTeacher, but over children.
     */
    private boolean preLoadChild(String id) {
        Timber.v("PRELOAD CHILD: %s", id);
        boolean isFound = false;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getId().equals(id)) {
                    isFound = true;
                    addItemToSelection(getMemberView(children.get(i),
                            getGridParams(members.getChildCount(), 1)));
                    break;
                }
            }
        }
        return isFound;
    }


    /**
     * Makes only the first kids broadcast after a reset rebuild the grid. It is reset on
     * department selection.
     */
    boolean childrenWereAlreadySelected = false;

    /**
     * Replaces mData with children and rebuilds the grid once per reset. Later kids broadcasts
     * only update the children list.
     */
    private void selectChildrenOnFirstLoad() {
        if (!childrenWereAlreadySelected) {
            mData.clear();
            mData.addAll(children);
            updateGrid(true);
            childrenWereAlreadySelected = true;
        }
    }

    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "konsult.tyra.bayou.se.tyrakonsult.kids_list_group":
                    // Both list actions carry their data under the same extra key. Each list is
                    // replaced entirely, not merged.
                    ArrayList<Kid> tempChild = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    children.clear();
                    children.addAll(tempChild);
                    if (mInit) {
                        mProgWheel.setVisibility(View.GONE);
                        mInit = false;
                    }
                    selectChildrenOnFirstLoad();
                    break;
                case "konsult.tyra.bayou.se.tyrakonsult.teachers_list":
                    ArrayList<Teacher> tempTeachers = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    teachers.clear();
                    teachers.addAll(tempTeachers);
                    break;
                case "konsult.tyra.bayou.se.tyrakonsult.parents_list":
                    break;
            }
            // After either list changes, placing the pending tags is tried again, so tags whose
            // owner arrives in a later broadcast are still placed.
            if (loadedSharedTags != null) {
                loadedSharedTags = preloadShared(loadedSharedTags);
            }
        }
    };

    /**
     * True in parents mode, so grid taps open the parent dialog instead of moving the child.
     */
    private boolean disableAddMemberButton = false;

    private View.OnClickListener onAddMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (disableAddMemberButton) {
                // The tag is "id;className", and its first part is the child's id, used to find
                // that child's parents.
                String id = ((String)v.getTag()).split(";")[0];
                openParentDialogFor(v, id);
            } else {
                addItemToSelection(v);
                // The rebuild skips the moved view, which is now in the members row, and packs the
                // rest. For example, if the second of five entries is moved, the other four fill
                // columns 0 to 3 of row 0.
                updateGrid(true);
            }
        }
    };

    /**
     * Parent views whose border is visible in the dialog. The done button empties the list.
     */
    private ArrayList<View> selectedParents = new ArrayList<>();

    private View.OnClickListener onSelectParentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The border marks selection. Hiding it deselects the parent and records its tag in
            // removedParents. Showing it selects the parent and un-records the tag. Parents
            // already in the members row start with the border visible.
            View border = v.findViewById(R.id.border);
            if (border.getVisibility() == View.VISIBLE) {
                border.setVisibility(View.GONE);
                selectedParents.remove(v);
                removedParents.add((String) v.getTag());
            } else {
                selectedParents.add(v);
                removedParents.remove(v.getTag());
                border.setBackgroundResource(R.drawable.n_blue_circle_sel);
                border.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener onRemoveMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeItemFromSelection(v);
            // Outside parents mode the grid is rebuilt from mData. In parents mode the parent grid
            // is rebuilt instead.
            if (!mRemoveParent) {
                updateGrid(true);
            } else {
                updateGridForParents();
            }
        }
    };

    /**
     * Teachers are shown regardless of department. Other entries appear only if their department
     * equals the selected department's name. Entries already in the grid or the members row are
     * skipped and do not advance the index. Index 6, for example, goes to column 2, row 1.
     */
    private void updateGrid(boolean clear) {
        if (clear)
            grid.removeAllViews();
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            String key = mData.get(i).getId() + ";" + mData.get(i).getClassName();
            if (mData.get(i).getRole().equals("teacher")) {
                if (grid.findViewWithTag(key) != null) {
                    continue;
                }

                if (members.findViewWithTag(key) != null) {
                    continue;
                }
                addItemToGrid(mData.get(i), index % 4, index / 4);
            } else {
                if (mData.get(i).getDepartment() == null)
                    continue;
                if (mViewModel.getMSelectedDepartment() == null || !mData.get(i).getDepartment().equals(mViewModel.getMSelectedDepartment().getDepName()))
                    continue;

                if (grid.findViewWithTag(key) != null) {
                    continue;
                }

                if (members.findViewWithTag(key) != null) {
                    continue;
                }
                addItemToGrid(mData.get(i), index % 4, index / 4);
            }
            index++;
        }
    }

    /**
     * Shows only children of the selected department. Unlike updateGrid, it does not skip entries
     * already in the members row, because here the grid lists children whose parents are picked in
     * the dialog.
     */
    private void updateGridForParents() {
        grid.removeAllViews();
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            String key = mData.get(i).getId() + ";" + mData.get(i).getClassName();
            if (mData.get(i).getDepartment() == null)
                continue;
            if (mViewModel.getMSelectedDepartment() == null || !mData.get(i).getDepartment().equals(mViewModel.getMSelectedDepartment().getDepName()))
                continue;
            if (grid.findViewWithTag(key) != null) {
                continue;
            }
            addItemToGrid(mData.get(i), index % 4, index / 4);
            index++;
        }
    }

    /**
     * Grid entries get the add listener. addItemToSelection swaps it for the remove listener.
     */
    private void addItemToGrid(MemberInterface data, int x, int y) {
        GridLayout.LayoutParams param = getGridParams(x,y);
        View member = getMemberView(data, param);
        grid.addView(member, param);
        member.setOnClickListener(onAddMemberListener);
    }

    /**
     * Each cell is a quarter of the grid's current width. Before the grid is laid out getWidth
     * returns 0, which gives a zero width.
     */
    private GridLayout.LayoutParams getGridParams(int x, int y) {
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.height = GridLayout.LayoutParams.WRAP_CONTENT;
        param.width = grid.getWidth() / 4;
        param.rightMargin = 0;
        param.topMargin = 5;
        param.columnSpec = GridLayout.spec(x); //COLUMN INDEX POSITION FOR YOUR VIEW
        param.rowSpec = GridLayout.spec(y);     // ROW INDEX POSITION FOR YOUR VIEW
        return param;
    }

    /**
     * Inflated without a parent, so the given params are set explicitly. A remote image is resized
     * to 200x200, and an empty or null image URL falls back to the blank user drawable.
     */
    private View getMemberView(MemberInterface data, GridLayout.LayoutParams param) {
        View child = LayoutInflater.from(getActivity()).inflate(R.layout.member_item, null, false);
        child.setTag(data.getId() + ";" + data.getClassName());
        TextView name = child.findViewById(R.id.name);
        ImageView img = child.findViewById(com.hbb20.R.id.image);
        if (data.getImage() !=  null && data.getImage().length() > 0) {
            Picasso.get()
                    .load(Uri.parse(data.getImage()))
                    .resize(200,200)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(img);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(img);
        }
        name.setText(data.getFirstName());
        name.setTypeface(mTf);
        child.setLayoutParams(param);
        return child;
    }

    /**
     * The dialog is cleared and removedParents is reset before filling. It then lists the parents
     * of the child with this id, or shows the "none" label and hides done. The dialog is shown
     * even when no child matches.
     */
    private void openParentDialogFor(final View v, String id) {
        View border = v.findViewById(R.id.border);
        border.setVisibility(border.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        parentsContainer.removeAllViews();
        removedParents.clear();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getId().equals(id)) {
                ArrayList<Parent> parents = children.get(i).getParents();
                if (parents != null && parents.size() > 0) {
                    parentNonText.setVisibility(View.INVISIBLE);
                    parentsDoneButton.setVisibility(View.VISIBLE);
                    for (Parent parent : parents) {
                        addItemToParents(getParentView(parent, parentsContainer));
                    }
                } else {
                    parentNonText.setVisibility(View.VISIBLE);
                    parentsDoneButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        parentDialog.show();
    }

    /**
     * The tag uses the same "id;className" key as member views. The border starts visible when
     * that tag is already in the members row, so the dialog opens showing the current selection.
     */
    private View getParentView(final Parent parent, ViewGroup container) {
        View child = LayoutInflater.from(getActivity()).inflate(R.layout.parent_member_item, container, false);
        child.setTag(parent.getId() + ";" + parent.getClassName());
        ImageView img = child.findViewById(com.hbb20.R.id.image);
        if (parent.getImage() != null && parent.getImage().length() > 0) {
            Picasso.get()
                    .load(parent.getImage())
                    .placeholder(R.drawable.temp_placeholder)
                    .into(img);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(img);
        }
        TextView name = child.findViewById(R.id.name);
        name.setText(parent.getFirstName());
        name.setTypeface(mTf);
        Timber.v("123456235 PARENT ID IS: %s UR ID IS: %s", parent.getId(), parent.getUrId());
        if (members.findViewWithTag(parent.getId() + ";" + parent.getClassName()) != null) {
            View border = child.findViewById(R.id.border);
            border.setBackgroundResource(R.drawable.n_blue_circle_sel);
            border.setVisibility(View.VISIBLE);
        } else {
            Timber.v("123456235 SET NOT SELECTED");
            child.findViewById(R.id.border).setVisibility(View.GONE);
        }
        return child;
    }

    /**
     * Parent views in the dialog toggle selection on tap instead of moving at once.
     */
    private void addItemToParents(View v) {
        v.setOnClickListener(onSelectParentsListener);
        parentsContainer.addView(v);
    }

    /**
     * The view is removed from the grid first, then added to the members row at a quarter of the
     * grid width, but only if no view with the same tag is there. If one is, the view stays
     * detached.
     */
    private void addItemToSelection(View v) {
        Timber.v("ADD ITEM TO SELECTION");
        grid.removeView(v);
        if (members.findViewWithTag(v.getTag()) == null) {
            members.addView(v, grid.getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setOnClickListener(onRemoveMemberListener);
        }
    }

    /**
     * The view leaves the members row. Outside parents mode it is appended to the grid, and the
     * caller then rebuilds the grid. The add listener is restored either way.
     */
    private void removeItemFromSelection(View v) {
        members.removeView(v);
        if (!mRemoveParent)
            grid.addView(v);
        v.setOnClickListener(onAddMemberListener);
    }

    /**
     * The second argument is used as the snackbar background colour. Nothing is shown once the
     * fragment has detached.
     */
    private void showSnack(String message, int backgroundTint) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(message)
                            .textColor(Color.WHITE)
                            .color(backgroundTint)
                            .type(SnackbarType.MULTI_LINE));
        }
    }
}

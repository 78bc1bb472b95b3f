/*
 * Lets the user pick teachers: available teachers fill a four-column grid, tapping one moves it
 * into a selected strip, and tapping a selected one moves it back. On attach it registers a local
 * broadcast receiver and asks Helper for all teachers. Each reply replaces the teacher list,
 * rebuilds the grid and retries preselecting the tags passed in at creation. Every member view is
 * tagged with its id and class name joined by a semicolon, and the grid and strip use that tag to
 * avoid showing the same person twice. The save menu item broadcasts the selected tags under the
 * new_teachers action and goes back.
 */
package groups;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.Iterator;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class ShareTeacherFragment extends Fragment {
    /**
     * Holds the teachers not yet selected; its views are discarded and rebuilt on each
     * updateGrid(true).
     */
    private GridLayout grid;
    /**
     * Holds the selected member views; their tags are what the save action sends.
     */
    private LinearLayout members;
    private ProgressWheel mProgressWheel;
    /**
     * Tags still waiting to be matched to a loaded teacher; set to null once all have been
     * preselected.
     */
    private String[] loadedSharedTags;
    private Typeface mTf;
    /**
     * True until the first teacher list arrives, so the progress wheel is hidden only once.
     */
    private boolean mInit = true;
    private boolean mFromWithinGroup = false;
    private ArrayList<MemberInterface> mData = new ArrayList<>();
    private ArrayList<Teacher> teachers = new ArrayList<>();
    private final static String ARG_LOADED = "arg_loaded";
    private final static String ARG_WHERE_FROM = "arg_where_from";

    enum ListType {Teachers}

    /**
     * Stores the preloaded tags only when they are given, plus the flag that changes the save
     * item's label.
     */
    public static ShareTeacherFragment newInstance(String[] loadedMembers, boolean fromWithinGroup) {
        ShareTeacherFragment sl = new ShareTeacherFragment();
        Bundle args = new Bundle();
        if (loadedMembers != null) {
            args.putStringArray(ARG_LOADED, loadedMembers);
        }
        args.putBoolean(ARG_WHERE_FROM, fromWithinGroup);
        sl.setArguments(args);
        return sl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is read only when loaded tags were passed, so with a null array
        // mFromWithinGroup stays false whatever value was given.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_LOADED)) {
                loadedSharedTags = getArguments().getStringArray(ARG_LOADED);
                mFromWithinGroup = getArguments().getBoolean(ARG_WHERE_FROM);
            }
        }
        String font_name = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font_name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered before the teacher list is requested, so the reply broadcast
        // reaches it; onDetach unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback, Helper.getFilter("konsult.tyra.bayou.se.tyrakonsult.teachers_list"));
        Helper.allTeachers(getActivity(), false, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by other menus before inflating this one; the filter item is hidden,
        // and the save item is relabelled when the screen is opened from within a group.
        menu.clear();
        inflater.inflate(R.menu.share_members, menu);
        menu.findItem(R.id.action_filter).setVisible(false);
        MenuItem item = menu.findItem(R.id.action_save_members);
        if (mFromWithinGroup) {
            item.setTitle(getActivity().getString(R.string.tyra_save_caps));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_members) {
            // Each child of the strip contributes its full tag, the id;className string, not just
            // the id.
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < members.getChildCount(); i++) {
                ids.add((String) members.getChildAt(i).getTag());
            }
            Activity a = getActivity();
            Intent i = new Intent();
            i.setAction("new_teachers");
            i.putStringArrayListExtra("ids", ids);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
            a.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shareteacher_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grid = (GridLayout) view.findViewById(R.id.grid);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.share_teacher_prog_bar);
        members = (LinearLayout) view.findViewById(R.id.members);
        TextView membersTitle = (TextView) view.findViewById(R.id.members_title);
        membersTitle.setTypeface(mTf);
        TextView list_title = (TextView) view.findViewById(R.id.list_title);
        list_title.setTypeface(mTf);
        // Enables the menu built in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    /**
     * Only the Teachers type exists; it copies the latest teacher list into mData and rebuilds the
     * grid from scratch.
     */
    private void reloadList(ListType ls) {
        switch (ls) {
            case Teachers:
                mData.clear();
                mData.addAll(teachers);
                updateGrid(true);
                break;
        }
    }

    /**
     * Works on a list copy so that matched tags can be dropped through the iterator. A tag such as
     * 42;user_roles splits into id 42 and type user_roles, and only that type is looked up among
     * the teachers. A tag needs text after its semicolon, or the [1] index throws. The unmatched
     * rest is returned, or null when none remain, which stops later broadcasts from retrying.
     */
    private String[] preloadShared(String[] tags) {
        ArrayList<String> tagsL = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            tagsL.add(tags[i]);
        }
        Iterator<String> itShared = tagsL.iterator();
        while (itShared.hasNext()) {
            String tag = itShared.next();
            String sId = tag.split(";")[0];
            boolean remove = false;
            if (tag.split(";")[1].equals("user_roles")) {
                if (teachers != null) {
                    remove = preloadTeacher(sId);
                }
            }
            if (remove) {
                itShared.remove();
            }
        }
        updateGrid(true);
        if (tagsL.size() > 0) {
            return tagsL.toArray(new String[tagsL.size()]);
        } else {
            return null;
        }
    }

    /**
     * Stops at the first teacher whose UrId matches, builds a fresh view for it and moves it into
     * the strip; it returns false when no teacher has that id, so the tag is kept for a later
     * list.
     */
    private boolean preloadTeacher(String tId) {
        for (int i = 0; i < teachers.size(); i++) {
            if (teachers.get(i).getUrId().equals(tId)) {
                // addItemToSelection replaces these grid params with its own width and height when
                // it adds the view to the strip.
                addItemToSelection(getMemberView(teachers.get(i), getGridParams(members.getChildCount(), 1)));
                return true;
            }
        }
        return false;
    }

    /**
     * The view is tagged id;className so it can be found in either container; without an image URL
     * its picture is left as inflated.
     */
    private View getMemberView(MemberInterface item, GridLayout.LayoutParams params) {
        View member = LayoutInflater.from(getActivity()).inflate(R.layout.member_item, null, false);
        member.setTag(item.getUrId() + ";" + item.getClassName());
        TextView tv = (TextView) member.findViewById(R.id.name);
        ImageView image = (ImageView) member.findViewById(com.hbb20.R.id.image);
        if (item.getImage() != null && (item.getImage().length() > 0)) {
            Picasso.get().load(Uri.parse(item.getImage()))
                    .resize(200, 200)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(image);
        } else {
            Timber.v("DO NOTHING");
        }
        tv.setText(item.getFirstName());
        tv.setTypeface(mTf);
        member.setLayoutParams(params);
        return member;
    }

    /**
     * Each cell is a quarter of the grid's current width, so 800 px gives 200 px cells, with a 5
     * px top margin at the given column and row.
     */
    private GridLayout.LayoutParams getGridParams(int col, int row) {
        GridLayout.LayoutParams p = new GridLayout.LayoutParams();
        p.height = GridLayout.LayoutParams.WRAP_CONTENT;
        p.width = grid.getWidth() / 4;
        p.rightMargin = 0;
        p.topMargin = 5;
        p.columnSpec = GridLayout.spec(col);
        p.rowSpec = GridLayout.spec(row);
        return p;
    }

    /**
     * Adds only items that are in neither container, placed by a running counter: the fifth added
     * item has counter 4, which gives column 4 % 4 = 0 and row 4 / 4 = 1. With reset true the grid
     * is emptied first, so gaps close up.
     */
    private void updateGrid(boolean reset) {
        if (reset) {
            grid.removeAllViews();
        }
        int counter = 0;
        for (int i = 0; i < mData.size(); i++) {
            String tag = mData.get(i).getUrId() + ";" + mData.get(i).getClassName();
            if (grid.findViewWithTag(tag) == null && members.findViewWithTag(tag) == null) {
                addItemToGrid(mData.get(i), counter % 4, counter / 4);
                counter++;
            }
        }
    }

    private void addItemToGrid(MemberInterface member, int col, int row) {
        // Create an object of GridLayout.LayoutParams to set its width and height.
        GridLayout.LayoutParams params = getGridParams(col, row);
        View m = getMemberView(member, params);
        grid.addView(m, params);
        m.setOnClickListener(onAddMemberListener);
    }

    /**
     * Removes the view, and also any other grid view with the same tag, because preloadTeacher
     * passes a newly built view while the grid may already hold one for that teacher. The view
     * joins the strip only if no view with its tag is there yet, and a tap on it then removes
     * instead of adds.
     */
    private void addItemToSelection(View v) {
        grid.removeView(v);
        if (grid.findViewWithTag(v.getTag()) != null) {
            View view = grid.findViewWithTag(v.getTag());
            grid.removeView(view);
        }
        if (members.findViewWithTag(v.getTag()) == null) {
            members.addView(v, grid.getWidth() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setOnClickListener(onRemoveMemberListener);
        }
    }

    /**
     * The calling listener's updateGrid(true) then clears the grid, so the teacher reappears as a
     * freshly built view.
     */
    private void removeItemFromSelection(View v) {
        members.removeView(v);
        grid.addView(v);
        v.setOnClickListener(onAddMemberListener);
    }

    private View.OnClickListener onAddMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addItemToSelection(v);
            // Rebuilding packs the remaining grid items into the space left by the moved view.
            updateGrid(true);
        }
    };

    private View.OnClickListener onRemoveMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeItemFromSelection(v);
            updateGrid(true);
        }
    };

    /**
     * Only the teachers_list action updates data, but after any broadcast it receives, the tags
     * still unmatched are tried against the current teachers.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "konsult.tyra.bayou.se.tyrakonsult.teachers_list":
                    // The incoming list replaces the previous one entirely rather than being
                    // merged with it.
                    ArrayList<Teacher> data = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    teachers.clear();
                    teachers.addAll(data);
                    if (mInit) {
                        mProgressWheel.setVisibility(View.GONE);
                        mInit = false;
                    }
                    reloadList(ShareTeacherFragment.ListType.Teachers);
                    break;
            }
            if (loadedSharedTags != null) {
                loadedSharedTags = preloadShared(loadedSharedTags);
            }
        }
    };
}

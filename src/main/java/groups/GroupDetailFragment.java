/*
 * Shows one group's details in two panes that the segment buttons switch between: an info pane
 * with the description and sharing line, and a count pane where members are tapped from a grid
 * into a counted row. onCreate registers a local broadcast receiver and then asks Helper for the
 * members. The reply fills mData, the notes adapter and the grid, and a group-details reply
 * replaces the group and its labels. Sharing registers a second receiver just before handing off
 * to the host's share screen through GoToModule, which the host activity must implement. Edited
 * notes come back from the adapter through saveNote.
 */
package groups;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.R;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import modules.dialogplus.DialogPlus;
import modules.dialogplus.OnClickListener;
import modules.dialogplus.ViewHolder;

import timber.log.Timber;

/**
 * Implements NotesAdapter.SaveNote so the notes list can hand each edited note back to saveNote
 * together with its position.
 */
public class GroupDetailFragment extends Fragment implements NotesAdapter.SaveNote {
    /**
     * Bundle key under which newInstance stores the group and onCreate reads it back.
     */
    private static final String ARG_GROUP = "arg_group";
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    /**
     * True between onAttach and onDetach; asynchronous callbacks check it before touching strings,
     * the activity or the snackbar.
     */
    private boolean mInFragment = true;
    private GridLayout grid;
    private ProgressWheel mProgWheel;
    private Typeface mTf;
    /**
     * Starts as the argument given to newInstance and is replaced whenever a group-details
     * broadcast carries a group.
     */
    private Group group;
    private TextView description;
    private TextView sharedWith;
    private TextView membersTitle;
    private TextView countedTitle;
    private LinearLayout counted;
    private ToggleButton info;
    private ToggleButton count;
    private GoToModule goToModule;
    private View infoContainer;
    private View countContainer;
    /**
     * Receives each member's note as the member list is processed; created in onViewCreated.
     */
    private List<String> mNotes;
    /**
     * True while the info pane is shown and false while the count pane is; the toggle listener
     * uses it to ignore presses on the segment already selected.
     */
    private boolean mInfoToggled = true;
    /**
     * Assigned in onCreateOptionsMenu. It is shown when the first member is counted and hidden
     * when the last one leaves, when the counts are reset, or when the info pane is selected.
     */
    private MenuItem mCountItem;
    private DialogPlus editMenu;
    /**
     * Backing list handed to the notes adapter; it is only cleared and refilled in place, never
     * reassigned here, so the adapter keeps seeing the same list.
     */
    private ArrayList<NoteMemberItem> mData = new ArrayList<>();
    private NotesAdapter notesAdapter;
    /**
     * Set once the view has been created; onHiddenChanged only refreshes the
     * group info after that, so the views it touches exist.
     */
    private boolean viewCreated = false;
    /**
     * Callback that is called when the segment "buttons" is pressed
     */
    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        // A checked press on the segment whose pane is not shown restyles both buttons, unchecks
        // the other one and switches panes. A checked press on the segment already shown changes
        // nothing.
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                if ((button.getId() == R.id.info) && !mInfoToggled) {
                    info.setTextColor(getResources()
                            .getColor(se.weltalor.android.tyra.R.color.white));
                    info.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_infoselecter_b);
                    mCountItem.setVisible(false);
                    count.setTextColor(getResources().getColor(se.weltalor.android.tyra.R.color.ab_blue));
                    count.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_countselector);
                    // Unchecking count calls this listener again with isChecked false.
                    // mInfoToggled is still false at that moment, so the count case in the else
                    // arm does not match and the call does nothing; that is why the flag is set
                    // only afterwards.
                    count.setChecked(false);
                    mInfoToggled = true;
                    setVisibleContent(infoContainer);
                } else if ((button.getId() == se.weltalor.android.tyra.R.id.count) && mInfoToggled) {
                    count.setTextColor(getResources().getColor(se.weltalor.android.tyra.R.color.white));
                    count.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_countselector_b);
                    // The reset item is offered on entering the count pane only if some member is
                    // already counted.
                    if (counted.getChildCount() > 0) {
                        mCountItem.setVisible(true);
                    }
                    info.setTextColor(getResources().getColor(se.weltalor.android.tyra.R.color.ab_blue));
                    info.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_infoselector);
                    // Same ordering as above: mInfoToggled is still true here, so the re-entrant
                    // call for info matches nothing.
                    info.setChecked(false);
                    mInfoToggled = false;
                    setVisibleContent(countContainer);
                }
            } else {
                // An unchecked segment whose pane is not shown gets its unselected colours back.
                if ((button.getId() == R.id.info) && !mInfoToggled) {
                    info.setTextColor(getResources().getColor(se.weltalor.android.tyra.R.color.ab_blue));
                    info.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_infoselector);
                } else if ((button.getId() == se.weltalor.android.tyra.R.id.count) && mInfoToggled) {
                    count.setTextColor(getResources().getColor(se.weltalor.android.tyra.R.color.ab_blue));
                    count.setBackgroundResource(se.weltalor.android.tyra.R.drawable.group_detail_countselector);
                }
            }
        }
    };
    /**
     * Handles the two replies requested through Helper: the member list with notes, and refreshed
     * group details. The member-list branch uses the adapter and views assigned in onViewCreated.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<NoteMemberItem> list = null;
            switch (intent.getAction()) {
                case "konsult.tyra.bayou.se.tyrakonsult.member_notes_list":
                    // Replies that arrive after onDetach are ignored.
                    if (mInFragment) {
                        if (mProgWheel != null) {
                            mProgWheel.setVisibility(View.INVISIBLE);
                        }
                        // The presence of the error extra, not its content, selects the failure
                        // branch.
                        if (!intent.hasExtra("se.weltalor.android.groups.error.msg")) {
                            list = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                            // The same list becomes the group's notes and the adapter's data;
                            // mData is refilled rather than replaced so the adapter's reference
                            // stays valid.
                            group.setNotes(list);
                            mData.clear();
                            mData.addAll(list);
                            notesAdapter.notifyDataSetChanged();
                            // The title counts every entry in mData, including entries skipped
                            // from the grid as duplicates.
                            String membersTitleStr = getString(se.weltalor.android.tyra.R.string.groups_members_in_group,
                                    mData.size(), getString(se.weltalor.android.tyra.R.string.tyra_count));
                            membersTitle.setText(membersTitleStr);
                            // Both rows are emptied first, so any counting in progress is
                            // discarded and the tag check below only catches duplicates within
                            // this list.
                            grid.removeAllViews();
                            counted.removeAllViews();
                            int gridIndex = 0;
                            for (int i = 0; i < mData.size(); i++) {
                                // The tag is id;className, the same form getMemberView sets. For
                                // example, entries with ids 7, 7 and 9 and the same class name
                                // give two grid views, and the second 7 is skipped.
                                String memTag = mData.get(i).getId() + ";" + mData.get(i).getClassName();
                                mNotes.add(mData.get(i).getNote());
                                if (grid.findViewWithTag(memTag) != null
                                        || counted.findViewWithTag(memTag) != null) {
                                    continue;
                                }
                                // gridIndex advances only for views actually added, so skipped
                                // duplicates leave no holes. The sixth added view (gridIndex 5)
                                // lands at column 1, row 1.
                                addItemToGrid(mData.get(i), gridIndex % 4, gridIndex / 4);
                                gridIndex++;
                            }
                            // Recomputes every child's params from its index in the grid.
                            updateGrid();
                        } else {
                            if (mInFragment) {
                                // On error the group's notes, the list and both member rows are
                                // emptied and the message is shown in red.
                                group.setNotes(new ArrayList<>());
                                if (mData != null && mData.size() > 0) {
                                    mData.clear();
                                }
                                notesAdapter.notifyDataSetChanged();
                                String memstirTitleStr = getString(se.weltalor.android.tyra.R.string.groups_members_in_group,
                                        mData.size(), getString(se.weltalor.android.tyra.R.string.tyra_count));
                                membersTitle.setText(memstirTitleStr);
                                grid.removeAllViews();
                                counted.removeAllViews();
                                String errStr = intent.getStringExtra("se.weltalor.android.groups.error.msg");
                                showSnackBar(errStr, se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                            }
                        }
                    }
                    break;
                case "konsult.tyra.bayou.se.tyrakonsult.group_details":
                    // No details (the group is gone or no longer shared with me) keeps the group shown.
                    if (intent.getParcelableExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data") == null) {
                        break;
                    }
                    // Replaces the whole group, so later share and refresh calls use this copy's
                    // id and shared list.
                    group = intent.getParcelableExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
                    if (group.getName() != null) {
                        getActivity().setTitle(group.getName());
                    }
                    if (group.getDescription() != null && description != null) {
                        description.setText(group.getDescription());
                    }
                    // One is subtracted from the shared list's size before counting the others; a
                    // list of size one gives 0 and the private-group text.
                    sharedWith.setText(getSharedText(context, group.getShared().size() - 1));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Moves the tapped view out of the grid into the counted row at a quarter of the grid's width,
     * swaps its listener to removal, and re-packs the grid so no gap is left.
     */
    private View.OnClickListener onAddMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            grid.removeView(view);
            // Checked before the view is added, so the reset item appears with the first counted
            // member.
            if (counted.getChildCount() == 0) {
                mCountItem.setVisible(true);
            }
            int w = grid.getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            counted.addView(view, params);
            view.setOnClickListener(onRemoveMemberListener);
            updateCountedTitle();
            updateGrid();
        }
    };
    private View.OnClickListener onRemoveMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            counted.removeView(view);
            // The view goes to the end of the grid; updateGrid then gives it the cell for its new
            // index.
            grid.addView(view);
            view.setOnClickListener(onAddMemberListener);
            updateCountedTitle();
            if (counted.getChildCount() == 0) {
                mCountItem.setVisible(false);
            }
            updateGrid();
        }
    };
    /**
     * Registered just before the share screen opens and unregistered after its first broadcast of
     * either action, so each share round handles one reply.
     */
    private BroadcastReceiver selectedMembersCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final ArrayList<String> members = intent.getStringArrayListExtra("ids");

            // Only new_teachers changes sharing; a new_members broadcast just unregisters the
            // receiver.
            if (action.equals("new_teachers")) {
                Helper.setShared(context, group, members,
                        new Helper.UpdatedSharedCallback() {
                            @Override
                            public void updated(int count) {
                                // Refetches the group so the group-details branch of the other
                                // receiver replaces it with the stored copy.
                                Helper.getGroupInfoCallAll(context, group.getId());
                                // For example, count 3 gives 2 others and the plural text, count 2
                                // the singular text, and count 1 the private-group message.
                                int persons = (count - 1);
                                sharedWith.setText(getSharedText(context, persons));

                                if (count > 1) {
                                    if (persons == 1) {
                                        // Shared with 1 other teacher
                                        showSnackBar(context.getString(se.weltalor.android.tyra.R.string.groups_shared_group_str, persons,
                                                context.getString(se.weltalor.android.tyra.R.string.groups_one_other_teachers)),
                                                se.weltalor.android.tyra.R.color.green_check_in_color);
                                    } else {
                                        // Shared with (persons) other teachers
                                        showSnackBar(context.getString(se.weltalor.android.tyra.R.string.groups_shared_group_str, persons,
                                                context.getString(se.weltalor.android.tyra.R.string.groups_other_teachers)),
                                                se.weltalor.android.tyra.R.color.green_check_in_color);
                                    }
                                } else {
                                    // Private group
                                    showSnackBar(context.getString(se.weltalor.android.tyra.R.string.groups_private_group, group.getName()),
                                            se.weltalor.android.tyra.R.color.green_check_in_color);
                                }
                            }
                        });
            }
            // Runs for either action right away, without waiting for setShared's callback.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectedMembersCallback);
        }
    };

    public GroupDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The only place arguments are set; onCreate skips the font, the receiver and the member fetch
     * when there are none.
     */
    public static GroupDetailFragment newInstance(Group group) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
        try {
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement GroupDetailFragment.GoToModule");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectedMembersCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            group = getArguments().getParcelable(ARG_GROUP);
            String font = "fonts/" + getString(se.weltalor.android.tyra.R.string.tyra_font);
            mTf = Typeface.createFromAsset(getActivity().getAssets(), font);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                    Helper.getFilter("konsult.tyra.bayou.se.tyrakonsult.member_notes_list",
                            "konsult.tyra.bayou.se.tyrakonsult.group_details"));
            Helper.getAllMembers(getActivity(), group.getId());
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createEditMenu(inflater, container, savedInstanceState);
        View view = inflater.inflate(se.weltalor.android.tyra.R.layout.fragment_group_detail, container, false);
        setupUI(view.findViewById(se.weltalor.android.tyra.R.id.group_detail_frag_base_view));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView notesList =  view.findViewById(se.weltalor.android.tyra.R.id.noteslist);
        notesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets mData itself and this fragment as its SaveNote callback.
        notesAdapter = new NotesAdapter(mData, this, getActivity());
        notesList.setAdapter(notesAdapter);
        membersTitle = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.members_title);
        membersTitle.setTypeface(mTf);
        countedTitle = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.counted_title);
        countedTitle.setTypeface(mTf);
        grid = (GridLayout) view.findViewById(se.weltalor.android.tyra.R.id.grid);
        counted = (LinearLayout) view.findViewById(se.weltalor.android.tyra.R.id.counted_container);
        info = (ToggleButton) view.findViewById(R.id.info);
        info.setOnCheckedChangeListener(toggleListener);
        count = (ToggleButton) view.findViewById(se.weltalor.android.tyra.R.id.count);
        count.setOnCheckedChangeListener(toggleListener);

        mNotes = new ArrayList<>();
        TextView descHeader = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.group_detail_frag_desc_header_label);
        descHeader.setTypeface(mTf);
        final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(se.weltalor.android.tyra.R.id.in_group_prog_wheel);
        mProgWheel = progressWheel;

        description = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.group_detail_frag_desc_label);
        description.setText(group.getDescription());
        description.setTypeface(mTf);
        sharedWith = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.sharedwith);
        // Same size-minus-one rule as the group-details broadcast.
        int persons = (group.getShared().size() - 1);
        sharedWith.setText(getSharedText(getActivity(), persons));
        sharedWith.setTypeface(mTf);
        TextView nonCountedTitle = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.non_counted_title);
        nonCountedTitle.setTypeface(mTf);

        // Tapping the sharing line starts the same share flow as the menu's share option.
        sharedWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback,
                        Helper.getFilter("new_members", "new_teachers"));
                // Each entry is urId;className for one shared teacher, so the share screen knows
                // who is already in the group. Every entry in the shared list must be a Teacher
                // for the cast to succeed.
                String[] shared = new String[group.getShared().size()];
                for (int i = 0; i < shared.length; i++) {
                    shared[i] = ((Teacher) group.getShared().get(i)).getUrId() + ";"
                            + ((Teacher) group.getShared().get(i)).getClassName();
                }
                goToModule.ShareFragment(shared, true);
            }
        });

        infoContainer = view.findViewById(se.weltalor.android.tyra.R.id.info_content);
        countContainer = view.findViewById(se.weltalor.android.tyra.R.id.count_content);
        // The info pane is shown first, which matches mInfoToggled starting as true.
        setVisibleContent(infoContainer);
        viewCreated = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(se.weltalor.android.tyra.R.menu.groups_detail, menu);
        mCountItem = menu.findItem(se.weltalor.android.tyra.R.id.action_count_group_children);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The open-menu item shows the edit sheet; the count item returns every counted member to
        // the grid and hides itself.
        switch (item.getItemId()) {
            case se.weltalor.android.tyra.R.id.action_open_menu:
                editMenu.show();
                break;
            case se.weltalor.android.tyra.R.id.action_count_group_children:
                resetGrids();
                mCountItem.setVisible(false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares views by id; a view matching neither pane leaves visibility unchanged. INVISIBLE
     * keeps the hidden pane's space in the layout.
     */
    private void setVisibleContent(View v) {
        if (v.getId() == infoContainer.getId()) {
            // Show info
            infoContainer.setVisibility(View.VISIBLE);
            countContainer.setVisibility(View.INVISIBLE);
        } else if (v.getId() == countContainer.getId()) {
            // Show Count
            infoContainer.setVisibility(View.INVISIBLE);
            countContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveNote(final int pos, final String note) {
        Timber.v("POS IS: %d NOTE IS: %s", pos, note);
        mData.get(pos).setNote(note);
        group.setNotes(mData);
        Helper.saveNoteFor(
                group.getId(),
                pos,
                note,
                new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            if (mInFragment) {
                                showSnackBar(getString(se.weltalor.android.tyra.R.string.groups_note_saved, "\uD83D\uDC4D"), se.weltalor.android.tyra.R.color.green_check_in_color);
                            }
                            mData.get(pos).setNote(note);
                            group.setNotes(mData);
                        } else {
                            Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
                            if (mInFragment) {
                                showSnackBar(getString(se.weltalor.android.tyra.R.string.tyra_something_went_wrong_base),
                                        se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a member view for the given cell, adds it to the grid and makes a tap move it to the
     * counted row.
     */
    private void addItemToGrid(MemberInterface item, int col, int row) {
        item.getId();
        item.getClassName();
        GridLayout.LayoutParams params = getGridParams(col, row);
        View memberView = getMemberView(item, params);
        grid.addView(memberView, params);
        memberView.setOnClickListener(onAddMemberListener);
    }

    /**
     * Each cell is a quarter of the grid's current width with 5 px right and top margins. For
     * example, a 1080 px grid gives 270 px cells.
     */
    private GridLayout.LayoutParams getGridParams(int col, int row) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.height = GridLayout.LayoutParams.WRAP_CONTENT;
        params.width = grid.getWidth() / 4;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.columnSpec = GridLayout.spec(col);
        params.rowSpec = GridLayout.spec(row);
        return params;
    }

    /**
     * The id;className tag set here is what findViewWithTag matches when the member list skips
     * duplicates.
     */
    private View getMemberView(MemberInterface item, GridLayout.LayoutParams params) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(se.weltalor.android.tyra.R.layout.member_item, null, false);
        String tag = item.getId() + ";" + item.getClassName();
        v.setTag(tag);
        TextView memberName = v.findViewById(se.weltalor.android.tyra.R.id.name);
        ImageView image = v.findViewById(R.id.image);
        // A null or empty image address falls back to the bundled blank avatar; both paths resize
        // to 200 by 200 with the same placeholder.
        if (item.getImage() != null && item.getImage().length() > 0) {
            Picasso.get().load(Uri.parse(item.getImage()))
                    .placeholder(se.weltalor.android.tyra.R.drawable.temp_placeholder)
                    .resize(200, 200).into(image);
        } else {
            Picasso.get().load(se.weltalor.android.tyra.R.drawable.blank_user_small)
                    .placeholder(se.weltalor.android.tyra.R.drawable.temp_placeholder)
                    .resize(200, 200).into(image);
        }
        memberName.setText(item.getFirstName());
        memberName.setTypeface(mTf);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * Re-packs the children by index, four per row, so removals leave no holes: child 4 goes to
     * column 0, row 1.
     */
    private void updateGrid() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            GridLayout.LayoutParams params = getGridParams(i % 4, i / 4);
            grid.getChildAt(i).setLayoutParams(params);
        }
    }

    /**
     * The counted row's child count is the number shown, so it must be called after each move.
     */
    private void updateCountedTitle() {
        String countString = getString(se.weltalor.android.tyra.R.string.groups_counted_members,
                String.valueOf(counted.getChildCount()));
        countedTitle.setText(countString);
    }

    /**
     * Children are copied out before removal, since removing while indexing would shift positions.
     * They return to the end of the grid in counted order, with their listener set back to adding.
     */
    private void resetGrids() {
        ArrayList<View> listCopy = new ArrayList<>();
        for (int i = 0; i < counted.getChildCount(); i++) {
            View child = counted.getChildAt(i);
            child.setOnClickListener(onAddMemberListener);
            listCopy.add(child);
        }
        counted.removeAllViews();
        for (int i = 0; i < listCopy.size(); i++) {
            grid.addView(listCopy.get(i));
        }
        updateCountedTitle();
        updateGrid();
    }

    /**
     * One person gives the singular unit and two or more the plural one; 0 or below gives the
     * private-group title. After onDetach the unit stays "?" because no string is loaded.
     */
    private String getSharedText(Context context, int persons) {
        String s;
        if (persons >= 1) {
            String personStr = "?";
            if (mInFragment) {
                personStr = context.getString(se.weltalor.android.tyra.R.string.groups_persons);
                if (persons == 1) {
                    personStr = context.getString(se.weltalor.android.tyra.R.string.groups_person);
                }
            }
            s = context.getString(se.weltalor.android.tyra.R.string.groups_is_shared_with, String.valueOf(persons), personStr);
        } else {
            s = context.getString(se.weltalor.android.tyra.R.string.groups_private_group_title);
        }
        return s;
    }

    /**
     * Navigation the host activity supplies: the share screen, given the entries already shared,
     * and the group editor.
     */
    public interface GoToModule {
        void ShareFragment(String[] alreadyInGroup, boolean showAll);
        void EditGroupFragment(Group group);
    }

    /**
     * Builds the bottom sheet each time the view is created. The dialog's click listener
     * dispatches on the clicked view's tag (share, edit or leave, ignoring case). Each row layout
     * also has its own listener for the same action.
     */
    private void createEditMenu(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(se.weltalor.android.tyra.R.layout.group_edit_menu, null, false);
        editMenu = new DialogPlus.Builder(getActivity(), null, "Select parents")
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        final String btnTag = (String) view.getTag();
                        // A view without a tag neither acts nor dismisses the sheet.
                        if (btnTag != null) {
                            if (btnTag.toLowerCase().equals("share")) {
                                // The share receiver is registered before navigating so the share
                                // screen's reply reaches it.
                                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback,
                                        Helper.getFilter("new_members", "new_teachers"));
                                String[] shared = new String[group.getShared().size()];
                                for (int i = 0; i < shared.length; i++) {
                                    shared[i] = ((Teacher) group.getShared().get(i)).getUrId() + ";"
                                            + ((Teacher) group.getShared().get(i)).getClassName();
                                }
                                goToModule.ShareFragment(shared, true);
                            } else if (btnTag.toLowerCase().equals("edit")) {
                                goToModule.EditGroupFragment(group);
                            } else if (btnTag.toLowerCase().equals("leave")) {
                                // A confirmed removal broadcasts on_resume and goes back. A
                                // removal that did not happen, or an error, shows the retry
                                // message.
                                Helper.removeMeFromGroup(getContext(), group, new Helper.RemoveMeCallback() {
                                    @Override
                                    public void removed(boolean wasRemoved, boolean noEntry, ParseException e) {
                                        if (e == null) {
                                            if (wasRemoved) {
                                                if (mInFragment) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("on_resume");
                                                    LocalBroadcastManager.getInstance(getActivity())
                                                            .sendBroadcast(intent);
                                                    getActivity().onBackPressed();
                                                }
                                            } else {
                                                if (mInFragment) {
                                                    showSnackBar(getString(se.weltalor.android.tyra.R.string.something_went_wrong_try_again),
                                                            se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                                                }
                                            }
                                        } else {
                                            if (mInFragment) {
                                                showSnackBar(getString(se.weltalor.android.tyra.R.string.something_went_wrong_try_again),
                                                        se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                                            }
                                        }
                                    }
                                });
                            }
                            editMenu.dismiss();
                        }
                    }
                })
                .create();

        TextView shareBtn = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.share_btn);
        shareBtn.setTypeface(mTf);
        TextView editBtn = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.edit_btn);
        editBtn.setTypeface(mTf);
        TextView leaveBtn = (TextView) view.findViewById(se.weltalor.android.tyra.R.id.leave_btn);
        leaveBtn.setTypeface(mTf);

        RelativeLayout shareLayout = (RelativeLayout) view.findViewById(se.weltalor.android.tyra.R.id.share_w_other_teachers_rel_lay);
        RelativeLayout editLayout = (RelativeLayout) view.findViewById(se.weltalor.android.tyra.R.id.edit_group_rel_lay);
        RelativeLayout leaveLayout = (RelativeLayout) view.findViewById(se.weltalor.android.tyra.R.id.leave_group_rel_lay);

        // Same share flow as the tag dispatch above: register, list the shared teachers, navigate,
        // then close the sheet.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback,
                        Helper.getFilter("new_members", "new_teachers"));
                String[] shared = new String[group.getShared().size()];
                for (int i = 0; i < shared.length; i++) {
                    shared[i] = ((Teacher) group.getShared().get(i)).getUrId() + ";"
                            + ((Teacher) group.getShared().get(i)).getClassName();
                }
                goToModule.ShareFragment(shared, true);
                editMenu.dismiss();
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToModule.EditGroupFragment(group);
                editMenu.dismiss();
            }
        });

        // Same leave flow as the tag dispatch above. The sheet closes at once, before the removal
        // result arrives.
        leaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.removeMeFromGroup(getContext(), group, new Helper.RemoveMeCallback() {
                    @Override
                    public void removed(boolean wasRemoved, boolean noEntry, ParseException e) {
                        if (e == null) {
                            if (wasRemoved) {
                                if (mInFragment) {
                                    Intent intent = new Intent();
                                    intent.setAction("on_resume");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    getActivity().onBackPressed();
                                }
                            } else {
                                if (mInFragment) {
                                    showSnackBar(getString(se.weltalor.android.tyra.R.string.something_went_wrong_try_again),
                                            se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                                }
                            }
                        } else {
                            if (mInFragment) {
                                showSnackBar(getString(se.weltalor.android.tyra.R.string.something_went_wrong_try_again),
                                        se.weltalor.android.tyra.R.color.red_check_out_picker_color);
                            }
                        }
                    }
                });
                editMenu.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (viewCreated) {
                Helper.getGroupInfoCallAll(getContext(), group.getId());
            }
        }
    }

    /**
     * color is a colour resource id resolved here; nothing is shown after onDetach.
     */
    private void showSnackBar(String msg, int color) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(getResources().getColor(color))
                            .type(SnackbarType.MULTI_LINE));
        }
    }

    /**
     * EditText views get no listener so they can still take focus. Returning false lets each touch
     * continue to the view's own handling.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Hide keyboard
                    view.clearFocus();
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
     * With no focused view there is no window token to use, so the keyboard is left as it is.
     */
    private void hideKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Use the currently focused view's window token to hide the keyboard.
        if (a.getCurrentFocus() != null) {
            Timber.v("CURRENT FOCUS IS NOT NULL");
            imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
        }
    }

}

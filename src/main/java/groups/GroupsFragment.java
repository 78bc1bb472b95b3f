/*
 * Shows the user's groups in a list with sticky headers, plus a bottom-sheet menu per group, and
 * keeps that list in step with data that arrives by local broadcast. onCreate asks Helper for all
 * groups, and the reply comes back to the callback receiver under the groups_overview action. That
 * receiver sorts the reply, refills the shared groups list the adapter reads, toggles the
 * empty-state image and hides the loader. Broadcasts for a saved new or updated group show a
 * snackbar and trigger a fresh load. openMenu stores the tapped row in selectedGroupIndex, which
 * the share, edit and leave actions read later; navigation goes through the hosting activity as
 * GoToModule.
 */
package groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import modules.dialogplus.DialogPlus;
import modules.dialogplus.OnClickListener;
import modules.dialogplus.ViewHolder;

import schedule.DividerItemDecoration;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

/**
 * Implements the adapter's ItemInterface so that taps on a row come back here as openItem and taps
 * on its menu come back as openMenu.
 */
public class GroupsFragment extends Fragment implements GroupOverviewAdapter.ItemInterface {
    /**
     * Extra key that holds the group name on a NEW_GROUP_SAVED broadcast.
     */
    protected static final String NEW_GROUP = "konsult.tyra.bayou.se.tyrakonsult.groups.NEW_GROUP";
    /**
     * Action of a broadcast for a newly saved group; callback is registered for it in onAttach.
     */
    protected static final String NEW_GROUP_SAVED = "konsult.tyra.bayou.se.tyrakonsult.groups.NEW_GROUP_SAVED";
    /**
     * Extra key that holds the group name on a GROUP_UPD_SAVED broadcast.
     */
    protected static final String GROUP_UPD = "konsult.tyra.bayou.se.tyrakonsult.groups.GROUP_UPD";
    /**
     * Action of a broadcast for an updated group; callback is registered for it in onAttach.
     */
    protected static final String GROUP_UPD_SAVED = "konsult.tyra.bayou.se.tyrakonsult.groups.GROUP_UPD_SAVED";
    private GoToModule goToModule;
    private RecyclerView list;
    private FloatingActionButton mAddNewGroupItemFAB;
    /**
     * Set true in onAttach and false in onDetach. Async Helper callbacks check it before calling
     * getString or showing a snackbar, because those need an attached fragment.
     */
    private boolean mInFragment = true;
    private GroupOverviewAdapter adapter;
    private Typeface mTf;
    private RecyclerView.OnScrollListener mScrollListener;
    private ProgressWheel loader;

    /**
     * The adapter is given this same list instance, so it is only changed in place with clear and
     * addAll and is never reassigned.
     */
    private List<Group> groups = new ArrayList<>();

    private DialogPlus editMenu;
    /**
     * Set by openMenu and read later by the menu actions and their async callbacks, so it points
     * to whichever group sits at that position when they run.
     */
    private int selectedGroupIndex;
    private RelativeLayout mGroupsEmptyRelLay;
    /**
     * Becomes true only at the end of onViewCreated; onHiddenChanged reloads only after that.
     */
    private boolean viewCreated = false;

    /**
     * Records the row first, because every action in the sheet reads selectedGroupIndex.
     */
    @Override
    public void openMenu(int selected) {
        selectedGroupIndex = selected;

        editMenu.show();
    }

    /**
     * The position is the adapter position, which matches an index in groups because the adapter
     * wraps that list.
     */
    @Override
    public void openItem(int position) {
        goToModule.GroupDetailFragment(groups.get(position));
    }

    /**
     * Runs after onAttach, so the broadcast receiver already exists when the first load request is
     * made here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mTf must be ready before onCreateView, where createEditMenu applies it to the three
        // button labels.
        String mFont = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), mFont);

        requestAllGroupsAndShowLoader();
    }

    /**
     * Asks Helper for the groups; the result arrives later as the groups_overview broadcast
     * handled by callback. Any exception is printed and swallowed, so a failed request leaves the
     * list as it was.
     */
    private void requestAllGroupsAndShowLoader() {
        try {
            // The loader is made visible only if it exists and view setup has not yet finished.
            if (loader != null && !viewCreated) {
                loader.setVisibility(View.VISIBLE);
            }

            Helper.getAllGroupsAndData(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first drops items that other fragments put in the shared action bar menu, so only
     * groups_overview items are shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.groups_overview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar action and the floating button both lead to the same new-group screen.
        if (item.getItemId() == R.id.action_new_group) {
            goToModule.NewGroupFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bottom sheet is rebuilt each time the view is created, and it inflates its layout
        // from container's context, so container must not be null here.
        createEditMenu(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_groups, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loader = (ProgressWheel) view.findViewById(R.id.loader);

        // The adapter wraps the field list itself, so later in-place updates followed by
        // notifyDataSetChanged refresh the rows.
        adapter = new GroupOverviewAdapter(groups, getActivity());
        mGroupsEmptyRelLay = (RelativeLayout) view.findViewById(R.id.groups_empty_image_rel_lay);
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        list.addItemDecoration(headersDecor);
        // Sticky header views are cached by the decoration, so they are invalidated on each full
        // data change to match the reloaded, re-sorted groups.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        adapter.setItemInterface(this);

        mAddNewGroupItemFAB = (FloatingActionButton) view.findViewById(R.id.group_fab);
        mAddNewGroupItemFAB.setRippleColor(getResources().getColor(R.color.fab_pressed_color));
        mAddNewGroupItemFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToModule.NewGroupFragment();
            }
        });

        // Without a layout manager the RecyclerView lays out no rows.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The listener reads mAddNewGroupItemFAB and is attached to list, so it must come after
        // both are looked up.
        initScrollListener();

        viewCreated = true;
    }

    /**
     * Registers callback for the overview result and both saved actions; onDetach removes it. The
     * cast throws, with a clearer message, when the host activity does not implement GoToModule.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mInFragment = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback, Helper.getFilter("konsult.tyra.bayou.se.tyrakonsult.groups_overview", NEW_GROUP_SAVED, GROUP_UPD_SAVED));

        try {
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement GroupsFragment.GoToModule");
        }
    }

    /**
     * After this, callback gets no more broadcasts, and any pending Helper callback sees
     * mInFragment as false and shows nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        goToModule = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    /**
     * Pan mode shifts the window when the keyboard opens instead of resizing the layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * A positive dy (scrolling down) hides the floating button and a negative dy shows it. The
     * visibility checks skip repeated hide or show calls while the scroll goes on in one
     * direction.
     */
    private void initScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0 && mAddNewGroupItemFAB.getVisibility() == View.VISIBLE) {
                    mAddNewGroupItemFAB.hide();
                } else if (dy < 0 && mAddNewGroupItemFAB.getVisibility() != View.VISIBLE) {
                    mAddNewGroupItemFAB.show();
                }
            }
        };
        list.addOnScrollListener(mScrollListener);
    }


    /**
     * color is a color resource id resolved here. Nothing is shown while the fragment is detached.
     */
    private void showSnackBar(String text, int color) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(text)
                            .textColor(Color.WHITE)
                            .color(getResources().getColor(color))
                            .type(SnackbarType.MULTI_LINE)
            );
        }
    }

    /**
     * Dispatches on the broadcast action: the two saved actions confirm and reload, and the
     * groups_overview action delivers the list.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionIntent = intent.getAction();

            Timber.v("123456 ACTION GROUP IS: %s", actionIntent);

            switch (actionIntent) {

                // The new group's name comes from the NEW_GROUP extra and fills the confirmation
                // text before the list is reloaded.
                case NEW_GROUP_SAVED: {
                    final String name = intent.getStringExtra(NEW_GROUP);

                    String text = getString(R.string.groups_created_group, name);
                    showSnackBar(text, R.color.green_check_in_color);

                    requestAllGroupsAndShowLoader();
                    break;
                }
                // Same flow as a new group, but the name is read from the GROUP_UPD extra.
                case GROUP_UPD_SAVED: {
                    final String name = intent.getStringExtra(GROUP_UPD);

                    String text = getString(R.string.groups_updated_group, name);
                    showSnackBar(text, R.color.green_check_in_color);

                    requestAllGroupsAndShowLoader();
                    break;
                }
                case "konsult.tyra.bayou.se.tyrakonsult.groups_overview": {
                    // Groups arrive as a Parcelable list and are sorted with
                    // GroupOverviewComparator before copying, so row order and sticky headers
                    // follow that comparator.
                    ArrayList<Group> groupsFromService = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");

                    final Comparator comparator = new GroupOverviewComparator();
                    Collections.sort(groupsFromService, comparator);

                    // Refills in place so the adapter keeps the same list reference.
                    groups.clear();
                    groups.addAll(groupsFromService);
                    if (groups != null) {
                        // The empty-state image shows only when no groups came back. Each branch
                        // flips between VISIBLE and INVISIBLE only.
                        if (groups.size() > 0) {
                            // Hide the image
                            if (mGroupsEmptyRelLay.getVisibility() == View.VISIBLE) {
                                mGroupsEmptyRelLay.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Show the image
                            if (mGroupsEmptyRelLay.getVisibility() == View.INVISIBLE) {
                                mGroupsEmptyRelLay.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (mGroupsEmptyRelLay.getVisibility() == View.INVISIBLE) {
                            mGroupsEmptyRelLay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Also fires the observer registered in onViewCreated, which invalidates the
                    // sticky headers.
                    adapter.notifyDataSetChanged();
                    // loader is still null before onViewCreated has run.
                    if (loader != null) {
                        loader.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
            }
        }
    };

    /**
     * Registered just before the share screen opens, and unregisters itself after its first
     * broadcast of either action. Only new_teachers changes sharing, so each share tap listens for
     * one result.
     */
    private BroadcastReceiver selectedMembersCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ids of the teachers chosen on the share screen.
            ArrayList<String> ids = intent.getStringArrayListExtra("ids");

            // Only a new teacher selection updates who the group is shared with
            if (action.equals("new_teachers")) {

                // Applies the chosen ids to the group at selectedGroupIndex; the callback gets the
                // resulting number of sharers, which includes the user.
                Helper.setShared(getActivity(), groups.get(selectedGroupIndex), ids, new Helper.UpdatedSharedCallback() {
                    @Override
                    public void updated(int count) {
                        // Once the fragment is detached, getString throws, so nothing is shown.
                        if (!mInFragment) return;
                        // Example: a count of 3 becomes 2 and uses the plural wording, a count of
                        // 2 becomes 1 and uses the singular, and a count of 1 or less reports the
                        // group as private.
                        if (count > 1) {
                            count = count - 1; // Remove the user from the counting since only the others are relevant
                            if (count == 1) {
                                showSnackBar(getString(R.string.groups_shared_group_str, count, getString(R.string.groups_one_other_teachers)), R.color.green_check_in_color);
                            } else {
                                showSnackBar(getString(R.string.groups_shared_group_str, count, getString(R.string.groups_other_teachers)), R.color.green_check_in_color);
                            }
                        } else {
                            // The user removed all but him- or herself in the list
                            showSnackBar(getString(R.string.groups_private_group, groups.get(selectedGroupIndex).getName()), R.color.green_check_in_color);
                        }

                        // Reloads so the list shows the new sharing state.
                        requestAllGroupsAndShowLoader();
                    }
                });
            }

            // Make sure to unregister the receiver
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
        }
    };

    /**
     * Builds the bottom sheet for one group. Clicks are handled two ways: DialogPlus's listener
     * dispatches on the clicked view's tag ("share", "edit", "leave", in any case), and direct
     * listeners sit on the three rows. Both run the same actions.
     */
    private void createEditMenu(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the ViewHolder handed to DialogPlus hosts it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.group_edit_menu, null, false);

        editMenu = new DialogPlus.Builder(getActivity(), null, "Select parents")
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Views without a String tag are ignored, and the sheet stays open for
                        // them.
                        String tag = (String) view.getTag();

                        if (tag != null) {

                            if (tag.toLowerCase().equals("share")) {
                                // Listen for the callback
                                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback, Helper.getFilter("new_members", "new_teachers"));

                                // Each teacher already shared with becomes "urId;className", for
                                // example "u1;c2", and the array is passed to the share screen as
                                // its preselection. Elements that are not Teacher throw
                                // ClassCastException.
                                int len = groups.get(selectedGroupIndex).getShared().size();
                                String s[] = new String[len];
                                for (int i = 0; i < len; i++) {
                                    s[i] = ((Teacher) groups.get(selectedGroupIndex).getShared().get(i)).getUrId() + ";" + ((Teacher) groups.get(selectedGroupIndex).getShared().get(i)).getClassName();
                                }

                                // true tells the share screen this is an edit of an existing
                                // group's sharing.
                                goToModule.ShareFragment(s, true);
                            } else if (tag.toLowerCase().equals("edit")) {

                                goToModule.EditGroupFragment(groups.get(selectedGroupIndex));

                            } else if (tag.toLowerCase().equals("leave")) {

                                // The callback shows an error if e is set or result is false.
                                // Otherwise it reports deletion when deleted is true, or leaving
                                // when it is false, and then reloads.
                                Helper.removeMeFromGroup(getContext(), groups.get(selectedGroupIndex), new Helper.RemoveMeCallback() {
                                    @Override
                                    public void removed(boolean result, boolean deleted, ParseException e) {
                                        if (mInFragment) {
                                            if (e == null) {
                                                if (result) {
                                                    if (mInFragment) {
                                                        if (deleted)
                                                            showSnackBar(getString(R.string.groups_removed, groups.get(selectedGroupIndex).getName()), R.color.green_check_in_color);
                                                        else {
                                                            showSnackBar(getString(R.string.groups_you_have_left_the_group, groups.get(selectedGroupIndex).getName()), R.color.green_check_in_color);
                                                        }

                                                        requestAllGroupsAndShowLoader();
                                                    }
                                                } else {
                                                    if (mInFragment) {
                                                        showSnackBar(getString(R.string.something_went_wrong_try_again), R.color.red_check_out_picker_color);
                                                    }
                                                }
                                            } else {
                                                if (mInFragment) {
                                                    showSnackBar(getString(R.string.something_went_wrong_try_again), R.color.red_check_out_picker_color);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            // The sheet is dismissed only while the fragment is attached.
                            if (mInFragment)
                                editMenu.dismiss();
                        }
                    }
                })
                .create();

        // Applies the font loaded in onCreate to each row label.
        TextView shareBtn = (TextView) view.findViewById(R.id.share_btn);
        shareBtn.setTypeface(mTf);
        TextView editBtn = (TextView) view.findViewById(R.id.edit_btn);
        editBtn.setTypeface(mTf);
        TextView leaveBtn = (TextView) view.findViewById(R.id.leave_btn);
        leaveBtn.setTypeface(mTf);

        RelativeLayout shareRelLay = (RelativeLayout) view.findViewById(R.id.share_w_other_teachers_rel_lay);

        RelativeLayout editRelLay = (RelativeLayout) view.findViewById(R.id.edit_group_rel_lay);

        RelativeLayout leaveRelLay = (RelativeLayout) view.findViewById(R.id.leave_group_rel_lay);

        // Same share flow as the tag-based listener: listen for the selection, pass the current
        // sharers as "urId;className", and close the sheet.
        shareRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Listen for the callback
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectedMembersCallback, Helper.getFilter("new_members", "new_teachers"));

                // One "urId;className" entry per teacher in the group's shared list.
                int len = groups.get(selectedGroupIndex).getShared().size();
                String s[] = new String[len];
                for (int i = 0; i < len; i++) {
                    s[i] = ((Teacher) groups.get(selectedGroupIndex).getShared().get(i)).getUrId() + ";" + ((Teacher) groups.get(selectedGroupIndex).getShared().get(i)).getClassName();
                }

                goToModule.ShareFragment(s, true);
                editMenu.dismiss();
            }
        });

        // Opens the edit screen for the selected group and closes the sheet.
        editRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToModule.EditGroupFragment(groups.get(selectedGroupIndex));
                editMenu.dismiss();
            }
        });

        // Same leave flow as the tag-based listener; the outcome is reported asynchronously
        // through RemoveMeCallback.
        leaveRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Error snackbar when e is set or result is false. Otherwise a removed or left
                // message, chosen by deleted, and then a reload.
                Helper.removeMeFromGroup(getContext(), groups.get(selectedGroupIndex), new Helper.RemoveMeCallback() {
                    @Override
                    public void removed(boolean result, boolean deleted, ParseException e) {
                        if (mInFragment) {
                            if (e == null) {
                                if (result) {
                                    if (mInFragment) {
                                        if (deleted)
                                            showSnackBar(getString(R.string.groups_removed, groups.get(selectedGroupIndex).getName()), R.color.green_check_in_color);
                                        else {
                                            showSnackBar(getString(R.string.groups_you_have_left_the_group, groups.get(selectedGroupIndex).getName()), R.color.green_check_in_color);
                                        }

                                        requestAllGroupsAndShowLoader();
                                    }
                                } else {
                                    if (mInFragment) {
                                        showSnackBar(getString(R.string.something_went_wrong_try_again), R.color.red_check_out_picker_color);
                                    }
                                }
                            } else {
                                if (mInFragment) {
                                    showSnackBar(getString(R.string.something_went_wrong_try_again), R.color.red_check_out_picker_color);
                                }
                            }
                        }
                    }
                });

                // Closes the sheet right away, without waiting for the removal result.
                if (mInFragment)
                    editMenu.dismiss();

            }
        });
    }

    /**
     * When the fragment is shown again after being hidden, it reloads to pick up server changes,
     * but only once its view exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) { // onShow
            // Update if there are any news from the server since last check
            if (viewCreated) {
                requestAllGroupsAndShowLoader();
            }
        }
    }


    /**
     * Navigation the hosting activity must provide, checked in onAttach. ShareFragment takes
     * "urId;className" entries plus an editRequested flag.
     */
    static public interface GoToModule {
        public void EditGroupFragment(Group group);

        public void NewGroupFragment();

        public void ShareFragment(String s[], boolean editRequested);

        public void GroupDetailFragment(Group group);
    }
}

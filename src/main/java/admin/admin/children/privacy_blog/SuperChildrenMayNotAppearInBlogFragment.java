/*
 * Screen that lists children grouped by department, each with a check box, and saves a toggled
 * check through Helper.setCanBeTaggedValueForKid. onAttach registers a local broadcast receiver
 * and onViewCreated looks up the views. onActivityCreated then builds the adapter over the shared
 * mChildren list and calls Helper.getChildren, while the receiver refills that list from each
 * matching broadcast. A click flips the flag in the shared list and raises a blocking update
 * dialog through a ViewModel LiveData flag. If the save fails or throws, the flag is flipped back
 * and the adapter is rebuilt. mInFragment gates the UI work in the receiver and in the save
 * callback.
 */
package admin.admin.children.privacy_blog;

import admin.admin.children.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import custom.EmptyResultView;
import custom.ProgressWheel;

import dialogs.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import model.Kid;

import schedule.DividerItemDecoration;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.ViewUtilsKt;

public class SuperChildrenMayNotAppearInBlogFragment
        extends Fragment
        implements
        SuperChildrenMayNotAppearInBlogAdapter.ItemClickListener {

    /**
     * Request code passed along with this fragment as the dialog's target.
     */
    private static final int PROGRESS_DIALOG_CHILDREN_BLOG_APPEARANCE = 746261;
    /**
     * Fragment tag used to find an existing update dialog before showing or dismissing one.
     */
    private static final String SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_PROGRESS_DIALOG = "super_children_may_not_appear_in_blog_progress_dialog";
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    private RecyclerView mRecyclerView;
    /**
     * True from construction and onAttach until onDetach; callbacks check it before touching views
     * or resources.
     */
    private boolean mInFragment;
    /**
     * The same list object the adapter holds. The receiver refills it in place, and failure
     * handling flips flags in it.
     */
    private ArrayList<Kid> mChildren = new ArrayList<>();
    private ProgressWheel mProgWheel;
    private SuperChildrenMayNotAppearInBlogAdapter mAdapter;
    private SuperChildrenViewModel mViewModel;
    private UpdateDialog mUpdateDialog;
    private EmptyResultView mEmptyKidsView;

    public SuperChildrenMayNotAppearInBlogFragment() {
        // Required empty public constructor
        mInFragment = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach means broadcasts are received only while
        // the fragment is attached.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(callback, Helper.getFilter("se.weltalor.android.tyra.may_not.appear.in.blog.overview"));
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
        mInFragment = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_super_children_may_not_appear_in_blog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is bound to the view lifecycle, so it stops with the view and receives the
        // latest value again when a new view is created.
        initViewModel();
        mProgWheel = (ProgressWheel) view.findViewById(R.id.super_children_may_not_appear_in_blog_prog_wheel);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.super_children_may_not_appear_in_blog_recycler_view);
        mEmptyKidsView = (EmptyResultView) view.findViewById(R.id.super_change_blog_children_empty_view);
    }

    private void initViewModel() {
        // Scoped to this fragment, so the dialog flag outlives view recreation.
        mViewModel = ViewModelProviders.of(this).get(SuperChildrenViewModel.class);

        mViewModel.getMUpdateDialog().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show != null) {
                    setVisibilityOnProgressDialog(show);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        // The adapter wraps mChildren itself, so the receiver can fill the list and then just
        // notify.
        mAdapter = new SuperChildrenMayNotAppearInBlogAdapter(getActivity(), mChildren);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // The header decoration caches header views, so the observer below invalidates them on
        // every full data change.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        Helper.getChildren(getActivity());
    }

    /**
     * Passing true rebuilds the adapter and dividers from scratch. Passing false only refreshes an
     * existing adapter, or creates one if none exists yet.
     */
    private void setAdapter(boolean mDecorRemoved) {
        if(mDecorRemoved) {
            mAdapter = new SuperChildrenMayNotAppearInBlogAdapter(getActivity(), mChildren);
            // Walks indexes from the end so that no removal shifts a divider still waiting to be
            // checked. All dividers are removed before exactly one new one is added.
            for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (mRecyclerView.getItemDecorationAt(i) instanceof DividerItemDecoration) {
                    mRecyclerView.removeItemDecorationAt(i);
                }
            }
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
            mAdapter.setItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new SuperChildrenMayNotAppearInBlogAdapter(getActivity(), mChildren);
                mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
                mAdapter.setItemClickListener(this);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /*
     * SNACK AND DIALOG
     */

    private void showProgress(boolean show) {
        // Only hiding has an effect; passing true leaves the wheel as it is.
        if (!show) {
            if (mProgWheel != null) {
                if (mProgWheel.getVisibility() == View.VISIBLE) {
                    mProgWheel.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Called from the ViewModel observer with the current dialog flag.
     */
    private void setVisibilityOnProgressDialog(boolean show) {
        String message = getString(R.string.tyra_dialog_updating);
        if (show) {
            // Looks up the tag first, so a dialog already held by the fragment manager is reused
            // instead of shown twice.
            mUpdateDialog = (UpdateDialog) getFragmentManager().findFragmentByTag(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_PROGRESS_DIALOG);
            if (mUpdateDialog == null) {
                mUpdateDialog = UpdateDialog.newInstance(message, "");
                mUpdateDialog.setTargetFragment(SuperChildrenMayNotAppearInBlogFragment.this, PROGRESS_DIALOG_CHILDREN_BLOG_APPEARANCE);
                // Not cancelable, so the user cannot close it while a save is pending; it goes
                // away only through the false branch.
                mUpdateDialog.setCancelable(false);
                mUpdateDialog.show(getFragmentManager().beginTransaction(), SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_PROGRESS_DIALOG);
            }
        } else {
            // When the field is null, the tag lookup finds a dialog that this instance did not
            // create itself.
            if (mUpdateDialog == null) {
                mUpdateDialog = (UpdateDialog) getFragmentManager().findFragmentByTag(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_PROGRESS_DIALOG);
            }
            if (mUpdateDialog != null) {
                mUpdateDialog.dismiss();
            }
        }
    }

    private void showSnack(String text, int color) {
        // Skipped once detached, since there is no activity to show the snackbar on.
        if(mInFragment) {
            Snackbar snack =  Snackbar.with(getActivity())
                    .text(text)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snack);
        }
    }

    /**
     * mCanBeTagged is the flag as it was before the click; the adapter has already flipped it in
     * the shared list by the time this runs.
     */
    @Override
    public void itemClicked(Kid kid, boolean mCanBeTagged, final int pos) {
        // Setting the flag triggers the observer, which shows the blocking update dialog.
        mViewModel.getMUpdateDialog().setValue(true);
        // The callback's own mCanBeTagged shadows the parameter and chooses which success message
        // is shown.
        Helper.setCanBeTaggedValueForKid(kid, mCanBeTagged, new Helper.SavedCallback() {
            @Override
            public void saved(boolean success, String name, boolean mCanBeTagged, ParseException e) {
                // If the fragment is detached when the save returns, everything below is skipped,
                // including resetting the dialog flag and undoing the flip.
                if(mInFragment) {
                    mViewModel.getMUpdateDialog().setValue(false);
                    if (e == null) {
                        if (success) {
                           if (mInFragment) {
                                // Both success messages include the child's name; the may-appear
                                // message also adds THUMBS_UP.
                                String text = mCanBeTagged ?
                                        getString(R.string.admin_children_may_appear_in_blog, name, THUMBS_UP) :
                                        getString(R.string.admin_children_may_not_appear_in_blog, name);
                                int color = ContextCompat.getColor(getActivity(), R.color.green_check_in_color);
                                showSnack(text, color);
                            }
                        } else {
                            if (mInFragment) {
                                String errorMsg = getString(R.string.tyra_something_went_wrong_base_less);
                                int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                showSnack(errorMsg, color);
                            }
                            // Undoes the click's flip at the clicked position (for example, 1 back
                            // to 0), then rebuilds the adapter and dividers so the row shows the
                            // stored state again.
                            mChildren.get(pos).setIsCounted(mChildren.get(pos).getIsCounted() == 1 ? 0 : 1);
                            setAdapter(true);
                        }
                    } else {
                        if (mInFragment) {
                            // Logs the Parse error code and text; the user sees Helper's message
                            // for that exception.
                            Timber.v("ERROR %s:%s", e.getCode(), e.toString());
                            String errorMsg = Helper.getErrorMsg(getActivity(), e);
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(errorMsg, color);
                        }
                        Timber.v("DEBUG CHILDREN COUNTED: %s", mChildren.get(pos).getIsCounted());
                        // The same undo as in the unsuccessful case, here for a save that ended
                        // with an exception.
                        mChildren.get(pos).setIsCounted(mChildren.get(pos).getIsCounted() == 1 ? 0 : 1);
                        setAdapter(true);
                    }
                }
            }
        });
    }


    /*
     * HANDLE CHILDREN DATA BROADCAST
     */

    private BroadcastReceiver callback = new BroadcastReceiver() {
        // Only the action registered in onAttach is handled; any other action falls through the
        // switch.
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.v("ON RECEIVE CHILDREN");

            String action = intent.getAction();
            switch (action) {
                case "se.weltalor.android.tyra.may_not.appear.in.blog.overview":
                    // A missing extra yields null, which is handled below as a load failure; an
                    // empty list shows the empty view instead.
                    List<Kid> children = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.super.children.data");
                    if (mInFragment) {
                        if (children != null) {
                            if (children.size() > 0) {
                                Timber.v("CHILDREN SIZE IS: %s", children.size());
                                // Refilled in place rather than replaced, so the adapter keeps
                                // pointing at the same list.
                                mChildren.clear();
                                mChildren.addAll(children);
                                showProgress(false);
                                if (mInFragment) {
                                    // Passing false keeps the existing adapter and only notifies
                                    // it.
                                    setAdapter(false);
                                    mEmptyKidsView.setVisibility(View.GONE);
                                }
                            } else {
                                if (mInFragment) {
                                    // Clears old rows only if there are any, so the adapter is
                                    // notified only when something actually changed.
                                    if (mChildren.size() > 0) {
                                        mChildren.clear();
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    showProgress(false);
                                    ViewUtilsKt.initEmptyResultView(mEmptyKidsView,
                                        null,
                                            R.color.black,
                                        null);
                                    mEmptyKidsView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (mInFragment) {
                                if (mChildren.size() > 0) {
                                    mChildren.clear();
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                // For a null list, old rows are cleared and a failure snackbar is
                                // shown, but the empty view's visibility is left as it was.
                                showProgress(false);
                                if (mInFragment) {
                                    String msg = getString(R.string.tyra_failed_getting_objs);
                                    int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                    showSnack(msg, color);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
}

/*
 * Shows the user's notices in a list and lets them open, accept, decline or mark them read.
 * Notices come from the shared NoticeController, which fills a list the fragment shows through
 * NotificationsAdapter once the current user role has loaded. Marking notices read runs in
 * background tasks. Those tasks answer with local broadcasts, which the receiver uses to stamp
 * notices read and lower the unread counts. Attaching registers the receiver and takes the host
 * activity as the GoToModule callback, and detaching unregisters it. Most UI work is skipped while
 * mInFragment is false.
 */
package milenex;

import admin.admin.manage_users.model.ManageAlertUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;

import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.UserRole;

import schedule.DividerItemDecoration;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.AnalyticsKt;
import util.ErrorUtils;
import util.UIUtilsKotlinKt;

/**
 * Acts as the adapter's listener, so row clicks and accept or decline buttons land in the methods
 * below.
 */
public class NotificationsCenterModule extends Fragment implements NotificationsAdapter.NoticeSelectedListener {

    /**
     * True between onAttach and onDetach; asynchronous callbacks check it before touching views or
     * the activity.
     */
    private boolean mInFragment;
    private NotificationsAdapter adapter;
    private RecyclerView list;
    /**
     * Replaced by the controller's own list in loadNoticesFromNoticeController, so both then read
     * and stamp the same Notice objects.
     */
    private List<Notice> notices = new ArrayList<Notice>();
    private ProgressWheel loader;
    /**
     * Set in onViewCreated so onHiddenChanged only refreshes once the list and loader exist.
     */
    private boolean mViewCreated = false;
    /**
     * Set only after the adapter has been requested, and gates the read-all menu action.
     */
    private boolean mLoadingDone = false;
    /**
     * Broadcast actions sent by SetNoticeReadTask (one id) and SetNoticesReadTask (several ids).
     */
    public static final String NOTIFICATION_READ_CHANGE = "notification_read_change";
    public static final String NOTIFICATIONS_READ_CHANGE = "notifications_read_change";

    /**
     * Gives the fragment an empty arguments bundle; nothing in this class reads it.
     */
    public static NotificationsCenterModule newInstance() {
        NotificationsCenterModule fragment = new NotificationsCenterModule();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NotificationsCenterModule() {
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsKt.logCurrentScreen(this);

    }

    /**
     * Registered in onAttach and unregistered in onDetach, so it only changes state while the
     * fragment is attached.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A single notice was marked read; a broadcast without the "objectId" extra, as sent
            // after a failed update, changes nothing.
            if (intent.getAction().equals(NOTIFICATION_READ_CHANGE)) {
                if (intent.hasExtra("objectId")) {
                    for (int i = 0; i < notices.size(); i++) {
                        if (notices.get(i).getObjectId().equals(intent.getStringExtra("objectId"))) {
                            // The unread state is captured before stamping, so the module count
                            // drops only on the first read of a notice. A repeated broadcast for
                            // the same id leaves it unchanged.
                            boolean wasUnread = notices.get(i).getReadAt() == null;
                            notices.get(i).setReadAt(new Date());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (wasUnread) {
                                NoticeController.getDefaultController(context).decrementNotice(notices.get(i).getModule());
                            }
                        }
                    }
                }
            }

            // Every listed notice found here is stamped read. Without the "readAll" extra, the
            // total count drops once per unread match. With it the count is left alone, because readAll()
            // already called clearNotices(false).
            if (intent.getAction().equals(NOTIFICATIONS_READ_CHANGE)) {
                if (intent.hasExtra("objectIds")) {
                    if (intent.getExtras() != null) {
                        ArrayList<String> objectIds = intent.getStringArrayListExtra("objectIds");
                        for (int i = 0; i < notices.size(); i ++) {
                            if (objectIds.contains(notices.get(i).getObjectId())) {
                                if (!intent.hasExtra("readAll") && notices.get(i).getReadAt() == null) {
                                    NoticeController.getDefaultController(getActivity()).decrementAllCount();
                                }
                                notices.get(i).setReadAt(new Date());
                            }
                        }
                    }
                    // The adapter refreshes whenever "objectIds" is present, even if no listed
                    // notice matched.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    /**
     * Picks the controller's list and decides whether it can be shown now or must be fetched
     * first. A fetch already in progress, or an empty list, both lead to a fresh fetch.
     */
    private void loadNoticesFromNoticeController() {
        List<Notice> controllerNotices = NoticeController.getDefaultController(getActivity()).getNotices();
        // The old list is emptied before the field is pointed at the controller's list, so no
        // stale copy stays behind.
        if (notices != controllerNotices) {
            notices.clear();
        }
        notices = controllerNotices;

        if (NoticeController.getDefaultController(getActivity()).isFetching()) {
            clearAndFetchNew();
        } else {
            if (notices.size() > 0) {
                // Without an attached fragment the list is left unshown and mLoadingDone stays
                // false.
                if (mInFragment) {
                    setAdapter();
                    mLoadingDone = true;
                }
            } else {
                clearAndFetchNew();
            }
        }
    }

    /**
     * Lets outside code force a full refetch, for example when a push arrives.
     */
    public void pushUpd() {
        clearAndFetchNew();
    }

    /**
     * Resets the controller's fetch state, then asks it to fetch again. The adapter is built only
     * when allFetched fires and the fragment is still attached.
     */
    private void clearAndFetchNew() {
        NoticeController.getDefaultController(getActivity()).returnFetchAndSet();

        NoticeController.getDefaultController(getActivity()).checkActiveRealmFetchNotices(getContext(), true, new NoticeController.FetchedCallback() {
            @Override
            public void allFetched() {
                if (mInFragment) {
                    setAdapter();
                    mLoadingDone = true;
                }
            }
        });
    }

    /**
     * Loads the current user role asynchronously, because each row needs it, and only then builds
     * the adapter and layout manager.
     */
    private void setAdapter() {
        if (mInFragment) {
            RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback() {
                @Override
                public void done(UserRole userRole, ParseException e) {
                    // On an error or a missing role, the loader stays visible and no adapter is
                    // set, so the receiver and accept/decline callbacks see a null adapter.
                    if (e == null && userRole != null) {
                        loader.setVisibility(View.INVISIBLE);
                        adapter = new NotificationsAdapter(notices, getActivity(), userRole);
                        adapter.setNoticeSelectedListener(NotificationsCenterModule.this);
                        list.setAdapter(adapter);
                        list.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications_center_module, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are kept in fields because setAdapter runs later, from asynchronous callbacks.
        loader = (ProgressWheel) view.findViewById(R.id.loader);
        list = (RecyclerView) view.findViewById(R.id.list);
        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        mViewCreated = true;

        // Needed for onCreateOptionsMenu to be called, which supplies the read-all action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onViewCreated, so setAdapter can rely on list and loader
        // being set.
        loadNoticesFromNoticeController();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items added by the host or other fragments, so only this fragment's
        // menu shows.
        menu.clear();
        inflater.inflate(R.menu.notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_read_all_notice_center:
                // Ignored until the first load finishes, so read-all never runs before the notices
                // are known.
                if (mLoadingDone) {
                    readAll();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks every notice known to the controller as read on the server.
     */
    private void readAll() {

        ArrayList<String> objectIds = new ArrayList<>();
        ArrayList<String> notices = NoticeController.getDefaultController(getActivity()).getNoticesObjsIds();
        if (notices != null) {
            Timber.v("819922 DEBUG NOTICES NOT NULL SIZE: %d", notices.size());
            // The ids are taken before clearNotices(false), and the task then broadcasts them with
            // "readAll" set. When the broadcast arrives the receiver stamps the rows and leaves
            // the total count alone.
            NoticeController.getDefaultController(getActivity()).clearNotices(false);
            // fromNotice=true makes the task answer with a NOTIFICATIONS_READ_CHANGE broadcast
            // instead of calling the controller directly.
            new SetNoticesReadTask(getActivity(), true, true).execute(notices);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Both actions share one receiver, and onReceive tells them apart by action.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, Helper.getFilter(NOTIFICATION_READ_CHANGE, NOTIFICATIONS_READ_CHANGE));

        // The host activity must implement GoToModule; any other host fails at attach with a
        // ClassCastException naming it.
        try {
            mCallback = (GoToModule) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GoToModule");
        }

        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unregistering at detach stops broadcasts arriving while getActivity() may be null.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        mInFragment = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again its rows are redrawn, because read states may have
        // changed while it was hidden. The action bar logo is also set to a transparent drawable.
        if (!hidden && mViewCreated) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {

                ((AppCompatActivity) getActivity()).getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            }

        }
    }

    /**
     * Shows a multi-line snackbar with the given text, text color and background color, but only
     * while attached. Callers pass -1 as text color for error messages.
     */
    private void showSnack(String msg, int color, int txtColor) {
        if (mInFragment) {

            Snackbar snack = Snackbar.with(getActivity());
            snack = snack.text(msg);
            snack = snack.textColor(txtColor);
            snack = snack.color(color);
            snack = snack.type(SnackbarType.MULTI_LINE);

            SnackbarManager.show(snack);
        }
    }

    /**
     * Blocks staff without sensitive rights from notices of modules 9 and 10. A notice of module
     * 1000 is only marked read. Any other notice goes to the host through goToModule.
     */
    @Override
    public void onNoticeClicked(int position, UserRole role) {

        Notice selectedNotice = notices.get(position);
        // The role comes from the adapter, so it is the same role setAdapter loaded.
        if (selectedNotice != null && role.getIsStaff() && !role.hasSensitiveRights() && (selectedNotice.getModule() == 9 || selectedNotice.getModule() == 10)) {
            showSnack(getString(R.string.child_sensitive_rights), ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color), -1);
        } else if (selectedNotice != null && selectedNotice.getModule() == 1000) {
            // Marking read goes through SetNoticeUtilKt instead of opening a module.
            SetNoticeUtilKt.setNoticeRead(this, selectedNotice.getObjectId());
        } else if (selectedNotice != null) {
            // Navigation is left to the host activity set in onAttach.
            mCallback.goToModule(notices.get(position));
        }
    }

    /**
     * Implemented by the host activity to open whatever a notice points to.
     */
    public interface GoToModule {
        public void goToModule(Notice notice);
    }

    private GoToModule mCallback;

    /**
     * Shows a confirmation naming the requesting user role and its school. The Helper save runs
     * only when the positive button is pressed.
     */
    @Override
    public void onAcceptClicked(final Notice notice, final UserRole role) {

        if (mInFragment) {
            ManageAlertUtil.Companion.showActivateAcceptAlert(getContext(), notice.getOriginUserRole(), UIUtilsKotlinKt.getSchoolName(getContext(), notice.getOriginUserRole().getSchool(), false), false)
                    .setPositiveButton(getString(R.string.manage_users_approve), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Helper.acceptButtonPressed(getContext(), notice, new Helper.SaveNoticeCallback() {
                                @Override
                                public void saved(boolean success, boolean alreadyHandled, int status, UserRole performingUserRole, ParseException e) {

                                    // A null exception with success=false shows a generic error. A
                                    // non-null exception shows the message ErrorUtils derives from
                                    // it.
                                    if (e == null) {
                                        if (success) {
                                            adapter.notifyDataSetChanged();

                                            // alreadyHandled means someone else settled the
                                            // request first. The snackbar says what was done,
                                            // using the status, and by whom.
                                            if (alreadyHandled && mInFragment) {
                                                showSnack(getContext().getString(R.string.user_handled_already, getUserRoleAlreadyHandledMsg(getContext(), status), getUserRoleAlreadyHandledPerformer(getContext(), performingUserRole)), ContextCompat.getColor(getContext(), R.color.yellow_info_real_color), ContextCompat.getColor(getContext(), R.color.greyish_color));
                                            }
                                        } else {
                                            if (mInFragment) {
                                                showSnack(getContext().getString(R.string.tyra_something_went_wrong_base_less), ContextCompat.getColor(getContext(), R.color.red_check_out_picker_color), -1);
                                            }
                                        }
                                    } else {
                                        if (mInFragment) {
                                            String errorMessage = ErrorUtils.Companion.getErrorMsg(getContext(), e,e.getMessage());

                                            showSnack(errorMessage, ContextCompat.getColor(getContext(), R.color.red_check_out_picker_color), -1);
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .show();
        }

    }

    /**
     * Works like onAcceptClicked, except the dialog is a delete alert and the press goes to
     * Helper.declineButtonPressed.
     */
    @Override
    public void onDeclineClicked(final Notice notice, final UserRole role) {
        if (mInFragment) {
            ManageAlertUtil.Companion.showDeleteAlert(getContext(), notice.getOriginUserRole(), UIUtilsKotlinKt.getSchoolName(getContext(), notice.getOriginUserRole().getSchool(), false))
                    .setPositiveButton(getContext().getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Helper.declineButtonPressed(getContext(), notice, new Helper.SaveNoticeCallback() {
                                @Override
                                public void saved(boolean success, boolean alreadyHandled, int status, UserRole performingUserRole, ParseException e) {

                                    if (e == null) {
                                        if (success) {
                                            adapter.notifyDataSetChanged();
                                            if (alreadyHandled && mInFragment) {
                                                showSnack(getContext().getString(R.string.user_handled_already, getUserRoleAlreadyHandledMsg(getContext(), status), getUserRoleAlreadyHandledPerformer(getContext(), performingUserRole)), ContextCompat.getColor(getContext(), R.color.yellow_info_real_color), ContextCompat.getColor(getContext(), R.color.greyish_color));
                                            }
                                        } else {
                                            if (mInFragment) {
                                                showSnack(getContext().getString(R.string.tyra_something_went_wrong_base_less), ContextCompat.getColor(getContext(), R.color.red_check_out_picker_color), -1);
                                            }
                                        }
                                    } else {
                                        if (mInFragment) {
                                            String errorMessage = ErrorUtils.Companion.getErrorMsg(getContext(), e,e.getMessage());

                                            showSnack(errorMessage, ContextCompat.getColor(getContext(), R.color.red_check_out_picker_color), -1);
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    /**
     * Maps the status to text. For example, 1 gives tyra_handled_removed, 2 gives
     * tyra_handled_accepted, and any other value gives tyra_handled.
     */
    private String getUserRoleAlreadyHandledMsg(Context context, int status) {

        switch (status) {
            case 1:
                return context.getString(R.string.tyra_handled_removed);
            case 2:
                return context.getString(R.string.tyra_handled_accepted);
            default:
                return context.getString(R.string.tyra_handled);
        }
    }

    /**
     * Uses the performer's given name when both the role and its user are present. Otherwise it
     * falls back to a generic "another admin" string.
     */
    private String getUserRoleAlreadyHandledPerformer(Context context, UserRole performingUserRole) {

        if (performingUserRole != null && performingUserRole.getUser() != null) {
            return performingUserRole.getUser().getGivenName(context, false);
        } else {
            return context.getString(R.string.tyra_handled_by_another_admin);
        }
    }
}

/*
 * Shows one child's list of box items and lets the user add, restyle, update and delete them, with
 * each change going to the server through Helper. A local broadcast receiver, registered between
 * attach and detach, is the only place that fills the shared mBoxItems list; adapter, menu toggle
 * and dialogs all read that same list. Status updates change the row locally first, then save, and
 * for some statuses build a push query from the user role. mInFragment guards every UI step in
 * async callbacks, and a view-model flag dismisses the one progress dialog held in mUpdateDialog.
 */
package box;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;

import custom.EmptyResultView;

import dialogs.AreYouSureDelDialog;
import dialogs.UpdateDialog;

import documentation.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import login.model.UserRoleStatus;

import model.DestType;
import model.IsReadOnly;
import model.UserRole;

import milenex.NoticeController;
import milenex.SetNoticesReadTask;

import push.PDestType;
import push.PQKey;
import push.PQTable;
import push.PushHelper;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ErrorUtils;
import util.UIUtilsKotlinKt;

/**
 * Fragment that also receives row callbacks (update and delete) from BoxAdapter through its
 * ItemClick interface.
 */
public class BoxFragment extends Fragment implements BoxAdapter.ItemClick {

    /**
     * Request code set on the progress dialogs, which are shown with a null target fragment.
     */
    private static final int PROGRESS_DIALOG_BOX = 567686;
    /**
     * Request code for the delete confirmation dialog, which targets this fragment.
     */
    private static final int ARE_YOU_SURE_DIALOG_FRAGMENT = 567687;
    /**
     * Request code for the add-item dialog, which targets this fragment.
     */
    private static final int BOX_ADD_DIALOG = 125178;
    /**
     * True from onAttach to onDetach; callbacks check it before touching views, the activity or
     * snackbars.
     */
    private boolean mInFragment = true;
    /**
     * Parity picks the row action: odd means DONE, even means DELETE. The menu item increments it
     * and the add button resets it to 0.
     */
    private int mCheckViewCounter = 0;

    private ArrayList<String> mSpinnerItems = new ArrayList<>();
    /**
     * Backing list shared by reference with every BoxAdapter built here, so changes to it show
     * after a notify call.
     */
    private ArrayList<BoxItem> mBoxItems = new ArrayList<>();

    /**
     * Row mode passed to each new BoxAdapter; it is null until checkWhichView first runs.
     */
    private Action mAction;

    private String mChildId;
    private String mChildName;
    private String mChildPic;
    /**
     * Text for the empty view, built in onCreate from a string resource plus a fixed suffix.
     */
    private String mEmojiEmptyStr;

    private ProgressBar mBoxProgWheel;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mAddNewBoxItemFAB;
    private EmptyResultView mBoxEmptyRelLay;
    private BoxAdapter mAdapter;

    /**
     * The remove/toggle menu item, found in onCreateOptionsMenu; checkWhichView swaps its icon.
     */
    private MenuItem mDelOrChangeACItem;

    private Drawable mKidPic;
    private Typeface mTf;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Set only once setUpForReadOnly finds the user may edit; the scroll listener shows the button
     * again only when this is true.
     */
    private boolean showAddButton = false;

    /**
     * Argument bundle keys written by newInstance and read back in onCreate.
     */
    private static final String NAME_OF_KID = "name_of_kid";
    private static final String PIC_OF_KID = "pic_of_kid";
    private static final String FROM_NOTICE_BOOL = "from_notice_bool";
    private static final String  FROM_MENU_BOOL = "from_menu_bool";
    private static final String OBJ_ID_OF_KID = "obj_id_of_kid";
    private boolean mFrMenuBool;
    private boolean mFrNotice;
    private DestType mDestType;

    /**
     * Source tag passed to PushHelper.getPushQuery for every box push.
     */
    private static final String FROM = "box";

    /**
     * Keys handed to PushHelper for the push title and body, not the texts themselves.
     */
    private static final String PUSH_BOX_EMPTY_TITLE_2 = "PUSH_BOX_EMPTY_TITLE_2";
    private static final String PUSH_BOX_ALMOSTEMPTY_TITLE_2 = "PUSH_BOX_ALMOSTEMPTY_TITLE_2";
    private static final String PUSH_BOX_EMPTY_BODY_2 = "PUSH_BOX_EMPTY_BODY_2";
    private static final String PUSH_BOX_DEST_TYPE = "push_box_dest_type";

    private UpdateDialog mUpdateDialog;
    private BoxViewModelKotlin mViewModel;

    /**
     * Row index kept from deleteItem until removeItem runs after confirmation.
     */
    private int mRemovePosition;
    private static final String BOX_PROGRESS_ADD_DIALOG = "box_progress_add_dialog";


    /**
     * Packs the child id, name and picture, both origin flags and the destination type into the
     * argument bundle. onCreate reads them back, so any key added here must also be read there.
     */
    public static BoxFragment newInstance(String childObjId, String childName, String childPic,
                                          boolean fromMenu, boolean fromNotice, DestType destType) {
        BoxFragment fragment = new BoxFragment();
        Bundle args = new Bundle();
        Timber.v("KID OBJ IS: %s", childObjId);
        Timber.v("KID NAME ID: %s", childName);
        args.putString(OBJ_ID_OF_KID, childObjId);
        args.putString(NAME_OF_KID, childName);
        args.putString(PIC_OF_KID, childPic);
        args.putBoolean(FROM_MENU_BOOL, fromMenu);
        args.putBoolean(FROM_NOTICE_BOOL, fromNotice);
        args.putParcelable(PUSH_BOX_DEST_TYPE, destType);
        fragment.setArguments(args);
        return fragment;
    }

    public BoxFragment() {
    }

    /**
     * Handles the box overview broadcast while attached. An error extra hides both the spinner and
     * the empty view and shows the message in a red snackbar. A non-empty list replaces mBoxItems
     * and refreshes the whole adapter. An empty or missing list shows the empty view with its
     * text.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("se.weltalor.android.box.overview") && mInFragment ) {
                if(!intent.hasExtra("se.weltalor.android.get.box.items.error.msg")) {
                    ArrayList<BoxItem> data =
                            intent.getParcelableArrayListExtra("se.tyra.pts.box.data");
                    if (data != null) {
                        if (data.size() > 0) {
                            if (mInFragment) {
                                // Clears and refills in place instead of assigning a new list,
                                // because the adapter holds a reference to this same list.
                                mBoxItems.clear();
                                mBoxItems.addAll(data);
                                // Passing false and -1 goes to notifyDataSetChanged, or builds an
                                // adapter if none exists.
                                setAdapter(false, -1);
                                if(mBoxProgWheel != null && mBoxProgWheel.getVisibility() == View.VISIBLE) {
                                    mBoxProgWheel.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (mInFragment ) {
                                if(mBoxProgWheel != null && mBoxProgWheel.getVisibility() == View.VISIBLE) {
                                    mBoxProgWheel.setVisibility(View.GONE);
                                }
                                mBoxEmptyRelLay.setVisibility(View.VISIBLE);
                                mBoxEmptyRelLay.setText(mEmojiEmptyStr);
                            }
                        }
                    } else {
                        if (mInFragment ) {
                            if(mBoxProgWheel != null && mBoxProgWheel.getVisibility() == View.VISIBLE) {
                                mBoxProgWheel.setVisibility(View.GONE);
                            }
                            mBoxEmptyRelLay.setVisibility(View.VISIBLE);
                            mBoxEmptyRelLay.setText(mEmojiEmptyStr);
                        }
                    }
                } else  {
                    if(mInFragment) {
                        if(mBoxProgWheel != null && mBoxProgWheel.getVisibility() == View.VISIBLE) {
                            mBoxProgWheel.setVisibility(View.GONE);
                        }
                        // The empty view is cleared before the error snackbar so an old empty
                        // message does not stay on screen next to the error.
                        if(mBoxEmptyRelLay != null && mBoxEmptyRelLay.getVisibility() == View.VISIBLE) {
                            mBoxEmptyRelLay.setVisibility(View.GONE);
                            mBoxEmptyRelLay.setText("");
                        }
                        String errorMsg = intent.getStringExtra("se.weltalor.android.get.box.items.error.msg");
                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                        showSnack(errorMsg, color);
                    }
                }
            }
        }
    };

    /**
     * Registers the receiver on the same action string that onReceive checks, so broadcasts can
     * arrive before the view exists. That is why onReceive null-checks the spinner.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
        LocalBroadcastManager.getInstance(context).registerReceiver(callback,
                Helper.getFilter("se.weltalor.android.box.overview"));
    }


    /**
     * Clears the flag before unregistering, so any callback still pending sees the fragment as
     * gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu before inflating, so only this fragment's items remain, then keeps the
        // remove item for later icon swaps.
        menu.clear();
        inflater.inflate(R.menu.notes, menu);
        mDelOrChangeACItem = menu.findItem(R.id.action_rm_box_item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap flips DONE and DELETE and rebuilds the adapter, because BoxAdapter takes the
        // action only in its constructor. Example: counter 0 goes to 1, giving DONE with the done
        // icon; the next tap gives 2, which is DELETE.
        if (item.getItemId() == R.id.action_rm_box_item) {
            mCheckViewCounter ++;

            checkWhichView();

            mAdapter = new BoxAdapter(getActivity(), mBoxItems, mAction);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setItemClickListener(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkWhichView() {
        // The menu item must already be inflated here, because its icon is set without a null
        // check.
        if(mCheckViewCounter % 2 == 1) {
            mDelOrChangeACItem.setIcon(R.drawable.ic_done_white_twentyfour);
            mAction = Action.DONE;
        } else {
            mDelOrChangeACItem.setIcon(R.drawable.ic_delete_white_twentyfour);
            mAction = Action.DELETE;
        }
    }

    /**
     * Reads arguments, asks Helper for the items before any view exists, and builds the empty
     * text. It then either marks this child's box notices read now or, while NoticeController is
     * still fetching pushes, caches them as unread for the BOX module.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            mChildId = getArguments().getString(OBJ_ID_OF_KID, null);
            mChildName = getArguments().getString(NAME_OF_KID, null);
            mChildPic = getArguments().getString(PIC_OF_KID, null);
            mFrMenuBool = getArguments().getBoolean(FROM_MENU_BOOL, false);
            mFrNotice = getArguments().getBoolean(FROM_NOTICE_BOOL, false);
            mDestType = getArguments().getParcelable(PUSH_BOX_DEST_TYPE);
        }
        getItems();
        // A fixed escaped-character suffix is appended to the localized example text for the empty
        // view.
        mEmojiEmptyStr = getString(R.string.box_add_example) + " \uD83C\uDF7C\uD83D\uDC56\uD83D" +
                "\uDC55\uD83D\uDC57\uD83D\uDC5F\uD83D\uDC8A";

        if (!NoticeController.getDefaultController(getActivity()).isFetchingPush()) {
            checkSetReadNotices();
        }
        else {
            NoticeController.getDefaultController(getActivity())
                    .setUnreadCached(enums.Module.BOX, mChildId);
        }
    }

    /**
     * Does something only when NoticeController counts unread box notices for this child. It
     * clears the controller's cached box unread data before starting SetNoticesReadTask with those
     * object ids, and skips both steps if the id list is null.
     */
    private void  checkSetReadNotices() {
         if (NoticeController.getDefaultController(getActivity()).getBoxCountForKid(mChildId) > 0) {
             ArrayList<String> unreadBoxObjIds = new ArrayList<>();
             // The empty list made on the line above is replaced at once by the controller's
             // result.
             unreadBoxObjIds = NoticeController.getDefaultController(getActivity()).getBoxUnreadRightKidObjs(mChildId);

             if (unreadBoxObjIds != null) {
                 NoticeController.getDefaultController(getActivity()).clearBoxUnreadData();
                 new SetNoticesReadTask(getActivity(), mFrNotice, false).execute(unreadBoxObjIds);
             }
         }
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_box_ux, container, false);
    }

    /**
     * Steps run in order because each needs the one before: the title uses mChildName from
     * onCreate, the views must be found before the recycler, listeners and scroll handling use
     * them, and the read-only check runs last so it can hide the button and menu once set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(BoxViewModelKotlin.class);

        // Observed with the view lifecycle. Setting true from any Helper callback dismisses
        // whichever progress dialog mUpdateDialog holds now.
        mViewModel.getMDialogDismiss().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dismiss) {
                if (dismiss != null && dismiss && mUpdateDialog != null) {
                    mUpdateDialog.dismiss();
                }
            }
        });

        setActionBarTitle();
        initViews(view);
        initRecyclerView();
        setOnClickListeners();
        addSpinnerItems();
        initScrollListener();

        setHasOptionsMenu(true);

        setUpForReadOnly();
    }

    /**
     * Decides editability from the current UserRole for this child. Staff with read-only box
     * rights lose the add button and the options menu. All other users, and staff without that
     * flag, get the button and showAddButton. A null role changes nothing, leaving the defaults.
     */
    private void setUpForReadOnly() {
        RealmController.INSTANCE.getCurrent(requireContext(), mDestType, mChildId, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException parseException) {
                if (userRole == null) {
                    return;
                }
                if (userRole.getIsStaff()) {
                    boolean readOnly = userRole.isReadOnly(IsReadOnly.BOX);
                    if (readOnly) {
                        mAddNewBoxItemFAB.hide();
                        setHasOptionsMenu(false);
                    }
                    else {
                        showAddButton = true;
                        mAddNewBoxItemFAB.show();
                    }
                }
                else {
                    showAddButton = true;
                    mAddNewBoxItemFAB.show();
                }
            }
        });
    }

    private void setOnClickListeners() {
        // Adding resets the counter to 0, so the mode is DELETE. Setting mAdapter to null makes
        // setAdapter(true) build a fresh adapter with that mode before the dialog opens.
        mAddNewBoxItemFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckViewCounter = 0;
                checkWhichView();
                mAdapter = null;
                setAdapter(true, -1);
                openAddDialog();
            }
        });
    }

    /**
     * The first adapter is built while mAction is still null, since checkWhichView has not run
     * yet.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BoxAdapter(getActivity(), mBoxItems, mAction);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    private void initViews(View view) {
        mBoxProgWheel = (ProgressBar) view.findViewById(R.id.box_lin_prog_bar);
        mBoxEmptyRelLay = (EmptyResultView) view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.box_recycler_view);
        mAddNewBoxItemFAB = (FloatingActionButton) view.findViewById(R.id.child_box_fab_ux);
        mAddNewBoxItemFAB.setRippleColor(getResources().getColor(R.color.fab_pressed_color));
    }


    private void addSpinnerItems() {
        mSpinnerItems.add(getString(R.string.box_many_item));
        mSpinnerItems.add(getString(R.string.box_few_item));
        mSpinnerItems.add(getString(R.string.box_none_item));
    }

    /**
     * Hides the add button while scrolling down and shows it on scrolling up. Showing it is
     * allowed only when showAddButton is set, so a read-only user never gets the button back.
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

                if (dy > 0 && mAddNewBoxItemFAB.getVisibility() == View.VISIBLE) {
                    mAddNewBoxItemFAB.hide();
                } else if (dy < 0 && mAddNewBoxItemFAB.getVisibility() != View.VISIBLE && showAddButton) {
                    mAddNewBoxItemFAB.show();
                }
            }
        };

        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * The dialog targets this fragment with BOX_ADD_DIALOG, so it can call back into this
     * instance.
     */
    private void openAddDialog() {
        AddItemDialog addFrag = AddItemDialog.newInstance(mChildId);
        addFrag.setTargetFragment(BoxFragment.this, BOX_ADD_DIALOG);
        addFrag.show(getFragmentManager(), "AddItemDialogFragment");
    }

    /**
     * Keeps only the first word of the child's name, then uses it as is when it already ends with
     * the owning suffix resource or the language is ar, es or ca. Otherwise it appends
     * tyra_owning_abr. Example: "Anna Berg" becomes "Anna", and it gets the suffix unless one of
     * those cases holds.
     */
    private void setActionBarTitle() {
        mChildName = mChildName.trim().split(" ")[0];
        Timber.v("KID NAME IS: %s", mChildName);
        String lang = Locale.getDefault().getLanguage();

        if(!mChildName.isEmpty() && mChildName.substring(mChildName.length()-1).
                equals(getActivity().getResources().getString(R.string.tyra_owning_abr_swe_format)) ||
                lang.equals("ar") || lang.equals("es") || lang.equals("ca")) {
            getActivity().setTitle(getString(R.string.box_main_title_new, mChildName));
        } else {
            getActivity().setTitle(getString(R.string.box_main_title_new, mChildName +
                    getString(R.string.tyra_owning_abr)));
        }
    }

    /**
     * With reset true, an adapter is built only when none exists, and an existing one is left
     * untouched. With reset false, position -1 refreshes all rows, any other position refreshes
     * that row only, and a missing adapter is built.
     */
    private void setAdapter(boolean reset, int position) {
        if(reset) {
            if(mAdapter == null) {
                mAdapter = new BoxAdapter(getActivity(), mBoxItems, mAction);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(this);
            }
        } else {
            if(mAdapter != null) {
                if(position != -1) {
                    mAdapter.notifyItemChanged(position);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }  else {
                mAdapter = new BoxAdapter(getActivity(), mBoxItems, mAction);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(this);
            }
        }
    }

    /**
     * Shows a progress dialog, then saves the new item for this child. On success it asks Helper
     * for the items again and hides the empty view. The list itself is refreshed only when the
     * overview broadcast arrives. Failures without an exception show a generic message; exceptions
     * go through ErrorUtils with no fallback text.
     */
    public void addItem(String title, final int status) {
        showAddingDialog(title);
        Helper.addItem(getActivity(), mChildId, title, status, mDestType, new Helper.BoxCallback() {
            @Override
            public void done(boolean success, ParseException e) {
                // Dismissal is signalled before the result checks, so the dialog closes on success
                // and on failure.
                mViewModel.getMDialogDismiss().setValue(true);
                if(e == null) {
                    if(success) {
                        Helper.getBoxItems(getActivity(), mChildId, mDestType);
                        updateEmpty();
                    } else {
                        if(mInFragment) {
                            String errorMsg = getActivity().getResources().getString(R.string.something_went_wrong_try_again);
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(errorMsg, color);
                        }
                    }
                } else {
                    if (mInFragment) {
                        String errorMsg = ErrorUtils.Companion.getErrorMsg(getContext(), e, null);
                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                        showSnack(errorMsg, color);
                    }
                }
            }
        });
    }

    /**
     * A null title shows "?" after the adding prefix. The dialog is not cancelable, so only the
     * view-model dismiss closes it.
     */
    private void showAddingDialog(String newChoice) {
        CharSequence status = "?";
        if (newChoice != null)
            status = newChoice;


        mUpdateDialog = UpdateDialog.newInstance(getString(R.string.tyra_adding_base),
                ": " + status);
        mUpdateDialog.setTargetFragment(null, PROGRESS_DIALOG_BOX);
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show(getFragmentManager().beginTransaction(), BOX_PROGRESS_ADD_DIALOG);

    }

    /**
     * Changes the row locally first, stamping the current time and the new status and refreshing
     * only that row, then saves to the server. On success, statuses below 2 other than -1 send a
     * push. Example: status 1 or 0 sends one, status 2 does not. A failed save does not roll back
     * the local change.
     */
    @Override
    public void updateItem(final int position, final int status) {
        Date currDate = Calendar.getInstance().getTime();
        mBoxItems.get(position).setDate(currDate);
        mBoxItems.get(position).setStatus(status);

        setAdapter(false, position);

        Helper.updateItem(getContext(), mBoxItems.get(position).getId(), mChildId, status, mDestType, new Helper.BoxCallback() {
            @Override
            public void done(boolean success, ParseException e) {
                mViewModel.getMDialogDismiss().setValue(true);
                if(e == null) {
                    if(success) {
                        Timber.v("STATUS OF BOX ITEM IS: %d", status);
                        if(status < 2 && status != -1) {
                          sendPush(position);
                        }
                    } else {
                        if (mInFragment) {
                            String errorMsg = getString(R.string.something_went_wrong_try_again);
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(errorMsg, color);
                        }
                    }
                } else {
                    if (mInFragment) {
                        String errorMsg = ErrorUtils.Companion.getErrorMsg(getActivity(), e, e.getMessage());
                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                        showSnack(errorMsg, color);
                    }
                }
            }
        });
    }

    /**
     * Looks up the current UserRole, then sends a push about the item at position, reading its
     * status back from mBoxItems. Status 0 selects the box_none_push setting and any other status
     * selects box_some_push. The send result and a role lookup error are only logged; a null role
     * sends nothing.
     */
    private void sendPush(final int position) {
        if (mInFragment && getContext() != null) {
            RealmController.INSTANCE.getCurrent(getContext(), mDestType, mChildId, new UserRoleCallback() {
                @Override
                public void done(UserRole userRole, ParseException parseException) {
                    if (parseException == null) {
                        if (userRole != null) {
                            List<List<Object>> installationParams = new ArrayList<>();
                            HashMap<String, Object> pushQuery = new HashMap<>();
                            ArrayList<String> ids = new ArrayList<String>();
                            ids.add(mChildId);
                            if (mBoxItems.get(position).getStatus() == 0) {
                                installationParams = setInstallationParams(ids, true, userRole);
                            } else {
                                installationParams = setInstallationParams(ids, false, userRole);
                            }
                            pushQuery = getQuery(mBoxItems.get(position).getItemName(), position, userRole);
                            HashMap<String, Object> pushParams = new HashMap<>();
                            pushParams.put("array", installationParams);
                            pushParams.put("pushData", pushQuery);
                            PushHelper.sendPushInBackground(pushParams, new PushHelper.CloudSaveCallback() {
                                @Override
                                public void cloudCallback(ParseException exception, String returnStr) {
                                    if (exception == null) {
                                        Timber.v("WENT WELL");
                                    } else {
                                        Timber.v("ERROR: %s %s", exception.getCode(), exception.getMessage());
                                    }
                                }
                            });
                        }
                    }
                    else {
                        Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                        Timber.v("ERROR: %s %s", parseException.getCode(), parseException.getMessage());
                    }
                }
            });
        }
        else {
            Timber.e("Missing context");
        }
    }

    /**
     * Stores the position for removeItem and asks for confirmation, showing the item name
     * translated through Helper.
     */
    @Override
    public void deleteItem(int position) {
        mRemovePosition = position;
        AreYouSureDelDialog inf = AreYouSureDelDialog.newInstance(Helper.
                translateItemName(getContext(), mBoxItems.get(mRemovePosition).getItemName()));
        inf.setTargetFragment(BoxFragment.this, ARE_YOU_SURE_DIALOG_FRAGMENT);
        inf.show(getFragmentManager().beginTransaction(), "box_fragment_are_y_sure_dialog");
    }

    /**
     * Runs after confirmation, using mRemovePosition from deleteItem. It shows a progress dialog,
     * deletes on the server, and only on success removes the row locally, shows a green snackbar,
     * and shows the empty view when no items remain. Failures keep the row and show a red
     * snackbar.
     */
    public void removeItem() {
        mUpdateDialog = UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), ": " +
                mBoxItems.get(mRemovePosition).getItemName());
        mUpdateDialog.setTargetFragment(null, PROGRESS_DIALOG_BOX);
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show(getFragmentManager().beginTransaction(), "box_progress_dialog");

        Helper.deleteItem(getActivity(), mBoxItems.get(mRemovePosition).getId(), mChildId, mDestType, new Helper.BoxCallback() {
            @Override
            public void done(boolean success, ParseException e) {
                // Unlike the add and update callbacks, nothing here, not even dialog dismissal,
                // runs once the fragment is detached.
                if (mInFragment) {
                    mViewModel.getMDialogDismiss().setValue(true);
                    if (e == null) {
                        if (success) {
                            // Removes by object equality through List.remove(Object), using the
                            // item found at the stored index.
                            mBoxItems.remove(mBoxItems.get(mRemovePosition));
                            mAdapter.notifyDataSetChanged();
                            if(mInFragment) {
                                String snackMsg = getActivity().getResources().getString(R.string.box_item_deleted);
                                int color = ContextCompat.getColor(getActivity(), R.color.green_check_in_color);
                                showSnack(snackMsg, color);
                                if(mBoxItems.size() < 1) {
                                    mBoxEmptyRelLay.setVisibility(View.VISIBLE);
                                    mBoxEmptyRelLay.setText(mEmojiEmptyStr);
                                }
                            }
                        } else {
                            if (mInFragment) {
                                String errorMsg = getString(R.string.something_went_wrong_try_again);
                                int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                showSnack(errorMsg, color);
                            }
                        }
                    } else {
                        if (mInFragment) {
                            String errorMsg = Helper.getErrorMsg(getActivity(), e);
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(errorMsg, color);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every message goes through here, in white multi-line text; nothing is shown while detached.
     */
    private void showSnack(String msg, int color) {
        if(mInFragment) {
            Snackbar snackbar = Snackbar.with(getActivity()).text(msg).textColor(Color.WHITE).color(color)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }

    /**
     * Hides the empty view only when it is visible and the fragment is attached.
     */
    public void updateEmpty() {
        if(mInFragment) {
            if(mBoxEmptyRelLay != null && mBoxEmptyRelLay.getVisibility() == View.VISIBLE) {
                mBoxEmptyRelLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds five installation constraints, each a four-element list: query operator key, field
     * name, value, and the user-role settings table. Together they select roles linked to these
     * children, whose chosen push setting is not false, at the same school, not belonging to the
     * current user, and with Active status.
     */
    private List<List<Object>> setInstallationParams(ArrayList<String> children, boolean none, UserRole userRole){
        List<List<Object>> installationParams = new ArrayList<>();

        //Child ids
        List<Object> containedInParams = new ArrayList<>();
        containedInParams.add(PQKey.CONTAINEDIN.getValue());
        containedInParams.add("kids");
        containedInParams.add(children);
        containedInParams.add(PQTable.USER_ROLE_SETTINGS.getValue());

        //Push setting
        List<Object> createdByParams = new ArrayList<>();
        createdByParams.add(PQKey.NOTEQUALTO.getValue());
        // The none flag chooses which stored push setting must not be false.
        if (none)
            createdByParams.add("box_none_push");
        else
            createdByParams.add("box_some_push");
        createdByParams.add(Boolean.valueOf(false));
        createdByParams.add(PQTable.USER_ROLE_SETTINGS.getValue());

        //School
        List<Object> schoolParams = new ArrayList<>();
        schoolParams.add(PQKey.EQUALTO.getValue());
        schoolParams.add("school");
        schoolParams.add(userRole.getSchool());
        schoolParams.add(PQTable.USER_ROLE_SETTINGS.getValue());

        //CurrentUser
        List<Object> currUserParams = new ArrayList<>();
        currUserParams.add(PQKey.NOTEQUALTO.getValue());
        currUserParams.add("user_object_id");
        currUserParams.add(userRole.getUser().getObjectId());
        currUserParams.add(PQTable.USER_ROLE_SETTINGS.getValue());

        //Status
        List<Object> statusParams = new ArrayList<>();
        statusParams.add(PQKey.EQUALTO.getValue());
        statusParams.add("status");
        statusParams.add(UserRoleStatus.Active.getValue());
        statusParams.add(PQTable.USER_ROLE_SETTINGS.getValue());

        installationParams.add(containedInParams);
        installationParams.add(createdByParams);
        installationParams.add(schoolParams);
        installationParams.add(currUserParams);
        installationParams.add(statusParams);

        return installationParams;
    }

    /**
     * Body arguments are the child's first name and the raw item name. Extra data carries the
     * school id, name and display name, plus a PARENT destination type. A status of 1 picks the
     * almost-empty title key and every other status the empty title key; the body key is the same
     * in both cases.
     */
    private HashMap<String, Object> getQuery(String itemName, int position, UserRole userRole) {
        Timber.v("DEBUG ITEM NAME IS: %s", itemName);
        ArrayList<Object> bodyArgs = new ArrayList<>();
        bodyArgs.add(mChildName);
        bodyArgs.add(itemName);

        HashMap<String, Object> pushData = new HashMap<>();
        pushData.put("school_id", userRole.getSchoolPointer().getObjectId());
        pushData.put("school_name", userRole.getSchool());
        pushData.put("school_display_name", UIUtilsKotlinKt.getSchoolName(getContext(), userRole.getSchool(), false));
        pushData.put("dest_type", PDestType.PARENT.getValue());

        return PushHelper.getPushQuery(mChildId, FROM,
                mBoxItems.get(position).getStatus() == 1 ? PUSH_BOX_ALMOSTEMPTY_TITLE_2 : PUSH_BOX_EMPTY_TITLE_2,
                bodyArgs, PUSH_BOX_EMPTY_BODY_2, null, null, null, pushData);
    }

    /**
     * Decodes one of two bundled placeholder images and rounds it with a radius of half its width,
     * which makes a circle when the image is square. It scales it to 60% of the action bar height
     * and sets it as the logo while attached. Example: a 56-pixel bar gives 56 - 22.4 = 33.6,
     * truncated to a 33 by 33 bitmap.
     */
    private void setBlankBitmapToActionBar(boolean temp) {
        Bitmap kidPic;
        if(temp) {
            kidPic = BitmapFactory.decodeResource(getResources(), R.drawable.temp_placeholder);
        } else {
            kidPic = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
        }
        kidPic = getRoundedCornerBitmap(kidPic, kidPic.getWidth() / 2);
        // The height is read before the null check below, so the action bar must exist at this
        // point.
        double height = ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight();
        int margin = (int) (height - (height * 0.4));
        kidPic = Bitmap.createScaledBitmap(kidPic, margin, margin, true);

        mKidPic = new BitmapDrawable(getResources(), kidPic);
        if(mInFragment && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setLogo(mKidPic);
        }
    }

    /**
     * Draws an opaque rounded rectangle on a transparent bitmap of the same size, then draws the
     * source with SRC_IN. Source pixels are kept only where the rectangle is, so the corners
     * outside it stay transparent. The paint color matters only for its full alpha.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Asks Helper for this child's items; mBoxItems changes only when the overview broadcast is
     * handled.
     */
    public void getItems() {
        Helper.getBoxItems(getActivity(), mChildId, mDestType);
    }
}

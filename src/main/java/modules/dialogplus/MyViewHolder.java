/*
 * Builds the body of a dialog and keeps references to the widgets inside it for callers to fill
 * in. getView inflates the dialog frame, colors its content container, forwards key events to the
 * stored key listener, inserts the content, and only then finds the header and footer containers.
 * So setBackgroundColor and setOnKeyListener must be called before getView, and addHeader and
 * addFooter after it. Content is either a prebuilt view or a layout resource whose widgets are
 * looked up in one of three ways chosen by the constructor flags. Most getters return null before
 * getView has run, or when the chosen layout variant did not look that widget up.
 */
package modules.dialogplus;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseImageView;

import custom.MyCustomEditText;
import custom.ProgressWheel;

import mobi.parchment.widget.adapterview.gridview.GridView;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

public class MyViewHolder implements Holder {


    private static final String TAG = "MyViewHolder";
    /**
     * Marks that no layout resource was given, so addContent adds the prebuilt contentView instead
     * of inflating a layout.
     */
    private static final int INVALID = -1;

    /**
     * Layout resource for the content, or INVALID when this holder was built from a view.
     */
    private int viewResourceId;
    /**
     * Prebuilt content passed to the view constructor; it is only used when viewResourceId is
     * INVALID.
     */
    private View contentView;
    /**
     * Content inflated from viewResourceId; it stays null with the view constructor, so
     * getContentView returns null in that case.
     */
    private View mContentView;

    /**
     * Receives every key event on the content container; the wrapper made in getView throws if
     * this is still null when a key arrives.
     */
    private View.OnKeyListener keyListener;
    /**
     * A color resource id, not a color value: getView resolves it through Resources.getColor,
     * which throws if it was not set to a color resource before getView.
     */
    private int backgroundColor;

    /**
     * Assigned in getView; holds the content between header and footer and is what
     * getViewGroupContainer returns.
     */
    private ViewGroup mContentContainer;
    /**
     * Both containers are null until getView has run, so adding a non-null header, or a footer
     * while unlocked, before that throws NullPointerException.
     */
    private ViewGroup headerContainer;
    private ViewGroup footerContainer;

    /**
     * Footer buttons, assigned by addFooter only when check-in/out is not locked.
     */
    private Button mCheckInOutButton;
    private Button mUpdButton;
    private Button mEditButton;
    private Typeface mTf;
    /**
     * Check-in OK and update buttons; getProgressButton shows one and hides the other.
     */
    private CircularProgressButton mCircProgButton;
    private CircularProgressButton mCircUpdProgButton;
    private TextView mDateLabel;
    private TextView mInfoCheckOutLabel;
    private TextView mInfoHeaderLabel;
    private TextView mWhoDateLabel;
    private TextView mWhoLabel;
    private TextView mWhoPickUpLabel;
    private TextView mWhoPickUpStatusLabel;
    private TextView mWhoStatusLabel;
    private TextView mScheduleLabel;
    private TextView mOtherInfoLabel;
    private TextView mEditInfoBtn;
    private TextView mCheckInHeaderLabel;
    private TextView mWhoPickUpDateLabel;
    private TextView mCheckOutWhoNameLabel;
    private TextView mOtherInfoCheckOutHeaderLabel;
    private TextView mOtherInfoOutHeaderLabel;
    private TextView mCheckOutKeepMsgButtonLabel;
    private TextView mCheckOutDelMsgButtonLabel;
    private TextView mCheckOutChangeMsgButtonLabel;
    private MyCustomEditText mOtherInfoET;
    private MyCustomEditText mOtherInfoCheckOutET;
    private GridView<BaseAdapter> mParentMobiGridView;
    private ParseImageView mParentCheckInImage;
    private ParseImageView mParentPickupImage;
    private ParseImageView mSmallPickUpWhoParseImage;
    private RelativeLayout mInfoBaseRelLayout;
    private RelativeLayout mParentCheckInRelLay;
    private RelativeLayout mParentPickupImageRelLay;
    private RelativeLayout mInflaterRelLay;
    private RelativeLayout mBaseRelativeLayout;

    private RecyclerView mParentRecyclerView;
    private TimePicker mTimePicker;
    private ProgressWheel mDialogProgressWheel;
    private CircularProgressButton mCheckOutProgressButton;

    /**
     * Booleans / flags
     */
    private boolean mCheckinBool;
    /**
     * Picks the info layout when mCheckinBool is false, and also keeps the footer update button
     * visible.
     */
    private boolean mInfoInOrOutBool;
    private boolean mHasMsg;
    private boolean mIsStaff;
    /**
     * When true, addFooter adds nothing, and for non-staff the info bottom view is left out.
     */
    private boolean mCheckInOutLocked;

    /**
     * Class constructors
     */
    public MyViewHolder(int viewResourceId,
    		            final boolean inOrOutInfoBool,
                        final boolean checkInBool,
                        final boolean hasMsg,
                        final boolean isStaff,
    					final boolean checkInOutLocked) {
        this.viewResourceId = viewResourceId;
        mCheckinBool = checkInBool;
        mInfoInOrOutBool = inOrOutInfoBool;
        mHasMsg = hasMsg;
        mIsStaff = isStaff;
        mCheckInOutLocked = checkInOutLocked;
    }

    /**
     * With this constructor, addFooter always adds the footer and hides its update button, because
     * the lock and info flags keep their false defaults.
     */
    public MyViewHolder(View contentView) {
        this.viewResourceId = INVALID;
        this.mHasMsg = false;
        this.contentView = contentView;
    }

    /* Selecting the button to go through */
    public Button getProgressButton(final boolean checkin_bool) {
        // Only valid after the check-in branch of addContent ran, since both buttons are looked up
        // only there; otherwise this throws NullPointerException. For example, true returns the OK
        // button and false returns the update button.
        if (checkin_bool) {
            mCircUpdProgButton.setVisibility(View.GONE);
            mCircProgButton.setVisibility(View.VISIBLE);
            return mCircProgButton;
        }
        else {
            mCircProgButton.setVisibility(View.GONE);
            mCircUpdProgButton.setVisibility(View.VISIBLE);
            return mCircUpdProgButton;
        }
    }

    @Override
    public void addHeader(View view) {
        // Null headers are ignored; a non-null one is appended after any added earlier.
        if (view == null) return;
        headerContainer.addView(view);
    }

    @Override
    public void addFooter(View view) {
        // A locked dialog gets no footer at all, so getCheckInOutButton keeps returning null.
        if (mCheckInOutLocked)
            return;
        if (view == null) return;
        // The update button lookup must succeed whenever the info flag is false, because
        // setVisibility is called on it then.
        mCheckInOutButton = (Button) view.findViewById(R.id.footer_check_button);
        // Get update Button and set visibility if it's
        // going to be available for user clicks
        final Button btnUpdate = (Button) view.findViewById(R.id.footer_upd_button);
        // Outside info mode the update button is hidden with INVISIBLE, which keeps its space in
        // the footer layout.
        if (!mInfoInOrOutBool)
            btnUpdate.setVisibility(View.INVISIBLE);
        mUpdButton = btnUpdate;

        footerContainer.addView(view);
    }

    @Override
    public View getView(final LayoutInflater inflater, final ViewGroup parent) {
        // Inflates against parent for layout parameters without attaching, because the caller
        // places the returned view.
        final View view = inflater.inflate(R.layout.dialog_view, parent, false);
        mContentContainer = (ViewGroup) view.findViewById(R.id.view_container);
        // Resolves backgroundColor as a resource id through the parent's resources.
        mContentContainer.setBackgroundColor(parent.getResources().getColor(backgroundColor));
        // Reads keyListener at event time, so a listener set after getView still takes effect.
        mContentContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyListener != null) {
                    return keyListener.onKey(v, keyCode, event);
                }

                // A missing listener is treated as an error rather than letting the event pass
                // unhandled.
                throw new NullPointerException("keyListener should not be null");
            }
        });
        addContent(inflater, parent, mContentContainer);
        headerContainer = (ViewGroup) view.findViewById(R.id.header_container);
        footerContainer = (ViewGroup) view.findViewById(R.id.footer_container);

        return view;
    }

    /**
     * Adding which view to be the CONTENT VIEW (in the middle of the header and footer
     */
    private void addContent(final LayoutInflater inflater, final ViewGroup parent, final ViewGroup viewContainer) {
        // For resource content, one of three widget sets is looked up, in priority order:
        // check-in, then info, then check-out info. For example, checkInBool true with
        // inOrOutInfoBool true still takes the check-in branch.
        if (viewResourceId != INVALID) {
            mContentView = inflater.inflate(viewResourceId, parent, false);

            if(mCheckinBool){
                mTimePicker = (TimePicker) mContentView.findViewById(R.id.check_in_kid_dialog_time_picker);
                mParentRecyclerView = (RecyclerView) mContentView.findViewById(R.id.check_in_kid_parchment_horizontal_grid_view);
                mScheduleLabel = (TextView) mContentView.findViewById(R.id.check_in_kid_sched_label);
                mDialogProgressWheel = (ProgressWheel) mContentView.findViewById(R.id.check_in_kid_prog_wheel);
                mCheckInHeaderLabel = (TextView) mContentView.findViewById(R.id.check_in_kid_dialog_header_text);
                mOtherInfoET = (MyCustomEditText) mContentView.findViewById(R.id.check_in_kid_dialog_other_info_edit_text);
                mCircProgButton = (CircularProgressButton) mContentView.findViewById(R.id.check_in_kid_dialog_ok_prog_button);
                mCircUpdProgButton = (CircularProgressButton) mContentView.findViewById(R.id.check_in_kid_dialog_upd_prog_button);
                mBaseRelativeLayout = (RelativeLayout) mContentView.findViewById(R.id.check_in_kid_parent_rel_lay);
            } else
            if(!mCheckinBool && mInfoInOrOutBool){

                mInfoBaseRelLayout = (RelativeLayout) mContentView.findViewById(R.id.info_kid_dialog_redone_base_rel_lay);
                mDateLabel = (TextView) mContentView.findViewById(R.id.info_kid_redone_date_label);
                mWhoLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_who_label);
                mWhoPickUpLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_who_pick_label);
                mWhoPickUpStatusLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_who_header_pick_label);
                mWhoPickUpDateLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_out_date_label);
                mParentCheckInImage = (ParseImageView) mContentView.findViewById(R.id.info_kid_dialog_redone_check_in_out_pic);
                mParentCheckInRelLay = (RelativeLayout) mContentView.findViewById(R.id.info_kid_dialog_redone_check_in_out_pic_rel_lay);
                mParentPickupImage = (ParseImageView) mContentView.findViewById(R.id.info_kid_dialog_redone_pickup_pic);
                mParentPickupImageRelLay = (RelativeLayout) mContentView.findViewById(R.id.info_kid_dialog_redone_pickup_pic_rel_lay);
                mOtherInfoLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_other_info_label);
                mWhoDateLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_in_date_label);
                mWhoStatusLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_who_header_label);
                mInflaterRelLay = (RelativeLayout) mContentView.findViewById(R.id.info_kid_dialog_redone_inflater_rel_lay);
                mEditInfoBtn = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_change_info_button_label);
                mInfoHeaderLabel = (TextView) mContentView.findViewById(R.id.info_kid_dialog_redone_other_info_header_label);

                // Clears whatever the layout put in this slot before the chosen bottom view is
                // added.
                mInflaterRelLay.removeAllViews();

                final View addView;
                // Only the message variant sets the keep, delete and change labels and the
                // check-out info label, so their getters return null otherwise. Both variants are
                // inflated without a parent, so the layout parameters on their XML root are not
                // applied.
                if(mHasMsg){
                    // Message footer
                    addView = inflater.inflate(R.layout.checked_in_msg_bottom_view, null);
                    mOtherInfoCheckOutET = (MyCustomEditText) addView.findViewById(R.id.check_in_msg_bottom_view_msg_edit_text);
                    mOtherInfoCheckOutHeaderLabel = (TextView) addView.findViewById(R.id.check_in_msg_bottom_view_msg_header_label);
                    mCheckOutProgressButton = (CircularProgressButton) addView.findViewById(R.id.check_in_msg_bottom_view_msg_prog_button);
                    mCheckOutKeepMsgButtonLabel = (TextView) addView.findViewById(R.id.checked_in_msg_bottom_view_keep_button_label);
                    mCheckOutDelMsgButtonLabel = (TextView) addView.findViewById(R.id.checked_in_msg_bottom_view_delete_button_label);
                    mCheckOutChangeMsgButtonLabel = (TextView) addView.findViewById(R.id.checked_in_msg_bottom_view_change_button_label);
                    mInfoCheckOutLabel = (TextView) addView.findViewById(R.id.check_in_msg_bottom_view_msg_label);

                    // Message button starts disabled
                    mCheckOutProgressButton.setEnabled(false);

                }
                else {
                    // No message footer
                    addView = inflater.inflate(R.layout.checked_in_no_msg_bottom_view, null);
                    mOtherInfoCheckOutHeaderLabel = (TextView) addView.findViewById(R.id.check_in_no_msg_bottom_view_msg_header_label);
                    mOtherInfoCheckOutET = (MyCustomEditText) addView.findViewById(R.id.check_in_no_msg_bottom_view_msg_edit_text);
                    mCheckOutProgressButton = (CircularProgressButton) addView.findViewById(R.id.check_in_no_msg_bottom_view_msg_prog_button);
                }

                // Staff always see the bottom view, and others see it only when check-in/out is
                // unlocked. Otherwise the view is not attached and the info button label is
                // hidden, though the fields above still point into the detached view.
                if (mIsStaff) {
                    mInflaterRelLay.addView(addView);
                } else if (!mCheckInOutLocked) {
                    mInflaterRelLay.addView(addView);
                } else {
                    mContentView.findViewById(R.id.info_kid_dialog_redone_info_button_label).setVisibility(View.GONE);
                }

            }
            else{
                // Check-out info variant, used when neither flag is set; widgets found only by the
                // info variant stay null.
                mDateLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_date_label);
                mParentCheckInImage = (ParseImageView) mContentView.findViewById(R.id.check_out_kid_info_dialog_check_pic);
                mWhoLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_who_label);
                mOtherInfoOutHeaderLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_other_info_header_label);
                mOtherInfoLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_other_info_label);
                mWhoDateLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_who_date_label);
                mWhoStatusLabel = (TextView) mContentView.findViewById(R.id.check_out_kid_info_dialog_who_header_label);
                mParentCheckInRelLay = (RelativeLayout) mContentView.findViewById(R.id.check_out_kid_info_dialog_check_pic_rel_lay);

            }

            // Attached only after all lookups, which search mContentView itself and need no
            // parent.
            viewContainer.addView(mContentView);
        } else {
            // The supplied view must not already have a parent, or addView throws
            // IllegalStateException, so a second getView call fails unless the view was removed
            // first.
            viewContainer.addView(contentView);
        }
    }

    public TextView getChangeMsgButtonLabel() {
        return mCheckOutChangeMsgButtonLabel;
    }

    public TextView getCheckInHeaderView() {
        return mCheckInHeaderLabel;
    }

    public Button getCheckInOutButton() {
        return mCheckInOutButton;
    }

    public TextView getCheckOutInfoLabel() {
        return mInfoCheckOutLabel;
    }

    /**
     * Assigned in the info branch for both bottom-view variants; null for the check-in and
     * check-out info layouts.
     */
    public CircularProgressButton getCheckOutProgressButton() {
        return mCheckOutProgressButton;
    }

    public View getContentView() {
        return mContentView;
    }

    public TextView getDateLabelTextView() {
        return mDateLabel;
    }

    public TextView getDelMsgButtonLabel() {
        return mCheckOutDelMsgButtonLabel;
    }

    /**
     * Only the check-in branch assigns this, as it does the time picker and recycler view.
     */
    public ProgressWheel getDialogProgWheel() {
        return mDialogProgressWheel;
    }

    public Button getEditButton() {
        return mEditButton;
    }

    /* Base layout of the info dialog */
    public RelativeLayout getInfoBaseRelLayout() {
        return mInfoBaseRelLayout;
    }

    public TextView getInfoEditBtn() {
        /** Change info button */
        return mEditInfoBtn;
    }

    public TextView getInfoHeaderLabel() {
        return mInfoHeaderLabel;
    }

    public TextView getKeepMsgButtonLabel() {
        return mCheckOutKeepMsgButtonLabel;
    }

    public GridView<BaseAdapter> getMobiGridView() {
        return mParentMobiGridView;
    }

    public MyCustomEditText getOtherInfoCheckOutET() {
        return mOtherInfoCheckOutET;
    }

    public TextView getOtherInfoCheckOutHeaderLabel() {
        return mOtherInfoCheckOutHeaderLabel;
    }

    public MyCustomEditText getOtherInfoET() {
        return mOtherInfoET;
    }

    public TextView getOtherInfoLabel() {
        return mOtherInfoLabel;
    }

    public TextView getOtherInfoOutHeaderLabel() {
        return mOtherInfoOutHeaderLabel;
    }

    /** Info label display containers */
    public ParseImageView getParentCheckInImage() {
        return mParentCheckInImage;
    }

    public RelativeLayout getParentCheckInRelLay() {
        return mParentCheckInRelLay;
    }

    /**
     * Info branch only; it stays null for check-out info, which looks up a single picture.
     */
    public ParseImageView getParentPickupImage() {
        return mParentPickupImage;
    }

    public RelativeLayout getParentPickupRelLay() {
        return mParentPickupImageRelLay;
    }

    public RelativeLayout getParentRelLayout() {
        return mBaseRelativeLayout;
    }

    public RecyclerView getParentsRecyclerView() {
        return mParentRecyclerView;
    }

    public TimePicker getTimePicker() {
        return mTimePicker;
    }

    /**
     * Null until getView has run.
     */
    public ViewGroup getViewGroupContainer() {
        return mContentContainer;
    }

    /**
     * Assigned by both the info and the check-out info branches, each from its own layout id.
     */
    public TextView getWhoDateTextView() {
        return mWhoDateLabel;
    }

    public TextView getWhoPickUpLabel() {
        return mWhoPickUpLabel;
    }

    public TextView getWhoPickupDateLabel() {
        return mWhoPickUpDateLabel;
    }

    public TextView getWhoStatusLabel() {
        return mWhoStatusLabel;
    }

    public TextView getWhoStatusPickUpLabel() {
        return mWhoPickUpStatusLabel;
    }

    public TextView getWhoTextView() {
        return mWhoLabel;
    }

    public TextView getmScheduleLabel() {
        return mScheduleLabel;
    }

    /**
     * Takes effect only for getView calls made afterwards.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        // May be set or replaced at any time, because the wrapper reads it on each key event.
        this.keyListener = keyListener;
    }
}

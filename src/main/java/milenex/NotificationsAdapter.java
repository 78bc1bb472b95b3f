/*
 * Turns a list of Notice records into rows of a RecyclerView and routes taps on them.
 * onBindViewHolder picks the row's icon or kid picture, its subtitle, its time label and its
 * background from the notice's module number, origin, kid, poster and read time. For some modules,
 * binding or tapping a row starts a SetNoticeReadTask. Taps open an EasyDialog popup for modules
 * 13 and 99 and otherwise go to the NoticeSelectedListener set through setNoticeSelectedListener.
 * The three SimpleDateFormat fields and mCurrentTimeInMillis are shared by every bind, so each
 * bind sets their time zone and the current time before it formats anything.
 */
package milenex;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import custom.EasyDialog;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import model.User;
import model.UserRole;

import milenex.origins.DownloadCenterOriginKt;
import milenex.origins.StaffLogOrigin;
import milenex.origins.UnknownOrigin;

import org.json.JSONObject;

import se.weltalor.android.tyra.R;

import settings.screens.downloadcenter.DownloadCenterPush;

import timber.log.Timber;

import user_role.RealmController;

import util.DateUtilKt;

class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Rows are indexed straight into this list, so getItemCount and every position read in binding
     * and click handling depend on it.
     */
    private List<Notice> mData = new ArrayList<>();
    private UserRole mCurrentUserRole;
    private NoticeSelectedListener mNoticeSelectedListener;
    /**
     * Stays null when the constructor gets a null activity, and it is then passed as it is to
     * every setTypeface call below.
     */
    Typeface mTf;
    private Activity mActivity;
    private final boolean mIsStaff;

    /**
     * One instance of each format is shared by all rows, and onBindViewHolder resets their time
     * zone on every bind because rows may use different zones.
     */
    private SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEE");
    private SimpleDateFormat dateFormat =  new SimpleDateFormat("dd MMMM");
    /**
     * Only written in the older-than-yesterday branch of onBindViewHolder, right before
     * lastSevenDays reads it.
     */
    private long mCurrentTimeInMillis;
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int, so the product does not
     * overflow before it is widened to long.
     */
    private static final long WEEK_VALUE = 1000*60*60*24*7;

    // data is passed into the constructor
    NotificationsAdapter(List<Notice> data, Activity activity, UserRole userRole) {
        // The caller's list is kept by reference, not copied, so later changes to it show up here
        // once the adapter is notified.
        this.mData = data;
        mActivity = activity;
        // userRole must be non-null, or this call throws before any field after mActivity is set.
        mIsStaff = userRole.getIsStaff();
        mCurrentUserRole = userRole;
        if (mActivity != null){
            // The font file name comes from a string resource and is looked up under the assets
            // "fonts/" folder.
            String font_path = "fonts/" + mActivity.getString(R.string.tyra_font);
            mTf = Typeface.createFromAsset(mActivity.getAssets(), font_path);
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //set topic (title)
        if(mData.get(position).getOrigin().getActionTitle() != null){
            holder.title.setText(mData.get(position).getOrigin().getActionTitle());
        } else {
            // Fallback title when the origin has no action title; mActivity must be non-null here.
            holder.title.setText(mActivity.getString(R.string.notice_could_not_find_action_title));
        }
        holder.title.setTypeface(mTf, Typeface.BOLD);
        // Reset on every bind because a recycled holder may still have the poster name hidden by
        // an earlier module 31 row.
        holder.posterName.setVisibility(View.VISIBLE);

        //set image
        if (mData.get(position).getModule() == 99 || mData.get(position).getModule() == 98 || mData.get(position).getOrigin() instanceof UnknownOrigin){
            // Modules 99 and 98 and unknown origins are tested first, so they always get the plain
            // origin icon even when the notice has a kid.
            holder.originImage.setVisibility(View.VISIBLE);
            holder.kidPicRel.setVisibility(View.GONE);
        } else if (mData.get(position).getKid() != null || mData.get(position).getModule() == 31){
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the kid
            // picture is shown.
            holder.originImage.setVisibility(View.INVISIBLE);
            holder.kidPicRel.setVisibility(View.VISIBLE);
            if (mData.get(position).getModule() == 31){
                // Assumes every module 31 notice carries a StaffLogOrigin; any other origin type
                // throws ClassCastException here.
                StaffLogOrigin origin = (StaffLogOrigin)mData.get(position).getOrigin();
                holder.kidPicOrigin.setImageResource(getRightOriginImage(position, origin.isCheckedIn()));
                // The poster line is hidden when the origin reports that it is the same as the
                // performer.
                if (origin.isSameAsPerformer()){
                    holder.posterName.setVisibility(View.GONE);
                } else{
                    holder.posterName.setVisibility(View.VISIBLE);
                }
                // Loads the user's image as a circle, or the blank user drawable if there is none,
                // with a round placeholder in both cases.
                if (origin.getUserImage() != null){
                    Picasso
                            .get()
                            .load(origin.getUserImage())
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(new CircleTransform())
                            .into(holder.kidPic);
                } else {
                    //set with standard picture if there is no user image
                    Picasso
                            .get()
                            .load(R.drawable.blank_user)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(new CircleTransform())
                            .into(holder.kidPic);
                }
            } else {

                // This branch is reached only when the module is not 31, so the outer condition
                // guarantees getKid() is non-null here; the badge always uses the not-checked-in
                // icon.
                holder.kidPicOrigin.setImageResource(getRightOriginImage(position, false));
                if (mData.get(position).getKid().getThumbImage() != null){
                    Picasso
                            .get()
                            .load(Uri.parse(mData.get(position).getKid().getThumbImage()))
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(new CircleTransform())
                            .into(holder.kidPic);
                } else {
                    //set with standard picture if kid has no image
                    Picasso
                            .get()
                            .load(R.drawable.blank_user)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(new CircleTransform())
                            .into(holder.kidPic);
                }
            }

        } else {
            // Notices with no kid and none of the special modules show only the origin icon.
            holder.originImage.setVisibility(View.VISIBLE);
            holder.kidPicRel.setVisibility(View.GONE);
        }

        //set displayName
        String posterText;
        // Modules 2 to 4, 17, 18, 20, 21, 53, 54, 98, 99 and unknown origins always show the
        // origin subtitle. Other modules show "by" plus the poster's name when there is a poster,
        // and the subtitle otherwise. For example, a module 3 notice with a poster still shows the
        // subtitle.
        if ((mData.get(position).getModule() > 1 && mData.get(position).getModule() < 5) ||
                mData.get(position).getModule() == 17 ||
                mData.get(position).getModule() == 18 ||
                mData.get(position).getModule() == 20 ||
                mData.get(position).getModule() == 21 ||
                mData.get(position).getModule() == 98 ||
                mData.get(position).getModule() == 99 ||
                mData.get(position).getModule() == 53 ||
                mData.get(position).getModule() == 54 ||
                mData.get(position).getOrigin() instanceof UnknownOrigin){
            posterText = mData.get(position).getOrigin().getActionSubTitle();
        }
        else if (mData.get(position).getPoster() != null){
            // A poster with a null name gives the "by" text followed by a trailing space and
            // nothing else.
            posterText = mActivity.getString(R.string.tyra_base_by) + " " + (mData.get(position).getPoster().getName() != null ? mData.get(position).getPoster().getName() : "");
        } else {
            posterText = mData.get(position).getOrigin().getActionSubTitle();
        }

        holder.posterName.setText(posterText);
        holder.posterName.setTypeface(mTf);

        Date time;
        //set time
        if (mData.get(position).getModule() == 99 && mData.get(position).getReadAt() != null){
            // Only module 99 notices that have been read are dated by their read time; every other
            // row uses its creation time.
            time = mData.get(position).getReadAt();
        } else {
            time = mData.get(position).getCreatedAt();
        }

        String dateString;
        // The zone is looked up for the notice's destination type and applied to all three shared
        // formats before any of them is used for this row.
        TimeZone tz = DateUtilKt.toTimeZone(RealmController.INSTANCE.getTimeZone(mData.get(position).getDestType()));

        hourMinFormat.setTimeZone(tz);
        weekFormat.setTimeZone(tz);
        dateFormat.setTimeZone(tz);

        // Today's notices get a relative span from now; the zero minimum resolution and zero flags
        // are passed as they are to DateUtils.
        if(DateUtils.isToday(time.getTime())){

            dateString = DateUtils.getRelativeTimeSpanString(time.getTime(),
                    Calendar.getInstance().getTimeInMillis(), 0L, 0).toString();


        } else if (checkIfYday(time)){

            // Yesterday's notices show the "yesterday" string plus HH:mm, joined by the
            // notice_time_format resource.
            String formattedTime = hourMinFormat.format(time);
            dateString = mActivity.getString(R.string.notice_time_format, mActivity.getString(R.string.notice_yday_str), formattedTime);

        } else {

            // Must be set before lastSevenDays, which reads this field and not the clock.
            mCurrentTimeInMillis = Calendar.getInstance().getTimeInMillis();

            // Anything older than yesterday but less than a full week old shows a short weekday
            // name and the time.
            if (lastSevenDays(time)){

                String day = weekFormat.format(time);
                // Upper-cases only the first character of the localized weekday name; the rest is
                // kept as the format produced it.
                String dayWithCapital = day.substring(0,1).toUpperCase() + day.substring(1,day.length());
                String formattedTime = hourMinFormat.format(time);
                dateString = mActivity.getString(R.string.notice_time_format, dayWithCapital, formattedTime);

            } else {

                // Older notices show day of month, full month name and time, all in the row's time
                // zone.
                String formattedDate = dateFormat.format(time);
                String formattedTime = hourMinFormat.format(time);

                dateString = mActivity.getString(R.string.notice_time_format, formattedDate, formattedTime);
            }
        }

        // Module 99 rows prefix the time with a performAction label built by getInfoLabelText.
        if (mData.get(position).getModule() == 99){

            CharSequence labelText = getInfoLabelText(mData.get(position), dateString);
            holder.time.setText(labelText);

        } else {

            holder.time.setText(dateString);
        }

        holder.time.setTypeface(mTf);
        // The origin icon is set on every bind, even when it was just hidden or made invisible
        // above.
        holder.originImage.setImageResource(getRightOriginImage(position, false));


        //if read..
        if (mData.get(position).getReadAt() == null){

            // Unread module 99 rows get the red selector and other unread rows the read-style
            // selector; rows with a read time get the plain selector.
            if (mData.get(position).getModule() != 99){
                holder.root.setBackgroundResource(R.drawable.item_selector_read);
            } else {
                holder.root.setBackgroundResource(R.drawable.item_selector_red);
            }

        } else {
            // A recycled holder always gets its background set here, so no row keeps the previous
            // row's state.
            holder.root.setBackgroundResource(R.drawable.item_selector);
        }

        //if read...
        if (((mData.get(position).getModule() > 4 && mData.get(position).getModule() < 7) || mData.get(position).getModule() == 8 || mData.get(position).getModule() == 98) && mData.get(position).getReadAt() == null){
            //if NOT system from me. (loans, from same)
            if (mData.get(position).getModule() != 98 || mData.get(position).getOrigin().getConnectionUser() == null || mData.get(position).getOrigin().getConnectionUser().getId() == null || ParseUser.getCurrentUser() == null || !mData.get(position).getOrigin().getConnectionUser().getId().equals(ParseUser.getCurrentUser().getObjectId())){
                // Unread modules 5, 6, 8 and 98 are marked read as soon as they are bound. A
                // module 98 notice is skipped only when its connection user id equals the current
                // Parse user id. The list item's read time is not updated here, so this runs on
                // every bind until the list is reloaded.
                new SetNoticeReadTask(holder.root.getContext()).execute(mData.get(position).getObjectId());
            }
        }


        //set school name that is set in connection
        if (!mData.get(position).getOrigin().getActionDisplayName().equals(mActivity.getString(R.string.firstpage_school))){
            // The connection's display name is shown only when it differs from the
            // firstpage_school string.
            holder.schoolDisplayName.setVisibility(View.VISIBLE);
            holder.schoolDisplayName.setText(mData.get(position).getOrigin().getActionDisplayName());
        } else {
            holder.schoolDisplayName.setVisibility(View.GONE);
        }

        // The position is read again inside the click handler because the bound position can
        // change, or become invalid, after binding.
        holder.root.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                // check if it is still valid to retrieve position to avoid -1 (NO_POSITION) when it's not valid
                int position = holder.getBindingAdapterPosition();
                // A click on a row that is no longer bound is logged and does nothing else.
                if (position == RecyclerView.NO_POSITION) {
                    Timber.e("BindingAdapterPosition returned NO_POSITION");
                } else {
                    //SHOW POPUP FOR LESS
                    if (mData.get(position).getModule() == 13) {
                        //set as read;
                        if (mData.get(position).getReadAt() == null){
                            // Module 13 rows are marked read on tap when unread, whether or not a
                            // popup follows.
                            new SetNoticeReadTask(holder.root.getContext()).execute(mData.get(position).getObjectId());
                        }

                        if (mData.get(position).getExtraInfo() != null) {
                            // The popup is shown only when extraInfo is present, because
                            // checkValuesToSet reads its entries by index.
                            final int gravity = calculateGravity(view);
                            final View dialogView = LayoutInflater.from(holder.root.getContext()).inflate(R.layout.popup_less, null);


                            // The popup is anchored to the tapped row and opens below or above it
                            // depending on calculateGravity.
                            EasyDialog dialog = new EasyDialog(holder.root.getContext())
                                    .setLayout(dialogView)
                                    .setLocationByAttachedView(view)
                                    .setGravity(gravity)
                                    .setAnimationTranslationShow(0, 350, 400, 0f)
                                    .setAnimationTranslationDismiss(0, 250, 0f, 1400f)
                                    .setTouchOutsideDismiss(true)
                                    .setMatchParent(false)
                                    .setBackgroundColor(-1)
                                    .setMarginLeftAndRight(24, 24)
                                    .setOutsideColor(holder.root.getContext().getResources().getColor(R.color.outside_color_gray));
                            dialog.show();
                            // Fills the same inflated view that was handed to setLayout, so the
                            // values show in the open dialog.
                            checkValuesToSet(dialogView, position);
                        }
                    }

                    //SHOW POPUP FOR MANAGE CHILDREN
                    else if (mData.get(position).getModule() == 99) {
                        // The manage popup only opens for an unread module 99 notice that has no
                        // performer and a performAction of 0; otherwise the tap does nothing.
                        if (mData.get(position).getPerformer() == null && mData.get(position).getPerformAction() == 0 && mData.get(position).getReadAt() == null){
                            final int gravity = calculateGravity(view);
                            final View dialogView = LayoutInflater.from(holder.root.getContext()).inflate(R.layout.popup_manage, null);
                            EasyDialog dialog = new EasyDialog(holder.root.getContext())
                                    .setLayout(dialogView)
                                    .setLocationByAttachedView(view)
                                    .setBackgroundResource(R.drawable.dialog_background_rounded_corners_fafafa)
                                    .setGravity(gravity)
                                    .setAnimationTranslationShow(0, 350, 400, 0f)
                                    .setAnimationTranslationDismiss(0, 250, 0f, 1400f)
                                    .setTouchOutsideDismiss(true)
                                    .setMatchParent(true)
                                    .setBackgroundColor(ContextCompat.getColor(mActivity, R.color.background_light))
                                    .setMarginLeftAndRight(24, 24)
                                    .setOutsideColor(holder.root.getContext().getResources().getColor(R.color.outside_color_gray));
                            dialog.show();
                            // The dialog is passed along so the accept and decline buttons can
                            // dismiss it.
                            checkValuesToSetForManage(dialogView, dialog, mData.get(position));
                        }

                    } else {

                        // Every other module falls through to this branch, which logs the notice
                        // id.
                        Timber.v("NOTICE ID IS: %s", mData.get(position).getObjectId());

                        // Modules 31 and 32 are marked read on tap rather than on bind.
                        if ((mData.get(position).getModule() == 31 || mData.get(position).getModule() == 32) && mData.get(position).getReadAt() == null){
                            new SetNoticeReadTask(holder.root.getContext()).execute(mData.get(position).getObjectId());
                        }
                        if (mNoticeSelectedListener != null) {
                            // Module 98 taps reach the listener only when the connection user is
                            // the current Parse user, the same test under which the bind step
                            // above skips marking them read.
                            if (mData.get(position).getModule() == 98){

                                //only if it is from ME!
                                if (ParseUser.getCurrentUser() != null &&
                                        mData.get(position).getOrigin().getConnectionUser() != null &&
                                        mData.get(position).getOrigin().getConnectionUser().getId() != null &&
                                        mData.get(position).getOrigin().getConnectionUser().getId().equals(ParseUser.getCurrentUser().getObjectId())){
                                    mNoticeSelectedListener.onNoticeClicked(position, mCurrentUserRole);
                                }

                            } else {
                                // Every module that is not 13, 98 or 99 is passed to the listener
                                // with the position and the adapter's user role.
                                mNoticeSelectedListener.onNoticeClicked(position, mCurrentUserRole);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Integer division truncates, so any age under one week gives 0. For example, 3 days is
     * 259,200,000 / 604,800,000 = 0, which is true, and 8 days gives 1, which is false. A time
     * later than mCurrentTimeInMillis gives a value of 0 or below and also returns true.
     */
    private boolean lastSevenDays(Date time) {

        long diff = (mCurrentTimeInMillis - time.getTime()) / WEEK_VALUE;

        return diff<=0;
    }

    /**
     * Compares year and day of year in the device's default time zone, not the row's zone. The
     * year check is needed because day of year repeats each year; on January 1, add(-1) rolls the
     * calendar back to December 31 of the previous year.
     */
    private boolean checkIfYday(Date time){

        Calendar yday = Calendar.getInstance();

        yday.add(Calendar.DAY_OF_YEAR, -1);

        Calendar noticeDate = Calendar.getInstance();

        noticeDate.setTime(time);

        return (yday.get(Calendar.YEAR) == noticeDate.get(Calendar.YEAR) && yday.get(Calendar.DAY_OF_YEAR) == noticeDate.get(Calendar.DAY_OF_YEAR));
    }


    /**
     * Builds the module 99 time label as a prefix string, the localized label for performAction,
     * the performer's given name and the formatted time in parentheses. Any performAction other
     * than 0, 1 or 2 returns an empty label.
     */
    private CharSequence getInfoLabelText(Notice notice, CharSequence formattedTime) {
        Timber.v("8877 NOTICE ID: %s", notice.getObjectId());
        CharSequence labelText = "";
        switch (notice.getPerformAction()){
            case 0:
                // The name is "?" when a performer exists without a user, and empty when there is
                // no performer at all.
                String performerName0 = "?";
                if (notice.getPerformer() != null){
                    if (notice.getPerformer().getUser() != null){
                        performerName0 = notice.getPerformer().getUser().getGivenName(mActivity, false);
                    }

                } else {
                    performerName0 = "";
                }
                // Example result for action 0: prefix, label text, name, then "(" + the time
                // string + ")".
                labelText = "\uD83D\uDD34" + " " + mActivity.getString(R.string.notice_manage_none_desc_label) + " " + performerName0 + " (" + formattedTime + ")";
                break;
            case 1:
                String performerName1 = "?";
                if (notice.getPerformer() != null){
                    if (notice.getPerformer().getUser() != null){
                        performerName1 = notice.getPerformer().getUser().getGivenName(mActivity, false);
                    }

                } else {
                    performerName1 = "";
                }
                // Same layout as case 0, with the removed-label string and its own prefix.
                labelText = "\uD83D\uDEAB" + " " + mActivity.getString(R.string.notice_manage_removed_desc_label) + " " + performerName1 + " (" + formattedTime + ")";
                break;
            case 2:
                String performerName2 = "?";
                if (notice.getPerformer() != null) {
                    if (notice.getPerformer().getUser() != null){
                        performerName2 = notice.getPerformer().getUser().getGivenName(mActivity, false);
                     }
                } else {
                    performerName2 = "";
                }
                // Same layout again, with the approved-label string.
                labelText = "\u2705" + " " + mActivity.getString(R.string.notice_manage_approved_desc_label) + " " + performerName2 + " (" + formattedTime + ")";
                break;
        }

        return labelText;
    }

    /**
     * Returns 1 when the row's top edge plus 20 px is above the middle of the display, and 0
     * otherwise. For a display 2000 px high and a row top at 900, 920 < 1000 gives 1; with a row
     * top at 990, 1010 gives 0.
     */
    private int calculateGravity(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1]
                + view.getHeight());

        // Uses the activity's default display height, so mActivity must be non-null when a popup
        // is opened.
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // 1 places the dialog below the view, 0 above it
        int gravity = anchorRect.top + 20 < height / 2 ? 1
                : 0;

        return gravity;
    }

    /**
     * Reads extraInfo by index. With more than three entries and a ParseObject at index 3, index 3
     * is the picker's UserRole, index 1 the time and index 2 the message. With exactly two
     * entries, index 0 is the time and index 1 the message. Any other size uses index 1 for the
     * time and index 2 for the message.
     */
    private void checkValuesToSet(View dialogView, int position) {

        ParseImageView who_image = dialogView.findViewById(R.id.popup_less_who_image);
        TextView who_pick_up_label = dialogView.findViewById(R.id.popup_less_who_pickup_label);
        TextView who_pick_up_label_header = dialogView.findViewById(R.id.popup_less_who_pickup_header_label);
        who_pick_up_label_header.setTypeface(mTf, Typeface.BOLD);
        TextView message_label = dialogView.findViewById(R.id.popup_less_message_label);
        ImageView message_icon = dialogView.findViewById(R.id.popup_less_message_icon);
        // Shown as the time whenever the time entry is JSONObject.NULL.
        String timeText = "??:??";

        who_pick_up_label.setTypeface(mTf);
        message_label.setTypeface(mTf);



        ParseObject picker = null;
        boolean parent = false;
        boolean is_removed = false;
        String pickerName = "";
        UserRole userRole = null;
        User picker_user = null;

        // This branch runs only when a UserRole is present at index 3; otherwise the row shows the
        // no-one-chosen text.
        if (mData.get(position).getExtraInfo().size() > 3 && mData.get(position).getExtraInfo().get(3) instanceof ParseObject){

            // Any ParseObject at index 3 is cast to UserRole, so another subclass would throw
            // here.
            userRole = (UserRole)mData.get(position).getExtraInfo().get(3);

            picker_user = (User)userRole.getParseUser("user");

            // A loaded user makes the picker a parent with the greyish label color. Otherwise a
            // loaded alternative_contact becomes the picker with the orange color. If neither is
            // loaded, picker stays null and only an error is logged.
            if (userRole.get("user") != null && userRole.getParseUser("user").isDataAvailable()){
                picker = userRole.getParseUser("user");
                picker_user = (User)userRole.getParseUser("user");
                parent = true;
                who_pick_up_label.setTextColor(ContextCompat.getColor(mActivity, R.color.greyish_color));
            } else if ((userRole.get("alternative_contact") != null && userRole.getParseObject("alternative_contact").isDataAvailable())) {
                picker = userRole.getParseObject("alternative_contact");
                who_pick_up_label.setTextColor(ContextCompat.getColor(mActivity, R.color.orange_pick_up_by_color));
            } else {
                Timber.e("Missing userrole data");
            }

            //check if removed...
            if (picker != null && picker.get("archive_state") != null && picker.getInt("archive_state") >= (parent ? 200 : 400)){
                // The archive_state threshold is 200 for a parent and 400 for an alternative
                // contact; at or above it the picker counts as removed.
                is_removed = true;
            }

            if (picker != null) {
                // Parents keep their picture in "myPic" and alternative contacts in "picture"; a
                // missing picture or missing picker falls back to the blank round drawable.
                if (picker.get((parent ? "myPic" : "picture")) != null) {
                    Picasso.get()
                            .load(picker.getParseFile((parent ? "myPic" : "picture")).getUrl())
                            .resize(200, 200)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .into(who_image);
                } else {
                    Picasso.get()
                            .load(R.drawable.blank_user_small_round)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .into(who_image);
                }
            } else {
                Picasso.get()
                        .load(R.drawable.blank_user_small_round)
                        .placeholder(R.drawable.temp_placeholder_round)
                        .into(who_image);
            }

            // In this layout the time sits at index 1 and is kept only when it is not
            // JSONObject.NULL.
            if (mData.get(position).getExtraInfo().get(1) != JSONObject.NULL) {
                timeText = (String) mData.get(position).getExtraInfo().get(1);
            }

            // A removed alternative contact is shown as the anonymous string instead of its first
            // name; a null picker gives an empty name.
            pickerName = picker != null ? (parent ? picker_user.getGivenName(mActivity, false) : (
                    is_removed ? mActivity.getString(R.string.tyra_anonymous) :
                            picker.getString("first_name"))) : "";
            // Label format is "name (relation) time". Parents use the role's connection, removed
            // contacts "-", others the role's "relation" field, and "-" if there is no role.
            who_pick_up_label.setText(pickerName + " (" + ((userRole!=null) ?
                            (parent ? userRole.getConnection() : (is_removed ? "-" : userRole.getString("relation")))
                            : "-") + ")" +" " + timeText);




        }
        else {

            // The time index depends only on the list size here: index 0 when there are exactly
            // two entries, index 1 otherwise.
            if (mData.get(position).getExtraInfo().size() == 2) {
                if (mData.get(position).getExtraInfo().get(0) != JSONObject.NULL) {
                    timeText = (String) mData.get(position).getExtraInfo().get(0);
                }
            } else {
                if (mData.get(position).getExtraInfo().get(1) != JSONObject.NULL) {
                    timeText = (String) mData.get(position).getExtraInfo().get(1);
                }
            }

            who_pick_up_label.setText(mActivity.getString(R.string.menu_pickup_no_one_chosen, timeText));
        }

        // Message index follows the same size rule: 1 for two entries, 2 otherwise.
        Object message = mData.get(position).getExtraInfo().get(mData.get(position).getExtraInfo().size() == 2 ? 1 : 2);
        // Both Java null and JSONObject.NULL count as no message, which shows the no-message
        // string in gray.
        if (message != null && message != JSONObject.NULL){
            Timber.v("9292921 SET MESSAGE!");
            message_label.setText((String) message);
            message_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            Timber.v("9292921 DONT SET MESSAGE!");
            message_label.setText(mActivity.getString(R.string.menu_no_msg_left));
            message_label.setTextColor(mActivity.getResources().getColor(R.color.outside_color_gray));
        }

    }

    /**
     * Expects the notice's origin to have a non-null connection user and connection target,
     * because both are dereferenced without checks. The accept and decline buttons capture the
     * notice itself, not a position.
     */
    private void checkValuesToSetForManage(View dialogView, EasyDialog dialog, final Notice notice){
        ImageView guardianImage = dialogView.findViewById(R.id.guardian_image);
        ImageView childImage = dialogView.findViewById(R.id.child_image);
        TextView guardianAddress = dialogView.findViewById(R.id.guardian_address);
        TextView guardianZipCode = dialogView.findViewById(R.id.guardian_zip_code);
        TextView guardianCity = dialogView.findViewById(R.id.guardian_city);
        TextView guardianName = dialogView.findViewById(R.id.guardian_name);
        TextView childName = dialogView.findViewById(R.id.child_name);
        TextView relation_text = dialogView.findViewById(R.id.relation_text);
        Button acceptBtn = dialogView.findViewById(R.id.m_p_accept_btn);
        Button deleteBtn = dialogView.findViewById(R.id.m_p_delete_btn);

        //set picture
        if (notice.getOrigin().getConnectionUser().getThumbImage() != null){
            // Thumbnails are resized to 200x200 and cropped to a circle; without a thumbnail the
            // blank round drawable is used.
            Picasso
                    .get()
                    .load(notice.getOrigin().getConnectionUser().getThumbImage())
                    .resize(200, 200)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(guardianImage);
        }else {
            Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(guardianImage);
        }
        //set child picture
        if (notice.getOrigin().getConnectionTo().getThumbImage() != null){
            Picasso
                    .get()
                    .load(notice.getOrigin().getConnectionTo().getThumbImage())
                    .resize(200, 200)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(childImage);
        }else {
            Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(childImage);
        }
        //set relation text
        if (notice.getOrigin().getConnectionUser().getRelation() != null){
            String relation = notice.getOrigin().getConnectionUser().getRelation();
            // The stored relation value is passed through Helper.translate before it is put into
            // the relation_to string.
            relation = Helper.translate(mActivity, relation);
            relation_text.setText(mActivity.getString(R.string.relation_to, relation));
        }else {
            relation_text.setText(mActivity.getString(R.string.not_specified));
        }

        // Missing names show "_" while missing address, zip code and city show "-".
        guardianName.setText((notice.getOrigin().getConnectionUser().getFirstName() != null ? notice.getOrigin().getConnectionUser().getFirstName() : "_"));
        guardianAddress.setText((notice.getOrigin().getConnectionUser().getAddress() != null ? notice.getOrigin().getConnectionUser().getAddress() : "-"));
        guardianZipCode.setText((notice.getOrigin().getConnectionUser().getZipCode() != null ? notice.getOrigin().getConnectionUser().getZipCode() : "-"));
        guardianCity.setText((notice.getOrigin().getConnectionUser().getCity() != null ? notice.getOrigin().getConnectionUser().getCity() : "-"));
        childName.setText((notice.getOrigin().getConnectionTo().getFirstName() != null ? notice.getOrigin().getConnectionTo().getFirstName() : "_"));

        // Accept forwards the notice and the adapter's role, and closes the dialog only when a
        // listener is set; with no listener the tap does nothing.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeSelectedListener != null){
                    mNoticeSelectedListener.onAcceptClicked(notice, mCurrentUserRole);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // Decline mirrors accept but calls onDeclineClicked.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeSelectedListener != null){
                    mNoticeSelectedListener.onDeclineClicked(notice, mCurrentUserRole);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Maps the notice's module number to an icon resource. Module 31 picks the in or out icon from
     * isCheckedIn, and every other module ignores that flag. Any module not listed falls through
     * to the default hand logo.
     */
    private int getRightOriginImage(int position, boolean isCheckedIn){

        int image = 0;

        switch (mData.get(position).getModule()){
            case 1:
                image = R.drawable.icon_ux_box_square_rounded;
                break;
            case 2:
                image = R.drawable.icon_ux_events_square_rounded;
                break;
            case 3:
                image = R.drawable.icon_ux_blog_square_rounded;
                break;
            case 4:
                image = R.drawable.icon_ux_portfolio_square_rounded;
                break;
            case 5:
                image = R.drawable.icon_ux_kidchecking_in_circle;
                break;
            case 6:
                image = R.drawable.icon_ux_kidchecking_out_circle;
                break;
            case 7:
                image = R.drawable.icon_ux_absense_square_rounded;
                break;
            case 8:
                image = R.drawable.icon_ux_absense_square_rounded;
                break;
            case 9:
                image = R.drawable.icon_ux_notes_square_rounded;
                break;
            case 10:
                image = R.drawable.icon_ux_notes_square_rounded;
                break;
            case 11:
                image = R.drawable.icon_ux_schedule_square_rounded;
                break;
            case 13:
                image = R.drawable.icon_ux_kidchecking_change_circle;
                break;
            case 14:
                image = R.drawable.icon_ux_absense_square_rounded;
                break;
            case 15:
                image = R.drawable.icon_ux_schedule_square_rounded;
                break;
            case 16:
                image = R.drawable.icon_ux_schedule_square_rounded;
                break;
            case 17:
                image = R.drawable.icon_ux_documents_square_rounded;
                break;
            case 18:
                image = R.drawable.icon_ux_documents_square_rounded;
                break;
            case 20:
                image = R.drawable.icon_ux_events_square_rounded;
                break;
            case 21:
                image = R.drawable.icon_ux_events_square_rounded;
                break;
            // Only the kid-picture badge passes the real check-in state; the origin icon call in
            // onBindViewHolder always passes false.
            case 31:
                //get if checking out or in?
                if (isCheckedIn){
                    image = R.drawable.icon_ux_kidchecking_in_circle;
                }else {
                    image = R.drawable.icon_ux_kidchecking_out_circle;
                }
                break;
            case 32:
                image = R.drawable.icon_ux_staffchecking_circle;
                break;
            case 40:
                image = R.drawable.icon_ux_absense_square_rounded;
                break;
            case 53:
                image = R.drawable.icon_ux_blog_square_rounded;
                break;
            case 54:
                image = R.drawable.icon_ux_portfolio_square_rounded;
                break;
            case 98:
                image = R.drawable.handlogo_push_android;
                break;
            case 99:
                image = R.drawable.handlogo_push_android;
                break;
            // A case label must be a compile-time constant, so Module_DownloadCenter has to be one
            // for this switch to compile.
            case DownloadCenterOriginKt.Module_DownloadCenter:
                image = DownloadCenterPush.NOTIFICATION_IMAGE_RES;
                break;

            // Unknown modules get the same hand logo as 98 and 99.
            default:
                image = R.drawable.handlogo_push_android;
        }
        return image;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Row count follows the shared list, so the list must not shrink without notifying the
        // adapter.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused for every row the holder is bound to.
         */
        ImageView originImage;
        RelativeLayout kidPicRel;
        ImageView kidPic;
        ImageView kidPicOrigin;
        ImageView unread;
        TextView title;
        TextView posterName;
        TextView time;
        View root;
        TextView schoolDisplayName;

        public ViewHolder(View itemView) {
            super(itemView);
            // root is the whole row, used for the background selector, the click listener and as
            // the context source for dialogs and read tasks.
            root = itemView;
            originImage = itemView.findViewById(R.id.notice_item_icon);
            kidPicRel = itemView.findViewById(R.id.notice_item_kid_image_rel_lay);
            kidPic = itemView.findViewById(R.id.notice_item_kid_image);
            kidPicOrigin = itemView.findViewById(R.id.notice_item_kid_origin_image);
            unread = itemView.findViewById(R.id.notice_item_first_text_row_image);
            title = itemView.findViewById(R.id.notice_item_topic_label);
            posterName = itemView.findViewById(R.id.notice_item_poster_name_label);
            time = itemView.findViewById(R.id.notice_item_time);
            schoolDisplayName = itemView.findViewById(R.id.notice_item_display_name);
        }
    }

    // allows clicks events to be caught
    void setNoticeSelectedListener(NoticeSelectedListener noticeSelectedListener) {
        // May be null; every callback site checks for null before calling it.
        mNoticeSelectedListener = noticeSelectedListener;
    }

    // parent activity will implement this method to respond to click events
    interface NoticeSelectedListener {
        /**
         * Receives the adapter position at tap time and the role the adapter was built with.
         */
        void onNoticeClicked(int pos, UserRole userRole);
        /**
         * Called from the manage popup's buttons with the notice captured when the popup was
         * filled.
         */
        void onAcceptClicked(Notice notice, UserRole userRole);
        void onDeclineClicked(Notice notice, UserRole userRole);
    }
}

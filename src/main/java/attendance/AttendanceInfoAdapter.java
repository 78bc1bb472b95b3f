/*
 * Drives a read-only sticky-header grid of children grouped by department for one attendance
 * Action. The constructor splits the kid list into one list per mDeps entry, matching each entry's
 * first Section name against each kid's department. It also sets the date formatters to the time
 * zone from RealmController. Headers show the section size; for IN they show it against the number
 * of the department's children who are neither sick nor free. Item cells show a time badge and
 * status icons chosen from the kid's state, and a tap hands the kid to the OpenKidInfo callback.
 */
package attendance;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import attendance.dialog.OpenKidInfo;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import model.Kid;

import se.weltalor.android.tyra.R;

import user_role.RealmController;

import util.DateUtilKt;

public class AttendanceInfoAdapter extends StickyHeaderGridAdapter {

    private ArrayList<Kid> mData;
    /**
     * Every child, used only to count each department's expected kids for IN headers; the grid
     * itself shows mData.
     */
    private ArrayList<Kid> mAllChildren;
    /**
     * One kid list per header, index-aligned with mDeps.
     */
    private List<List<Kid>> mSections = new ArrayList<>();
    private ArrayList<ArrayList<Section>> mDeps = new ArrayList<>();
    private final Activity mActivity;
    /**
     * Only IN is tested; every other action takes the check-out and absence layout.
     */
    private final Action mAction;
    private final Typeface mTf;
    private LayoutInflater inflater;
    /**
     * When true, the allergy icon is hidden for every kid; mHideOther does the same for the
     * other-info icon.
     */
    private boolean mHideAllergies = false;
    private boolean mHideOther = false;
    private SimpleDateFormat sickDateFormat = new SimpleDateFormat("dd MMM", new Locale(Locale.getDefault().getLanguage(), "SE"));
    private SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm", new Locale(Locale.getDefault().getLanguage(), "SE"));
    private SimpleDateFormat birthdayFormatter = new SimpleDateFormat("ddMM", new Locale(Locale.getDefault().getLanguage(), "SE"));
    /**
     * Used with birthdayFormatter by Kid.isBirthDay. The value is fixed when the adapter is built,
     * so a grid kept open past midnight still checks against that day.
     */
    private Date now = new Date();

    // Callback to open kid
    private OpenKidInfo callback;

    AttendanceInfoAdapter(int nbrRows, int nbrColumns, ArrayList<Kid> data, Activity activity,
                          Action action, ArrayList<ArrayList<Section>> deps, ArrayList<Kid> allChildren,
                          boolean hideAllergies, boolean hideUserInfo, OpenKidInfo openKidInfo) {

        inflater = LayoutInflater.from(activity);

        mAction = action;
        mAllChildren = allChildren;
        mData = data;
        mDeps = deps;
        mActivity = activity;
        mHideAllergies = hideAllergies;
        mHideOther =  hideUserInfo;
        String fontString = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), fontString);
        // Applying this zone to the formatters makes check-out times and birthday days read in the
        // RealmController zone rather than the device default.
        TimeZone tz = DateUtilKt.toTimeZone(RealmController.INSTANCE.getCurrentTimeZone());

        callback = openKidInfo;

        sickDateFormat.setTimeZone(tz);
        hourMinFormat.setTimeZone(tz);
        birthdayFormatter.setTimeZone(tz);

        // A kid whose department matches no entry appears in no section, and one whose department
        // names several entries appears in each of them.
        for (int i=0; i<mDeps.size(); i++) {
            List<Kid> tempList = new ArrayList<>();
            for (int j = 0; j<mData.size(); j++) {
                if (mData.get(j).getDepartment().equals(mDeps.get(i).get(0).getSectionName())) {
                    tempList.add(mData.get(j));
                }
            }
            mSections.add(tempList);
        }
    }

    @Override
    public int getSectionCount() {
        // The count comes from mDeps, so mSections must have a list at every index below it.
        return mDeps.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return mSections.get(section).size();
    }


    // for headers
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_list_view_header, parent, false);

        return new MyHeaderViewHolder(itemView);
    }

    // for non sticky items
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_calc_kids_item, parent, false);

        return new MyItemViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, final int section) {
        MyHeaderViewHolder myHeaderViewHolder = (MyHeaderViewHolder) holder;
        int actualKidCount = 0;
        // Counts this department's kids in mAllChildren with isSick and isFree both not 1. A
        // department of 8 kids with one sick and one free gives 6.
        for (Kid temp: mAllChildren) {
            if (temp.getDepartment().equals(mDeps.get(section).get(0).getSectionName()) && temp.getIsSick()!=1 && temp.getIsFree()!=1) {
                actualKidCount++;
            }
        }
        String headerText = "";
        // IN headers fill attendance_out_of with the shown count and actualKidCount, for example 4
        // and 6. Other actions show the name with the count in parentheses, so section A with 4
        // kids reads "A (4)".
        if (mAction == Action.IN) {
            headerText = mDeps.get(section).get(0).getSectionName() + " " + mActivity.getString(R.string.attendance_out_of, getSectionItemCount(section), actualKidCount);
            myHeaderViewHolder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.attendance_checked_in_bg_color));
        } else {
            headerText = mDeps.get(section).get(0).getSectionName() + " (" + getSectionItemCount(section) + ")";
            myHeaderViewHolder.bg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.attendance_checked_out_bg_color));
        }

        myHeaderViewHolder.text.setTypeface(mTf);
        myHeaderViewHolder.text.setText(headerText);
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int section, int position) {
        final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
        final Kid kid = mSections.get(section).get(position);

        String timeText = "";
        String displayName = "";
        // IN cells show the pickup time, or "-" when there is none, on a dimmed black badge, plus
        // a blue note icon when the kid has a note.
        if (mAction == Action.IN) {
            itemHolder.halfMoon.setVisibility(View.VISIBLE);
            timeText = (kid.getTimeToPickup() != null) ? kid.getTimeToPickup() : "-";
            itemHolder.time.setText(timeText);
            itemHolder.halfMoon.setAlpha(0.3f);
            itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_black);
            if (kid.hasNote()) {
                itemHolder.msgView.setVisibility(View.VISIBLE);
                itemHolder.msgView.setImageResource(R.drawable.ic_comment_lines_blue_24dp_solid);
            } else {
                itemHolder.msgView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside IN the badge follows a fixed order: checked out today comes before sick,
            // sick before free, and otherwise the start time shows on orange.
            if (kid.getHasCheckOutToday() != null) {
                itemHolder.halfMoon.setAlpha(1f);
                itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_checkout_red);
                // Printed as HH:mm in the zone set in the constructor.
                timeText = hourMinFormat.format(kid.getHasCheckOutToday());
                itemHolder.time.setText(timeText);
                itemHolder.time.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                if (kid.hasNote()) {
                    itemHolder.msgView.setVisibility(View.VISIBLE);
                    itemHolder.msgView.setImageResource(R.drawable.ic_comment_lines_blue_24dp_solid);
                } else {
                    itemHolder.msgView.setVisibility(View.INVISIBLE);
                }
            } else {// Child is not checkedOut
                if (kid.getIsSick() == 1) {
                    timeText = mActivity.getString(R.string.tyra_ill);
                    itemHolder.time.setText(timeText);
                    itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_red);
                    itemHolder.halfMoon.setAlpha(1f);
                    itemHolder.halfMoon.setVisibility(View.VISIBLE);
                    itemHolder.time.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

                    // The red icon is shown only for a sickness text that is non-null, non-empty
                    // and not "??". Otherwise a daily note still shows the blue icon.
                    if (kid.getSickness() != null && !kid.getSickness().isEmpty() && !kid.getSickness().equals("??")) {
                            itemHolder.msgView.setVisibility(View.VISIBLE);
                            itemHolder.msgView.setImageResource(R.drawable.ic_comment_lines_red_24dp_solid);

                    } else if (kid.hasNote()) {//if this user does not have sick message but a daily note this qwill be showed
                        itemHolder.msgView.setVisibility(View.VISIBLE);
                        itemHolder.msgView.setImageResource(R.drawable.ic_comment_lines_blue_24dp_solid);
                    } else {
                        itemHolder.msgView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (kid.hasNote()) {
                        itemHolder.msgView.setVisibility(View.VISIBLE);
                        itemHolder.msgView.setImageResource(R.drawable.ic_comment_lines_blue_24dp_solid);
                    } else {
                        itemHolder.msgView.setVisibility(View.INVISIBLE);
                    }
                    if (kid.getIsFree()==1) {
                        timeText = mActivity.getString(R.string.schedule_dash_free_marker);
                        itemHolder.time.setText(timeText);
                        itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_blue);
                        itemHolder.halfMoon.setAlpha(1f);
                        itemHolder.halfMoon.setVisibility(View.VISIBLE);
                        itemHolder.time.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

                    } else {
                        // Both branches set the same opaque orange badge; only the text set below
                        // differs.
                        if (kid.getStartTimeToday() != null) {
                            itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_orange);
                            itemHolder.halfMoon.setAlpha(1f);
                        } else {
                            itemHolder.halfMoon.setAlpha(1f);
                            itemHolder.halfMoon.setBackgroundResource(R.drawable.smaller_orange);
                        }

                        // A recycled holder may still have white text from a red or blue badge, so
                        // the color is set back to black here.
                        itemHolder.time.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        itemHolder.time.setText(kid.getStartTimeToday() != null? kid.getStartTimeToday(): "-");
                    }
                }

            }
        }

        displayName = (kid.getKidName() != null) ? kid.getKidName() : "??";
        itemHolder.name.setText(displayName);
        itemHolder.name.setTypeface(mTf);
        // The time label gets the custom font in every branch, even when it was left without text.
        itemHolder.time.setTypeface(mTf);

        // Image

        if (kid.getThumbImage() != null) {
            // Loads the thumbnail, or the blank avatar when there is none, scaled to 200x200 and
            // cropped to a circle.
            Picasso.get()
                    .load(kid.getThumbImage())
                    .resize(200,200)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(itemHolder.image);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .resize(200,200)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(itemHolder.image);
        }

        // The allergy and other-info icons appear when the kid has that data and the matching hide
        // flag is false. INVISIBLE keeps their slots, so the cell layout does not shift.
        if (kid.getAllergies()!= null && mHideAllergies == false) {
            itemHolder.allergyView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.allergyView.setVisibility(View.INVISIBLE);
        }

        if (kid.getOtherInfo()!= null && mHideOther == false) {
            itemHolder.otherView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.otherView.setVisibility(View.INVISIBLE);
        }

        // The birthday icon uses GONE, so unlike the other icons it frees its space when absent.
        if (kid.isBirthDay(birthdayFormatter, now)) {
            itemHolder.birthDayView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.birthDayView.setVisibility(View.GONE);        }

        // A tap hands the bound kid to the callback, which is called without a null check and so
        // must be set.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                callback.openKid(kid);
            }
        });
    }

    public static class MyHeaderViewHolder extends HeaderViewHolder {
        TextView text;
        RelativeLayout bg;
        MyHeaderViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.events_header_label);
            bg = view.findViewById(R.id.sticky_header_rel_lay);
        }
    }

    public static class MyItemViewHolder extends ItemViewHolder {
        FrameLayout bg;
        TextView time;
        TextView name;
        ImageView image;
        View halfMoon;
        ImageView msgView;
        RelativeLayout allergyView;
        RelativeLayout otherView;
        ImageView birthDayView;

        MyItemViewHolder(View view) {
            super(view);
            bg = view.findViewById(R.id.info_calc_item_frame_lay);
            time = view.findViewById(R.id.info_calc_item_time_label);
            name = view.findViewById(R.id.info_calc_item_label);
            image = view.findViewById(R.id.info_calc_item_image_circle);
            halfMoon = view.findViewById(R.id.info_calc_out_half_circle);
            msgView = view.findViewById(R.id.info_calc_item_msg_image_view);
            allergyView = view.findViewById(R.id.info_calc_item_allergy_rel_lay);
            otherView = view.findViewById(R.id.info_calc_item_spec_needs_rel_lay);
            birthDayView = view.findViewById(R.id.birthday_icon);
        }
    }
}

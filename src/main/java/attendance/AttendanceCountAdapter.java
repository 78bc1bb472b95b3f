/*
 * Drives a sticky-header grid for counting children. Kids are grouped into sections by department,
 * and tapping a kid moves it into a counted section at the top or back to its department section.
 * Two parallel lists hold the state: mDeps has one Section list per header, and mSections has the
 * kids under the same index. Every insert or removal must touch both lists at that index. The
 * constructor builds the sections once and drops empty ones. Later changes happen only in the item
 * click handler, which also reports through an optional listener whether a counted section heads
 * the list, and passes each move to Helper.
 */
package attendance;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.Kid;

import se.weltalor.android.tyra.R;

public class AttendanceCountAdapter extends StickyHeaderGridAdapter {

    /**
     * Read only while the constructor builds sections; every later change goes through mSections.
     */
    private ArrayList<Kid> mData;
    private ArrayList<ArrayList<Section>> mDeps = new ArrayList<>();
    /**
     * Kids per header, index-aligned with mDeps; getSectionItemCount and item binding read from
     * it.
     */
    private List<List<Kid>> mSections;
    private final Activity mActivity;
    private final Typeface mTf;
    private AttendanceCountVisibility attendanceCountVisibility;
    /**
     * Set by the click handler just before Helper is called: true when the tapped kid moves into
     * the counted section, false when it moves back.
     */
    private boolean moveKidTopBool;
    private SimpleDateFormat birthdayFormatter = new SimpleDateFormat("ddMM", new Locale(Locale.getDefault().getLanguage(), "SE"));
    private Date now = new Date();

    AttendanceCountAdapter(ArrayList<Kid> data, ArrayList<ArrayList<Section>> dep, Activity activity) {
        mData = data;
        // This keeps the caller's list object itself, so the sections inserted and removed here
        // change that list too.
        mDeps = dep;
        mSections = new ArrayList<>();
        mActivity = activity;
        String fontString = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), fontString);


        // Builds one kid list per mDeps entry, matching on the name of the entry's first Section.
        // A kid with isCounted 1 goes only into the list at index 0, whatever that section is
        // named. Any other kid goes into every section whose name equals its department, and is
        // left out if no section has that name.
        for (int i=0; i<mDeps.size(); i++) {
            List<Kid> tempList = new ArrayList<>();
            for (int j = 0; j<mData.size(); j++) {
                if (mData.get(j).getIsCounted()==1) {//if counted all go into the first section
                    if (i==0) {
                        tempList.add(mData.get(j));
                    }
                } else {
                    if (mData.get(j).getDepartment().equals(mDeps.get(i).get(0).getSectionName())) {
                        tempList.add(mData.get(j));
                    }
                }
            }
            mSections.add(tempList);
        }

        //try removing sections with nothing in it
        for (int i=0; i<mSections.size();i++) {
            if (mSections.get(i).size()<1) {
                removeSection(i);//this removes the data and makes an update towards the UI
                // Stepping i back re-checks the same index, since the next list has shifted into
                // it; sizes 2,0,0,3 end as 2,3.
                i--;
            }
        }
        // Reports whether the first remaining section carries the counted label; with no sections
        // it reports false, and nothing is reported while no listener is set.
        if (mDeps.size()>0) {
            if (mDeps.get(0).get(0).getSectionName().equals(mActivity.getString(R.string.menu_counted_str))) {//if the first section is the counted one
                if (attendanceCountVisibility != null) {
                    attendanceCountVisibility.hasCountedVisibillity(true);
                }
            } else {
                if (attendanceCountVisibility != null) {
                    attendanceCountVisibility.hasCountedVisibillity(false);
                }
            }
        } else {
            if (attendanceCountVisibility != null) {
                attendanceCountVisibility.hasCountedVisibillity(false);
            }
        }
    }

    @Override
    public int getSectionCount() {
        // The count comes from mDeps, so mSections must hold a list for each of its indices.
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
        String headerText;

        headerText = mDeps.get(section).get(0).getSectionName();

        // The counted section is recognized by its display string, not by a flag on the Section,
        // and gets a green header with white text.
        if (headerText.equals(mActivity.getString(R.string.menu_counted_str))) {
            myHeaderViewHolder.base.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_check_in_color));
            myHeaderViewHolder.text.setTextColor(Color.WHITE);
        } else {
            myHeaderViewHolder.base.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_pressed));
            myHeaderViewHolder.text.setTextColor(Color.BLACK);
        }

        myHeaderViewHolder.text.setTypeface(mTf);
        myHeaderViewHolder.text.setText(headerText);
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int section, int position) {
        final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
        final Kid kid = mSections.get(section).get(position);
        String displayName;
        // Counting shows no time badge, so its area is hidden but keeps its space in the cell.
        itemHolder.timeBase.setVisibility(View.INVISIBLE);

        displayName = (kid.getKidName() != null) ? kid.getKidName() : "??";
        itemHolder.name.setText(displayName);
        itemHolder.name.setTypeface(mTf);

        // Image

        if (kid.getThumbImage() != null) {
            // Loads the thumbnail, or the blank avatar when there is none, scaled to 200x200 and
            // cropped to a circle, with the round placeholder shown until it loads.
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

        // kid and section are captured at bind time. isCounted is flipped only at the end of the
        // handler, so the branch taken follows the kid's state before the tap.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (kid.getIsCounted() == 0) {//not in counted

                    // The kid leaves its section, and an emptied section is dropped, before any
                    // counted section is inserted at index 0, so section still points at the kid's
                    // list here.
                    mSections.get(section).remove(kid);
                    if (getSectionItemCount(section) < 1) {
                        removeSection(section);
                    }

                    // A counted section is inserted at index 0 of both lists when there are no
                    // sections or the first one has isCountSection 0. The new Section is built
                    // with the counted label and 1.
                    if (mDeps.size() > 0) {
                        if (mDeps.get(0).get(0).getIsCountSection() == 0) {//always creating a section for tha counted group if it is not present
                            ArrayList<Section> countedSectionAL = new ArrayList<>();
                            Section tempSec = new Section(mActivity.getString(R.string.menu_counted_str), 1);
                            countedSectionAL.add(tempSec);

                            mDeps.add(0, countedSectionAL);
                            mSections.add(0, new ArrayList<Kid>());
                        }
                    } else {//create section for counted group
                        ArrayList<Section> countedSectionAL = new ArrayList<>();
                        Section tempSec = new Section(mActivity.getString(R.string.menu_counted_str), 1);
                        countedSectionAL.add(tempSec);

                        mDeps.add(0, countedSectionAL);
                        mSections.add(0, new ArrayList<Kid>());
                    }
                    moveKidTopBool = true;

                    // Inserting at index 0 puts the most recently counted kid first in the counted
                    // section.
                    mSections.get(0).add(0, kid);// move child to top
                    notifyAllSectionsDataSetChanged();


                } else {//in counted

                    moveKidTopBool = false;
                    // posOfSub is the index Helper returns for the kid's department among mDeps. A
                    // result of 0 is taken to mean that no section exists for the department.
                    int posOfSub = Helper.moveBackNew(kid.getDepartment(), mDeps) ;
                    mSections.get(section).remove(kid);
                    if (posOfSub==0) {//create new section if new section has beed detected
                        ArrayList<Section> tempSecALSub = new ArrayList<>();
                        Section tempSecSub = new Section(kid.getDepartment(), 0);
                        tempSecALSub.add(tempSecSub);
                        ArrayList<Kid> tempKidALSub = new ArrayList<>();
                        tempKidALSub.add(kid);
                        // The new department section is appended at the end of both lists and
                        // holds only this kid.
                        mDeps.add(tempSecALSub);
                        mSections.add(tempKidALSub);
                    } else {
                        mSections.get(posOfSub).add(kid);//add value to the section that is equal to the subsection that has changed from count to uncount
                    }

                    // The empty check runs after the kid is placed, so posOfSub, found before any
                    // removal, is used while it still points at the right list.
                    if (getSectionItemCount(section) < 1) {
                        removeSection(section);
                    }

                    notifyAllSectionsDataSetChanged();

                }

                // At least the section the kid just entered remains, so index 0 exists here. The
                // listener learns whether the counted label still heads the list.
                if (mDeps.get(0).get(0).getSectionName().equals(mActivity.getString(R.string.menu_counted_str))) {//if counted section exist
                    if (attendanceCountVisibility != null) {
                        attendanceCountVisibility.hasCountedVisibillity(true);
                    }
                } else {
                    if (attendanceCountVisibility != null) {
                        attendanceCountVisibility.hasCountedVisibillity(false);
                    }
                }
                // Helper receives the move direction and the kid's id before the kid's flag is
                // flipped.
                Helper.addRemoveKidOjbIdToSharedPref(mActivity, moveKidTopBool, kid.getId());
                // Turns 0 into 1 and any non-zero value into 0, so the next tap takes the other
                // branch.
                kid.setIsCounted(kid.getIsCounted() != 0 ? 0 : 1);
            }
        });
    }

    private void removeSection(int section){
        // Drops the same index from mDeps and mSections to keep them aligned, and tells the grid
        // about the removed section and then about a full change.
        mDeps.remove(section);
        notifySectionRemoved(section);

        mSections.remove(section);
        notifyAllSectionsDataSetChanged();
    }

    public static class MyHeaderViewHolder extends HeaderViewHolder {
        TextView text;
        RelativeLayout base;

        MyHeaderViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.events_header_label);
            base = view.findViewById(R.id.sticky_header_rel_lay);
        }
    }

    public static class MyItemViewHolder extends ItemViewHolder {
        TextView name;
        ImageView image;
        RelativeLayout timeBase;

        MyItemViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.info_calc_item_label);
            image = view.findViewById(R.id.info_calc_item_image_circle);
            timeBase = view.findViewById(R.id.info_calc_out_half_circle_rel_lay);
        }
    }

    /**
     * Lets the host react when a counted section appears at or leaves the top of the list; it
     * receives true only when the first header carries the counted label.
     */
    interface AttendanceCountVisibility {
        void hasCountedVisibillity(boolean hasCounted);
    }

    /**
     * Reports are skipped while this is unset, including the one made at the end of the
     * constructor.
     */
    void setAttendanceCountListener(AttendanceCountVisibility attendanceCount) {
        this.attendanceCountVisibility = attendanceCount;
    }
}

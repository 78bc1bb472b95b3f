/*
 * Shows a school's kids in a sticky-header grid grouped by department, with one header per
 * department entry and the matching kids beneath it. The grouping is computed once in the
 * constructor into per-section lists, so later changes to the passed lists do not change the
 * sections. Headers and items are bound from those lists by section index. Tapping a kid hands it
 * to the listener set through setChangeChildrenNameListener.
 */
package admin.admin.children;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.util.ArrayList;
import java.util.List;

import model.Kid;

import se.weltalor.android.tyra.R;

public class SuperChangeChildrenNameAdapter extends StickyHeaderGridAdapter {

    private ArrayList<Kid> mData = new ArrayList<>();
    /**
     * Each inner list must hold at least one Section; only its first entry is read, as header
     * title and match key.
     */
    private ArrayList<ArrayList<Section>> mDeps;
    /**
     * Kids per section, index-aligned with mDeps and read by the count and bind methods.
     */
    private List<List<Kid>> mSections;
    private ChangeChildrenNameListener changeChildrenNameListener;
    private final Activity mActivity;

    public SuperChangeChildrenNameAdapter(ArrayList<Kid> kids, ArrayList<ArrayList<Section>> deps, Activity activity) {
        this.mData = kids;
        this.mDeps = deps;
        this.mSections = new ArrayList<>();
        this.mActivity = activity;

        //Add kids to sections in mSections; kids without department go to the first section
        for (int j = 0; j < mDeps.size(); j++) {
            List<Kid> currentDepsKids = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getDepartment() == null) {
                    if (j == 0) {
                        currentDepsKids.add(mData.get(i));
                    }
                } else {
                    // Matching uses equals against the header name, so a kid whose department
                    // names no entry of mDeps appears in no section, and a null-named section gets
                    // kids only at index 0.
                    if ((mData.get(i).getDepartment()).equals(mDeps.get(j).get(0).getSectionName())) {
                        currentDepsKids.add(mData.get(i));
                    }
                }
            }
            mSections.add(currentDepsKids);
        }
    }

    @Override
    public int getSectionCount() {
        return mDeps.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return mSections.get(section).size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.sticky_view_header_white_bgr, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.super_change_children_item, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;

        // A null department name shows the localized no-department text instead.
        String title = mDeps.get(section).get(0).getSectionName() == null ? mActivity.getString(R.string.tyra_no_dep) : mDeps.get(section).get(0).getSectionName();

        holder.text.setText(title);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int section, int position) {
        MyItemViewHolder holder = (MyItemViewHolder) viewHolder;

        List<Kid> kids = mSections.get(section);
        final Kid kid = kids.get(position);

        // A kid without a name is shown as "??", as in the loaders.
        String output = kid.getKidName() != null ? kid.getKidName() : "??";
        holder.name.setText(output);


        // Thumbnails load by URL, resized to a square from an integer resource and cropped round;
        // kids without one get the blank round avatar through the same pipeline.
        if (kid.getThumbImage() != null) {
            Picasso.get()
                    .load(kid.getThumbImage())
                    .resize(mActivity.getResources().getInteger(R.integer.super_change_children_kid_image_size), mActivity.getResources().getInteger(R.integer.super_change_children_kid_image_size))
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(holder.image);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .resize(mActivity.getResources().getInteger(R.integer.super_change_children_kid_image_size), mActivity.getResources().getInteger(R.integer.super_change_children_kid_image_size))
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(holder.image);
        }


        // The listener is read at tap time, so it must be set before the user taps an item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeChildrenNameListener.clickedKid(kid);
            }
        });
    }

    public static class MyHeaderViewHolder extends HeaderViewHolder {

        TextView text;

        MyHeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.sticky_header_label);
        }
    }

    public static class MyItemViewHolder extends ItemViewHolder {
        TextView name;
        ImageView image;

        MyItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.change_children_item_text);
            image = (ImageView) itemView.findViewById(R.id.change_children_item_image);
        }
    }

    public interface ChangeChildrenNameListener {
        void clickedKid(Kid kid);
    }

    public void setChangeChildrenNameListener(ChangeChildrenNameListener changeChildrenNameListener) {
        this.changeChildrenNameListener = changeChildrenNameListener;
    }
}

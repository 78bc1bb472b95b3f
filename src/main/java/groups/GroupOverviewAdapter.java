/*
 * Shows groups in a RecyclerView, one row per group, with sticky letter headers taken from the
 * first letter of each name. The adapter keeps the caller's list and reads it at bind time.
 * Headers group rows only where equal letters are next to each other. Taps on a row or its menu
 * button go to the ItemInterface with the row's current adapter position.
 */
package groups;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;
import java.util.Locale;

import custom.CircleTransform;
import se.weltalor.android.tyra.R;

/**
 * The rows of GroupsFragment: one per group (picture, name, description, member count), under
 * sticky headers keyed by the first letter of the group name. The list is sorted by name
 * (GroupOverviewComparator) before it reaches the adapter. A tap on a row opens the group; the
 * menu button opens the edit menu for that position.
 */
class GroupOverviewAdapter extends RecyclerView.Adapter<GroupOverviewAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<GroupOverviewAdapter.HeaderViewHolder> {

    /**
     * Both calls receive an adapter position, which is an index into the caller's list.
     */
    interface ItemInterface {
        void openMenu(int selected);

        void openItem(int position);
    }

    /**
     * The caller's list, not a copy: GroupsFragment changes it in place and notifies.
     */
    private final List<Group> mData;
    /**
     * Loaded once per adapter from the assets folder "fonts/" plus the font name resource, and
     * reused for every text view.
     */
    private final Typeface mTf;
    private final Resources res;
    /**
     * Can stay null; taps are then ignored.
     */
    private ItemInterface itemInterface;

    GroupOverviewAdapter(List<Group> data, Activity activity) {
        mData = data;
        String assetLoc = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), assetLoc);
        res = activity.getResources();
    }

    void setItemInterface(ItemInterface itemInterface) {
        this.itemInterface = itemInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.groups_overview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the caller's list directly, so an in-place change shows on the next bind.
        Group group = mData.get(position);

        holder.name.setText(group.getName());
        holder.name.setTypeface(mTf, Typeface.BOLD);

        String description = group.getDescription();
        // A description that is null or only whitespace is hidden with GONE, so it takes no room
        // in the row.
        if (description != null && description.trim().length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(description);
            holder.description.setTypeface(mTf);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // The unit is singular only for exactly one member: 0 gives "persons", 1 gives "person", 2
        // gives "persons".
        int count = group.getMembers() != null ? group.getMembers().size() : 0;
        String unit = res.getString(count == 1 ? R.string.groups_person : R.string.groups_persons);
        holder.members.setText(res.getString(R.string.groups_members_in_group, count, unit));
        holder.members.setTypeface(mTf);

        String image = group.getImageUrl();
        // A non-empty URL is loaded at 200×200, centre-cropped and made round. Picasso cancels an
        // earlier request into the same view, so a recycled row shows only its current group's
        // image.
        if (image != null && image.length() > 0) {
            Picasso.get().load(Uri.parse(image))
                    .placeholder(R.drawable.temp_placeholder)
                    .resize(200, 200)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.image);
        } else {
            // Groups without a picture get the blank user image with the same size and circle, but
            // without centre cropping.
            Picasso.get().load(R.drawable.blank_user_small)
                    .placeholder(R.drawable.temp_placeholder)
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .into(holder.image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so a row that has
                // moved since binding reports where it is now. A row being removed reports
                // NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (itemInterface != null && pos != RecyclerView.NO_POSITION) {
                    itemInterface.openItem(pos);
                }
            }
        });
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemInterface != null && pos != RecyclerView.NO_POSITION) {
                    itemInterface.openMenu(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, but binding and header lookups still call mData.get directly.
        return mData != null ? mData.size() : 0;
    }

    /**
     * The upper-cased first letter of the group name ('#' for an empty name); equal letters share
     * a header.
     */
    private char headerLetter(int position) {
        // Leading spaces are trimmed, so " alpha" falls under 'A'. Names that are null or only
        // whitespace all share the '#' header.
        String name = mData.get(position).getName();
        if (name == null || name.trim().length() == 0) {
            return '#';
        }
        return name.trim().substring(0, 1).toUpperCase(Locale.getDefault()).charAt(0);
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so every row starting with the same letter gets the same
        // header id.
        return headerLetter(position);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.groups_overview_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Shows the same letter that getHeaderId used for this position.
        holder.title.setText(String.valueOf(headerLetter(position)));
        holder.title.setTypeface(mTf, Typeface.BOLD);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView description;
        final TextView members;
        final ImageButton menu;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.group_image);
            name = v.findViewById(R.id.group_name);
            description = v.findViewById(R.id.group_description);
            members = v.findViewById(R.id.group_members);
            menu = v.findViewById(R.id.group_menu);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.group_header_title);
        }
    }
}

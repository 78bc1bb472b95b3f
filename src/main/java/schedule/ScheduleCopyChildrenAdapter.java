/*
 * Binds a list of Kid objects to RecyclerView rows, each showing a circular thumbnail, a name and
 * a status marker visible only for selected kids. Tapping a row reports the kid and its selection
 * state before the tap to ChildItemInterface, then flips the kid's selected value between 0 and 1.
 * The whole list is then refreshed. The listener must be set, through setItemInterface or the
 * public field, before any row is clicked.
 */
package schedule;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.util.ArrayList;

import se.weltalor.android.tyra.R;

class ScheduleCopyChildrenAdapter extends RecyclerView.Adapter<ScheduleCopyChildrenAdapter.ChildViewHolder> {
    /**
     * The list is held by reference; the adapter changes selected on its items, so the caller's
     * Kid objects reflect every toggle.
     */
    private ArrayList<Kid> mData;

    private final Resources mRes;
    private final Typeface mTf;
    /**
     * It is called in the click handler without a null check, so it must be assigned before rows
     * can be clicked.
     */
    public ChildItemInterface listener;

    ScheduleCopyChildrenAdapter(Activity context, ArrayList<Kid> data, Typeface tf) {
        mData = data;
        mRes = context.getResources();
        mTf = tf;

    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_child_list_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, int position) {
        String id = mData.get(holder.getAdapterPosition()).getKidId();
        String childName;
        // A missing name becomes "??", which is shown as the label and also used as the
        // thumbnail's content description.
        if (mData.get(holder.getAdapterPosition()).getName() != null) {
            childName = mData.get(holder.getAdapterPosition()).getName();
        } else {
            childName = "??";
        }

        // When a thumbnail or image URI exists, Picasso loads it with a placeholder, resizes it to
        // 300x300 and applies CircleTransform.
        if (mData.get(position).getThumbImage() != null) {
            Picasso
                    .get()
                    .load(Uri.parse(mData.get(position).getThumbImage()))
                    .placeholder(R.drawable.temp_placeholder_round)
                    .resize(300, 300)
                    .transform(new CircleTransform())
                    .into(holder.thumbnail);
        } else {
            // Cancelling any pending load stops a recycled view from later receiving an earlier
            // row's image over the blank default.
            Picasso.get().cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.blank_user_small_round);
        }

        // INVISIBLE rather than GONE keeps the marker's layout space, so rows align whether or not
        // they are selected.
        if (mData.get(position).getSelected() == 1) {

            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }

        // The thumbnail view is tagged with the kid id for lookup elsewhere.
        holder.thumbnail.setTag(id);
        holder.thumbnail.setContentDescription(childName);
        holder.childName.setText(childName);
        if (mTf != null) {
            holder.childName.setTypeface(mTf);
        }

        // A new click listener is set on every bind, replacing the one from the row's previous
        // binding.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives while the row has no adapter position, for example during
                // removal, is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The flag passed is the state before the toggle: true means the kid was selected
                // and is being deselected.
                listener.childCopyClicked(mData.get(holder.getAdapterPosition()).getSelected() == 1, mData.get(holder.getAdapterPosition()));
                // Selected 1 becomes 0, and any other value becomes 1, e.g. 0 becomes 1.
                mData.get(holder.getAdapterPosition()).setSelected(mData.get(holder.getAdapterPosition()).getSelected() == 1 ? 0 : 1);

                // The full refresh rebinds every visible row so that the status markers match the
                // new values.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views once at creation, so binding does not repeat findViewById.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView childName;
        private ImageView statusView;
        private ImageView thumbnail;
        private View root;

        ChildViewHolder(View root) {
            super(root);
            this.root = root;

            statusView = (ImageView) root.findViewById(R.id.menu_child_list_item_status_image_view);
            thumbnail= (ImageView) root.findViewById(R.id.thumbnail);
            childName = (TextView) root.findViewById(R.id.menu_child_list_item_child_name_label);
        }
    }

    public void setItemInterface(ChildItemInterface listener) {
        this.listener = listener;
    }

    /**
     * Receives each tap with the kid and whether it was selected before the tap.
     */
    interface ChildItemInterface {
        void childCopyClicked(boolean checked, Kid item);
    }
}

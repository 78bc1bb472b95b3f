/*
 * Feeds a RecyclerView with square media thumbnails and shows no more than four cells; when the
 * list holds more, the fourth cell gets a dimmed overlay with a "+N" label. The view type for each
 * item is the layout resource id, picked by whether the item is a video, and onCreateViewHolder
 * inflates that id directly. Margins on the four cells leave gaps between them in a 2x2
 * arrangement. A tap passes the position and a copy of the full list, hidden items included, to
 * the listener set through setImageClickListener.
 */
package documentation;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

public class DocImagesAdapter extends RecyclerView.Adapter<DocImagesAdapter.ViewHolder> {

    /**
     * The cap on visible cells, used by getItemCount and by the overflow overlay.
     */
    private static final int MAX_MEDIA_ITEMS_COUNT = 4;
    private final int mSize;
    private final int mMargin;
    private List<MediaDisplayItem> mMediaDisplayItems;
    private DocImagesAdapter.OnItemClickListener onItemClickListener;

    public DocImagesAdapter(Activity activity, List<MediaDisplayItem> images, int size, float margin, Typeface typeface) {
        this.mMediaDisplayItems = images;
        this.mSize = size;
        // A positive margin is used as given. Zero or a negative value falls back to the dimension
        // resource.
        if (margin > 0) {
            this.mMargin = (int) margin;
        } else {
            this.mMargin = (int) activity.getResources().getDimension(R.dimen.doc_image_item_spacing);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type lets onCreateViewHolder inflate viewType with
        // no lookup table.
        return mMediaDisplayItems.get(position).isVideo()
                ? R.layout.doc_video_item
                : R.layout.doc_image_item;
    }

    @Override
    public DocImagesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(viewType, viewGroup, false);
        DocImagesAdapter.ViewHolder holder = new ViewHolder(view);
        // The image and its overlay both get mSize by mSize, so the overlay covers the thumbnail
        // exactly.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = mSize;
        layoutParams.height = mSize;
        holder.image.setLayoutParams(layoutParams);
        holder.overlay.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MediaDisplayItem mediaDisplayItem = getItemForPosition(position);
        holder.image.setImageURI(mediaDisplayItem.getMediaThumbnailUrl());
        // A lone item keeps the margins from its layout; only multi-cell grids get the gap
        // margins.
        if (this.getItemCount() > 1) {
            setMargins(holder.getAdapterPosition(), holder.base);
        }
        // The overlay appears only on position 3 when more than four items exist; for example, 7
        // items show "+3" there. The else branch hides the overlay again because holders are
        // recycled.
        if (mMediaDisplayItems.size() > MAX_MEDIA_ITEMS_COUNT && holder.getAdapterPosition() == MAX_MEDIA_ITEMS_COUNT - 1) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.overlay.setAlpha(0.4f);
            holder.overlayNum.setVisibility(View.VISIBLE);
            int extra = mMediaDisplayItems.size() - MAX_MEDIA_ITEMS_COUNT;
            String extraStr = "+" + extra;
            holder.overlayNum.setText(extraStr);
        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.overlayNum.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an
                // item, so the click is ignored.
                if (holder.getAdapterPosition() == -1) return;
                if (onItemClickListener != null) {
                    // The listener receives a new ArrayList, so changes it makes do not reach the
                    // adapter's own list.
                    onItemClickListener.clickImage(holder.getAdapterPosition(), new ArrayList<>(mMediaDisplayItems));
                }
            }
        });
    }

    @SuppressWarnings("ResourceType")
    private void setMargins(int adapterPosition, View v) {
        // Each cell gets margins only on its inner sides (position 0 right and bottom, 1 left and
        // bottom, 2 top and right, 3 left and top), which makes the gap between neighbours 2 *
        // mMargin. Positions above 3 would keep zero margins, but getItemCount never exceeds 4.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (adapterPosition) {
            case 0:
                layoutParams.setMargins(0, 0, mMargin, mMargin);
                break;
            case 1:
                layoutParams.setMargins(mMargin, 0, 0, mMargin);
                break;
            case 2:
                layoutParams.setMargins(0, mMargin, mMargin, 0);
                break;
            case 3:
                layoutParams.setMargins(mMargin, mMargin, 0, 0);
                break;
        }
        v.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        int count = mMediaDisplayItems.size();
        // Returns the smaller of the list size and 4, so 2 items give 2 and 9 items give 4.
        return count < MAX_MEDIA_ITEMS_COUNT ? count : MAX_MEDIA_ITEMS_COUNT;
    }

    private MediaDisplayItem getItemForPosition(int position) {
        return mMediaDisplayItems.get(position);
    }

    public void setImageClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clickImage(int position, ArrayList<MediaDisplayItem> images);
    }

    /**
     * Looks up the image, the overlay and the count label by id. An aspect ratio of 1 keeps the
     * thumbnail square.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View base;
        SimpleDraweeView image;
        View overlay;
        TextView overlayNum;

        public ViewHolder(View itemView) {
            super(itemView);
            base = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.doc_image_item_image_view);
            overlay = itemView.findViewById(R.id.doc_image_item_overlay_view);
            overlayNum = (TextView) itemView.findViewById(R.id.doc_image_item_overlay_label);
            image.setAspectRatio(1.0f);
        }
    }

}

/*
 * Turns a list of module entries into grid cards, each with a label, an icon and an optional badge
 * count. Badge counts are looked up from NoticeController each time a card is bound. Staff users
 * never see badges, and for other users the modules tied to a child use the currently set child
 * id. A click on a card's image holder is passed, with the card's position, to the listener set
 * through setMyOnItemClickListener.
 */
package menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import model.ModuleEnum;

import milenex.NoticeController;

import se.weltalor.android.tyra.R;

class IconsRecyclerAdapter extends RecyclerView.Adapter<IconsRecyclerAdapter.ViewHolder>{

    /**
     * The caller's list is stored by reference, not copied, and adapter positions index straight
     * into it.
     */
    private final ArrayList<model.Module> mTyraModules;
    private final Typeface mTf;
    private Activity mActivity;
    private OnItemClickListener mItemClickListener;
    /**
     * Child id passed to the per-child count lookups for SCHEDULE, NOTES, PORTFOLIO and BOX.
     */
    private String mCurrKidObjId;
    /**
     * When true, every bound card hides its badge and no count lookup is made.
     */
    private boolean mIsStaff;

    IconsRecyclerAdapter(Activity activity, ArrayList<model.Module> tyraModules,
                         String kidObjId, boolean isStaff){
        mActivity = activity;
        mTyraModules = tyraModules;
        mCurrKidObjId = kidObjId;
        mIsStaff = isStaff;

        // The font path is "fonts/" followed by the text of the tyra_font string resource, and it
        // is loaded once for each adapter.
        String font = "fonts/" + mActivity.getString(se.weltalor.android.tyra.R.string.tyra_font);
        mTf = Typeface.createFromAsset(mActivity.getAssets(), font);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView adds the item view to itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ux_menu_grid_view_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        holder.getmTopic().setText(mTyraModules.get(holder.getAdapterPosition()).getName());

        holder.getmImage().setImageResource(mTyraModules.get(holder.getAdapterPosition()).getIcon());

        // The badge count is looked up only for non-staff users, on every bind, so it reflects
        // NoticeController at the moment the card is bound.
        if(!mIsStaff){
            int count = checkIfBadge(mTyraModules.get(position).getMod());

            // A count of zero or less hides the badge container; a count of 3, for example, shows
            // the text "3".
            if(count > 0){
                holder.getmBadgeContainer().setVisibility(View.VISIBLE);
                holder.getmBadgeCount().setText(String.valueOf(count));
            }else{
                holder.getmBadgeContainer().setVisibility(View.GONE);
            }
        }else{
            holder.getmBadgeContainer().setVisibility(View.GONE);
        }
    }

    /**
     * Returns the count NoticeController reports for the module. BLOG, EVENTS and DOCUMENTS use
     * counts not tied to a child, while SCHEDULE, NOTES, PORTFOLIO and BOX pass mCurrKidObjId. Any
     * other module gives 0, which hides the badge.
     */
    private int checkIfBadge(ModuleEnum mod){
        switch(mod){
            case BLOG:
                return NoticeController.getDefaultController(mActivity)
                        .getBloggCount(false, null);
            case EVENTS:
                return NoticeController.getDefaultController(mActivity)
                        .getEventsCount(false);
            case DOCUMENTS:
                return NoticeController.getDefaultController(mActivity)
                        .getDocsCount(false);
            case SCHEDULE:
                return NoticeController.getDefaultController(mActivity)
                        .getSchedCountForKid(mCurrKidObjId);
            case NOTES:
                return NoticeController.getDefaultController(mActivity)
                        .getNotesCountForKid(mCurrKidObjId);
            case PORTFOLIO:
                return NoticeController.getDefaultController(mActivity)
                        .getPortCountForKid(mCurrKidObjId);
            case BOX:
                return NoticeController.getDefaultController(mActivity)
                        .getBoxCountForKid(mCurrKidObjId);
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount(){
        return this.mTyraModules.size();
    }

    /**
     * Changes only the id used by later binds; cards that are already bound keep their counts
     * until they are bound again.
     */
    void setCurrKidObjId(String currKidObjId){
        mCurrKidObjId = currKidObjId;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Passing null is accepted, and clicks then do nothing.
     */
    void setMyOnItemClickListener(OnItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Declared as an inner class so onClick can read whichever listener the adapter holds at click
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener{
        private final TextView mTopic;
        private final ImageView mImage;
        private final TextView mBadgeCount;
        private final RelativeLayout mBadgeContainer;
        private final MaterialCardView mImageHolder;

        public ViewHolder(View view){
            super(view);
            mTopic = view.findViewById(se.weltalor.android.tyra.R.id.menu_grid_item_label);
            mImageHolder = view.findViewById(R.id.menu_grid_item_image_holder);
            mImage = view.findViewById(se.weltalor.android.tyra.R.id.menu_grid_item_image);

            mBadgeContainer = view.findViewById(R.id.menu_grid_badge_rel_lay);
            mBadgeCount = view.findViewById(R.id.menu_grid_badge_count);

            // Only the image holder card listens for clicks, not the label or the badge.
            mImageHolder.setOnClickListener(this);
        }

        RelativeLayout getmBadgeContainer(){
            return mBadgeContainer;
        }

        TextView getmBadgeCount(){
            return mBadgeCount;
        }

        ImageView getmImage(){
            return mImage;
        }

        TextView getmTopic(){
            return this.mTopic;
        }

        @Override
        public void onClick(View view){
            // The listener is read when the click happens, so setting it after binding still
            // works. The position comes from getBindingAdapterPosition without a check, so it can
            // be RecyclerView.NO_POSITION.
            if(IconsRecyclerAdapter.this.mItemClickListener != null){
                mItemClickListener.onItemClick(view, getBindingAdapterPosition());
            }
        }
    }
}

/*
 * Binds a list of Kid records to RecyclerView rows that show a shortened name in an asset font, a
 * circular photo or default avatar, and indicators for allergies, other info, birthday and
 * class-list hiding. The two info indicators appear only in staff mode, and only when the kid's
 * extra data is available, the text is not blank and the constructor flags do not hide it. Touches
 * on the photo area are passed to an optional ItemClickListener. The static ellipsize and
 * textWidth methods shorten names by an estimated width in which thin characters count as half.
 */
package alvifen;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {

    public Kid getItemPos(int position) {
        return mData.get(position);
    }

    // Handle clicks on items
    interface ItemClickListener {
        /**
         * Receives every touch on a row's photo area, together with the bound kid and its current
         * position; the adapter ignores the returned boolean.
         */
        boolean triggerChild(RelativeLayout view, MotionEvent event, Kid kid, int position);
    }

    // Variables
    private ArrayList<Kid> mData = new ArrayList<>();
    private static final int ELLIPSIZE_COUNT = 12;
    private ItemClickListener listener;
    /**
     * Matches everything except i, I, l, 1, period, comma and apostrophe, so deleting its matches
     * leaves only the thin characters.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";
    private Typeface mTf = null;
    private boolean mHideAllergiesIllness = false;
    private boolean mHideOther = false;
    private SimpleDateFormat birthdayFormatter = new SimpleDateFormat("ddMM", new Locale(Locale.getDefault().getLanguage(), "SE"));;
    /**
     * Set once at construction, so birthday checks use that moment rather than the time of each
     * bind.
     */
    private Date now = new Date();
    private boolean mStaff;

    // Passing arguments
    DepartmentAdapter(Activity ctx, ArrayList<Kid> kids, boolean staff,
                      Boolean hideAllergiesIllness, Boolean hideOther) {
        // The caller's list is kept by reference, so changes to it reach the rows only after a
        // notify call.
        this.mData = kids;
        mStaff = staff;
        // Both Boolean parameters are unboxed here, so a null for either throws a
        // NullPointerException.
        mHideAllergiesIllness = hideAllergiesIllness;
        mHideOther = hideOther;
        String pathFont = "fonts/" + ctx.getString(R.string.tyra_font);
        // Loaded once from assets/fonts/ under the tyra_font resource name and shared by every
        // row.
        mTf = Typeface.createFromAsset(ctx.getAssets(),pathFont);
    }

    // Inflate the layout
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alvifen_bg_light_item, parent, false);
        return new ViewHolder(v);
    }

    // Bind the items
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Kid kidData = mData.get(position);

        holder.label.setText(ellipsize(kidData.getKidName(), ELLIPSIZE_COUNT));
        holder.label.setTypeface(mTf);

        // Kids without a thumbnail get the bundled blank avatar, cropped to a circle in the same
        // way.
        if(kidData.getThumbImage() != null)
            Picasso.get().load(kidData.getThumbImage()).placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform()).into(holder.image);
        else
            Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform()).into(holder.image);

        // For non-staff, allergy and other-info indicators are always hidden.
        if(mStaff) {
            // Every branch sets both indicators because holders are recycled and would otherwise
            // keep the previous kid's state; INVISIBLE keeps the space, unlike the GONE used
            // below.
            if (kidData.getKidsExtra() != null && kidData.getKidsExtra().isDataAvailable()) {

                // Allergy and Illness info
                if (kidData.getKidsExtra().getAllergies() != null && !mHideAllergiesIllness) {
                    if (kidData.getKidsExtra().getAllergies().trim().length() > 0)
                        holder.allergies.setVisibility(View.VISIBLE);
                    else
                        holder.allergies.setVisibility(View.INVISIBLE);

                } else
                    holder.allergies.setVisibility(View.INVISIBLE);

                // Other info
                if (kidData.getKidsExtra().getOtherInfo() != null && !mHideOther) {
                    if (kidData.getKidsExtra().getOtherInfo().trim().length() > 0)
                        holder.otherInfo.setVisibility(View.VISIBLE);
                    else
                        holder.otherInfo.setVisibility(View.INVISIBLE);

                } else
                    holder.otherInfo.setVisibility(View.INVISIBLE);

            } else {
                // Allergy and Illness info
                holder.allergies.setVisibility(View.INVISIBLE);

                // Other info
                holder.otherInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.allergies.setVisibility(View.INVISIBLE);
            holder.otherInfo.setVisibility(View.INVISIBLE);
        }

        // Birthday
        if(kidData.isBirthDay(birthdayFormatter, now)) {
            holder.birthdayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.birthdayIcon.setVisibility(View.GONE);
        }


        if(kidData.isClassListHidden()) {
            holder.hiddenIcon.setVisibility(View.VISIBLE);
            holder.hiddenIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.newPrimary));
        } else {
            holder.hiddenIcon.setVisibility(View.GONE);
        }

        // Trigger image
        holder.imageRel.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The position is read at touch time because rows can move after binding;
                // NO_POSITION means the row is being removed, and the touch is then dropped.
                if(holder.getAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener.triggerChild((RelativeLayout) v, event, kidData, holder.getAdapterPosition());
                }

                // Returning true consumes every touch on the photo area, even when no listener is
                // set.
                return true;
            }
        });
    }

    // Get numbers of items
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Estimated width is the length minus half the thin-character count, using integer division.
     * "Lillie Ann" has 10 characters, four of them thin, so its width is 10 - 4/2 = 8.
     */
    private static int textWidth(String str) {
        return (int)(((str.length() - str.replaceAll(NON_THIN, "")
                .length() / 2)));
    }

    /**
     * Cuts text at a word boundary and appends "..." when its width exceeds max. With max 12,
     * "Anna Maria Svensson" (width 19) is first cut at index 4. The cut then extends to index 10
     * because "Anna Maria..." has width 13 - 4/2 = 11. It stops there because the full name with
     * dots has width 20.
     */
    public static String ellipsize(String text, int max) {

        // A width above max means the length is above max too, so the max-3 cuts below stay in
        // range.
        if (textWidth(text) <= max)
            return text;

        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);

        // Just one long word. Chop it off.
        if (end == -1)
            return text.substring(0, max-3) + "...";

        // Step forward as long as textWidth allows.
        int newEnd = end;
        // The first cut is kept without a check. Each pass tests the prefix up to the next space,
        // or up to the end of the text, plus "...", and end advances only while that width stays
        // under max.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);

            // No more spaces.
            if (newEnd == -1)
                newEnd = text.length();

        } while (textWidth(text.substring(0, newEnd) + "...") < max);

        return text.substring(0, end) + "...";
    }

    // Inner class
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView image;
        private RelativeLayout allergies;
        private RelativeLayout otherInfo;
        private ImageView birthdayIcon;
        private ImageView hiddenIcon;
        private final RelativeLayout imageRel;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.new_in_class_child_item_label);
            image = (ImageView) itemView.findViewById(R.id.new_in_class_child_item_image_circle);
            imageRel = (RelativeLayout) itemView.findViewById(R.id.new_in_class_child_item_help_trans_circle);
            allergies = (RelativeLayout) itemView.findViewById(R.id.new_in_class_child_allergy_ball);
            otherInfo = (RelativeLayout) itemView.findViewById(R.id.new_in_class_child_other_info_ball);
            birthdayIcon = (ImageView) itemView.findViewById(R.id.alvifen_birthday_icon);
            hiddenIcon = (ImageView) itemView.findViewById(R.id.privacy_icon);
        }
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their indicators until they
     * are rebound.
     */
    public void setIsStaff(boolean staff) {
        mStaff = staff;
    }

    // Set listener
    void setOnClickInterfaceListener(ItemClickListener listener) {
        // Until this is set, photo touches are consumed with no callback.
        this.listener = listener;
    }
}

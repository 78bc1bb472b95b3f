/*
 * Feeds a RecyclerView with contact rows built from a list of UserInterface entries. For staff
 * lists it puts three fixed rows ahead of the data: two header rows and a section divider. So
 * getItemCount, getItemViewType and both data lookups shift by TEACHER_ITEM_SIZE, while in other
 * lists every row is a contact at its own index. onCreateViewHolder inflates one layout per view
 * type, and onBindViewHolder dispatches to a configure method that fills texts, images, the asset
 * font and click handlers. Those handlers report to the listener given through
 * setOnItemClickListener.
 */
package contact;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import check_in_out.UserInterface;

import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.util.ArrayList;

import model.Relative;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserInterface> mData;
    private Activity mActivity;
    private final boolean mIsStaff;

    private final static int TEACHER = 0;
    private final static int SECTION = 1;
    private final static int ITEM = 2;

    /**
     * Number of fixed rows (positions 0 to 2) ahead of the data in staff mode; it must match the
     * position tests in getItemViewType, since the data index is the adapter position minus this
     * value, e.g. position 3 shows mData.get(0).
     */
    private static final int TEACHER_ITEM_SIZE = 3;
    private OnItemClickListener mOnItemClickListener;
    private Typeface mTf;

    /**
     * Regex matching every character that is not a thin glyph; textWidth strips these so only the
     * thin ones remain to be counted.
     */
    private final static String NON_THIN = "[^iIl1\\.,']";

    /**
     * Row tap callbacks: contact rows pass the tapped entry, header rows pass their adapter
     * position (0 or 1 in staff mode).
     */
    interface OnItemClickListener {
        void onContactItemClicked(UserInterface relative);

        void onContactTeacherItemClicked(int pos);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up once the adapter
     * is notified. The font is loaded only when an activity is given; otherwise mTf stays null.
     */
    ContactsAdapter(Activity activity, ArrayList<UserInterface> data, boolean isStaffContacts) {
        mData = new ArrayList<>();
        mData = data;
        mActivity = activity;
        mIsStaff = isStaffContacts;
        Timber.v("INIT ADAPTER DATA SIZE: %d", data.size());

        if (mActivity != null) {
            String fontLocation = "fonts/" + mActivity.getString(R.string.tyra_font);
            mTf = Typeface.createFromAsset(mActivity.getAssets(), fontLocation);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TEACHER:
                View v0 = inflater.inflate(R.layout.contacts_top_teacher_layout, parent, false);
                viewHolder = new ViewHolderTeacher(v0);
                break;
            case SECTION:
                View v1 = inflater.inflate(R.layout.contacts_section_divider_item, parent, false);
                viewHolder = new ViewHolderSection(v1);
                break;
            case ITEM:
                View v2 = inflater.inflate(R.layout.contact_item, parent, false);
                viewHolder = new ViewHolderItem(v2);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int pos = position;

        switch (holder.getItemViewType()) {
            case TEACHER:
                ViewHolderTeacher vh0 = (ViewHolderTeacher) holder;
                configureViewHolderTeacher(vh0, pos);
                break;
            case SECTION:
                ViewHolderSection vh1 = (ViewHolderSection) holder;
                configureViewHolderSection(vh1, pos);
                break;
            case ITEM:
                ViewHolderItem vh2 = (ViewHolderItem) holder;
                configureViewHolderItem(vh2, pos);
                break;
        }
    }

    /**
     * Position 0 gets the first header's texts and tint, and any other teacher position (only 1 in
     * staff mode) gets the second; the holder's live adapter position is used, not the position
     * argument.
     */
    private void configureViewHolderTeacher(final ViewHolderTeacher holder, int position) {
        if (holder.getAdapterPosition() == 0) {
            holder.name.setText(mActivity.getString(R.string.tyra_teacher));
            holder.role.setText(mActivity.getString(R.string.contact_info_to_other_personel));
            holder.bgImage.setColorFilter(ContextCompat.getColor(holder.root.getContext(), R.color.contact_teachers_color));
        } else {
            holder.name.setText(mActivity.getString(R.string.contact_sub_pool));
            holder.role.setText(mActivity.getString(R.string.contact_contacts_to_other_subs));
            holder.bgImage.setColorFilter(ContextCompat.getColor(holder.root.getContext(), R.color.contact_subs_color));
        }

        holder.name.setTypeface(mTf);
        holder.role.setTypeface(mTf);
        // The position is read again at click time because rows can move after binding;
        // NO_POSITION means the holder is no longer tied to a row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onContactTeacherItemClicked(holder.getAdapterPosition());
                }


            }
        });
    }

    /**
     * Divider rows carry no data, so binding only logs the position.
     */
    private void configureViewHolderSection(final ViewHolderSection holder, int position) {
        Timber.v("SECTION: %d", holder.getAdapterPosition());
    }

    private void configureViewHolderItem(final ViewHolderItem holder, int position) {
        UserInterface ui;

        // In staff mode the three fixed rows are skipped: adapter position 5 maps to mData.get(2).
        if (mIsStaff) {
            ui = mData.get(holder.getAdapterPosition() - TEACHER_ITEM_SIZE);

        } else {
            ui = mData.get(holder.getAdapterPosition());
        }

        // A non-null thumbnail string is loaded as a URI; otherwise a bundled blank avatar is
        // shown. Both are resized to 200x200 pixels and cropped by CircleTransform, with a
        // placeholder shown while loading.
        if (ui.getThumbImage() != null) {
            Picasso.get().load(Uri.parse(ui.getThumbImage())).placeholder(R.drawable.temp_placeholder_round).resize(200, 200).transform(new CircleTransform()).into(holder.image);
        } else {
            // TODO size in dp so that it is the same on all devices?
            Picasso.get().load(R.drawable.blank_user).placeholder(R.drawable.temp_placeholder_round).resize(200, 200).transform(new CircleTransform()).into(holder.image);
        }

        String name = ui.getFirstName() + " " + ui.getLastName();
        holder.name.setText(name);
        // Role falls back to "-" when the entry has no relation; otherwise the relation is
        // translated to display text.
        String role = "-";
        if (ui.getRelation() != null) {
            role = alvifen.Helper.translateRole(mActivity, ui.getRelation());
        }
        holder.role.setText(role);
        // Both branches set a colour because a recycled view would otherwise keep the previous
        // row's colour.
        if (ui instanceof Relative) {
            holder.role.setTextColor(ContextCompat.getColor(mActivity, R.color.orange_pick_up_by_color));
        } else {
            holder.role.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

        }
        holder.name.setTypeface(mTf);
        holder.role.setTypeface(mTf);

        // Looks the entry up again at tap time with the same staff offset used in binding, so the
        // listener gets the entry now at that row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    UserInterface ui;
                    if (mIsStaff) {
                        ui = mData.get(holder.getAdapterPosition() - TEACHER_ITEM_SIZE);
                    } else {
                        ui = mData.get(holder.getAdapterPosition());
                    }


                    mOnItemClickListener.onContactItemClicked(ui);
                }


            }
        });
    }

    /**
     * Staff lists report three extra rows for the headers and divider, so an empty staff list
     * still shows those three.
     */
    @Override
    public int getItemCount() {
        if (mIsStaff) {
            return mData.size() + TEACHER_ITEM_SIZE;
        } else {
            return mData.size();
        }
    }

    /**
     * Estimates width as length minus half the thin-character count, using integer division: "Ill"
     * has three thin characters, so 3 - 3/2 = 2.
     */
    private static int textWidth(String str) {
        return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
    }

    /**
     * Returns text unchanged when its estimated width fits max. Otherwise it cuts at a space and
     * appends "...", or cuts mid-word at max - 3 when no space lies at or before that index.
     * Example with max 10: "abc def ghxy" has width 12 and its last space at or before index 7 is
     * at 7. The next prefix "abc def ghxy..." has width 15, not below 10, so the result is "abc
     * def...".
     */
    public static String ellipsize(String text, int max) {

        if (textWidth(text) <= max)
            return text;

        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);

        // Just one long word. Chop it off.
        if (end == -1)
            return text.substring(0, max - 3) + "...";

        // Step forward as long as text is above max
        int newEnd = end;
        // Each pass accepts the previous candidate end and finds the next space, or the text end.
        // The loop continues while the prefix up to that point plus "..." stays under max.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);

            // No more spaces.
            if (newEnd == -1)
                newEnd = text.length();

        } while (textWidth(text.substring(0, newEnd) + "...") < max);

        return text.substring(0, end) + "...";
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsStaff) {
            if (position < 2) {
                return TEACHER;
            } else if (position == 2) {
                return SECTION;
            } else {
                return ITEM;
            }

        } else {
            return ITEM;
        }
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    private static class ViewHolderItem extends RecyclerView.ViewHolder {
        View root;
        ImageView image;
        TextView name;
        TextView role;

        private ViewHolderItem(View itemView) {
            super(itemView);

            root = itemView;
            image = (ImageView) itemView.findViewById(R.id.contact_prof_image_view);
            name = (TextView) itemView.findViewById(R.id.contact_work_title_label);
            role = (TextView) itemView.findViewById(R.id.contact_name_label);
        }
    }

    private static class ViewHolderTeacher extends RecyclerView.ViewHolder {
        View root;
        ImageView bgImage;
        ImageView image;
        TextView name;
        TextView role;


        private ViewHolderTeacher(View itemView) {
            super(itemView);
            root = itemView;
            bgImage = (ImageView) itemView.findViewById(R.id.contact_colleagues_item_prof_image_bg);
            image = (ImageView) itemView.findViewById(R.id.contact_colleagues_item_prof_image_view);
            name = (TextView) itemView.findViewById(R.id.contact_colleagues_item_work_title_name_label);
            role = (TextView) itemView.findViewById(R.id.contact_colleagues_item_role_label);


        }
    }

    private static class ViewHolderSection extends RecyclerView.ViewHolder {
        View root;

        private ViewHolderSection(View itemView) {
            super(itemView);

            root = itemView;

        }
    }
}

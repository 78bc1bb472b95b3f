/*
 * Binds one SuperUserMenuOption into a list row as a tinted icon and a title, and reports taps to
 * the listener. newInstance inflates the row layout, so an adapter only needs to create the holder
 * and call bind.
 */
package admin;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import se.weltalor.android.tyra.R;

public class SuperUserViewHolder extends RecyclerView.ViewHolder {
    private final TextView mLabel;
    private final ImageView mIcon;
    /**
     * Set by bind and null before the first bind, in which case a click passes null to the
     * listener.
     */
    private SuperUserMenuOption mWhich;

    public SuperUserViewHolder(View itemView, OnSuperUserAdapterClickedListener listener) {
        super(itemView);
        // The lambda reads mWhich at click time, so a recycled holder reports the option it
        // currently shows.
        itemView.setOnClickListener(v -> listener.onSuperUserItemClicked(mWhich));

        mLabel = itemView.findViewById(R.id.events_list_item_header_label);
        mIcon = itemView.findViewById(R.id.events_list_item_icon_image);
        // The icon is made visible here regardless of its layout default.
        mIcon.setVisibility(View.VISIBLE);
    }

    public void bind(SuperUserMenuOption which) {
        mWhich = which;

        mIcon.setImageResource(mWhich.getIconRes());
        // The tint comes from the option's colour resource, resolved against the icon's context.
        mIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mIcon.getContext(), mWhich.getColorRes())));
        mLabel.setText(mWhich.getTitleRes());
    }

    public static SuperUserViewHolder newInstance(ViewGroup parent, OnSuperUserAdapterClickedListener listener) {
        return new SuperUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_item, parent, false), listener);
    }
}

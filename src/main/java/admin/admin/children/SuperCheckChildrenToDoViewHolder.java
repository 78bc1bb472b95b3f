/*
 * Holds one row of the children task list: a label plus an icon whose image and color filter
 * ListItemIconDecorator picks from the label text. Clicks report the position stored by the latest
 * bind call, so the listener learns which row was tapped without a lookup.
 */
package admin.admin.children;

import admin.ListItemIconDecorator;
import admin.admin.children.interfaces.SuperCheckChildrenClickedListener;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.weltalor.android.tyra.R;

public class SuperCheckChildrenToDoViewHolder extends RecyclerView.ViewHolder {

	private final Typeface mTf;
	private final TextView mLabel;
	private final ImageView mIcon;

	private final ListItemIconDecorator mDecorator;

	/**
	 * Updated on each bind, because RecyclerView reuses holders for different positions.
	 */
	private int mPosition;

	public SuperCheckChildrenToDoViewHolder(View itemView,
	                                        final SuperCheckChildrenClickedListener listener,
	                                        Typeface tf,
	                                        ListItemIconDecorator decorator) {
		super(itemView);
		// Set once per holder; it reads mPosition at click time, so it follows recycling.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSuperCheckClicked(mPosition);
			}
		});

		mDecorator = decorator;

		mLabel = itemView.findViewById(R.id.events_list_item_header_label);
		mIcon = itemView.findViewById(R.id.events_list_item_icon_image);
		// Forced visible here so every row of this list shows its icon.
		mIcon.setVisibility(View.VISIBLE);
		mTf = tf;
	}

	public void bind(String label, int position) {

		mPosition = position;

		mIcon.setImageResource(mDecorator.getImageRes(label));
		mIcon.setColorFilter(mDecorator.getColorFilter(label));

		mLabel.setText(label);
	}

	/**
	 * Inflates the row layout without attaching it, since RecyclerView adds the view to the parent
	 * itself.
	 */
	public static SuperCheckChildrenToDoViewHolder newInstance(ViewGroup parent,
	                                                           SuperCheckChildrenClickedListener listener,
	                                                           Typeface tf,
	                                                           ListItemIconDecorator decorator) {
		View view = LayoutInflater.from(parent.getContext())
		                          .inflate(R.layout.events_list_item, parent, false);
		return new SuperCheckChildrenToDoViewHolder(view, listener, tf, decorator);
	}
}

/*
 * Feeds a RecyclerView with a list of task labels, and each row is built by
 * SuperCheckChildrenToDoViewHolder with an icon the decorator picks from the label text. The
 * typeface and click listener must be set before rows are created, since they are passed to each
 * view holder only in onCreateViewHolder.
 */
package admin.admin.children;

import admin.ListItemIconDecorator;
import admin.admin.children.interfaces.SuperCheckChildrenClickedListener;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import enums.IconEnum;

import java.util.ArrayList;
import java.util.List;

public class SuperCheckChildrenToDoAdapter extends RecyclerView.Adapter<SuperCheckChildrenToDoViewHolder> {

	private List<String> mCheckChildrenList;
	private SuperCheckChildrenClickedListener mListener;
	private Typeface mtf;

	private ListItemIconDecorator mDecorator;

	public SuperCheckChildrenToDoAdapter(Context context) {
		mCheckChildrenList = new ArrayList<String>();
		if (context != null) {
			mDecorator = new ListItemIconDecorator(context, IconEnum.SUPER_USER_CHILD);
		}
	}

	@Override
	public int getItemCount() {
		return mCheckChildrenList.size();
	}

	@Override
	public SuperCheckChildrenToDoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return SuperCheckChildrenToDoViewHolder.newInstance(parent,
				mListener,
				mtf,
				mDecorator);
	}

	@Override
	public void onBindViewHolder(SuperCheckChildrenToDoViewHolder holder, int position) {
		holder.bind(mCheckChildrenList.get(position), position);
	}

	public void setmCheckChildrenList(ArrayList<String> checkChildrenList) {
		// The given list is kept by reference, not copied, and every row is redrawn.
		this.mCheckChildrenList = checkChildrenList;
		notifyDataSetChanged();
	}

	public void setMtf(Typeface mtf) {
		this.mtf = mtf;
	}

	public void setOnSuperCheckClickedListener(SuperCheckChildrenClickedListener listener) {
		mListener = listener;
	}
}

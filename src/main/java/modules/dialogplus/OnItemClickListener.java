/*
 * Item click callback that also passes the DialogPlus dialog clicked in.
 */
package modules.dialogplus;

import android.view.View;

public interface OnItemClickListener {

	public void onItemClick(DialogPlus dialog, Object item, View view, int position);

}

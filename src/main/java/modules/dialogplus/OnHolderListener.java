/*
 * Callback for an item click, reporting the item, its view and position.
 */
package modules.dialogplus;

import android.view.View;

public interface OnHolderListener {

	public void onItemClick(Object item, View view, int position);

}

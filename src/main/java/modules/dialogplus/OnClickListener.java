/*
 * Callback for a click on a view inside a DialogPlus dialog.
 */
package modules.dialogplus;

import android.view.View;

public interface OnClickListener {

	public void onClick(DialogPlus dialog, View view);

}

package modules.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Zone displaying content
 */

public interface Holder {

	/**
	 * Function allowing to set a background color to the bottom dialog part
	 * 
	 * @parameter
	 * <ul>
	 * <li>backgroundColor: integer representing a colored resources</li>
	 */
	void setBackgroundColor(int backgroundColor);

	/**
	 * Add a header to the bottom dialog part. Where the header will be placed
	 * will depend on the type of holder used (gridView, listView, etc.)
	 * 
	 * @parameter
	 * <ul>
	 * <li>header: header view to add</li>
	 * </ul>
	 */
	void addHeader(View header);

	/**
	 * Add a footer to the bottom dialog part. Where the footer will be placed
	 * will depend on the type of holder used (gridView, listView, etc.)
	 * 
	 * @parameter
	 * <ul>
	 * <li>footer: view to add</li>
	 * </ul>
	 */
	void addFooter(View footer);

	/**
	 * Listen to the key event happening during the dialogBox life time
	 * 
	 * @parameter
	 * <ul>
	 * <li>keyListener: listener launched when a key event occur</li>
	 * </ul>
	 */
	void setOnKeyListener(View.OnKeyListener keyListener);

	/**
	 * Get the holder view to add to the dialog as the content
	 */
	View getView(LayoutInflater inflater, ViewGroup parent);

}

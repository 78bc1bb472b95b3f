package modules.dialogplus;

import android.widget.BaseAdapter;

/**
 * Holder which data source is an Adapter
 */
public interface HolderAdapter extends Holder {

	/**
	 * Allows to set an adapter as data source
	 * 
	 * @parameter
	 * <ul>
	 * <li>adapter: adapter to set to the Holder</li>
	 * </ul>
	 */
	void setAdapter(BaseAdapter adapter);

	/**
	 * Set a listener which will be launched when an item will be clicked
	 */
	void setOnItemClickListener(OnHolderListener itemClickListener);

}

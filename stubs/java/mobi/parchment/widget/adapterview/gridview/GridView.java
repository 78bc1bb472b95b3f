// Stand-in for mobi.parchment (not served by any registry here): the app only declares a field of
// this type (modules/dialogplus/MyViewHolder) and never fills or calls it.
package mobi.parchment.widget.adapterview.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Placeholder view for the library's adapter-backed grid; it shows whatever children it is given.
 */
public class GridView<ADAPTER extends Adapter> extends FrameLayout {

    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

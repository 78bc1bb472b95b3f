/*
 * Adapter for a list of strings that sets one typeface, loaded from the app's assets under the
 * fonts folder, on both the closed spinner view and each dropdown row, and can narrow the closed
 * view to its text width.
 */
package custom;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import se.weltalor.android.tyra.R;

/**
 * Custom Adapter to set font for dropdown list.
 * Add "fonts/xxx" as prefix for the font file name.
 */

public class SpinnerAdapter extends ArrayAdapter<String>
{
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed in; the font file name comes from a string resource.
     */
    String fontUrl = "fonts/" + getContext().getString(R.string.tyra_font);
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), fontUrl);

    boolean mWrapWidth = false;

    public SpinnerAdapter(Context context, int textViewResourceId, List<String> objects, boolean wrapWidth)
    {
        super(context, textViewResourceId, objects);
        mWrapWidth = wrapWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        if (mWrapWidth)
        {
            // Changes only the width on the row's existing layout params, leaving the rest as
            // inflated.
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(layoutParams);
        }
        tv.setTypeface(font);
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setTypeface(font);
        return tv;
    }

}

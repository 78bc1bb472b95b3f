/*
 * Supplies a fixed content view to the panel by inflating dialog_view and placing the view in its
 * view_container, between a header area and a footer area. getView also stores the header and
 * footer containers, so addHeader and addFooter work only after getView. The background colour and
 * key listener are stored first and applied or forwarded when the view is built.
 */
package modules.dialogplus;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.weltalor.android.tyra.R;

/**
 * Holder for a ready-made content view, placed between the optional header and footer.
 */
public class ViewHolder implements Holder {

    private final View contentView;
    private View.OnKeyListener keyListener;
    private int backgroundColor;
    private ViewGroup headerContainer;
    private ViewGroup footerContainer;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void addHeader(View view) {
        if (view == null) return;
        // headerContainer is set only by getView, so a non-null header added earlier has nowhere
        // to go.
        headerContainer.addView(view);
    }

    @Override
    public void addFooter(View view) {
        if (view == null) return;
        footerContainer.addView(view);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_view, parent, false);
        ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.view_container);
        // backgroundColor is a colour resource id, resolved here through the parent's resources.
        contentContainer.setBackgroundColor(parent.getResources().getColor(backgroundColor));
        contentContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key events are forwarded to whichever listener is set at the time, and are not
                // handled when none is set.
                return keyListener != null && keyListener.onKey(v, keyCode, event);
            }
        });
        // contentView must not already have a parent, so one content view can be placed by only
        // one getView call.
        contentContainer.addView(contentView);
        headerContainer = (ViewGroup) view.findViewById(R.id.header_container);
        footerContainer = (ViewGroup) view.findViewById(R.id.footer_container);
        return view;
    }
}

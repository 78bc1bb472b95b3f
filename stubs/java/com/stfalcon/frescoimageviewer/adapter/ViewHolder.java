// Stand-in for com.stfalcon.frescoimageviewer (not served by any registry here): only what the app calls.
package com.stfalcon.frescoimageviewer.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/** One page of the viewer: a view that is added to and removed from the pager. */
public abstract class ViewHolder {

    public final View itemView;
    private boolean attached = false;
    private int position = -1;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public void attach(ViewGroup parent, int position) {
        this.position = position;
        attached = true;
        parent.addView(itemView);
    }

    public void detach(ViewGroup parent) {
        parent.removeView(itemView);
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public int getPosition() {
        return position;
    }

    /** State kept while the page is off screen; null keeps nothing. */
    public Parcelable onSaveInstanceState() {
        return null;
    }

    public void onRestoreInstanceState(Parcelable state) {
    }

    /** The viewer came back to the foreground. */
    public void onAppear() {
    }

    /** The viewer is going away. */
    public void onDisAppear() {
    }

    /** The pager moved to another page. */
    public void onPageChangeTo(int pagePosition) {
    }
}

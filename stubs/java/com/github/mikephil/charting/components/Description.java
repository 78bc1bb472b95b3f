// Stand-in for com.github.mikephil.charting (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.components;

/** Whether the chart shows a description. */
public class Description {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

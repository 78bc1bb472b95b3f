// Stand-in for com.github.mikephil.charting (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.data;

/** One slice: its value and its label. */
public class PieEntry {

    private float value;
    private String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}

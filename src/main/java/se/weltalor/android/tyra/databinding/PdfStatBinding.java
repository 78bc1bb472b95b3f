/*
 * Gives typed access to the views of the pdf_stat layout, whose root is a ConstraintLayout holding
 * ten PieCharts, header, interval and count TextViews, nine numbered labels, an image and two
 * Guidelines. The inflate overloads build the view tree and pass it to bind, and bind can also be
 * called directly on a tree that is already inflated. bind resolves every required id beneath the
 * root in a fixed order. It either returns a binding with every field set or throws on the first
 * id it cannot find, so a partly filled binding is never returned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import se.weltalor.android.tyra.R;

/**
 * Immutable holder: every view reference is final and assigned once in the private constructor, so
 * a binding stays tied to the one view tree it was built from, and inflating the layout again
 * needs a new binding.
 */
public final class PdfStatBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the tree's root to ConstraintLayout, so
     * the layout's root element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline areaSeperator;

    @NonNull
    public final TextView bloggedGoalsThisIntervalEdit;

    @NonNull
    public final TextView bloggedGoalsThisIntervalLabel;

    /**
     * chart1 to chart9 come from the ids chart_1 to chart_9 and, together with mainChart, make ten
     * PieCharts that bind requires. A layout variant lacking any one of them makes bind throw.
     */
    @NonNull
    public final PieChart chart1;

    @NonNull
    public final PieChart chart2;

    @NonNull
    public final PieChart chart3;

    @NonNull
    public final PieChart chart4;

    @NonNull
    public final PieChart chart5;

    @NonNull
    public final PieChart chart6;

    @NonNull
    public final PieChart chart7;

    @NonNull
    public final PieChart chart8;

    @NonNull
    public final PieChart chart9;

    @NonNull
    public final TextView differentGoalsEdit;

    @NonNull
    public final TextView differentGoalsLabel;

    @NonNull
    public final TextView headerAreas;

    @NonNull
    public final TextView headerMain;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView interval;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    @NonNull
    public final TextView label8;

    @NonNull
    public final TextView label9;

    @NonNull
    public final PieChart mainChart;

    /**
     * A Guideline only positions other views inside the ConstraintLayout, but it is looked up like
     * any other child, so removing this id from the layout also makes bind fail.
     */
    @NonNull
    public final Guideline middle;

    /**
     * Only bind calls this, after every lookup has succeeded. Many neighbouring parameters share a
     * type (PieChart, TextView), so a reordering mistake here or in the call in bind still
     * compiles and silently puts the wrong view in a field.
     */
    private PdfStatBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline areaSeperator,
                           @NonNull TextView bloggedGoalsThisIntervalEdit,
                           @NonNull TextView bloggedGoalsThisIntervalLabel, @NonNull PieChart chart1,
                           @NonNull PieChart chart2, @NonNull PieChart chart3, @NonNull PieChart chart4,
                           @NonNull PieChart chart5, @NonNull PieChart chart6, @NonNull PieChart chart7,
                           @NonNull PieChart chart8, @NonNull PieChart chart9,
                           @NonNull TextView differentGoalsEdit, @NonNull TextView differentGoalsLabel,
                           @NonNull TextView headerAreas, @NonNull TextView headerMain,
                           @NonNull TextView headerTitle, @NonNull ImageView image,
                           @NonNull TextView interval, @NonNull TextView label1, @NonNull TextView label2,
                           @NonNull TextView label3, @NonNull TextView label4, @NonNull TextView label5,
                           @NonNull TextView label6, @NonNull TextView label7, @NonNull TextView label8,
                           @NonNull TextView label9, @NonNull PieChart mainChart,
                           @NonNull Guideline middle) {
        this.rootView = rootView;
        this.areaSeperator = areaSeperator;
        this.bloggedGoalsThisIntervalEdit = bloggedGoalsThisIntervalEdit;
        this.bloggedGoalsThisIntervalLabel = bloggedGoalsThisIntervalLabel;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.chart3 = chart3;
        this.chart4 = chart4;
        this.chart5 = chart5;
        this.chart6 = chart6;
        this.chart7 = chart7;
        this.chart8 = chart8;
        this.chart9 = chart9;
        this.differentGoalsEdit = differentGoalsEdit;
        this.differentGoalsLabel = differentGoalsLabel;
        this.headerAreas = headerAreas;
        this.headerMain = headerMain;
        this.headerTitle = headerTitle;
        this.image = image;
        this.interval = interval;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.mainChart = mainChart;
        this.middle = middle;
    }

    /**
     * Returns the same ConstraintLayout that was passed to bind; for the inflate overloads that is
     * the freshly inflated layout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived LayoutParams and is not
     * attached anywhere; the caller must add getRoot() to a container itself if it needs one.
     */
    @NonNull
    public static PdfStatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with a null parent and true,
     * parent.addView throws a NullPointerException.
     */
    @NonNull
    public static PdfStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Passing parent with attach false lets the inflater build LayoutParams suited to parent
        // while still returning the layout's own root, which bind needs. The attaching form of
        // inflate would return parent instead.
        View root = inflater.inflate(R.layout.pdf_stat, parent, false);
        // Attaching in a separate step keeps root pointing at the layout root rather than at
        // parent, so the lookups and the ConstraintLayout cast in bind act on the inflated tree.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree built from pdf_stat, whether it was inflated here or elsewhere. Lookups
     * run in field order from area_seperator to middle, and the first null result ends the
     * labelled block. For example, with chart_3 and label_5 both missing, only chart_3 is
     * reported.
     */
    @NonNull
    public static PdfStatBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this labelled block skips the constructor call and falls through to the
        // error path below; id, declared before the block, still holds the id of the lookup that
        // failed.
        missingId: {
            id = R.id.area_seperator;
            // findChildViewById returns null when rootView is not a ViewGroup, and it searches
            // only the descendants of rootView, never rootView itself. The result type is inferred
            // from the variable, so a view with this id but a different class fails here with a
            // ClassCastException instead of returning null.
            Guideline areaSeperator = ViewBindings.findChildViewById(rootView, id);
            if (areaSeperator == null) {
                break missingId;
            }

            id = R.id.blogged_goals_this_interval_edit;
            TextView bloggedGoalsThisIntervalEdit = ViewBindings.findChildViewById(rootView, id);
            if (bloggedGoalsThisIntervalEdit == null) {
                break missingId;
            }

            id = R.id.blogged_goals_this_interval_label;
            TextView bloggedGoalsThisIntervalLabel = ViewBindings.findChildViewById(rootView, id);
            if (bloggedGoalsThisIntervalLabel == null) {
                break missingId;
            }

            id = R.id.chart_1;
            PieChart chart1 = ViewBindings.findChildViewById(rootView, id);
            if (chart1 == null) {
                break missingId;
            }

            id = R.id.chart_2;
            PieChart chart2 = ViewBindings.findChildViewById(rootView, id);
            if (chart2 == null) {
                break missingId;
            }

            id = R.id.chart_3;
            PieChart chart3 = ViewBindings.findChildViewById(rootView, id);
            if (chart3 == null) {
                break missingId;
            }

            id = R.id.chart_4;
            PieChart chart4 = ViewBindings.findChildViewById(rootView, id);
            if (chart4 == null) {
                break missingId;
            }

            id = R.id.chart_5;
            PieChart chart5 = ViewBindings.findChildViewById(rootView, id);
            if (chart5 == null) {
                break missingId;
            }

            id = R.id.chart_6;
            PieChart chart6 = ViewBindings.findChildViewById(rootView, id);
            if (chart6 == null) {
                break missingId;
            }

            id = R.id.chart_7;
            PieChart chart7 = ViewBindings.findChildViewById(rootView, id);
            if (chart7 == null) {
                break missingId;
            }

            id = R.id.chart_8;
            PieChart chart8 = ViewBindings.findChildViewById(rootView, id);
            if (chart8 == null) {
                break missingId;
            }

            id = R.id.chart_9;
            PieChart chart9 = ViewBindings.findChildViewById(rootView, id);
            if (chart9 == null) {
                break missingId;
            }

            id = R.id.different_goals_edit;
            TextView differentGoalsEdit = ViewBindings.findChildViewById(rootView, id);
            if (differentGoalsEdit == null) {
                break missingId;
            }

            id = R.id.different_goals_label;
            TextView differentGoalsLabel = ViewBindings.findChildViewById(rootView, id);
            if (differentGoalsLabel == null) {
                break missingId;
            }

            id = R.id.header_areas;
            TextView headerAreas = ViewBindings.findChildViewById(rootView, id);
            if (headerAreas == null) {
                break missingId;
            }

            id = R.id.header_main;
            TextView headerMain = ViewBindings.findChildViewById(rootView, id);
            if (headerMain == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.interval;
            TextView interval = ViewBindings.findChildViewById(rootView, id);
            if (interval == null) {
                break missingId;
            }

            id = R.id.label_1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label_2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.label_3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label_4;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = R.id.label_5;
            TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = R.id.label_6;
            TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = R.id.label_7;
            TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = R.id.label_8;
            TextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = R.id.label_9;
            TextView label9 = ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }

            id = R.id.main_chart;
            PieChart mainChart = ViewBindings.findChildViewById(rootView, id);
            if (mainChart == null) {
                break missingId;
            }

            id = R.id.middle;
            Guideline middle = ViewBindings.findChildViewById(rootView, id);
            if (middle == null) {
                break missingId;
            }

            // The cast assumes the root of the tree passed to bind is a ConstraintLayout. Any
            // other root type throws a ClassCastException here, after all the child lookups have
            // passed.
            return new PdfStatBinding((ConstraintLayout) rootView, areaSeperator,
                    bloggedGoalsThisIntervalEdit, bloggedGoalsThisIntervalLabel, chart1, chart2, chart3, chart4, chart5,
                    chart6, chart7, chart8, chart9, differentGoalsEdit, differentGoalsLabel, headerAreas, headerMain,
                    headerTitle, image, interval, label1, label2, label3, label4, label5, label6, label7, label8, label9,
                    mainChart, middle);
        }
        // getResourceName gives a "package:type/entry" name. For example, a missing chart_5
        // produces "Missing required view with ID: se.weltalor.android.tyra:id/chart_5".
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, when the binding is built, means a layout that lacks a required view is
        // caught before any field could be used as null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the inflated area_header_single_department_pie_chart layout and gives typed, non-null
 * access to its root, its PieChart and its TextView. Callers either use one of the inflate
 * overloads, which then calls bind, or pass an already inflated view straight to bind. bind looks
 * up each child by id and fails with a NullPointerException naming the first id it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import se.weltalor.android.tyra.R;

public final class AreaHeaderSingleDepartmentPieChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView description;

  private AreaHeaderSingleDepartmentPieChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull PieChart chart, @NonNull TextView description) {
    this.rootView = rootView;
    this.chart = chart;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaHeaderSingleDepartmentPieChartBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaHeaderSingleDepartmentPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach and adds the view by hand below, so bind always receives the
    // layout's own root. Attaching inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.area_header_single_department_pie_chart, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaHeaderSingleDepartmentPieChartBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and the return inside
    // runs only when every lookup succeeds.
    missingId: {
      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new AreaHeaderSingleDepartmentPieChartBinding((ConstraintLayout) rootView, chart,
          description);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

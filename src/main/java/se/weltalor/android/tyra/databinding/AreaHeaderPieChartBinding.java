/*
 * Gives typed access to a ConstraintLayout holding an MPAndroidChart PieChart and a description
 * text, inflated from area_header_pie_chart. Both inflate overloads reach bind. bind resolves the
 * chart and then the description by id, and throws a NullPointerException naming the first missing
 * one before building the binding.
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

public final class AreaHeaderPieChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as found; no data, legend or styling is applied to the chart here.
   */
  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView description;

  private AreaHeaderPieChartBinding(@NonNull ConstraintLayout rootView, @NonNull PieChart chart,
      @NonNull TextView description) {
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
  public static AreaHeaderPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. A true attachToParent then adds the root
   * manually and needs a non-null parent.
   */
  @NonNull
  public static AreaHeaderPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.area_header_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaHeaderPieChartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Casting the root last means a wrong root type throws ClassCastException only after both
      // children were found.
      return new AreaHeaderPieChartBinding((ConstraintLayout) rootView, chart, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

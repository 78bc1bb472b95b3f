/*
 * Inflates the statistics_area_item layout and keeps typed references to its pie chart and its
 * header text, with the layout's ConstraintLayout root also exposed as areaItemConstraintLayout.
 * Callers either go through inflate, which inflates unattached, optionally adds the view to the
 * parent and then calls bind, or call bind directly on a view already inflated from that layout.
 * bind resolves each child by id and throws a NullPointerException naming the first id it cannot
 * find.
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

public final class StatisticsAreaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PieChart areaChart;

  @NonNull
  public final TextView areaChartHeader;

  @NonNull
  public final ConstraintLayout areaItemConstraintLayout;

  private StatisticsAreaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PieChart areaChart, @NonNull TextView areaChartHeader,
      @NonNull ConstraintLayout areaItemConstraintLayout) {
    this.rootView = rootView;
    this.areaChart = areaChart;
    this.areaChartHeader = areaChartHeader;
    this.areaItemConstraintLayout = areaItemConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only supplies layout params and the call returns
    // the layout's own root; with true it would return the parent, and bind would then look for
    // children and cast the wrong view.
    View root = inflater.inflate(R.layout.statistics_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsAreaItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id and throws.
    int id;
    missingId: {
      id = R.id.area_chart;
      PieChart areaChart = ViewBindings.findChildViewById(rootView, id);
      if (areaChart == null) {
        break missingId;
      }

      id = R.id.area_chart_header;
      TextView areaChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (areaChartHeader == null) {
        break missingId;
      }

      // The layout root doubles as the areaItemConstraintLayout field, so both fields hold the
      // same object; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout areaItemConstraintLayout = (ConstraintLayout) rootView;

      return new StatisticsAreaItemBinding((ConstraintLayout) rootView, areaChart, areaChartHeader,
          areaItemConstraintLayout);
    }
    // getResourceName turns the numeric id into its "package:id/entry" form, so the message shows,
    // for example, id/area_chart_header instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

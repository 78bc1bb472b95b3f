/*
 * Binds the viewholder_stat_kids layout, whose root is a MaterialCardView, to a PieChart, an
 * ImageView and a TextView. The inflate overloads inflate the layout and route the root through
 * bind. bind looks up the three children by id and either builds the instance or throws naming the
 * first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderStatKidsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A PieChart from the MPAndroidChart library, bound here like any other view.
   */
  @NonNull
  public final PieChart goalChart;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  private ViewholderStatKidsBinding(@NonNull MaterialCardView rootView, @NonNull PieChart goalChart,
      @NonNull ImageView kidImage, @NonNull TextView kidName) {
    this.rootView = rootView;
    this.goalChart = goalChart;
    this.kidImage = kidImage;
    this.kidName = kidName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStatKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStatKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. A true attachToParent
    // then adds it to the parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.viewholder_stat_kids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStatKidsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The three lookups run in the order goal_chart, kid_image, kid_name. If goal_chart and
    // kid_name are both absent, only goal_chart is reported.
    missingId: {
      id = R.id.goal_chart;
      PieChart goalChart = ViewBindings.findChildViewById(rootView, id);
      if (goalChart == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_name;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      // Assumes the layout root is a MaterialCardView. The cast throws for any other root type.
      return new ViewholderStatKidsBinding((MaterialCardView) rootView, goalChart, kidImage,
          kidName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

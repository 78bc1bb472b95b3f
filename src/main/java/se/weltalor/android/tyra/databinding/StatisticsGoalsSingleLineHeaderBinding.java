/*
 * Binds the statistics_goals_single_line_header layout, whose root is a single TextView that is
 * also exposed as goalsStickyHeaderLabel, so both fields refer to one view. inflate inflates
 * unattached, optionally adds the root to the parent, and passes it to bind, which checks for null
 * and casts without any id lookup.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class StatisticsGoalsSingleLineHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView goalsStickyHeaderLabel;

  private StatisticsGoalsSingleLineHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView goalsStickyHeaderLabel) {
    this.rootView = rootView;
    this.goalsStickyHeaderLabel = goalsStickyHeaderLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsGoalsSingleLineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsGoalsSingleLineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the TextView root itself; with true the parent
    // would come back and the cast in bind would fail.
    View root = inflater.inflate(R.layout.statistics_goals_single_line_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsGoalsSingleLineHeaderBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would yield a binding whose
    // fields are both null; this makes it fail at once instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the label itself, so no child lookup is needed; a root that is not a TextView
    // throws ClassCastException here.
    TextView goalsStickyHeaderLabel = (TextView) rootView;

    return new StatisticsGoalsSingleLineHeaderBinding((TextView) rootView, goalsStickyHeaderLabel);
  }
}

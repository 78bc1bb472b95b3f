/*
 * Inflates the statistics_goals_item layout and binds its count text, dot image, goal text, header
 * and sub-header to typed fields on a ConstraintLayout root. inflate inflates unattached,
 * optionally adds the root to the parent, then delegates to bind. bind looks up the five children
 * by id in alphabetical order and throws a NullPointerException naming the first id that is
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class StatisticsGoalsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final ImageView dotIv;

  @NonNull
  public final TextView goalTv;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final TextView subHeaderTv;

  /**
   * Private, so bind is the only path to an instance and every field is set from a lookup that was
   * checked for null.
   */
  private StatisticsGoalsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countTv,
      @NonNull ImageView dotIv, @NonNull TextView goalTv, @NonNull TextView headerTv,
      @NonNull TextView subHeaderTv) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.dotIv = dotIv;
    this.goalTv = goalTv;
    this.headerTv = headerTv;
    this.subHeaderTv = subHeaderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsGoalsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsGoalsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // expects; the addView below handles attachment instead.
    View root = inflater.inflate(R.layout.statistics_goals_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsGoalsItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id and throws.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it pointing at the view that was
      // missing; if only goal_tv is absent, count_tv and dot_iv resolve and the error names
      // goal_tv.
      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.dot_iv;
      ImageView dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.goal_tv;
      TextView goalTv = ViewBindings.findChildViewById(rootView, id);
      if (goalTv == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.sub_header_tv;
      TextView subHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderTv == null) {
        break missingId;
      }

      // All five children were found by now; the root cast still throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new StatisticsGoalsItemBinding((ConstraintLayout) rootView, countTv, dotIv, goalTv,
          headerTv, subHeaderTv);
    }
    // Runs only after a break; getResourceName gives the readable "package:id/entry" name of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

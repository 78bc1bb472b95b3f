/*
 * Gives typed, final access to the twelve child views of the
 * absence_history_item_constraint_layout resource. These are text views for the absence's days,
 * period and explanation and for who created, edited, confirmed and reported it back, plus image
 * labels beside them and a menu image button. An instance comes either from inflate, which
 * inflates the layout and hands its root to bind, or from calling bind on a view inflated
 * elsewhere. bind resolves every child before calling the private constructor, so a finished
 * object never holds a null field; if a child is missing, bind throws a NullPointerException
 * instead.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class AbsenceHistoryItemConstraintLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView absentDaysTv;

  @NonNull
  public final TextView absentExplanationTv;

  @NonNull
  public final TextView absentPeriodTv;

  @NonNull
  public final ImageView confirmedByLabel;

  @NonNull
  public final TextView confirmedByTv;

  @NonNull
  public final ImageView createdByLabel;

  @NonNull
  public final TextView createdByTv;

  @NonNull
  public final ImageView editedByLabel;

  @NonNull
  public final TextView editedByTv;

  @NonNull
  public final ImageButton historyItemMenuButton;

  @NonNull
  public final ImageView reportedBackByLabel;

  @NonNull
  public final TextView reportedBackByTv;

  /**
   * Private so that bind is the only way to build one, and bind calls it only after every lookup
   * returned non-null.
   */
  private AbsenceHistoryItemConstraintLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView absentDaysTv, @NonNull TextView absentExplanationTv,
      @NonNull TextView absentPeriodTv, @NonNull ImageView confirmedByLabel,
      @NonNull TextView confirmedByTv, @NonNull ImageView createdByLabel,
      @NonNull TextView createdByTv, @NonNull ImageView editedByLabel,
      @NonNull TextView editedByTv, @NonNull ImageButton historyItemMenuButton,
      @NonNull ImageView reportedBackByLabel, @NonNull TextView reportedBackByTv) {
    this.rootView = rootView;
    this.absentDaysTv = absentDaysTv;
    this.absentExplanationTv = absentExplanationTv;
    this.absentPeriodTv = absentPeriodTv;
    this.confirmedByLabel = confirmedByLabel;
    this.confirmedByTv = confirmedByTv;
    this.createdByLabel = createdByLabel;
    this.createdByTv = createdByTv;
    this.editedByLabel = editedByLabel;
    this.editedByTv = editedByTv;
    this.historyItemMenuButton = historyItemMenuButton;
    this.reportedBackByLabel = reportedBackByLabel;
    this.reportedBackByTv = reportedBackByTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add getRoot() itself.
   */
  @NonNull
  public static AbsenceHistoryItemConstraintLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build the root's layout params, but always with
   * attach false so that bind receives the layout's own root rather than the parent that an
   * attaching inflate returns.
   */
  @NonNull
  public static AbsenceHistoryItemConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.absence_history_item_constraint_layout, parent, false);
    // Attaching is done here instead; passing true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceHistoryItemConstraintLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out of this labeled block and skips the return, so control reaches
    // the throw below only when some view was not found.
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed,
      // not one found earlier.
      id = R.id.absent_days_tv;
      TextView absentDaysTv = ViewBindings.findChildViewById(rootView, id);
      if (absentDaysTv == null) {
        break missingId;
      }

      id = R.id.absent_explanation_tv;
      TextView absentExplanationTv = ViewBindings.findChildViewById(rootView, id);
      if (absentExplanationTv == null) {
        break missingId;
      }

      id = R.id.absent_period_tv;
      TextView absentPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (absentPeriodTv == null) {
        break missingId;
      }

      id = R.id.confirmed_by_label;
      ImageView confirmedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmedByLabel == null) {
        break missingId;
      }

      id = R.id.confirmed_by_tv;
      TextView confirmedByTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmedByTv == null) {
        break missingId;
      }

      id = R.id.created_by_label;
      ImageView createdByLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdByLabel == null) {
        break missingId;
      }

      id = R.id.created_by_tv;
      TextView createdByTv = ViewBindings.findChildViewById(rootView, id);
      if (createdByTv == null) {
        break missingId;
      }

      id = R.id.edited_by_label;
      ImageView editedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (editedByLabel == null) {
        break missingId;
      }

      id = R.id.edited_by_tv;
      TextView editedByTv = ViewBindings.findChildViewById(rootView, id);
      if (editedByTv == null) {
        break missingId;
      }

      id = R.id.history_item_menu_button;
      ImageButton historyItemMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (historyItemMenuButton == null) {
        break missingId;
      }

      id = R.id.reported_back_by_label;
      ImageView reportedBackByLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportedBackByLabel == null) {
        break missingId;
      }

      id = R.id.reported_back_by_tv;
      TextView reportedBackByTv = ViewBindings.findChildViewById(rootView, id);
      if (reportedBackByTv == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout; binding any
      // other view type throws ClassCastException here, after all twelve children were found.
      return new AbsenceHistoryItemConstraintLayoutBinding((ConstraintLayout) rootView, absentDaysTv,
          absentExplanationTv, absentPeriodTv, confirmedByLabel, confirmedByTv, createdByLabel,
          createdByTv, editedByLabel, editedByTv, historyItemMenuButton, reportedBackByLabel,
          reportedBackByTv);
    }
    // For example, if absent_days_tv exists but absent_explanation_tv does not, id holds
    // R.id.absent_explanation_tv and getResourceName turns it into its full
    // package:id/absent_explanation_tv name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

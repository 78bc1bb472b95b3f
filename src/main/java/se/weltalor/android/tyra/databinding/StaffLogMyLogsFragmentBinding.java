/*
 * Wraps the staff_log_my_logs_fragment layout in a typed holder of eleven required child views,
 * one optional Guideline and the root. inflate builds the tree unattached and passes the root to
 * bind. bind finds each view by id in field order and throws on the first required one it cannot
 * find. The Guideline with id center is looked up without a check and may be null, so callers must
 * test center before use, while every other field is non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class StaffLogMyLogsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calenderIcon;

  /**
   * Null when the inflated layout has no view with id center; bind does not treat that as an
   * error.
   */
  @Nullable
  public final Guideline center;

  /**
   * A ConstraintLayout Group, so one visibility change on it reaches every view it references.
   */
  @NonNull
  public final Group dateGroup;

  @NonNull
  public final TextView dateSeperator;

  /**
   * Bound from the id empty_view, so an error for this field names empty_view rather than
   * emptyView.
   */
  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final MaterialCardView filterHolder;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final RecyclerView statRecycler;

  @NonNull
  public final TextView visibilityLabel;

  private StaffLogMyLogsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calenderIcon, @Nullable Guideline center, @NonNull Group dateGroup,
      @NonNull TextView dateSeperator, @NonNull EmptyResultView emptyView,
      @NonNull TextView endDateText, @NonNull MaterialCardView filterHolder,
      @NonNull ImageView filterIcon, @NonNull ProgressBar progress, @NonNull TextView startDateText,
      @NonNull RecyclerView statRecycler, @NonNull TextView visibilityLabel) {
    this.rootView = rootView;
    this.calenderIcon = calenderIcon;
    this.center = center;
    this.dateGroup = dateGroup;
    this.dateSeperator = dateSeperator;
    this.emptyView = emptyView;
    this.endDateText = endDateText;
    this.filterHolder = filterHolder;
    this.filterIcon = filterIcon;
    this.progress = progress;
    this.startDateText = startDateText;
    this.statRecycler = statRecycler;
    this.visibilityLabel = visibilityLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogMyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogMyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned; a true attachToParent then adds it
    // to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.staff_log_my_logs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogMyLogsFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.calenderIcon;
      ImageView calenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (calenderIcon == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      Guideline center = ViewBindings.findChildViewById(rootView, R.id.center);

      // The center lookup never set id, so the throw below can only name a required view.
      id = R.id.dateGroup;
      Group dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      id = R.id.dateSeperator;
      TextView dateSeperator = ViewBindings.findChildViewById(rootView, id);
      if (dateSeperator == null) {
        break missingId;
      }

      // If only empty_view is absent, calenderIcon, dateGroup and dateSeperator pass, id becomes
      // R.id.empty_view and the break skips to the throw; the views from endDateText on are never
      // looked up.
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.endDateText;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.filterHolder;
      MaterialCardView filterHolder = ViewBindings.findChildViewById(rootView, id);
      if (filterHolder == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.startDateText;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.statRecycler;
      RecyclerView statRecycler = ViewBindings.findChildViewById(rootView, id);
      if (statRecycler == null) {
        break missingId;
      }

      id = R.id.visibilityLabel;
      TextView visibilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (visibilityLabel == null) {
        break missingId;
      }

      // center is passed through as found, possibly null; the cast requires the root to be a
      // ConstraintLayout or throws ClassCastException.
      return new StaffLogMyLogsFragmentBinding((ConstraintLayout) rootView, calenderIcon, center,
          dateGroup, dateSeperator, emptyView, endDateText, filterHolder, filterIcon, progress,
          startDateText, statRecycler, visibilityLabel);
    }
    // getResourceName turns the last id tried into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

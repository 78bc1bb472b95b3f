/*
 * Binds the absence_history_item_dialog layout, a MaterialCardView holding a header text view, a
 * positive MaterialButton and an embedded absence history item whose own views are bound by
 * AbsenceHistoryItemConstraintLayoutBinding. inflate inflates the card and passes it to bind. bind
 * finds the header, binds the nested item, then finds the button.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class AbsenceHistoryItemDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView absenceCalendarHeader;

  /**
   * A nested binding rather than a view; its getRoot() is the embedded layout and its fields reach
   * that layout's twelve children.
   */
  @NonNull
  public final AbsenceHistoryItemConstraintLayoutBinding historyItemConstraintLayout;

  @NonNull
  public final MaterialButton positiveButton;

  private AbsenceHistoryItemDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView absenceCalendarHeader,
      @NonNull AbsenceHistoryItemConstraintLayoutBinding historyItemConstraintLayout,
      @NonNull MaterialButton positiveButton) {
    this.rootView = rootView;
    this.absenceCalendarHeader = absenceCalendarHeader;
    this.historyItemConstraintLayout = historyItemConstraintLayout;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsenceHistoryItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbsenceHistoryItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the card itself, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.absence_history_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceHistoryItemDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.absence_calendar_header;
      TextView absenceCalendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (absenceCalendarHeader == null) {
        break missingId;
      }

      id = R.id.history_item_constraint_layout;
      // Fetched as a plain View because the nested bind does its own typed lookups and cast.
      View historyItemConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyItemConstraintLayout == null) {
        break missingId;
      }
      // If a child of the embedded layout is missing, the nested bind throws its own exception
      // naming that child, and this method's message is never built; such a failure also comes
      // before positive_button is checked.
      AbsenceHistoryItemConstraintLayoutBinding binding_historyItemConstraintLayout = AbsenceHistoryItemConstraintLayoutBinding.bind(historyItemConstraintLayout);

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView; a root of another type throws ClassCastException.
      return new AbsenceHistoryItemDialogBinding((MaterialCardView) rootView, absenceCalendarHeader,
          binding_historyItemConstraintLayout, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

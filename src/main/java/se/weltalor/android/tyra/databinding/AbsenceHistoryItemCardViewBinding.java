/*
 * Binds the absence history item card layout, whose only required child is an included layout with
 * a binding of its own. bind finds that child by id and throws a NullPointerException naming the
 * id if it is absent. Otherwise it wraps the card root and the nested binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class AbsenceHistoryItemCardViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Nested binding for the included child rather than a plain view, so callers reach its views
   * through this field.
   */
  @NonNull
  public final AbsenceHistoryItemConstraintLayoutBinding historyItemCustomLayout;

  private AbsenceHistoryItemCardViewBinding(@NonNull MaterialCardView rootView,
      @NonNull AbsenceHistoryItemConstraintLayoutBinding historyItemCustomLayout) {
    this.rootView = rootView;
    this.historyItemCustomLayout = historyItemCustomLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsenceHistoryItemCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added to it after
   * inflation.
   */
  @NonNull
  public static AbsenceHistoryItemCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.absence_history_item_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceHistoryItemCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_item_custom_layout;
      View historyItemCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyItemCustomLayout == null) {
        break missingId;
      }
      // Hands the found child to the nested binding's bind, which receives it as its own root.
      AbsenceHistoryItemConstraintLayoutBinding binding_historyItemCustomLayout = AbsenceHistoryItemConstraintLayoutBinding.bind(historyItemCustomLayout);

      return new AbsenceHistoryItemCardViewBinding((MaterialCardView) rootView,
          binding_historyItemCustomLayout);
    }
    // Reached only when the included child is missing, so id is always history_item_custom_layout
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

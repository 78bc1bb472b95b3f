/*
 * Binds a layout whose root is a ConstraintLayout holding a TextView and a RecyclerView, and
 * exposes both as non-null fields. Both inflate overloads end in bind, and a caller can also pass
 * an already inflated root straight to bind. bind resolves each child by id and throws if one is
 * absent, so a returned binding always has every field set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogBottomSheetSingleListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView list;

  private DialogBottomSheetSingleListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView header, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSingleListHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSingleListHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachToRoot but still hands over parent, so the parent
    // can supply layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_single_list_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSingleListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends each failed lookup to the shared error path below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new DialogBottomSheetSingleListHeaderBinding((ConstraintLayout) rootView, header,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

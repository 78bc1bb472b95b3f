/*
 * Binds a ConstraintLayout row holding a label TextView and a select-all MaterialButton. The
 * inflate overloads inflate the layout, optionally attach it to a parent, then call bind, which
 * finds both children by ID and builds the binding. A missing child aborts with a
 * NullPointerException naming that ID.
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

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class ItemSingleLineHeaderSelectAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialButton selectAllButton;

  private ItemSingleLineHeaderSelectAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull MaterialButton selectAllButton) {
    this.rootView = rootView;
    this.label = label;
    this.selectAllButton = selectAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleLineHeaderSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleLineHeaderSelectAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root get the parent's layout params.
    // The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_single_line_header_select_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleLineHeaderSelectAllBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the view that was not
    // found. The label is checked before the button, so if both are missing the label's ID is
    // reported.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      return new ItemSingleLineHeaderSelectAllBinding((ConstraintLayout) rootView, label, selectAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

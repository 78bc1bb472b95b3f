/*
 * Gives typed access to the two TextViews of the viewholder_login_choice layout and its
 * ConstraintLayout root. inflate builds the tree and always hands it to bind. bind checks both ids
 * in order and throws NullPointerException naming the first one missing.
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

import se.weltalor.android.tyra.R;

public final class ViewholderLoginChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tyraNormal;

  private ViewholderLoginChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView tyraNormal) {
    this.rootView = rootView;
    this.name = name;
    this.tyraNormal = tyraNormal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderLoginChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderLoginChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the root is added below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_login_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderLoginChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it holding the id whose view was null.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tyra_normal;
      TextView tyraNormal = ViewBindings.findChildViewById(rootView, id);
      if (tyraNormal == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewholderLoginChoiceBinding((ConstraintLayout) rootView, name, tyraNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

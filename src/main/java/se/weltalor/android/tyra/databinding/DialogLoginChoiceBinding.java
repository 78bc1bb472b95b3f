/*
 * Wraps the login choice dialog layout in typed references to its explanation text, its list and
 * its title. inflate builds the tree from R.layout.dialog_login_choice and delegates to bind. bind
 * finds the three views below the root by ID and throws NullPointerException naming the first one
 * missing, so a returned binding always holds all three.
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

public final class DialogLoginChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private DialogLoginChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explanation, @NonNull RecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.explanation = explanation;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind always receives the inflated layout's own top
    // view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view not found. The order
    // explanation, list, title decides which one is reported first.
    missingId: {
      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound view is not a ConstraintLayout.
      return new DialogLoginChoiceBinding((ConstraintLayout) rootView, explanation, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the update_change_dialog_new layout, a ConstraintLayout holding one
 * LinearProgressIndicator, to typed fields. inflate loads the layout and calls bind, which returns
 * a binding only if the indicator is found by id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import se.weltalor.android.tyra.R;

public final class UpdateChangeDialogNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator boxLinProgNew;

  private UpdateChangeDialogNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator boxLinProgNew) {
    this.rootView = rootView;
    this.boxLinProgNew = boxLinProgNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateChangeDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller adds the root returned by getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateChangeDialogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind to cast to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.update_change_dialog_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static UpdateChangeDialogNewBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing it is reported by name.
    int id;
    missingId: {
      id = R.id.box_lin_prog_new;
      LinearProgressIndicator boxLinProgNew = ViewBindings.findChildViewById(rootView, id);
      if (boxLinProgNew == null) {
        break missingId;
      }

      return new UpdateChangeDialogNewBinding((ConstraintLayout) rootView, boxLinProgNew);
    }
    // id still holds R.id.box_lin_prog_new here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

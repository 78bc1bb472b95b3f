/*
 * Binds a layout rooted in a ConstraintLayout that contains two text views, three image views and
 * a FrameLayout, and hands them to callers as public non-null fields. Both inflate overloads lead
 * into bind. bind looks up the seven children in a fixed order and only then calls the private
 * constructor. A missing child ends the lookup early with a NullPointerException naming its
 * resource. The root is held privately and returned by getRoot.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogBottomStaffLogEditNoteDeviationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userNameLabel;

  private DialogBottomStaffLogEditNoteDeviationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView cancelButton,
      @NonNull FrameLayout container, @NonNull TextView saveButton,
      @NonNull ImageView topBackground, @NonNull ImageView userImage,
      @NonNull TextView userNameLabel) {
    this.rootView = rootView;
    this.background = background;
    this.cancelButton = cancelButton;
    this.container = container;
    this.saveButton = saveButton;
    this.topBackground = topBackground;
    this.userImage = userImage;
    this.userNameLabel = userNameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomStaffLogEditNoteDeviationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomStaffLogEditNoteDeviationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when a parent is given; the parent only shapes the
    // layout params, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_bottom_staff_log_edit_note_deviation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomStaffLogEditNoteDeviationBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so on a break id names the lookup that failed; when
    // several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The resource ids mix camelCase (cancelButton) and snake_case (top_background); the fields
      // use camelCase either way.
      id = R.id.top_background;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name_label;
      TextView userNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // seven children were found.
      return new DialogBottomStaffLogEditNoteDeviationBinding((ConstraintLayout) rootView,
          background, cancelButton, container, saveButton, topBackground, userImage,
          userNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

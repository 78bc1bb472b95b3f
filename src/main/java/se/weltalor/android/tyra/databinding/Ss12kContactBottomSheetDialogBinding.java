/*
 * Binds the five views of the ss12k_contact_bottom_sheet_dialog layout to typed final fields.
 * inflate builds the tree and calls bind. bind resolves each ID in order and either returns a
 * complete binding or throws naming the first missing view.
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

public final class Ss12kContactBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton callTv;

  @NonNull
  public final MaterialButton cancelTv;

  @NonNull
  public final MaterialButton copyTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final MaterialButton smsTv;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private Ss12kContactBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton callTv, @NonNull MaterialButton cancelTv,
      @NonNull MaterialButton copyTv, @NonNull TextView numberTv, @NonNull MaterialButton smsTv) {
    this.rootView = rootView;
    this.callTv = callTv;
    this.cancelTv = cancelTv;
    this.copyTv = copyTv;
    this.numberTv = numberTv;
    this.smsTv = smsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kContactBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from its XML attributes until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kContactBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. attachToRoot is false so the root, not the parent, is
    // returned and passed to bind. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.ss12k_contact_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kContactBottomSheetDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // Searches below rootView. The variable's type is the expected class, so a view with the
      // right ID but wrong class throws ClassCastException here.
      id = R.id.call_tv;
      MaterialButton callTv = ViewBindings.findChildViewById(rootView, id);
      if (callTv == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      MaterialButton cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.copy_tv;
      MaterialButton copyTv = ViewBindings.findChildViewById(rootView, id);
      if (copyTv == null) {
        break missingId;
      }

      // numberTv is the only plain TextView. The other four IDs must resolve to MaterialButton
      // instances.
      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.sms_tv;
      MaterialButton smsTv = ViewBindings.findChildViewById(rootView, id);
      if (smsTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even after all lookups succeed.
      return new Ss12kContactBottomSheetDialogBinding((ConstraintLayout) rootView, callTv, cancelTv,
          copyTv, numberTv, smsTv);
    }
    // Converts the numeric ID into its resource name, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the unsaved-changes dialog layout to typed fields: a ConstraintLayout root holding two
 * MaterialButtons, an icon, a title and an inner ConstraintLayout. The inflate overloads build the
 * view tree and pass it to bind. bind checks five required views in turn and either returns a full
 * binding or throws, naming the first one it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class SkaUnsavedChangesDialogBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given view to ConstraintLayout only when it builds the
   * binding, after all five lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton skaUnsavedChangesActionBtn;

  @NonNull
  public final MaterialButton skaUnsavedChangesDiscardBtn;

  @NonNull
  public final ImageView skaUnsavedChangesIcon;

  @NonNull
  public final TextView skaUnsavedChangesTitle;

  @NonNull
  public final ConstraintLayout skaUnsavedChangesTopLinLay;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null.
   */
  private SkaUnsavedChangesDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton skaUnsavedChangesActionBtn,
      @NonNull MaterialButton skaUnsavedChangesDiscardBtn, @NonNull ImageView skaUnsavedChangesIcon,
      @NonNull TextView skaUnsavedChangesTitle,
      @NonNull ConstraintLayout skaUnsavedChangesTopLinLay) {
    this.rootView = rootView;
    this.skaUnsavedChangesActionBtn = skaUnsavedChangesActionBtn;
    this.skaUnsavedChangesDiscardBtn = skaUnsavedChangesDiscardBtn;
    this.skaUnsavedChangesIcon = skaUnsavedChangesIcon;
    this.skaUnsavedChangesTitle = skaUnsavedChangesTitle;
    this.skaUnsavedChangesTopLinLay = skaUnsavedChangesTopLinLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkaUnsavedChangesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkaUnsavedChangesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not parent. parent must
    // be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ska_unsaved_changes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkaUnsavedChangesDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ska_unsaved_changes_action_btn;
      MaterialButton skaUnsavedChangesActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaUnsavedChangesActionBtn == null) {
        break missingId;
      }

      id = R.id.ska_unsaved_changes_discard_btn;
      MaterialButton skaUnsavedChangesDiscardBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaUnsavedChangesDiscardBtn == null) {
        break missingId;
      }

      id = R.id.ska_unsaved_changes_icon;
      ImageView skaUnsavedChangesIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaUnsavedChangesIcon == null) {
        break missingId;
      }

      id = R.id.ska_unsaved_changes_title;
      TextView skaUnsavedChangesTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaUnsavedChangesTitle == null) {
        break missingId;
      }

      id = R.id.ska_unsaved_changes_top_lin_lay;
      ConstraintLayout skaUnsavedChangesTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (skaUnsavedChangesTopLinLay == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after all
      // five views were found.
      return new SkaUnsavedChangesDialogBinding((ConstraintLayout) rootView,
          skaUnsavedChangesActionBtn, skaUnsavedChangesDiscardBtn, skaUnsavedChangesIcon,
          skaUnsavedChangesTitle, skaUnsavedChangesTopLinLay);
    }
    // Resource name of the id left by the break, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

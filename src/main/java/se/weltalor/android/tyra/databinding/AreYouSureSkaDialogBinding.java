/*
 * Gives typed access to the ten required children of the are_you_sure_ska_dialog layout: two
 * buttons, three text views and five image views, all under a ConstraintLayout root. Both inflate
 * overloads finish in bind, which resolves the children by id in declaration order and throws a
 * NullPointerException naming the first absent one. Only after every lookup succeeds does it cast
 * the root and call the private constructor, so each public field is final and non-null once an
 * instance exists.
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

public final class AreYouSureSkaDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to the public root field, since bind passes the one cast
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These button ids carry the full layout prefix, so they stay distinct from the action_btn and
   * cancel_btn ids used by the other dialog bindings.
   */
  @NonNull
  public final MaterialButton areYouSureSkaDialogActionBtn;

  @NonNull
  public final MaterialButton areYouSureSkaDialogCancelBtn;

  /**
   * The five ImageView fields are bound as found. No drawable or image is set on them here, so
   * what they show comes from the layout or the caller.
   */
  @NonNull
  public final ImageView areYouSureSkaDialogMainThumb;

  @NonNull
  public final TextView areYouSureSkaDialogName;

  @NonNull
  public final ImageView areYouSureSkaDialogPdfThumbNail;

  @NonNull
  public final ImageView areYouSureSkaDialogRelationIcon;

  @NonNull
  public final TextView areYouSureSkaDialogRelationTxt;

  @NonNull
  public final ImageView areYouSureSkaDialogRelationTxtIcon;

  @NonNull
  public final ImageView areYouSureSkaDialogThumbNailSmall;

  @NonNull
  public final TextView areYouSureSkaDialogTitle;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Parameters are positional and repeat types (two buttons, five images, three texts), so bind
   * must pass them in exactly this order. A swap would compile and bind the wrong view.
   */
  private AreYouSureSkaDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton areYouSureSkaDialogActionBtn,
      @NonNull MaterialButton areYouSureSkaDialogCancelBtn,
      @NonNull ImageView areYouSureSkaDialogMainThumb, @NonNull TextView areYouSureSkaDialogName,
      @NonNull ImageView areYouSureSkaDialogPdfThumbNail,
      @NonNull ImageView areYouSureSkaDialogRelationIcon,
      @NonNull TextView areYouSureSkaDialogRelationTxt,
      @NonNull ImageView areYouSureSkaDialogRelationTxtIcon,
      @NonNull ImageView areYouSureSkaDialogThumbNailSmall,
      @NonNull TextView areYouSureSkaDialogTitle, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.areYouSureSkaDialogActionBtn = areYouSureSkaDialogActionBtn;
    this.areYouSureSkaDialogCancelBtn = areYouSureSkaDialogCancelBtn;
    this.areYouSureSkaDialogMainThumb = areYouSureSkaDialogMainThumb;
    this.areYouSureSkaDialogName = areYouSureSkaDialogName;
    this.areYouSureSkaDialogPdfThumbNail = areYouSureSkaDialogPdfThumbNail;
    this.areYouSureSkaDialogRelationIcon = areYouSureSkaDialogRelationIcon;
    this.areYouSureSkaDialogRelationTxt = areYouSureSkaDialogRelationTxt;
    this.areYouSureSkaDialogRelationTxtIcon = areYouSureSkaDialogRelationTxtIcon;
    this.areYouSureSkaDialogThumbNailSmall = areYouSureSkaDialogThumbNailSmall;
    this.areYouSureSkaDialogTitle = areYouSureSkaDialogTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureSkaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params from any container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent never reaches the inflater; it only controls the manual addView, which throws
   * if it is true while parent is null.
   */
  @NonNull
  public static AreYouSureSkaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.are_you_sure_ska_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before its check, so the value left at a break always names the
   * failing child. With both name and title absent, name is reported.
   */
  @NonNull
  public static AreYouSureSkaDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.are_you_sure_ska_dialog_action_btn;
      MaterialButton areYouSureSkaDialogActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogActionBtn == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_cancel_btn;
      MaterialButton areYouSureSkaDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_main_thumb;
      ImageView areYouSureSkaDialogMainThumb = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogMainThumb == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_name;
      TextView areYouSureSkaDialogName = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogName == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_pdf_thumb_nail;
      ImageView areYouSureSkaDialogPdfThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogPdfThumbNail == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_relation_icon;
      ImageView areYouSureSkaDialogRelationIcon = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogRelationIcon == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_relation_txt;
      TextView areYouSureSkaDialogRelationTxt = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogRelationTxt == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_relation_txt_icon;
      ImageView areYouSureSkaDialogRelationTxtIcon = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogRelationTxtIcon == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_thumb_nail_small;
      ImageView areYouSureSkaDialogThumbNailSmall = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogThumbNailSmall == null) {
        break missingId;
      }

      id = R.id.are_you_sure_ska_dialog_title;
      TextView areYouSureSkaDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureSkaDialogTitle == null) {
        break missingId;
      }

      // Unlike the other dialog bindings, this cast runs after all ten lookups, so a wrong root
      // type only shows as ClassCastException once every child has been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AreYouSureSkaDialogBinding((ConstraintLayout) rootView, areYouSureSkaDialogActionBtn,
          areYouSureSkaDialogCancelBtn, areYouSureSkaDialogMainThumb, areYouSureSkaDialogName,
          areYouSureSkaDialogPdfThumbNail, areYouSureSkaDialogRelationIcon,
          areYouSureSkaDialogRelationTxt, areYouSureSkaDialogRelationTxtIcon,
          areYouSureSkaDialogThumbNailSmall, areYouSureSkaDialogTitle, root);
    }
    // getResourceName returns the package:type/entry form, so a missing small thumbnail yields a
    // message ending in ':id/are_you_sure_ska_dialog_thumb_nail_small'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the child_box_item_ux layout and exposes ten required views found by id: a ChipGroup with
 * three Chips, two ImageViews, two TextViews, a RelativeLayout and a LinearLayout, plus the
 * ConstraintLayout root. Construction always runs from inflate to bind to the private constructor.
 * bind resolves each id in a fixed order and refuses to build a binding if any one is absent. The
 * thrown NullPointerException names the first absent id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import se.weltalor.android.tyra.R;

public final class ChildBoxItemUxBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind's cast requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip childBoxChipFew;

  @NonNull
  public final ChipGroup childBoxChipGroup;

  @NonNull
  public final Chip childBoxChipMany;

  @NonNull
  public final Chip childBoxChipNone;

  @NonNull
  public final ImageView childBoxItemChangeImageView;

  /**
   * Typed as ImageView, so the view under child_box_item_change_label must be an ImageView or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final ImageView childBoxItemChangeLabel;

  @NonNull
  public final TextView childBoxItemLabel2;

  @NonNull
  public final RelativeLayout childBoxTrashRelLay;

  @NonNull
  public final TextView childBoxUpdatedItemLabel2;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Private so that bind is the only source of instances, and bind passes only views it has
   * checked for null.
   */
  private ChildBoxItemUxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip childBoxChipFew, @NonNull ChipGroup childBoxChipGroup,
      @NonNull Chip childBoxChipMany, @NonNull Chip childBoxChipNone,
      @NonNull ImageView childBoxItemChangeImageView, @NonNull ImageView childBoxItemChangeLabel,
      @NonNull TextView childBoxItemLabel2, @NonNull RelativeLayout childBoxTrashRelLay,
      @NonNull TextView childBoxUpdatedItemLabel2, @NonNull LinearLayout linearLayout4) {
    this.rootView = rootView;
    this.childBoxChipFew = childBoxChipFew;
    this.childBoxChipGroup = childBoxChipGroup;
    this.childBoxChipMany = childBoxChipMany;
    this.childBoxChipNone = childBoxChipNone;
    this.childBoxItemChangeImageView = childBoxItemChangeImageView;
    this.childBoxItemChangeLabel = childBoxItemChangeLabel;
    this.childBoxItemLabel2 = childBoxItemLabel2;
    this.childBoxTrashRelLay = childBoxTrashRelLay;
    this.childBoxUpdatedItemLabel2 = childBoxUpdatedItemLabel2;
    this.linearLayout4 = linearLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the inflater ignores the layout's root layout params, and the caller attaches the
   * root.
   */
  @NonNull
  public static ChildBoxItemUxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; the root is added to parent only when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static ChildBoxItemUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_box_item_ux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildBoxItemUxBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null. If childBoxTrashRelLay is
    // missing, the three chips, the group, both image views and the first label are found, id
    // becomes R.id.child_box_trash_rel_lay, and the block exits before the last two lookups run.
    missingId: {
      // These chip ids are the same ones ChildBoxAddItemDialogUxBinding resolves; the search
      // starts from the given rootView, so each binding finds only the chips in its own tree.
      id = R.id.child_box_chip_Few;
      Chip childBoxChipFew = ViewBindings.findChildViewById(rootView, id);
      if (childBoxChipFew == null) {
        break missingId;
      }

      id = R.id.child_box_chip_Group;
      ChipGroup childBoxChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (childBoxChipGroup == null) {
        break missingId;
      }

      id = R.id.child_box_chip_Many;
      Chip childBoxChipMany = ViewBindings.findChildViewById(rootView, id);
      if (childBoxChipMany == null) {
        break missingId;
      }

      id = R.id.child_box_chip_None;
      Chip childBoxChipNone = ViewBindings.findChildViewById(rootView, id);
      if (childBoxChipNone == null) {
        break missingId;
      }

      id = R.id.child_box_item_change_image_view;
      ImageView childBoxItemChangeImageView = ViewBindings.findChildViewById(rootView, id);
      if (childBoxItemChangeImageView == null) {
        break missingId;
      }

      id = R.id.child_box_item_change_label;
      ImageView childBoxItemChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (childBoxItemChangeLabel == null) {
        break missingId;
      }

      id = R.id.child_box_item_label2;
      TextView childBoxItemLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (childBoxItemLabel2 == null) {
        break missingId;
      }

      id = R.id.child_box_trash_rel_lay;
      RelativeLayout childBoxTrashRelLay = ViewBindings.findChildViewById(rootView, id);
      if (childBoxTrashRelLay == null) {
        break missingId;
      }

      id = R.id.child_box_updated_item_label2;
      TextView childBoxUpdatedItemLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (childBoxUpdatedItemLabel2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // Reached only with all ten views present; the cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ChildBoxItemUxBinding((ConstraintLayout) rootView, childBoxChipFew,
          childBoxChipGroup, childBoxChipMany, childBoxChipNone, childBoxItemChangeImageView,
          childBoxItemChangeLabel, childBoxItemLabel2, childBoxTrashRelLay, childBoxUpdatedItemLabel2,
          linearLayout4);
    }
    // Converts the failing id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

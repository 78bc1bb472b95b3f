/*
 * Binds the child_box_add_item_dialog_ux layout, which holds two Buttons, an EditText, a TextView,
 * a RelativeLayout, a LinearLayout, a ChipGroup and three Chips under a ConstraintLayout root.
 * Callers inflate or bind once and then read the ten final fields instead of searching the tree.
 * bind checks every id before the private constructor runs. The first id that is absent ends
 * construction with a NullPointerException naming it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ChildBoxAddItemDialogUxBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button childBoxAddCancelButton;

  @NonNull
  public final LinearLayout childBoxAddChipgroupLlayUx;

  @NonNull
  public final EditText childBoxAddItemDialogEditText;

  @NonNull
  public final RelativeLayout childBoxAddItemDialogEtRlay;

  @NonNull
  public final Button childBoxAddSaveButton;

  @NonNull
  public final TextView childBoxAddTitleTvUx;

  /**
   * Each chip is found by its own id starting from the root, independently of childBoxChipGroup,
   * so these fields are filled wherever the chips sit in the tree.
   */
  @NonNull
  public final Chip childBoxChipFew;

  /**
   * The group is a separate field from the three chips; the binding records no link between them
   * beyond what the view tree holds.
   */
  @NonNull
  public final ChipGroup childBoxChipGroup;

  @NonNull
  public final Chip childBoxChipMany;

  @NonNull
  public final Chip childBoxChipNone;

  private ChildBoxAddItemDialogUxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button childBoxAddCancelButton,
      @NonNull LinearLayout childBoxAddChipgroupLlayUx,
      @NonNull EditText childBoxAddItemDialogEditText,
      @NonNull RelativeLayout childBoxAddItemDialogEtRlay, @NonNull Button childBoxAddSaveButton,
      @NonNull TextView childBoxAddTitleTvUx, @NonNull Chip childBoxChipFew,
      @NonNull ChipGroup childBoxChipGroup, @NonNull Chip childBoxChipMany,
      @NonNull Chip childBoxChipNone) {
    this.rootView = rootView;
    this.childBoxAddCancelButton = childBoxAddCancelButton;
    this.childBoxAddChipgroupLlayUx = childBoxAddChipgroupLlayUx;
    this.childBoxAddItemDialogEditText = childBoxAddItemDialogEditText;
    this.childBoxAddItemDialogEtRlay = childBoxAddItemDialogEtRlay;
    this.childBoxAddSaveButton = childBoxAddSaveButton;
    this.childBoxAddTitleTvUx = childBoxAddTitleTvUx;
    this.childBoxChipFew = childBoxChipFew;
    this.childBoxChipGroup = childBoxChipGroup;
    this.childBoxChipMany = childBoxChipMany;
    this.childBoxChipNone = childBoxChipNone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and without parent-derived layout
   * params.
   */
  @NonNull
  public static ChildBoxAddItemDialogUxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params; attachment happens through addView and only
   * when attachToParent is true. In that case parent must be non-null.
   */
  @NonNull
  public static ChildBoxAddItemDialogUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_box_add_item_dialog_ux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildBoxAddItemDialogUxBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Ten lookups run in a fixed order; each sets id first, so a null result breaks out with id
    // pointing at that view. With the save button absent, the cancel button, chip-group
    // LinearLayout, EditText and its RelativeLayout are found first, then the block exits holding
    // R.id.child_box_add_save_button and the title and chips are never searched.
    missingId: {
      id = R.id.child_box_add_cancel_button;
      Button childBoxAddCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddCancelButton == null) {
        break missingId;
      }

      id = R.id.child_box_add_chipgroup_Llay_ux;
      LinearLayout childBoxAddChipgroupLlayUx = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddChipgroupLlayUx == null) {
        break missingId;
      }

      id = R.id.child_box_add_item_dialog_edit_text;
      // A view under this id that is not an EditText throws ClassCastException on this assignment
      // instead of producing the missing-view message.
      EditText childBoxAddItemDialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddItemDialogEditText == null) {
        break missingId;
      }

      id = R.id.child_box_add_item_dialog_et_Rlay;
      RelativeLayout childBoxAddItemDialogEtRlay = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddItemDialogEtRlay == null) {
        break missingId;
      }

      id = R.id.child_box_add_save_button;
      Button childBoxAddSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddSaveButton == null) {
        break missingId;
      }

      id = R.id.child_box_add_title_tv_ux;
      TextView childBoxAddTitleTvUx = ViewBindings.findChildViewById(rootView, id);
      if (childBoxAddTitleTvUx == null) {
        break missingId;
      }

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

      // Every lookup succeeded; the cast throws ClassCastException if the top view is not a
      // ConstraintLayout.
      return new ChildBoxAddItemDialogUxBinding((ConstraintLayout) rootView,
          childBoxAddCancelButton, childBoxAddChipgroupLlayUx, childBoxAddItemDialogEditText,
          childBoxAddItemDialogEtRlay, childBoxAddSaveButton, childBoxAddTitleTvUx,
          childBoxChipFew, childBoxChipGroup, childBoxChipMany, childBoxChipNone);
    }
    // Builds the full resource name of the id that failed, so the error points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated bottom_text_input_dialog layout and exposes its seven required child views as
 * final fields, so callers reach them without repeated lookups. Creation always runs from inflate
 * to bind to the private constructor. inflate builds the view tree. bind finds each child by id in
 * a fixed order and stops at the first one that is absent, so only a complete set reaches the
 * constructor. The root must be a ConstraintLayout, because bind casts it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ActionEditText;

import se.weltalor.android.tyra.R;

public final class BottomTextInputDialogBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot and reachable only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomTextInputDialogDoneButton;

  @NonNull
  public final ImageView bottomTextInputDialogImage;

  @NonNull
  public final CardView bottomTextInputDialogImageCard;

  /**
   * Typed as ActionEditText, so if the view under this id is of another class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ActionEditText bottomTextInputDialogInput;

  @NonNull
  public final TextView bottomTextInputDialogTextCount;

  @NonNull
  public final TextView bottomTextInputDialogTextLabel;

  @NonNull
  public final View bottomdialogSeperator;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * is non-null.
   */
  private BottomTextInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomTextInputDialogDoneButton, @NonNull ImageView bottomTextInputDialogImage,
      @NonNull CardView bottomTextInputDialogImageCard, @NonNull ActionEditText bottomTextInputDialogInput,
      @NonNull TextView bottomTextInputDialogTextCount, @NonNull TextView bottomTextInputDialogTextLabel,
      @NonNull View bottomdialogSeperator) {
    this.rootView = rootView;
    this.bottomTextInputDialogDoneButton = bottomTextInputDialogDoneButton;
    this.bottomTextInputDialogImage = bottomTextInputDialogImage;
    this.bottomTextInputDialogImageCard = bottomTextInputDialogImageCard;
    this.bottomTextInputDialogInput = bottomTextInputDialogInput;
    this.bottomTextInputDialogTextCount = bottomTextInputDialogTextCount;
    this.bottomTextInputDialogTextLabel = bottomTextInputDialogTextLabel;
    this.bottomdialogSeperator = bottomdialogSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the layout's root layout params and the returned root
   * stays detached.
   */
  @NonNull
  public static BottomTextInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent itself when attachToParent is true;
   * passing parent still lets the inflater build layout params from it. parent must be non-null
   * whenever attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static BottomTextInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_text_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomTextInputDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break out of this labeled block leaves id naming
    // the view that was not found. Checks run in declaration order, so only the first absent view
    // is reported. If the image card is missing, the block exits with id equal to
    // R.id.bottom_text_input_dialog_image_card, and the done button and image already found are
    // dropped.
    missingId: {
      id = R.id.bottom_text_input_dialog_done_button;
      ImageView bottomTextInputDialogDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogDoneButton == null) {
        break missingId;
      }

      id = R.id.bottom_text_input_dialog_image;
      ImageView bottomTextInputDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogImage == null) {
        break missingId;
      }

      id = R.id.bottom_text_input_dialog_image_card;
      CardView bottomTextInputDialogImageCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogImageCard == null) {
        break missingId;
      }

      id = R.id.bottom_text_input_dialog_input;
      ActionEditText bottomTextInputDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogInput == null) {
        break missingId;
      }

      id = R.id.bottom_text_input_dialog_text_count;
      TextView bottomTextInputDialogTextCount = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogTextCount == null) {
        break missingId;
      }

      id = R.id.bottom_text_input_dialog_text_label;
      TextView bottomTextInputDialogTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextInputDialogTextLabel == null) {
        break missingId;
      }

      id = R.id.bottomdialog_seperator;
      View bottomdialogSeperator = ViewBindings.findChildViewById(rootView, id);
      if (bottomdialogSeperator == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new BottomTextInputDialogBinding((ConstraintLayout) rootView,
          bottomTextInputDialogDoneButton, bottomTextInputDialogImage, bottomTextInputDialogImageCard,
          bottomTextInputDialogInput, bottomTextInputDialogTextCount, bottomTextInputDialogTextLabel,
          bottomdialogSeperator);
    }
    // Resolves the numeric id through the root's resources into its full package:type/entry name,
    // so the message shows which id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

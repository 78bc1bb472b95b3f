/*
 * Binds the chosen-recipients dialog layout, whose root is a MaterialCardView, to typed fields for
 * its containers, title, check icon, recycler list and two buttons. inflate turns the layout
 * resource into a view tree and passes it straight to bind. bind checks each of seven required
 * descendants in a fixed order and builds the binding only once all are found. Callers reach the
 * views through the public final fields and the card itself through getRoot.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ChosenRecipientsDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout chosenRecipientsBaseConstraintLay;

  @NonNull
  public final Button chosenRecipientsCancelBtn;

  @NonNull
  public final RecyclerView chosenRecipientsRecyclerView;

  @NonNull
  public final Button chosenRecipientsSaveBtn;

  @NonNull
  public final TextView chosenRecipientsTitle;

  @NonNull
  public final ConstraintLayout chosenRecipientsTopLinLay;

  @NonNull
  public final ImageView chosenRecipientsUserCheck;

  private ChosenRecipientsDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout chosenRecipientsBaseConstraintLay,
      @NonNull Button chosenRecipientsCancelBtn, @NonNull RecyclerView chosenRecipientsRecyclerView,
      @NonNull Button chosenRecipientsSaveBtn, @NonNull TextView chosenRecipientsTitle,
      @NonNull ConstraintLayout chosenRecipientsTopLinLay,
      @NonNull ImageView chosenRecipientsUserCheck) {
    this.rootView = rootView;
    this.chosenRecipientsBaseConstraintLay = chosenRecipientsBaseConstraintLay;
    this.chosenRecipientsCancelBtn = chosenRecipientsCancelBtn;
    this.chosenRecipientsRecyclerView = chosenRecipientsRecyclerView;
    this.chosenRecipientsSaveBtn = chosenRecipientsSaveBtn;
    this.chosenRecipientsTitle = chosenRecipientsTitle;
    this.chosenRecipientsTopLinLay = chosenRecipientsTopLinLay;
    this.chosenRecipientsUserCheck = chosenRecipientsUserCheck;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card so the caller can use it, for example as dialog content, without recasting.
    return rootView;
  }

  @NonNull
  public static ChosenRecipientsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the view detached and skips parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChosenRecipientsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the card and not the parent. Passing
    // parent still lets its layout params apply. Attaching is done by hand just below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chosen_recipients_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChosenRecipientsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id first, so a break leaves id pointing at the view that was
    // not found. Lookups stop at the first gap: with both buttons missing, only the cancel
    // button's ID reaches the message.
    missingId: {
      id = R.id.chosen_recipients_base_constraint_lay;
      // findChildViewById searches beneath rootView only, never rootView itself, so the card's own
      // ID would not match here.
      ConstraintLayout chosenRecipientsBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsBaseConstraintLay == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_cancel_btn;
      Button chosenRecipientsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsCancelBtn == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_recycler_view;
      RecyclerView chosenRecipientsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_save_btn;
      Button chosenRecipientsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsSaveBtn == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_title;
      TextView chosenRecipientsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsTitle == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_top_lin_lay;
      ConstraintLayout chosenRecipientsTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsTopLinLay == null) {
        break missingId;
      }

      id = R.id.chosen_recipients_user_check;
      ImageView chosenRecipientsUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (chosenRecipientsUserCheck == null) {
        break missingId;
      }

      // If the root is not a MaterialCardView, this cast throws ClassCastException even after
      // every child was found.
      return new ChosenRecipientsDialogBinding((MaterialCardView) rootView,
          chosenRecipientsBaseConstraintLay, chosenRecipientsCancelBtn,
          chosenRecipientsRecyclerView, chosenRecipientsSaveBtn, chosenRecipientsTitle,
          chosenRecipientsTopLinLay, chosenRecipientsUserCheck);
    }
    // Only a break reaches here; getResourceName gives a readable ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

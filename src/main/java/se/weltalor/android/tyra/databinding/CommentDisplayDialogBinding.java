/*
 * Binds the comment-display dialog layout, rooted in a ConstraintLayout, to sixteen typed fields.
 * These cover author and child names and images, the comment text and icon, the date, two buttons,
 * a note card, a pin image and two spacers. inflate builds the tree and defers to bind. bind
 * resolves every required descendant in a fixed sequence before calling the private constructor,
 * so a returned binding never holds a null view. A layout lacking any one of these IDs fails at
 * bind time with an exception naming that ID, not later when a field is used.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class CommentDisplayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorParent;

  @NonNull
  public final ImageView authorParentImage;

  @NonNull
  public final TextView authorStaff;

  @NonNull
  public final ImageView authorStaffImage;

  @NonNull
  public final ImageView cardShadow;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final Button menuButton;

  /**
   * A card nested inside the root ConstraintLayout, found by ID like the plain views.
   */
  @NonNull
  public final MaterialCardView noteCard;

  @NonNull
  public final ImageView pinImage;

  /**
   * A Space child is bound like the others; a layout without it fails bind even though it draws
   * nothing.
   */
  @NonNull
  public final Space pinOffset;

  @NonNull
  public final Space shadowOffset;

  private CommentDisplayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorParent, @NonNull ImageView authorParentImage,
      @NonNull TextView authorStaff, @NonNull ImageView authorStaffImage,
      @NonNull ImageView cardShadow, @NonNull TextView comment, @NonNull ImageView commentIcon,
      @NonNull TextView date, @NonNull Button doneButton, @NonNull ImageView kidImage,
      @NonNull TextView kidName, @NonNull Button menuButton, @NonNull MaterialCardView noteCard,
      @NonNull ImageView pinImage, @NonNull Space pinOffset, @NonNull Space shadowOffset) {
    this.rootView = rootView;
    this.authorParent = authorParent;
    this.authorParentImage = authorParentImage;
    this.authorStaff = authorStaff;
    this.authorStaffImage = authorStaffImage;
    this.cardShadow = cardShadow;
    this.comment = comment;
    this.commentIcon = commentIcon;
    this.date = date;
    this.doneButton = doneButton;
    this.kidImage = kidImage;
    this.kidName = kidName;
    this.menuButton = menuButton;
    this.noteCard = noteCard;
    this.pinImage = pinImage;
    this.pinOffset = pinOffset;
    this.shadowOffset = shadowOffset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, which narrows the View return type of the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static CommentDisplayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, giving a detached tree without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDisplayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the result is the dialog's own root, then adds it manually below
    // when asked. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.comment_display_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups whether or not the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static CommentDisplayDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching and breaks out on the first null. After a
    // break, id holds exactly the failing view's ID; later views are never searched.
    missingId: {
      id = R.id.authorParent;
      // findChildViewById looks among rootView's descendants, so an ID carried only by the root
      // itself is not found.
      TextView authorParent = ViewBindings.findChildViewById(rootView, id);
      if (authorParent == null) {
        break missingId;
      }

      id = R.id.authorParentImage;
      ImageView authorParentImage = ViewBindings.findChildViewById(rootView, id);
      if (authorParentImage == null) {
        break missingId;
      }

      id = R.id.authorStaff;
      TextView authorStaff = ViewBindings.findChildViewById(rootView, id);
      if (authorStaff == null) {
        break missingId;
      }

      id = R.id.authorStaffImage;
      ImageView authorStaffImage = ViewBindings.findChildViewById(rootView, id);
      if (authorStaffImage == null) {
        break missingId;
      }

      id = R.id.cardShadow;
      ImageView cardShadow = ViewBindings.findChildViewById(rootView, id);
      if (cardShadow == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.kidImage;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.menuButton;
      Button menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.noteCard;
      // The card is returned as a MaterialCardView without a type check.
      MaterialCardView noteCard = ViewBindings.findChildViewById(rootView, id);
      if (noteCard == null) {
        break missingId;
      }

      id = R.id.pinImage;
      ImageView pinImage = ViewBindings.findChildViewById(rootView, id);
      if (pinImage == null) {
        break missingId;
      }

      id = R.id.pinOffset;
      Space pinOffset = ViewBindings.findChildViewById(rootView, id);
      if (pinOffset == null) {
        break missingId;
      }

      // The final lookup: once shadowOffset is found, all sixteen are known non-null.
      id = R.id.shadowOffset;
      Space shadowOffset = ViewBindings.findChildViewById(rootView, id);
      if (shadowOffset == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException after all
      // lookups have succeeded.
      return new CommentDisplayDialogBinding((ConstraintLayout) rootView, authorParent,
          authorParentImage, authorStaff, authorStaffImage, cardShadow, comment, commentIcon, date,
          doneButton, kidImage, kidName, menuButton, noteCard, pinImage, pinOffset, shadowOffset);
    }
    // Only reachable by a break. The resource name makes the message identify the view, for
    // example the pin image when pinImage alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

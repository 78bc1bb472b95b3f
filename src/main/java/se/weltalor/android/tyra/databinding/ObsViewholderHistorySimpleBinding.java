/*
 * Wraps one inflated copy of the obs_viewholder_history_simple layout and keeps typed references
 * to its fourteen named child views, so callers need no findViewById calls. Instances come from
 * inflate, which inflates the layout and passes its root to bind, or from bind directly when the
 * view tree already exists. bind resolves every child by id, and it is the only caller of the
 * private constructor. Every reference is final, so one binding stays tied to one view tree, and a
 * layout missing any of the ids fails at once with an exception that names that id.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ObsViewholderHistorySimpleBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the given view to ConstraintLayout, so a layout with another root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button commentButton;

  /**
   * A ConstraintLayout Group has no children of its own; setting its visibility applies to the
   * views it references in the layout, so those views can be shown or hidden in one call.
   */
  @NonNull
  public final Group commentGroup;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final ImageView eatIcon;

  @NonNull
  public final TextView eatText;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView pottyIcon;

  @NonNull
  public final TextView pottyText;

  /**
   * Found by searching under the root, so it is a nested container and a different view from
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout simpleContainer;

  @NonNull
  public final ImageView simpleIcon;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final TextView sleepText;

  private ObsViewholderHistorySimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button commentButton, @NonNull Group commentGroup, @NonNull ImageView commentIcon,
      @NonNull TextView commentText, @NonNull TextView dateTitle, @NonNull ImageView eatIcon,
      @NonNull TextView eatText, @NonNull ImageView editIcon, @NonNull ImageView pottyIcon,
      @NonNull TextView pottyText, @NonNull ConstraintLayout simpleContainer,
      @NonNull ImageView simpleIcon, @NonNull ImageView sleepIcon, @NonNull TextView sleepText) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentGroup = commentGroup;
    this.commentIcon = commentIcon;
    this.commentText = commentText;
    this.dateTitle = dateTitle;
    this.eatIcon = eatIcon;
    this.eatText = eatText;
    this.editIcon = editIcon;
    this.pottyIcon = pottyIcon;
    this.pottyText = pottyText;
    this.simpleContainer = simpleContainer;
    this.simpleIcon = simpleIcon;
    this.sleepIcon = sleepIcon;
    this.sleepText = sleepText;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers get the root's own type without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes get no parent LayoutParams; use the
   * three-argument form when the eventual parent is known.
   */
  @NonNull
  public static ObsViewholderHistorySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsViewholderHistorySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with a parent this still builds LayoutParams from that
    // parent and returns the layout's own root, whereas passing true would return the parent
    // instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.obs_viewholder_history_simple, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsViewholderHistorySimpleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw; ids are checked in this fixed order, so only the first missing one is reported.
    // Example: if dateTitle and eatIcon are both absent, the four comment lookups succeed, id is
    // R.id.dateTitle at the break, and the message names dateTitle.
    missingId: {
      id = R.id.commentButton;
      Button commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentGroup;
      Group commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.eatIcon;
      ImageView eatIcon = ViewBindings.findChildViewById(rootView, id);
      if (eatIcon == null) {
        break missingId;
      }

      id = R.id.eatText;
      TextView eatText = ViewBindings.findChildViewById(rootView, id);
      if (eatText == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.pottyIcon;
      ImageView pottyIcon = ViewBindings.findChildViewById(rootView, id);
      if (pottyIcon == null) {
        break missingId;
      }

      id = R.id.pottyText;
      TextView pottyText = ViewBindings.findChildViewById(rootView, id);
      if (pottyText == null) {
        break missingId;
      }

      id = R.id.simpleContainer;
      ConstraintLayout simpleContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleContainer == null) {
        break missingId;
      }

      id = R.id.simpleIcon;
      ImageView simpleIcon = ViewBindings.findChildViewById(rootView, id);
      if (simpleIcon == null) {
        break missingId;
      }

      id = R.id.sleepIcon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.sleepText;
      TextView sleepText = ViewBindings.findChildViewById(rootView, id);
      if (sleepText == null) {
        break missingId;
      }

      // The root cast comes only after all fourteen lookups succeed, so a wrong root type is
      // reported only when every id is present.
      return new ObsViewholderHistorySimpleBinding((ConstraintLayout) rootView, commentButton,
          commentGroup, commentIcon, commentText, dateTitle, eatIcon, eatText, editIcon, pottyIcon,
          pottyText, simpleContainer, simpleIcon, sleepIcon, sleepText);
    }
    // getResourceName turns the int id into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

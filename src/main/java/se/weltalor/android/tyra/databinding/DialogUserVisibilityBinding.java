/*
 * Exposes, as typed fields, a dialog layout with a RadioGroup, three RadioButtons, their text
 * views and an info label. Either inflate overload inflates the layout, may add it to a parent,
 * and calls bind on the root. bind finds each required child by id in a fixed order, builds the
 * holder once all are present, and otherwise throws naming the first missing id. Reading or
 * changing which option is checked goes through the button and group fields.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogUserVisibilityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton contactHiddenButton;

  @NonNull
  public final TextView contactHiddenText;

  @NonNull
  public final RadioButton hiddenButton;

  @NonNull
  public final TextView hiddenText;

  @NonNull
  public final TextView labelUserVisibilityInfo;

  @NonNull
  public final RadioButton normalButton;

  @NonNull
  public final TextView normalText;

  /**
   * A RadioGroup keeps at most one of its direct RadioButton children checked; the binding does
   * not check that the three buttons sit inside it.
   */
  @NonNull
  public final RadioGroup visibilityGroup;

  /**
   * Private; bind creates every instance, so all eight fields are non-null once set.
   */
  private DialogUserVisibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton contactHiddenButton, @NonNull TextView contactHiddenText,
      @NonNull RadioButton hiddenButton, @NonNull TextView hiddenText,
      @NonNull TextView labelUserVisibilityInfo, @NonNull RadioButton normalButton,
      @NonNull TextView normalText, @NonNull RadioGroup visibilityGroup) {
    this.rootView = rootView;
    this.contactHiddenButton = contactHiddenButton;
    this.contactHiddenText = contactHiddenText;
    this.hiddenButton = hiddenButton;
    this.hiddenText = hiddenText;
    this.labelUserVisibilityInfo = labelUserVisibilityInfo;
    this.normalButton = normalButton;
    this.normalText = normalText;
    this.visibilityGroup = visibilityGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_user_visibility, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root of any view type is accepted; if it is not a ViewGroup, the first lookup,
   * contactHiddenButton, already comes back null.
   */
  @NonNull
  public static DialogUserVisibilityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Left by return with a full binding or by break; after a break, id holds the first id that
    // could not be found.
    missingId: {
      id = R.id.contactHiddenButton;
      RadioButton contactHiddenButton = ViewBindings.findChildViewById(rootView, id);
      if (contactHiddenButton == null) {
        break missingId;
      }

      id = R.id.contactHiddenText;
      TextView contactHiddenText = ViewBindings.findChildViewById(rootView, id);
      if (contactHiddenText == null) {
        break missingId;
      }

      id = R.id.hiddenButton;
      RadioButton hiddenButton = ViewBindings.findChildViewById(rootView, id);
      if (hiddenButton == null) {
        break missingId;
      }

      id = R.id.hiddenText;
      TextView hiddenText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenText == null) {
        break missingId;
      }

      id = R.id.label_user_visibility_info;
      TextView labelUserVisibilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelUserVisibilityInfo == null) {
        break missingId;
      }

      id = R.id.normalButton;
      RadioButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.normalText;
      TextView normalText = ViewBindings.findChildViewById(rootView, id);
      if (normalText == null) {
        break missingId;
      }

      // findChildViewById searches the subtrees of the root's children, so buttons nested in the
      // group are found before the group itself.
      id = R.id.visibilityGroup;
      RadioGroup visibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (visibilityGroup == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, even after
      // every lookup succeeded.
      return new DialogUserVisibilityBinding((ConstraintLayout) rootView, contactHiddenButton,
          contactHiddenText, hiddenButton, hiddenText, labelUserVisibilityInfo, normalButton,
          normalText, visibilityGroup);
    }
    // With normalButton and visibilityGroup both absent, only normalButton is named, because
    // lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the obs_bottle_dialog layout, so callers can reach them
 * without doing their own lookups. Either inflate overload inflates the layout and hands its top
 * view to bind. bind looks up every required child by ID and passes them all to the private
 * constructor; callers that already have an inflated view can call bind directly. Every field is
 * final and set once, so each binding describes exactly one view tree, and getRoot returns the top
 * ConstraintLayout that the children were found under.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class ObsBottleDialogBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it stays private and is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup amountGroup;

  @NonNull
  public final ImageView amountIcon;

  @NonNull
  public final Group amountVisibilityGroup;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final NumberPicker hourPicker;

  /**
   * A ConstraintLayout found by ID somewhere inside the tree; it is a different view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RadioButton littleButton;

  @NonNull
  public final RadioButton lotButton;

  @NonNull
  public final NumberPicker minPicker;

  @NonNull
  public final RadioButton normalButton;

  /**
   * Not the top view: this is a ScrollView child found under rootView by the ID root, while
   * getRoot returns the ConstraintLayout passed to bind.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final View timeSeperator;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor stores them without further checks.
   */
  private ObsBottleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup amountGroup, @NonNull ImageView amountIcon,
      @NonNull Group amountVisibilityGroup, @NonNull MaterialButton cancelButton,
      @NonNull View commentDivider, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentLayout, @NonNull MaterialButton doneButton,
      @NonNull NumberPicker hourPicker, @NonNull ConstraintLayout layout,
      @NonNull RadioButton littleButton, @NonNull RadioButton lotButton,
      @NonNull NumberPicker minPicker, @NonNull RadioButton normalButton, @NonNull ScrollView root,
      @NonNull TextView timeCol, @NonNull ImageView timeIcon, @NonNull View timeSeperator) {
    this.rootView = rootView;
    this.amountGroup = amountGroup;
    this.amountIcon = amountIcon;
    this.amountVisibilityGroup = amountVisibilityGroup;
    this.cancelButton = cancelButton;
    this.commentDivider = commentDivider;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.doneButton = doneButton;
    this.hourPicker = hourPicker;
    this.layout = layout;
    this.littleButton = littleButton;
    this.lotButton = lotButton;
    this.minPicker = minPicker;
    this.normalButton = normalButton;
    this.root = root;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
    this.timeSeperator = timeSeperator;
  }

  /**
   * Required by ViewBinding. It returns the same view given to bind, so after an attaching inflate
   * it is the child that was added to the parent, not the parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to derive layout params, and the view
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ObsBottleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ObsBottleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is requested. Passing parent
    // still lets the inflater build matching layout params. Adding the view by hand below keeps
    // the returned view the layout's own top view, because inflate with attach true would return
    // the parent instead.
    View root = inflater.inflate(R.layout.obs_bottle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches beneath rootView rather than
   * matching rootView itself. The final cast throws ClassCastException if rootView is not a
   * ConstraintLayout.
   */
  @NonNull
  public static ObsBottleDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labelled block; the return inside it runs only when all
    // eighteen lookups succeed. Lookups run in a fixed order, so if both amountGroup and timeIcon
    // are absent, only amountGroup is reported.
    missingId: {
      id = R.id.amountGroup;
      RadioGroup amountGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountGroup == null) {
        break missingId;
      }

      id = R.id.amountIcon;
      ImageView amountIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountIcon == null) {
        break missingId;
      }

      id = R.id.amountVisibilityGroup;
      Group amountVisibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountVisibilityGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentDivider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.littleButton;
      RadioButton littleButton = ViewBindings.findChildViewById(rootView, id);
      if (littleButton == null) {
        break missingId;
      }

      id = R.id.lotButton;
      RadioButton lotButton = ViewBindings.findChildViewById(rootView, id);
      if (lotButton == null) {
        break missingId;
      }

      id = R.id.minPicker;
      NumberPicker minPicker = ViewBindings.findChildViewById(rootView, id);
      if (minPicker == null) {
        break missingId;
      }

      id = R.id.normalButton;
      RadioButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.root;
      ScrollView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.timeCol;
      TextView timeCol = ViewBindings.findChildViewById(rootView, id);
      if (timeCol == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeSeperator;
      View timeSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeSeperator == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as
      // View, RadioButton or NumberPicker, so swapping two of them would still compile but bind
      // the wrong widgets.
      return new ObsBottleDialogBinding((ConstraintLayout) rootView, amountGroup, amountIcon,
          amountVisibilityGroup, cancelButton, commentDivider, commentEditText, commentLayout,
          doneButton, hourPicker, layout, littleButton, lotButton, minPicker, normalButton, root,
          timeCol, timeIcon, timeSeperator);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/name
    // form for the message; for example, an absent hourPicker reports the resource name of
    // R.id.hourPicker.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, guarantees that a binding which is returned never
    // has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

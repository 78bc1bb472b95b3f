/*
 * Holds typed references to the views of the super_add_child_fragment layout, so callers read
 * fields instead of looking views up by id. Instances come only from the static methods. inflate
 * builds the view tree from the layout resource and hands its root to bind. bind looks up every
 * required child by id and passes them all to the private constructor in one call. The fields are
 * final and set once, so a binding always refers to one inflated tree. If any required child is
 * absent, bind throws instead of returning a partly filled binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class SuperAddChildFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; its ConstraintLayout type
   * is enforced by the cast at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final ConstraintLayout birthDateClearButton;

  @NonNull
  public final TextInputEditText birthDateEditText;

  @NonNull
  public final TextInputLayout birthDateEditTextLayout;

  /**
   * Held as a plain View, so only View methods are available on it without a cast, and the lookup
   * in bind accepts a view of any type that carries this id.
   */
  @NonNull
  public final View checkinOutHalfCircle;

  @NonNull
  public final ImageView checkinOutItemTimePicLabel;

  @NonNull
  public final TextView depHeader;

  @NonNull
  public final RecyclerView depRecyclerview;

  /**
   * A ConstraintLayout Group: changing its visibility or elevation applies to the views it
   * references in the layout, not to children of its own.
   */
  @NonNull
  public final Group depWidgetGroup;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameEditTextLayout;

  @NonNull
  public final ConstraintLayout hideChildConstraintLayout;

  @NonNull
  public final TextView hideChildExplanationText;

  @NonNull
  public final TextView hideChildLabel;

  @NonNull
  public final SwitchCompat hideChildSwitch;

  @NonNull
  public final MaterialButton homeButton;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameEditTextLayout;

  @NonNull
  public final TextInputEditText ninEditText;

  @NonNull
  public final TextInputLayout ninEditTextLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText showNameEditText;

  @NonNull
  public final TextInputLayout showNameEditTextLayout;

  @NonNull
  public final ConstraintLayout startDateClearButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextInputLayout startDateEditTextLayout;

  @NonNull
  public final ConstraintLayout userSettingsHalfMoonRelLay;

  private SuperAddChildFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addButton, @NonNull ConstraintLayout birthDateClearButton,
      @NonNull TextInputEditText birthDateEditText,
      @NonNull TextInputLayout birthDateEditTextLayout, @NonNull View checkinOutHalfCircle,
      @NonNull ImageView checkinOutItemTimePicLabel, @NonNull TextView depHeader,
      @NonNull RecyclerView depRecyclerview, @NonNull Group depWidgetGroup,
      @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameEditTextLayout,
      @NonNull ConstraintLayout hideChildConstraintLayout,
      @NonNull TextView hideChildExplanationText, @NonNull TextView hideChildLabel,
      @NonNull SwitchCompat hideChildSwitch, @NonNull MaterialButton homeButton,
      @NonNull ImageView kidImage, @NonNull TextInputEditText lastNameEditText,
      @NonNull TextInputLayout lastNameEditTextLayout, @NonNull TextInputEditText ninEditText,
      @NonNull TextInputLayout ninEditTextLayout, @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText showNameEditText, @NonNull TextInputLayout showNameEditTextLayout,
      @NonNull ConstraintLayout startDateClearButton,
      @NonNull TextInputEditText startDateEditText,
      @NonNull TextInputLayout startDateEditTextLayout,
      @NonNull ConstraintLayout userSettingsHalfMoonRelLay) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.birthDateClearButton = birthDateClearButton;
    this.birthDateEditText = birthDateEditText;
    this.birthDateEditTextLayout = birthDateEditTextLayout;
    this.checkinOutHalfCircle = checkinOutHalfCircle;
    this.checkinOutItemTimePicLabel = checkinOutItemTimePicLabel;
    this.depHeader = depHeader;
    this.depRecyclerview = depRecyclerview;
    this.depWidgetGroup = depWidgetGroup;
    this.firstNameEditText = firstNameEditText;
    this.firstNameEditTextLayout = firstNameEditTextLayout;
    this.hideChildConstraintLayout = hideChildConstraintLayout;
    this.hideChildExplanationText = hideChildExplanationText;
    this.hideChildLabel = hideChildLabel;
    this.hideChildSwitch = hideChildSwitch;
    this.homeButton = homeButton;
    this.kidImage = kidImage;
    this.lastNameEditText = lastNameEditText;
    this.lastNameEditTextLayout = lastNameEditTextLayout;
    this.ninEditText = ninEditText;
    this.ninEditTextLayout = ninEditTextLayout;
    this.progressBar = progressBar;
    this.showNameEditText = showNameEditText;
    this.showNameEditTextLayout = showNameEditTextLayout;
    this.startDateClearButton = startDateClearButton;
    this.startDateEditText = startDateEditText;
    this.startDateEditTextLayout = startDateEditTextLayout;
    this.userSettingsHalfMoonRelLay = userSettingsHalfMoonRelLay;
  }

  /**
   * Returns the same instance that was passed to bind, cast to ConstraintLayout, so repeated calls
   * never re-inflate or look anything up.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater builds no layout params
   * from a container for the root, and nothing is attached.
   */
  @NonNull
  public static SuperAddChildFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can build layout params for the root. attachToRoot
   * stays false, so the call returns the layout's own root rather than parent, which is the view
   * bind must search and cast. When attachToParent is true, parent must be non-null because
   * addView is called on it. The root is added to parent before binding, so a lookup failure in
   * bind still leaves it attached.
   */
  @NonNull
  public static SuperAddChildFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.super_add_child_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 28 required children under rootView with ViewBindings.findChildViewById, in a
   * fixed order, and returns a binding only when every one is found. Because findChildViewById is
   * generic, each assignment casts the result to the declared type. A view that has the right id
   * but the wrong type therefore throws ClassCastException there, rather than leaving the block.
   */
  @NonNull
  public static SuperAddChildFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // id is set just before each lookup, so it always holds the id of the lookup in progress. For
    // example, if add_button is found but birth_date_clear_button is not, id was last set to
    // birth_date_clear_button. The break then skips every later lookup, and that name ends up in
    // the message.
    missingId: {
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.birth_date_clear_button;
      ConstraintLayout birthDateClearButton = ViewBindings.findChildViewById(rootView, id);
      if (birthDateClearButton == null) {
        break missingId;
      }

      id = R.id.birth_date_edit_text;
      TextInputEditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditText == null) {
        break missingId;
      }

      id = R.id.birth_date_edit_text_layout;
      TextInputLayout birthDateEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditTextLayout == null) {
        break missingId;
      }

      id = R.id.checkin_out_half_circle;
      // Because this is declared as View, no type check beyond View applies to this id.
      View checkinOutHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutHalfCircle == null) {
        break missingId;
      }

      id = R.id.checkin_out_item_time_pic_label;
      ImageView checkinOutItemTimePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkinOutItemTimePicLabel == null) {
        break missingId;
      }

      id = R.id.dep_header;
      TextView depHeader = ViewBindings.findChildViewById(rootView, id);
      if (depHeader == null) {
        break missingId;
      }

      id = R.id.dep_recyclerview;
      RecyclerView depRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (depRecyclerview == null) {
        break missingId;
      }

      id = R.id.dep_widget_group;
      // The Group is found like any other child, since it sits in the hierarchy as a view of its
      // own.
      Group depWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (depWidgetGroup == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text_layout;
      TextInputLayout firstNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.hide_child_constraint_layout;
      ConstraintLayout hideChildConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideChildConstraintLayout == null) {
        break missingId;
      }

      id = R.id.hide_child_explanation_text;
      TextView hideChildExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (hideChildExplanationText == null) {
        break missingId;
      }

      id = R.id.hide_child_label;
      TextView hideChildLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideChildLabel == null) {
        break missingId;
      }

      id = R.id.hide_child_switch;
      SwitchCompat hideChildSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideChildSwitch == null) {
        break missingId;
      }

      id = R.id.home_button;
      MaterialButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text_layout;
      TextInputLayout lastNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.nin_edit_text;
      TextInputEditText ninEditText = ViewBindings.findChildViewById(rootView, id);
      if (ninEditText == null) {
        break missingId;
      }

      id = R.id.nin_edit_text_layout;
      TextInputLayout ninEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninEditTextLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.show_name_edit_text;
      TextInputEditText showNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (showNameEditText == null) {
        break missingId;
      }

      id = R.id.show_name_edit_text_layout;
      TextInputLayout showNameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (showNameEditTextLayout == null) {
        break missingId;
      }

      id = R.id.start_date_clear_button;
      ConstraintLayout startDateClearButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateClearButton == null) {
        break missingId;
      }

      id = R.id.start_date_edit_text;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.start_date_edit_text_layout;
      TextInputLayout startDateEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditTextLayout == null) {
        break missingId;
      }

      id = R.id.user_settings_half_moon_rel_lay;
      // The last lookup; once it succeeds, every local below is known to be non-null.
      ConstraintLayout userSettingsHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsHalfMoonRelLay == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. rootView must be a ConstraintLayout, or
      // this cast throws ClassCastException even though every child was found.
      return new SuperAddChildFragmentBinding((ConstraintLayout) rootView, addButton,
          birthDateClearButton, birthDateEditText, birthDateEditTextLayout, checkinOutHalfCircle,
          checkinOutItemTimePicLabel, depHeader, depRecyclerview, depWidgetGroup, firstNameEditText,
          firstNameEditTextLayout, hideChildConstraintLayout, hideChildExplanationText,
          hideChildLabel, hideChildSwitch, homeButton, kidImage, lastNameEditText,
          lastNameEditTextLayout, ninEditText, ninEditTextLayout, progressBar, showNameEditText,
          showNameEditTextLayout, startDateClearButton, startDateEditText, startDateEditTextLayout,
          userSettingsHalfMoonRelLay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and throws Resources.NotFoundException instead if rootView's resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the first id that was not
    // found; only one missing view is ever reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated settings screen and hands typed references to its views to the code that
 * shows the screen. Callers get a binding from either inflate overload or from bind on a view they
 * already hold, and every route ends in bind. bind looks up each required child by resource id in
 * a fixed order and stops at the first id it cannot find, throwing an exception that names that
 * id. When all are found, the private constructor stores them in final public fields, so the
 * references stay tied to the one view tree passed in. getRoot then returns that tree's top
 * ScrollView.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding, so code that handles bindings in general can call getRoot without
 * knowing this type; instances can only be made through inflate or bind, because the constructor
 * is private.
 */
public final class FragmentSkaSaveSettingsBinding implements ViewBinding {
  /**
   * The top view of the tree that bind received, held privately and exposed only through getRoot;
   * it is the ScrollView cast in bind, not the ConstraintLayout kept in the root field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field here, it is set once in the constructor to a view that bind checked
   * for null, so callers may use it without a null check for the life of this binding.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * The divider fields are typed as plain View, so callers can only use generic View operations on
   * them, such as visibility, without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider16;

  @NonNull
  public final View divider18;

  @NonNull
  public final View divider20;

  @NonNull
  public final View divider22;

  @NonNull
  public final View divider23;

  @NonNull
  public final View divider24;

  @NonNull
  public final View divider30;

  /**
   * The four ImageView fields are found by id only, and this class sets no image or listener on
   * them, so whatever they show comes from the layout or from the caller.
   */
  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  /**
   * Distinct from rootView: this is the child whose id is R.id.root, found under the ScrollView,
   * so callers wanting the top of the tree must use getRoot rather than this field.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as plain View like the other divider fields, so only generic View operations apply
   * without a cast.
   */
  @NonNull
  public final View schedDivider;

  @NonNull
  public final ConstraintLayout skaSaveSettingsAddKidsLay;

  /**
   * The binding reads no text from this field; code that needs the entered name must read it from
   * the view itself.
   */
  @NonNull
  public final TextInputEditText skaSaveSettingsNameEditText;

  /**
   * Kept apart from the edit text so callers can work on the input layout and the text field
   * separately.
   */
  @NonNull
  public final TextInputLayout skaSaveSettingsNameInputLayout;

  @NonNull
  public final ConstraintLayout skaSaveSettingsPublishTeachersLay;

  /**
   * Each radio button is stored as an independent reference, and this class links none of them to
   * another, so any rule that only one may be checked must be kept by the caller.
   */
  @NonNull
  public final RadioButton skaSaveSettingsPublishTeachersRadioButton;

  @NonNull
  public final TextView skaSaveSettingsPublishTeachersSubTitle;

  @NonNull
  public final TextView skaSaveSettingsPublishTeachersTitle;

  @NonNull
  public final ConstraintLayout skaSaveSettingsShareAddLay;

  /**
   * A ConstraintLayout Group, which lets a caller change properties such as visibility for the
   * views the Group references in one call; which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group skaSaveSettingsShareGroup;

  @NonNull
  public final ConstraintLayout skaSaveSettingsShareKidsLay;

  @NonNull
  public final RadioButton skaSaveSettingsShareKidsRadioButton;

  /**
   * Bound with no adapter or layout manager, so it shows nothing until the caller sets both.
   */
  @NonNull
  public final RecyclerView skaSaveSettingsShareKidsRecyclerView;

  @NonNull
  public final TextView skaSaveSettingsShareKidsSubTitle;

  @NonNull
  public final TextView skaSaveSettingsShareKidsTitle;

  @NonNull
  public final ConstraintLayout skaSaveSettingsShareLay;

  @NonNull
  public final ConstraintLayout skaSaveSettingsSharePrivateLay;

  @NonNull
  public final RadioButton skaSaveSettingsSharePrivateRadioButton;

  @NonNull
  public final TextView skaSaveSettingsSharePrivateSubTitle;

  @NonNull
  public final TextView skaSaveSettingsSharePrivateTitle;

  @NonNull
  public final RadioButton skaSaveSettingsShareRadioButton;

  /**
   * Like the other list, it gets no adapter or layout manager from this class; the caller must
   * supply them before items appear.
   */
  @NonNull
  public final RecyclerView skaSaveSettingsShareRecyclerView;

  @NonNull
  public final TextView skaSaveSettingsShareSubTitle;

  @NonNull
  public final ConstraintLayout skaSaveSettingsShareTeachersParentsLay;

  @NonNull
  public final RadioButton skaSaveSettingsShareTeachersParentsRadioButton;

  @NonNull
  public final TextView skaSaveSettingsShareTeachersParentsSubTitle;

  @NonNull
  public final TextView skaSaveSettingsShareTeachersParentsTitle;

  @NonNull
  public final TextView skaSaveSettingsShareTitle;

  @NonNull
  public final ConstraintLayout skaSaveSettingsTagKidsLay;

  @NonNull
  public final TextView skaSaveSettingsTagKidsSubTitle;

  @NonNull
  public final TextView skaSaveSettingsTagKidsTitle;

  /**
   * The numbered TextView fields are found by id only; this class sets no text on them.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * it takes 51 views, the ScrollView root plus one per public field.
   */
  private FragmentSkaSaveSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull View divider,
      @NonNull View divider12, @NonNull View divider16, @NonNull View divider18,
      @NonNull View divider20, @NonNull View divider22, @NonNull View divider23,
      @NonNull View divider24, @NonNull View divider30, @NonNull ImageView imageView23,
      @NonNull ImageView imageView24, @NonNull ImageView imageView25, @NonNull ImageView imageView26,
      @NonNull ConstraintLayout root, @NonNull View schedDivider,
      @NonNull ConstraintLayout skaSaveSettingsAddKidsLay,
      @NonNull TextInputEditText skaSaveSettingsNameEditText,
      @NonNull TextInputLayout skaSaveSettingsNameInputLayout,
      @NonNull ConstraintLayout skaSaveSettingsPublishTeachersLay,
      @NonNull RadioButton skaSaveSettingsPublishTeachersRadioButton,
      @NonNull TextView skaSaveSettingsPublishTeachersSubTitle,
      @NonNull TextView skaSaveSettingsPublishTeachersTitle,
      @NonNull ConstraintLayout skaSaveSettingsShareAddLay, @NonNull Group skaSaveSettingsShareGroup,
      @NonNull ConstraintLayout skaSaveSettingsShareKidsLay,
      @NonNull RadioButton skaSaveSettingsShareKidsRadioButton,
      @NonNull RecyclerView skaSaveSettingsShareKidsRecyclerView,
      @NonNull TextView skaSaveSettingsShareKidsSubTitle,
      @NonNull TextView skaSaveSettingsShareKidsTitle,
      @NonNull ConstraintLayout skaSaveSettingsShareLay,
      @NonNull ConstraintLayout skaSaveSettingsSharePrivateLay,
      @NonNull RadioButton skaSaveSettingsSharePrivateRadioButton,
      @NonNull TextView skaSaveSettingsSharePrivateSubTitle,
      @NonNull TextView skaSaveSettingsSharePrivateTitle,
      @NonNull RadioButton skaSaveSettingsShareRadioButton,
      @NonNull RecyclerView skaSaveSettingsShareRecyclerView,
      @NonNull TextView skaSaveSettingsShareSubTitle,
      @NonNull ConstraintLayout skaSaveSettingsShareTeachersParentsLay,
      @NonNull RadioButton skaSaveSettingsShareTeachersParentsRadioButton,
      @NonNull TextView skaSaveSettingsShareTeachersParentsSubTitle,
      @NonNull TextView skaSaveSettingsShareTeachersParentsTitle,
      @NonNull TextView skaSaveSettingsShareTitle,
      @NonNull ConstraintLayout skaSaveSettingsTagKidsLay,
      @NonNull TextView skaSaveSettingsTagKidsSubTitle,
      @NonNull TextView skaSaveSettingsTagKidsTitle, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    // Plain field assignments with no checks or side effects; adding a view means adding a
    // parameter here, a field, a lookup in bind and an argument in the call at its end, all in the
    // same order.
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.divider = divider;
    this.divider12 = divider12;
    this.divider16 = divider16;
    this.divider18 = divider18;
    this.divider20 = divider20;
    this.divider22 = divider22;
    this.divider23 = divider23;
    this.divider24 = divider24;
    this.divider30 = divider30;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.root = root;
    this.schedDivider = schedDivider;
    this.skaSaveSettingsAddKidsLay = skaSaveSettingsAddKidsLay;
    this.skaSaveSettingsNameEditText = skaSaveSettingsNameEditText;
    this.skaSaveSettingsNameInputLayout = skaSaveSettingsNameInputLayout;
    this.skaSaveSettingsPublishTeachersLay = skaSaveSettingsPublishTeachersLay;
    this.skaSaveSettingsPublishTeachersRadioButton = skaSaveSettingsPublishTeachersRadioButton;
    this.skaSaveSettingsPublishTeachersSubTitle = skaSaveSettingsPublishTeachersSubTitle;
    this.skaSaveSettingsPublishTeachersTitle = skaSaveSettingsPublishTeachersTitle;
    this.skaSaveSettingsShareAddLay = skaSaveSettingsShareAddLay;
    this.skaSaveSettingsShareGroup = skaSaveSettingsShareGroup;
    this.skaSaveSettingsShareKidsLay = skaSaveSettingsShareKidsLay;
    this.skaSaveSettingsShareKidsRadioButton = skaSaveSettingsShareKidsRadioButton;
    this.skaSaveSettingsShareKidsRecyclerView = skaSaveSettingsShareKidsRecyclerView;
    this.skaSaveSettingsShareKidsSubTitle = skaSaveSettingsShareKidsSubTitle;
    this.skaSaveSettingsShareKidsTitle = skaSaveSettingsShareKidsTitle;
    this.skaSaveSettingsShareLay = skaSaveSettingsShareLay;
    this.skaSaveSettingsSharePrivateLay = skaSaveSettingsSharePrivateLay;
    this.skaSaveSettingsSharePrivateRadioButton = skaSaveSettingsSharePrivateRadioButton;
    this.skaSaveSettingsSharePrivateSubTitle = skaSaveSettingsSharePrivateSubTitle;
    this.skaSaveSettingsSharePrivateTitle = skaSaveSettingsSharePrivateTitle;
    this.skaSaveSettingsShareRadioButton = skaSaveSettingsShareRadioButton;
    this.skaSaveSettingsShareRecyclerView = skaSaveSettingsShareRecyclerView;
    this.skaSaveSettingsShareSubTitle = skaSaveSettingsShareSubTitle;
    this.skaSaveSettingsShareTeachersParentsLay = skaSaveSettingsShareTeachersParentsLay;
    this.skaSaveSettingsShareTeachersParentsRadioButton = skaSaveSettingsShareTeachersParentsRadioButton;
    this.skaSaveSettingsShareTeachersParentsSubTitle = skaSaveSettingsShareTeachersParentsSubTitle;
    this.skaSaveSettingsShareTeachersParentsTitle = skaSaveSettingsShareTeachersParentsTitle;
    this.skaSaveSettingsShareTitle = skaSaveSettingsShareTitle;
    this.skaSaveSettingsTagKidsLay = skaSaveSettingsTagKidsLay;
    this.skaSaveSettingsTagKidsSubTitle = skaSaveSettingsTagKidsSubTitle;
    this.skaSaveSettingsTagKidsTitle = skaSaveSettingsTagKidsTitle;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  /**
   * Returns the same ScrollView on every call, the one bind cast from its argument, so a caller
   * that inflated without attaching must add this view to its parent itself.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters from the layout
   * are not applied against any parent; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static FragmentSkaSaveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_ska_save_settings and binds it; parent may be null only when
   * attachToParent is false.
   */
  @NonNull
  public static FragmentSkaSaveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the inflated view itself
    // rather than the parent, which bind needs, while a non-null parent still lets the layout's
    // layout parameters be created for it.
    View root = inflater.inflate(R.layout.fragment_ska_save_settings, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws, so that
    // combination is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached, if asked, before bind runs, so a missing-view exception from bind
    // leaves the view already added to the parent.
    return bind(root);
  }

  /**
   * Checks for all 50 child views under rootView and builds the binding only if every one is
   * present; rootView itself must be a ScrollView or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentSkaSaveSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block: break missingId jumps past the return to the code after the block, so only
    // a lookup that fails reaches the throw, and reaching the end of the block always returns.
    missingId: {
      // Lookups run in the same order as the fields; if several views are missing, only the first
      // one in this order is reported, and the rest go unreported until it is present.
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.divider16;
      View divider16 = ViewBindings.findChildViewById(rootView, id);
      if (divider16 == null) {
        break missingId;
      }

      id = R.id.divider18;
      View divider18 = ViewBindings.findChildViewById(rootView, id);
      if (divider18 == null) {
        break missingId;
      }

      id = R.id.divider20;
      View divider20 = ViewBindings.findChildViewById(rootView, id);
      if (divider20 == null) {
        break missingId;
      }

      id = R.id.divider22;
      View divider22 = ViewBindings.findChildViewById(rootView, id);
      if (divider22 == null) {
        break missingId;
      }

      id = R.id.divider23;
      View divider23 = ViewBindings.findChildViewById(rootView, id);
      if (divider23 == null) {
        break missingId;
      }

      id = R.id.divider24;
      View divider24 = ViewBindings.findChildViewById(rootView, id);
      if (divider24 == null) {
        break missingId;
      }

      id = R.id.divider30;
      View divider30 = ViewBindings.findChildViewById(rootView, id);
      if (divider30 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      // Searches for the child with id R.id.root under rootView; it does not match rootView
      // itself, which is why the ScrollView is kept in a separate field.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sched_divider;
      View schedDivider = ViewBindings.findChildViewById(rootView, id);
      if (schedDivider == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_add_kids_lay;
      ConstraintLayout skaSaveSettingsAddKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsAddKidsLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_name_edit_text;
      TextInputEditText skaSaveSettingsNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsNameEditText == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_name_input_layout;
      TextInputLayout skaSaveSettingsNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsNameInputLayout == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_publish_teachers_lay;
      ConstraintLayout skaSaveSettingsPublishTeachersLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsPublishTeachersLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_publish_teachers_radio_button;
      RadioButton skaSaveSettingsPublishTeachersRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsPublishTeachersRadioButton == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_publish_teachers_sub_title;
      TextView skaSaveSettingsPublishTeachersSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsPublishTeachersSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_publish_teachers_title;
      TextView skaSaveSettingsPublishTeachersTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsPublishTeachersTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_add_lay;
      ConstraintLayout skaSaveSettingsShareAddLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareAddLay == null) {
        break missingId;
      }

      // The Group is looked up the same way as ordinary views, so it too must exist in this layout
      // or bind fails here.
      id = R.id.ska_save_settings_share_group;
      Group skaSaveSettingsShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareGroup == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_kids_lay;
      ConstraintLayout skaSaveSettingsShareKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareKidsLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_kids_radio_button;
      RadioButton skaSaveSettingsShareKidsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareKidsRadioButton == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_kids_recycler_view;
      RecyclerView skaSaveSettingsShareKidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareKidsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_kids_sub_title;
      TextView skaSaveSettingsShareKidsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareKidsSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_kids_title;
      TextView skaSaveSettingsShareKidsTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareKidsTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_lay;
      ConstraintLayout skaSaveSettingsShareLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_private_lay;
      ConstraintLayout skaSaveSettingsSharePrivateLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsSharePrivateLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_private_radio_button;
      RadioButton skaSaveSettingsSharePrivateRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsSharePrivateRadioButton == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_private_sub_title;
      TextView skaSaveSettingsSharePrivateSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsSharePrivateSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_private_title;
      TextView skaSaveSettingsSharePrivateTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsSharePrivateTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_radio_button;
      RadioButton skaSaveSettingsShareRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareRadioButton == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_recycler_view;
      RecyclerView skaSaveSettingsShareRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_sub_title;
      TextView skaSaveSettingsShareSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_teachers_parents_lay;
      ConstraintLayout skaSaveSettingsShareTeachersParentsLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareTeachersParentsLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_teachers_parents_radio_button;
      RadioButton skaSaveSettingsShareTeachersParentsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareTeachersParentsRadioButton == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_teachers_parents_sub_title;
      TextView skaSaveSettingsShareTeachersParentsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareTeachersParentsSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_teachers_parents_title;
      TextView skaSaveSettingsShareTeachersParentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareTeachersParentsTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_share_title;
      TextView skaSaveSettingsShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsShareTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_tag_kids_lay;
      ConstraintLayout skaSaveSettingsTagKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsTagKidsLay == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_tag_kids_sub_title;
      TextView skaSaveSettingsTagKidsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsTagKidsSubTitle == null) {
        break missingId;
      }

      id = R.id.ska_save_settings_tag_kids_title;
      TextView skaSaveSettingsTagKidsTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaSaveSettingsTagKidsTitle == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The last check; once it passes, all 50 locals are known to be non-null, which is what the
      // @NonNull parameters of the constructor rely on.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every child lookup succeeds, so a tree missing a
      // child reports that child first, even if its root is also not a ScrollView.
      return new FragmentSkaSaveSettingsBinding((ScrollView) rootView, constraintLayout2, divider,
          divider12, divider16, divider18, divider20, divider22, divider23, divider24, divider30,
          imageView23, imageView24, imageView25, imageView26, root, schedDivider,
          skaSaveSettingsAddKidsLay, skaSaveSettingsNameEditText, skaSaveSettingsNameInputLayout,
          skaSaveSettingsPublishTeachersLay, skaSaveSettingsPublishTeachersRadioButton,
          skaSaveSettingsPublishTeachersSubTitle, skaSaveSettingsPublishTeachersTitle,
          skaSaveSettingsShareAddLay, skaSaveSettingsShareGroup, skaSaveSettingsShareKidsLay,
          skaSaveSettingsShareKidsRadioButton, skaSaveSettingsShareKidsRecyclerView,
          skaSaveSettingsShareKidsSubTitle, skaSaveSettingsShareKidsTitle, skaSaveSettingsShareLay,
          skaSaveSettingsSharePrivateLay, skaSaveSettingsSharePrivateRadioButton,
          skaSaveSettingsSharePrivateSubTitle, skaSaveSettingsSharePrivateTitle,
          skaSaveSettingsShareRadioButton, skaSaveSettingsShareRecyclerView,
          skaSaveSettingsShareSubTitle, skaSaveSettingsShareTeachersParentsLay,
          skaSaveSettingsShareTeachersParentsRadioButton,
          skaSaveSettingsShareTeachersParentsSubTitle, skaSaveSettingsShareTeachersParentsTitle,
          skaSaveSettingsShareTitle, skaSaveSettingsTagKidsLay, skaSaveSettingsTagKidsSubTitle,
          skaSaveSettingsTagKidsTitle, textView11, textView13, textView14, textView2, textView3);
    }
    // id still holds the id of the view whose lookup failed, because it is set before each lookup.
    // getResourceName yields the "package:type/entry" form, so a missing divider12 would be
    // reported as "se.weltalor.android.tyra:id/divider12".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never get a partial binding; the message carries the full resource name, for example one
    // ending in id/textView3 if only that view were absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

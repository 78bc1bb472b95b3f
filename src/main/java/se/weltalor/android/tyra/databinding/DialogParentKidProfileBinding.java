/*
 * Wraps the inflated dialog_parent_kid_profile layout in one object that holds typed, final
 * references to its root ConstraintLayout and seventeen child views. Both inflate overloads load
 * the layout and hand its root to bind. bind looks up every child by id once, in a fixed order,
 * and either builds the binding or throws for the first id that has no view. Callers then reach
 * the switches, texts, images, list and tab layout through the public fields instead of repeating
 * id lookups, and getRoot returns the view a caller attaches or shows.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so
 * the references never change once a binding exists.
 */
public final class DialogParentKidProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the exact view object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addContactButton;

  @NonNull
  public final SwitchMaterial blogSwitch;

  @NonNull
  public final SwitchMaterial classListSwitch;

  @NonNull
  public final FrameLayout contactFrame;

  @NonNull
  public final TextView contactsLabel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final RecyclerView infoContactsRecycler;

  @NonNull
  public final TabLayout infoOtherTabLayout;

  @NonNull
  public final LinearLayout kidDataTextLayout;

  @NonNull
  public final TextView kidDepartmentText;

  @NonNull
  public final TextView kidIdText;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidNameText;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Flow is a ConstraintLayout helper that is itself a view, so bind finds it by id just like the
   * widgets.
   */
  @NonNull
  public final Flow switchFlow;

  /**
   * Stores each looked-up view unchanged. Adding a view to this binding means adding a field, a
   * parameter, an assignment here and a lookup in bind together, and keeping the argument order in
   * bind matched to this parameter list.
   */
  private DialogParentKidProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addContactButton, @NonNull SwitchMaterial blogSwitch,
      @NonNull SwitchMaterial classListSwitch, @NonNull FrameLayout contactFrame,
      @NonNull TextView contactsLabel, @NonNull TextView dialogTitle,
      @NonNull ImageView headerBackground, @NonNull RecyclerView infoContactsRecycler,
      @NonNull TabLayout infoOtherTabLayout, @NonNull LinearLayout kidDataTextLayout,
      @NonNull TextView kidDepartmentText, @NonNull TextView kidIdText,
      @NonNull ImageView kidImage, @NonNull TextView kidNameText, @NonNull ImageView menuButton,
      @NonNull ProgressBar progressBar, @NonNull Flow switchFlow) {
    this.rootView = rootView;
    this.addContactButton = addContactButton;
    this.blogSwitch = blogSwitch;
    this.classListSwitch = classListSwitch;
    this.contactFrame = contactFrame;
    this.contactsLabel = contactsLabel;
    this.dialogTitle = dialogTitle;
    this.headerBackground = headerBackground;
    this.infoContactsRecycler = infoContactsRecycler;
    this.infoOtherTabLayout = infoOtherTabLayout;
    this.kidDataTextLayout = kidDataTextLayout;
    this.kidDepartmentText = kidDepartmentText;
    this.kidIdText = kidIdText;
    this.kidImage = kidImage;
    this.kidNameText = kidNameText;
    this.menuButton = menuButton;
    this.progressBar = progressBar;
    this.switchFlow = switchFlow;
  }

  /**
   * Overrides ViewBinding's View return type with the narrower ConstraintLayout, so callers need
   * no cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static DialogParentKidProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params for the root; attachToParent alone
   * decides whether the root is added to it. Passing true with a null parent fails at addView with
   * a NullPointerException.
   */
  @NonNull
  public static DialogParentKidProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching, because attaching through it would make
    // inflate return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_parent_kid_profile, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so bind below still receives the layout root, and the view
      // keeps the layout params built from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree already inflated from this layout. Each required child is looked up among
   * rootView's descendants by id, and the result holds only references to those views.
   */
  @NonNull
  public static DialogParentKidProfileBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id set.
    int id;
    // Each lookup assigns id before searching, so a break always leaves id naming the view that
    // was not found. For example, if the layout lacks menu_button, the first fourteen lookups
    // succeed, id is R.id.menu_button when the block is left, and progress_bar and switch_flow are
    // never searched.
    missingId: {
      id = R.id.add_contact_button;
      FloatingActionButton addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      id = R.id.blog_switch;
      SwitchMaterial blogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blogSwitch == null) {
        break missingId;
      }

      id = R.id.class_list_switch;
      SwitchMaterial classListSwitch = ViewBindings.findChildViewById(rootView, id);
      if (classListSwitch == null) {
        break missingId;
      }

      id = R.id.contact_frame;
      FrameLayout contactFrame = ViewBindings.findChildViewById(rootView, id);
      if (contactFrame == null) {
        break missingId;
      }

      id = R.id.contacts_label;
      TextView contactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsLabel == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.info_contacts_recycler;
      RecyclerView infoContactsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoContactsRecycler == null) {
        break missingId;
      }

      id = R.id.info_other_tab_layout;
      TabLayout infoOtherTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoOtherTabLayout == null) {
        break missingId;
      }

      id = R.id.kid_data_text_layout;
      LinearLayout kidDataTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidDataTextLayout == null) {
        break missingId;
      }

      id = R.id.kid_department_text;
      TextView kidDepartmentText = ViewBindings.findChildViewById(rootView, id);
      if (kidDepartmentText == null) {
        break missingId;
      }

      id = R.id.kid_id_text;
      TextView kidIdText = ViewBindings.findChildViewById(rootView, id);
      if (kidIdText == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_name_text;
      TextView kidNameText = ViewBindings.findChildViewById(rootView, id);
      if (kidNameText == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_flow;
      Flow switchFlow = ViewBindings.findChildViewById(rootView, id);
      if (switchFlow == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, since bind does not check the root's type beforehand.
      return new DialogParentKidProfileBinding((ConstraintLayout) rootView, addContactButton,
          blogSwitch, classListSwitch, contactFrame, contactsLabel, dialogTitle, headerBackground,
          infoContactsRecycler, infoOtherTabLayout, kidDataTextLayout, kidDepartmentText,
          kidIdText, kidImage, kidNameText, menuButton, progressBar, switchFlow);
    }
    // Turns the failing integer id into its full resource name, of the form package:id/entry, so
    // the message names the view, for example ending in id/menu_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no binding ever exists with a missing view and every
    // @NonNull field really holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

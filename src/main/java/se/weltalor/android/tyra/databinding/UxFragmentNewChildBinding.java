/*
 * Gives typed, non-null references to thirty views of the ux_fragment_new_child layout, among them
 * four MaterialCardView fields, a tab layout, a recycler view, a progress bar and a Flow helper.
 * Both inflate methods build the tree from that layout and pass its root to bind. Bind looks each
 * view up by id in the order the fields are declared and calls the private constructor only after
 * every lookup has succeeded. The first lookup that fails stops bind with a NullPointerException
 * naming that id, so no binding object ever exists with part of its views missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only path that creates an instance; callers use
 * inflate when they need a new view tree and bind when the tree already exists.
 */
public final class UxFragmentNewChildBinding implements ViewBinding {
  /**
   * The layout's top-level view, held apart from the thirty child fields and returned by getRoot;
   * bind casts it before storing, so it is always a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below is final and assigned once in the constructor; since bind throws
   * rather than construct with a null lookup, none of them is ever null on a live instance.
   */
  @NonNull
  public final MaterialCardView boxButton;

  @NonNull
  public final ImageView childBirthDateIcon;

  @NonNull
  public final TextView childBirthdateTv;

  @NonNull
  public final ImageView childNinIcon;

  @NonNull
  public final TextView childNinTv;

  @NonNull
  public final ImageView classListHidden;

  @NonNull
  public final TextView contactsLabel;

  /**
   * A ConstraintLayout helper; it is looked up like the other views, so its id must exist in the
   * inflated tree or bind fails.
   */
  @NonNull
  public final Flow moduleButtonFlow;

  @NonNull
  public final ImageView newChildBoxImageView;

  @NonNull
  public final TextView newChildBoxLabel;

  /**
   * Declared as a plain View, so code that needs a subtype method must cast it; bind checks
   * nothing beyond the id being present.
   */
  @NonNull
  public final View newChildHalfCircle;

  @NonNull
  public final RelativeLayout newChildHalfMoonRelLay;

  @NonNull
  public final RelativeLayout newChildImageRelLay;

  /**
   * Bind only finds this RecyclerView; nothing in this class sets an adapter on it.
   */
  @NonNull
  public final RecyclerView newChildInfoAndContactsRecyclerView;

  @NonNull
  public final ImageView newChildItemTimePicLabel;

  @NonNull
  public final TextView newChildNameHeaderLabel;

  /**
   * Of type EmptyResultView from the custom package; bind treats it like any other view and needs
   * it present in the layout.
   */
  @NonNull
  public final EmptyResultView newChildNoContactImage;

  @NonNull
  public final ImageView newChildNotiImageView;

  @NonNull
  public final TextView newChildNotiLabel;

  @NonNull
  public final ImageView newChildPicImageView;

  @NonNull
  public final ImageView newChildPortImageView;

  @NonNull
  public final TextView newChildPortLabel;

  @NonNull
  public final ImageView newChildSchedImageView;

  @NonNull
  public final TextView newChildSchedLabel;

  @NonNull
  public final TextView newChildStatusLabel;

  @NonNull
  public final TabLayout newChildTabLayout;

  @NonNull
  public final MaterialCardView noteButton;

  @NonNull
  public final MaterialCardView portfolioButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView scheduleButton;

  /**
   * Takes the root plus all thirty views in field-declaration order and only stores them; the
   * argument order must match the call in bind, since neighbouring parameters of the same type,
   * such as the four MaterialCardViews or the many ImageViews, would swap silently without a
   * compile error.
   */
  private UxFragmentNewChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView boxButton, @NonNull ImageView childBirthDateIcon,
      @NonNull TextView childBirthdateTv, @NonNull ImageView childNinIcon,
      @NonNull TextView childNinTv, @NonNull ImageView classListHidden,
      @NonNull TextView contactsLabel, @NonNull Flow moduleButtonFlow,
      @NonNull ImageView newChildBoxImageView, @NonNull TextView newChildBoxLabel,
      @NonNull View newChildHalfCircle, @NonNull RelativeLayout newChildHalfMoonRelLay,
      @NonNull RelativeLayout newChildImageRelLay,
      @NonNull RecyclerView newChildInfoAndContactsRecyclerView,
      @NonNull ImageView newChildItemTimePicLabel, @NonNull TextView newChildNameHeaderLabel,
      @NonNull EmptyResultView newChildNoContactImage, @NonNull ImageView newChildNotiImageView,
      @NonNull TextView newChildNotiLabel, @NonNull ImageView newChildPicImageView,
      @NonNull ImageView newChildPortImageView, @NonNull TextView newChildPortLabel,
      @NonNull ImageView newChildSchedImageView, @NonNull TextView newChildSchedLabel,
      @NonNull TextView newChildStatusLabel, @NonNull TabLayout newChildTabLayout,
      @NonNull MaterialCardView noteButton, @NonNull MaterialCardView portfolioButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView scheduleButton) {
    this.rootView = rootView;
    this.boxButton = boxButton;
    this.childBirthDateIcon = childBirthDateIcon;
    this.childBirthdateTv = childBirthdateTv;
    this.childNinIcon = childNinIcon;
    this.childNinTv = childNinTv;
    this.classListHidden = classListHidden;
    this.contactsLabel = contactsLabel;
    this.moduleButtonFlow = moduleButtonFlow;
    this.newChildBoxImageView = newChildBoxImageView;
    this.newChildBoxLabel = newChildBoxLabel;
    this.newChildHalfCircle = newChildHalfCircle;
    this.newChildHalfMoonRelLay = newChildHalfMoonRelLay;
    this.newChildImageRelLay = newChildImageRelLay;
    this.newChildInfoAndContactsRecyclerView = newChildInfoAndContactsRecyclerView;
    this.newChildItemTimePicLabel = newChildItemTimePicLabel;
    this.newChildNameHeaderLabel = newChildNameHeaderLabel;
    this.newChildNoContactImage = newChildNoContactImage;
    this.newChildNotiImageView = newChildNotiImageView;
    this.newChildNotiLabel = newChildNotiLabel;
    this.newChildPicImageView = newChildPicImageView;
    this.newChildPortImageView = newChildPortImageView;
    this.newChildPortLabel = newChildPortLabel;
    this.newChildSchedImageView = newChildSchedImageView;
    this.newChildSchedLabel = newChildSchedLabel;
    this.newChildStatusLabel = newChildStatusLabel;
    this.newChildTabLayout = newChildTabLayout;
    this.noteButton = noteButton;
    this.portfolioButton = portfolioButton;
    this.progressBar = progressBar;
    this.scheduleButton = scheduleButton;
  }

  /**
   * Returns the same root instance on every call; adding it to a container or setting it as a
   * fragment's content is left to the caller.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the root is built with no parent, so root-level
   * layout attributes get no parent layout params, and nothing is attached.
   */
  @NonNull
  public static UxFragmentNewChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The three-argument form, used when the view goes into a known container.
   */
  @NonNull
  public static UxFragmentNewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attachToParent is true; the parent only supplies
    // layout params, and attaching is done by the explicit addView that follows, which keeps the
    // returned root the layout's own view rather than the parent.
    View root = inflater.inflate(R.layout.ux_fragment_new_child, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws, so a parent must
    // be passed whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after attaching, so a missing view throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view; the view passed in must be the ConstraintLayout at the top
   * of this layout, not one of its children.
   */
  @NonNull
  public static UxFragmentNewChildBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in the same alphabetical order as the fields, so when several views are
      // missing, the one reported is the earliest in that order: with both note_button and
      // progress_bar absent, the exception names note_button.
      id = R.id.box_button;
      MaterialCardView boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      id = R.id.child_birth_date_icon;
      ImageView childBirthDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (childBirthDateIcon == null) {
        break missingId;
      }

      id = R.id.child_birthdate_tv;
      TextView childBirthdateTv = ViewBindings.findChildViewById(rootView, id);
      if (childBirthdateTv == null) {
        break missingId;
      }

      id = R.id.child_nin_icon;
      ImageView childNinIcon = ViewBindings.findChildViewById(rootView, id);
      if (childNinIcon == null) {
        break missingId;
      }

      id = R.id.child_nin_tv;
      TextView childNinTv = ViewBindings.findChildViewById(rootView, id);
      if (childNinTv == null) {
        break missingId;
      }

      id = R.id.class_list_hidden;
      ImageView classListHidden = ViewBindings.findChildViewById(rootView, id);
      if (classListHidden == null) {
        break missingId;
      }

      id = R.id.contacts_label;
      TextView contactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsLabel == null) {
        break missingId;
      }

      id = R.id.module_button_flow;
      // findChildViewById is generic, so each assignment takes its view type from the local
      // variable; a view of another class under this id fails with a ClassCastException here
      // instead of being reported as missing.
      Flow moduleButtonFlow = ViewBindings.findChildViewById(rootView, id);
      if (moduleButtonFlow == null) {
        break missingId;
      }

      id = R.id.new_child_box_image_view;
      ImageView newChildBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildBoxImageView == null) {
        break missingId;
      }

      id = R.id.new_child_box_label;
      TextView newChildBoxLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildBoxLabel == null) {
        break missingId;
      }

      id = R.id.new_child_half_circle;
      View newChildHalfCircle = ViewBindings.findChildViewById(rootView, id);
      if (newChildHalfCircle == null) {
        break missingId;
      }

      id = R.id.new_child_half_moon_rel_lay;
      RelativeLayout newChildHalfMoonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (newChildHalfMoonRelLay == null) {
        break missingId;
      }

      id = R.id.new_child_image_rel_lay;
      RelativeLayout newChildImageRelLay = ViewBindings.findChildViewById(rootView, id);
      if (newChildImageRelLay == null) {
        break missingId;
      }

      id = R.id.new_child_info_and_contacts_recycler_view;
      RecyclerView newChildInfoAndContactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newChildInfoAndContactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.new_child_item_time_pic_label;
      ImageView newChildItemTimePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildItemTimePicLabel == null) {
        break missingId;
      }

      id = R.id.new_child_name_header_label;
      TextView newChildNameHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildNameHeaderLabel == null) {
        break missingId;
      }

      id = R.id.new_child_no_contact_image;
      EmptyResultView newChildNoContactImage = ViewBindings.findChildViewById(rootView, id);
      if (newChildNoContactImage == null) {
        break missingId;
      }

      id = R.id.new_child_noti_image_view;
      ImageView newChildNotiImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildNotiImageView == null) {
        break missingId;
      }

      id = R.id.new_child_noti_label;
      TextView newChildNotiLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildNotiLabel == null) {
        break missingId;
      }

      id = R.id.new_child_pic_image_view;
      ImageView newChildPicImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildPicImageView == null) {
        break missingId;
      }

      id = R.id.new_child_port_image_view;
      ImageView newChildPortImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildPortImageView == null) {
        break missingId;
      }

      id = R.id.new_child_port_label;
      TextView newChildPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildPortLabel == null) {
        break missingId;
      }

      id = R.id.new_child_sched_image_view;
      ImageView newChildSchedImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildSchedImageView == null) {
        break missingId;
      }

      id = R.id.new_child_sched_label;
      TextView newChildSchedLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildSchedLabel == null) {
        break missingId;
      }

      id = R.id.new_child_status_label;
      TextView newChildStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildStatusLabel == null) {
        break missingId;
      }

      id = R.id.new_child_tab_layout;
      TabLayout newChildTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (newChildTabLayout == null) {
        break missingId;
      }

      id = R.id.note_button;
      MaterialCardView noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.portfolio_button;
      MaterialCardView portfolioButton = ViewBindings.findChildViewById(rootView, id);
      if (portfolioButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.schedule_button;
      MaterialCardView scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the cast fails with a ClassCastException
      // if the root handed to bind is not a ConstraintLayout, for instance a child view of the
      // layout.
      return new UxFragmentNewChildBinding((ConstraintLayout) rootView, boxButton,
          childBirthDateIcon, childBirthdateTv, childNinIcon, childNinTv, classListHidden,
          contactsLabel, moduleButtonFlow, newChildBoxImageView, newChildBoxLabel,
          newChildHalfCircle, newChildHalfMoonRelLay, newChildImageRelLay,
          newChildInfoAndContactsRecyclerView, newChildItemTimePicLabel, newChildNameHeaderLabel,
          newChildNoContactImage, newChildNotiImageView, newChildNotiLabel, newChildPicImageView,
          newChildPortImageView, newChildPortLabel, newChildSchedImageView, newChildSchedLabel,
          newChildStatusLabel, newChildTabLayout, noteButton, portfolioButton, progressBar,
          scheduleButton);
    }
    // Runs only after a break, so id still holds the failing lookup; getResourceName turns it into
    // a full name such as se.weltalor.android.tyra:id/new_child_tab_layout, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_ska_add_edit_document layout, so callers use
 * fields instead of looking views up by id. A caller gets an instance from one of the two inflate
 * methods, which build the view tree and pass it to bind, or calls bind directly on a tree that
 * already exists. bind looks up every required id below the root and builds the instance only when
 * all are found; otherwise it throws, so each looked-up field of a returned binding is non-null.
 * getRoot returns the top ConstraintLayout of that tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * All fields are final and set once in the private constructor, so an instance keeps pointing at
 * the views of the one tree it was bound to; binding another tree takes a new instance from bind
 * or inflate.
 */
public final class FragmentSkaAddEditDocumentBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and the same object as the public root field, because bind passes the
   * one cast rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider4;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Group showOptionsGroup;

  @NonNull
  public final Button skaAddEditAddButton;

  @NonNull
  public final EmptyResultView skaAddEditEmpty;

  @NonNull
  public final Group skaAddEditHeaderGroup;

  @NonNull
  public final TextView skaAddEditHeaderName;

  @NonNull
  public final TextView skaAddEditName;

  @NonNull
  public final ProgressBar skaAddEditProgWheel;

  @NonNull
  public final RecyclerView skaAddEditRecyclerView;

  @NonNull
  public final ConstraintLayout skaAddEditSettingsLay;

  @NonNull
  public final MaterialCardView skaAddEditSettingsLayCard;

  @NonNull
  public final ImageView skaAddEditSettingsLayIcon;

  @NonNull
  public final TextView skaAddEditVisibilityHeaderWho;

  @NonNull
  public final TextView skaAddEditVisibilityWho;

  /**
   * Private so that instances come only from bind, after each looked-up view has been checked for
   * null; it only stores the arguments.
   */
  private FragmentSkaAddEditDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider4, @NonNull Guideline guideline6, @NonNull ImageView imageView4,
      @NonNull ConstraintLayout root, @NonNull Group showOptionsGroup,
      @NonNull Button skaAddEditAddButton, @NonNull EmptyResultView skaAddEditEmpty,
      @NonNull Group skaAddEditHeaderGroup, @NonNull TextView skaAddEditHeaderName,
      @NonNull TextView skaAddEditName, @NonNull ProgressBar skaAddEditProgWheel,
      @NonNull RecyclerView skaAddEditRecyclerView, @NonNull ConstraintLayout skaAddEditSettingsLay,
      @NonNull MaterialCardView skaAddEditSettingsLayCard,
      @NonNull ImageView skaAddEditSettingsLayIcon,
      @NonNull TextView skaAddEditVisibilityHeaderWho,
      @NonNull TextView skaAddEditVisibilityWho) {
    this.rootView = rootView;
    this.divider4 = divider4;
    this.guideline6 = guideline6;
    this.imageView4 = imageView4;
    this.root = root;
    this.showOptionsGroup = showOptionsGroup;
    this.skaAddEditAddButton = skaAddEditAddButton;
    this.skaAddEditEmpty = skaAddEditEmpty;
    this.skaAddEditHeaderGroup = skaAddEditHeaderGroup;
    this.skaAddEditHeaderName = skaAddEditHeaderName;
    this.skaAddEditName = skaAddEditName;
    this.skaAddEditProgWheel = skaAddEditProgWheel;
    this.skaAddEditRecyclerView = skaAddEditRecyclerView;
    this.skaAddEditSettingsLay = skaAddEditSettingsLay;
    this.skaAddEditSettingsLayCard = skaAddEditSettingsLayCard;
    this.skaAddEditSettingsLayIcon = skaAddEditSettingsLayIcon;
    this.skaAddEditVisibilityHeaderWho = skaAddEditVisibilityHeaderWho;
    this.skaAddEditVisibilityWho = skaAddEditVisibilityWho;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters declared on the layout's top element are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentSkaAddEditDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters that match it. Inflation itself
   * never attaches; the view is added below with addView only when attachToParent is true. With
   * attachToParent true and a null parent, addView throws NullPointerException before any binding
   * exists.
   */
  @NonNull
  public static FragmentSkaAddEditDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ska_add_edit_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id below rootView in a fixed order and returns a binding only if every
   * lookup succeeds. rootView must be a ConstraintLayout, or the cast throws ClassCastException. A
   * missing view breaks out of the labelled block and falls through to the throw after it.
   */
  @NonNull
  public static FragmentSkaAddEditDocumentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching for it, so after a break, id still holds the id of
    // the view that was not found, and the code after the block can report it.
    missingId: {
      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The root is cast, not looked up. Because this cast comes after the first three lookups, a
      // missing divider4, guideline6 or imageView4 is reported before a root of the wrong type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.show_options_group;
      Group showOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (showOptionsGroup == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_add_button;
      Button skaAddEditAddButton = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditAddButton == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_empty;
      EmptyResultView skaAddEditEmpty = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditEmpty == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_header_group;
      Group skaAddEditHeaderGroup = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditHeaderGroup == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_header_name;
      TextView skaAddEditHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditHeaderName == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_name;
      TextView skaAddEditName = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditName == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_prog_wheel;
      ProgressBar skaAddEditProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditProgWheel == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_recycler_view;
      RecyclerView skaAddEditRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_settings_lay;
      ConstraintLayout skaAddEditSettingsLay = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditSettingsLay == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_settings_lay_card;
      MaterialCardView skaAddEditSettingsLayCard = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditSettingsLayCard == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_settings_lay_icon;
      ImageView skaAddEditSettingsLayIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditSettingsLayIcon == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_visibility_header_who;
      TextView skaAddEditVisibilityHeaderWho = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditVisibilityHeaderWho == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_visibility_who;
      TextView skaAddEditVisibilityWho = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditVisibilityWho == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. rootView is cast again here, so the
      // rootView and root fields hold the same object.
      return new FragmentSkaAddEditDocumentBinding((ConstraintLayout) rootView, divider4, guideline6,
          imageView4, root, showOptionsGroup, skaAddEditAddButton, skaAddEditEmpty,
          skaAddEditHeaderGroup, skaAddEditHeaderName, skaAddEditName, skaAddEditProgWheel,
          skaAddEditRecyclerView, skaAddEditSettingsLay, skaAddEditSettingsLayCard,
          skaAddEditSettingsLayIcon, skaAddEditVisibilityHeaderWho, skaAddEditVisibilityWho);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message; for example, if divider4 was missing, the message shows the name of
    // R.id.divider4.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view therefore fails here, at bind time, rather than later
    // when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

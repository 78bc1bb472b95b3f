/*
 * Binds the views of the tags_details_fragment layout to typed fields so callers can reach them
 * without repeating id lookups. A caller either passes an inflater to inflate, which inflates the
 * layout and hands its root to bind, or passes an existing root straight to bind. bind resolves
 * every child by id and fails on the first one it cannot find. Only when all twelve are found does
 * it call the private constructor, so each public field of a returned object is non-null and fixed
 * for its lifetime. getRoot returns the same ConstraintLayout that bind received.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class TagsDetailsFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, the ViewBinding contract method; it is the view a
   * caller adds to a container or returns as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final TextView eventTypeHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tagsOtherHeader;

  @NonNull
  public final TextView tagsOtherNumber;

  @NonNull
  public final RecyclerView tagsOtherRecyclerView;

  /**
   * A ConstraintLayout Group draws nothing itself: a visibility set on it is applied to every view
   * it references, so one call can show or hide that whole set.
   */
  @NonNull
  public final Group tagsOtherWidgetGroup;

  @NonNull
  public final TextView tagsStaffHeader;

  @NonNull
  public final TextView tagsStaffNumber;

  @NonNull
  public final RecyclerView tagsStaffOnlyRecyclerView;

  /**
   * Behaves like tagsOtherWidgetGroup, for whichever views this Group references in the layout.
   */
  @NonNull
  public final Group tagsStaffWidgetGroup;

  /**
   * Private, so bind is the only way to build an instance, and it passes in only views it has
   * already checked against null.
   */
  private TagsDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull EmptyResultView emptyResult,
      @NonNull TextView eventTypeHeader, @NonNull ProgressBar progressBar,
      @NonNull TextView tagsOtherHeader, @NonNull TextView tagsOtherNumber,
      @NonNull RecyclerView tagsOtherRecyclerView, @NonNull Group tagsOtherWidgetGroup,
      @NonNull TextView tagsStaffHeader, @NonNull TextView tagsStaffNumber,
      @NonNull RecyclerView tagsStaffOnlyRecyclerView, @NonNull Group tagsStaffWidgetGroup) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyResult = emptyResult;
    this.eventTypeHeader = eventTypeHeader;
    this.progressBar = progressBar;
    this.tagsOtherHeader = tagsOtherHeader;
    this.tagsOtherNumber = tagsOtherNumber;
    this.tagsOtherRecyclerView = tagsOtherRecyclerView;
    this.tagsOtherWidgetGroup = tagsOtherWidgetGroup;
    this.tagsStaffHeader = tagsStaffHeader;
    this.tagsStaffNumber = tagsStaffNumber;
    this.tagsStaffOnlyRecyclerView = tagsStaffOnlyRecyclerView;
    this.tagsStaffWidgetGroup = tagsStaffWidgetGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout attributes that need a parent's LayoutParams are not resolved
   * at inflation; the caller adds the root to a container later.
   */
  @NonNull
  public static TagsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true: the parent only
    // supplies LayoutParams, and LayoutInflater then returns the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.tags_details_fragment, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast before the constructor throws
   * ClassCastException; a view found under an expected id but of another class fails its typed
   * assignment the same way.
   */
  @NonNull
  public static TagsDetailsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this block past the return and leaves id holding the id
    // being sought; only a full pass reaches the constructor.
    missingId: {
      id = R.id.add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.empty_result;
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.event_type_header;
      TextView eventTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tags_other_header;
      TextView tagsOtherHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagsOtherHeader == null) {
        break missingId;
      }

      id = R.id.tags_other_number;
      TextView tagsOtherNumber = ViewBindings.findChildViewById(rootView, id);
      if (tagsOtherNumber == null) {
        break missingId;
      }

      id = R.id.tags_other_recycler_view;
      RecyclerView tagsOtherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsOtherRecyclerView == null) {
        break missingId;
      }

      id = R.id.tags_other_widget_group;
      Group tagsOtherWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsOtherWidgetGroup == null) {
        break missingId;
      }

      id = R.id.tags_staff_header;
      TextView tagsStaffHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagsStaffHeader == null) {
        break missingId;
      }

      id = R.id.tags_staff_number;
      TextView tagsStaffNumber = ViewBindings.findChildViewById(rootView, id);
      if (tagsStaffNumber == null) {
        break missingId;
      }

      id = R.id.tags_staff_only_recycler_view;
      RecyclerView tagsStaffOnlyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsStaffOnlyRecyclerView == null) {
        break missingId;
      }

      id = R.id.tags_staff_widget_group;
      Group tagsStaffWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsStaffWidgetGroup == null) {
        break missingId;
      }

      return new TagsDetailsFragmentBinding((ConstraintLayout) rootView, addButton, emptyResult,
          eventTypeHeader, progressBar, tagsOtherHeader, tagsOtherNumber, tagsOtherRecyclerView,
          tagsOtherWidgetGroup, tagsStaffHeader, tagsStaffNumber, tagsStaffOnlyRecyclerView,
          tagsStaffWidgetGroup);
    }
    // Example: if add_button is found but empty_result is not, id still holds R.id.empty_result
    // here, so the full resource name, ending in "id/empty_result", goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the blog_filter_dialog_fragment layout, so a caller can
 * reach each one without its own lookups. A caller gets an instance from one of the inflate
 * methods, which inflate the layout and hand the new view to bind. A caller can also call bind
 * directly on a view it already has. bind looks up each required child by resource id, stops at
 * the first one absent and throws an exception naming it, and otherwise passes all the views to
 * the private constructor. Every field is final and set once there, and getRoot hands back the top
 * CoordinatorLayout for the caller to attach or to use as its content view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding so code that handles any binding can still reach this layout's top view
 * through getRoot.
 */
public final class BlogFilterDialogFragmentBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind stores the same object here and in
   * blogFilterBottomSheetParent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Never found by an id lookup: bind fills it with the root view itself, cast to
   * CoordinatorLayout, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout blogFilterBottomSheetParent;

  @NonNull
  public final MaterialButton blogFilterCancelButton;

  @NonNull
  public final TextView blogFilterDialogTitle;

  @NonNull
  public final MaterialButton blogFilterSaveButton;

  @NonNull
  public final NestedScrollView blogFilterScrollView;

  @NonNull
  public final ConstraintLayout blogFilterTitleContainer;

  @NonNull
  public final MaterialCardView curriculumFilterContainer;

  @NonNull
  public final TextView curriculumFilterLabel;

  @NonNull
  public final RecyclerView curriculumFilterRecyclerView;

  @NonNull
  public final TextView curriculumFilterTopLabel;

  @NonNull
  public final TextView dateFilterChosenDates;

  @NonNull
  public final ConstraintLayout dateFilterClickContainer;

  @NonNull
  public final MaterialCardView dateFilterContainer;

  @NonNull
  public final TextView dateFilterLabel;

  @NonNull
  public final MaterialButton dateFilterResetButton;

  @NonNull
  public final ImageView departmentFilterCardArrow;

  @NonNull
  public final TextView departmentFilterCardCount;

  @NonNull
  public final TextView departmentFilterCardLabel;

  @NonNull
  public final ConstraintLayout departmentFilterCardLabelContainer;

  @NonNull
  public final MaterialCardView departmentFilterContainer;

  @NonNull
  public final RecyclerView departmentFilterRecyclerView;

  @NonNull
  public final MaterialButton departmentFilterToggleButton;

  /**
   * A ConstraintLayout Group, which refers to other views rather than drawing anything itself;
   * bind still requires it to be present, like any other child.
   */
  @NonNull
  public final Group departmentsViewGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView tagFilterCardArrow;

  @NonNull
  public final TextView tagFilterCardCount;

  @NonNull
  public final TextView tagFilterCardLabel;

  @NonNull
  public final ConstraintLayout tagFilterCardLabelContainer;

  @NonNull
  public final MaterialCardView tagFilterContainer;

  @NonNull
  public final RecyclerView tagFilterRecyclerView;

  @NonNull
  public final MaterialButton tagFilterToggleButton;

  @NonNull
  public final MaterialCardView taggedChildrenFilterContainer;

  @NonNull
  public final TextView taggedChildrenFilterLabel;

  @NonNull
  public final RecyclerView taggedChildrenFilterRecyclerView;

  @NonNull
  public final TextView taggedChildrenFilterTopLabel;

  @NonNull
  public final Group tagsViewGroup;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null;
   * the parameters follow the order in which the fields are declared.
   */
  private BlogFilterDialogFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout blogFilterBottomSheetParent,
      @NonNull MaterialButton blogFilterCancelButton, @NonNull TextView blogFilterDialogTitle,
      @NonNull MaterialButton blogFilterSaveButton, @NonNull NestedScrollView blogFilterScrollView,
      @NonNull ConstraintLayout blogFilterTitleContainer,
      @NonNull MaterialCardView curriculumFilterContainer,
      @NonNull TextView curriculumFilterLabel,
      @NonNull RecyclerView curriculumFilterRecyclerView,
      @NonNull TextView curriculumFilterTopLabel, @NonNull TextView dateFilterChosenDates,
      @NonNull ConstraintLayout dateFilterClickContainer,
      @NonNull MaterialCardView dateFilterContainer, @NonNull TextView dateFilterLabel,
      @NonNull MaterialButton dateFilterResetButton,
      @NonNull ImageView departmentFilterCardArrow,
      @NonNull TextView departmentFilterCardCount, @NonNull TextView departmentFilterCardLabel,
      @NonNull ConstraintLayout departmentFilterCardLabelContainer,
      @NonNull MaterialCardView departmentFilterContainer,
      @NonNull RecyclerView departmentFilterRecyclerView,
      @NonNull MaterialButton departmentFilterToggleButton, @NonNull Group departmentsViewGroup,
      @NonNull ProgressBar progressBar, @NonNull ImageView tagFilterCardArrow,
      @NonNull TextView tagFilterCardCount, @NonNull TextView tagFilterCardLabel,
      @NonNull ConstraintLayout tagFilterCardLabelContainer,
      @NonNull MaterialCardView tagFilterContainer,
      @NonNull RecyclerView tagFilterRecyclerView, @NonNull MaterialButton tagFilterToggleButton,
      @NonNull MaterialCardView taggedChildrenFilterContainer,
      @NonNull TextView taggedChildrenFilterLabel,
      @NonNull RecyclerView taggedChildrenFilterRecyclerView,
      @NonNull TextView taggedChildrenFilterTopLabel, @NonNull Group tagsViewGroup) {
    // Only assignments happen here: no view is checked or changed, so the non-null promise on
    // every field rests entirely on the checks in bind.
    this.rootView = rootView;
    this.blogFilterBottomSheetParent = blogFilterBottomSheetParent;
    this.blogFilterCancelButton = blogFilterCancelButton;
    this.blogFilterDialogTitle = blogFilterDialogTitle;
    this.blogFilterSaveButton = blogFilterSaveButton;
    this.blogFilterScrollView = blogFilterScrollView;
    this.blogFilterTitleContainer = blogFilterTitleContainer;
    this.curriculumFilterContainer = curriculumFilterContainer;
    this.curriculumFilterLabel = curriculumFilterLabel;
    this.curriculumFilterRecyclerView = curriculumFilterRecyclerView;
    this.curriculumFilterTopLabel = curriculumFilterTopLabel;
    this.dateFilterChosenDates = dateFilterChosenDates;
    this.dateFilterClickContainer = dateFilterClickContainer;
    this.dateFilterContainer = dateFilterContainer;
    this.dateFilterLabel = dateFilterLabel;
    this.dateFilterResetButton = dateFilterResetButton;
    this.departmentFilterCardArrow = departmentFilterCardArrow;
    this.departmentFilterCardCount = departmentFilterCardCount;
    this.departmentFilterCardLabel = departmentFilterCardLabel;
    this.departmentFilterCardLabelContainer = departmentFilterCardLabelContainer;
    this.departmentFilterContainer = departmentFilterContainer;
    this.departmentFilterRecyclerView = departmentFilterRecyclerView;
    this.departmentFilterToggleButton = departmentFilterToggleButton;
    this.departmentsViewGroup = departmentsViewGroup;
    this.progressBar = progressBar;
    this.tagFilterCardArrow = tagFilterCardArrow;
    this.tagFilterCardCount = tagFilterCardCount;
    this.tagFilterCardLabel = tagFilterCardLabel;
    this.tagFilterCardLabelContainer = tagFilterCardLabelContainer;
    this.tagFilterContainer = tagFilterContainer;
    this.tagFilterRecyclerView = tagFilterRecyclerView;
    this.tagFilterToggleButton = tagFilterToggleButton;
    this.taggedChildrenFilterContainer = taggedChildrenFilterContainer;
    this.taggedChildrenFilterLabel = taggedChildrenFilterLabel;
    this.taggedChildrenFilterRecyclerView = taggedChildrenFilterRecyclerView;
    this.taggedChildrenFilterTopLabel = taggedChildrenFilterTopLabel;
    this.tagsViewGroup = tagsViewGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout parameters from for
   * the root, and the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static BlogFilterDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters that suit it, even when
   * attachToParent is false; when attachToParent is true, parent must be non-null because addView
   * is called on it.
   */
  @NonNull
  public static BlogFilterDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated layout itself rather than
    // the parent; bind needs that view so it can cast it to CoordinatorLayout. Attaching is done
    // separately on the next lines.
    View root = inflater.inflate(R.layout.blog_filter_dialog_fragment, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws for a missing view, the
      // inflated tree has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has the required ids, including one inflated elsewhere; the root
   * must be a CoordinatorLayout, or the final cast throws ClassCastException after every lookup
   * has already passed.
   */
  @NonNull
  public static BlogFilterDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; reaching the return means all 35 lookups found a view.
    missingId: {
      id = R.id.blog_filter_cancel_button;
      // findChildViewById searches the root's descendants, not the root itself, and returns the
      // first match, so each id must be unique below the root. Its generic result is cast to the
      // declared type, so a view with the right id but the wrong class fails with
      // ClassCastException rather than coming back null.
      MaterialButton blogFilterCancelButton = ViewBindings.findChildViewById(rootView, id);
      // The lookups run in this fixed order, so when several views are missing only the first one
      // reached is reported. For example, with both the title and the save button absent, id stops
      // at blog_filter_dialog_title and the save button is never searched for.
      if (blogFilterCancelButton == null) {
        break missingId;
      }

      id = R.id.blog_filter_dialog_title;
      TextView blogFilterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterDialogTitle == null) {
        break missingId;
      }

      id = R.id.blog_filter_save_button;
      MaterialButton blogFilterSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterSaveButton == null) {
        break missingId;
      }

      id = R.id.blog_filter_scroll_view;
      NestedScrollView blogFilterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterScrollView == null) {
        break missingId;
      }

      id = R.id.blog_filter_title_container;
      ConstraintLayout blogFilterTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterTitleContainer == null) {
        break missingId;
      }

      id = R.id.curriculum_filter_container;
      MaterialCardView curriculumFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (curriculumFilterContainer == null) {
        break missingId;
      }

      id = R.id.curriculum_filter_label;
      TextView curriculumFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (curriculumFilterLabel == null) {
        break missingId;
      }

      id = R.id.curriculum_filter_recycler_view;
      RecyclerView curriculumFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.curriculum_filter_top_label;
      TextView curriculumFilterTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (curriculumFilterTopLabel == null) {
        break missingId;
      }

      id = R.id.date_filter_chosen_dates;
      TextView dateFilterChosenDates = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterChosenDates == null) {
        break missingId;
      }

      id = R.id.date_filter_click_container;
      ConstraintLayout dateFilterClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterClickContainer == null) {
        break missingId;
      }

      id = R.id.date_filter_container;
      MaterialCardView dateFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterContainer == null) {
        break missingId;
      }

      id = R.id.date_filter_label;
      TextView dateFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterLabel == null) {
        break missingId;
      }

      id = R.id.date_filter_reset_button;
      MaterialButton dateFilterResetButton = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterResetButton == null) {
        break missingId;
      }

      id = R.id.department_filter_card_arrow;
      ImageView departmentFilterCardArrow = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterCardArrow == null) {
        break missingId;
      }

      id = R.id.department_filter_card_count;
      TextView departmentFilterCardCount = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterCardCount == null) {
        break missingId;
      }

      id = R.id.department_filter_card_label;
      TextView departmentFilterCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterCardLabel == null) {
        break missingId;
      }

      id = R.id.department_filter_card_label_container;
      ConstraintLayout departmentFilterCardLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterCardLabelContainer == null) {
        break missingId;
      }

      id = R.id.department_filter_container;
      MaterialCardView departmentFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterContainer == null) {
        break missingId;
      }

      id = R.id.department_filter_recycler_view;
      RecyclerView departmentFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.department_filter_toggle_button;
      MaterialButton departmentFilterToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (departmentFilterToggleButton == null) {
        break missingId;
      }

      id = R.id.departments_view_group;
      Group departmentsViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (departmentsViewGroup == null) {
        break missingId;
      }

      // Found by the plain id progress_bar like any other child; a second view with that id deeper
      // in an earlier branch of the tree would be bound instead.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tag_filter_card_arrow;
      ImageView tagFilterCardArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterCardArrow == null) {
        break missingId;
      }

      id = R.id.tag_filter_card_count;
      TextView tagFilterCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterCardCount == null) {
        break missingId;
      }

      id = R.id.tag_filter_card_label;
      TextView tagFilterCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterCardLabel == null) {
        break missingId;
      }

      id = R.id.tag_filter_card_label_container;
      ConstraintLayout tagFilterCardLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterCardLabelContainer == null) {
        break missingId;
      }

      id = R.id.tag_filter_container;
      MaterialCardView tagFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterContainer == null) {
        break missingId;
      }

      id = R.id.tag_filter_recycler_view;
      RecyclerView tagFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_filter_toggle_button;
      MaterialButton tagFilterToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterToggleButton == null) {
        break missingId;
      }

      id = R.id.tagged_children_filter_container;
      MaterialCardView taggedChildrenFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (taggedChildrenFilterContainer == null) {
        break missingId;
      }

      id = R.id.tagged_children_filter_label;
      TextView taggedChildrenFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (taggedChildrenFilterLabel == null) {
        break missingId;
      }

      id = R.id.tagged_children_filter_recycler_view;
      RecyclerView taggedChildrenFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (taggedChildrenFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.tagged_children_filter_top_label;
      TextView taggedChildrenFilterTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (taggedChildrenFilterTopLabel == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, no break can be taken and control reaches the
      // constructor call.
      id = R.id.tags_view_group;
      Group tagsViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsViewGroup == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly: swapping two of the
      // same type, such as two TextViews, would still compile but would put each view in the wrong
      // field.
      return new BlogFilterDialogFragmentBinding((CoordinatorLayout) rootView,
          (CoordinatorLayout) rootView, blogFilterCancelButton, blogFilterDialogTitle,
          blogFilterSaveButton, blogFilterScrollView, blogFilterTitleContainer,
          curriculumFilterContainer, curriculumFilterLabel, curriculumFilterRecyclerView,
          curriculumFilterTopLabel, dateFilterChosenDates, dateFilterClickContainer,
          dateFilterContainer, dateFilterLabel, dateFilterResetButton, departmentFilterCardArrow,
          departmentFilterCardCount, departmentFilterCardLabel,
          departmentFilterCardLabelContainer, departmentFilterContainer,
          departmentFilterRecyclerView, departmentFilterToggleButton, departmentsViewGroup,
          progressBar, tagFilterCardArrow, tagFilterCardCount, tagFilterCardLabel,
          tagFilterCardLabelContainer, tagFilterContainer, tagFilterRecyclerView,
          tagFilterToggleButton, taggedChildrenFilterContainer, taggedChildrenFilterLabel,
          taggedChildrenFilterRecyclerView, taggedChildrenFilterTopLabel, tagsViewGroup);
    }
    // Reached only through a break. getResourceName turns the failing id into its full name in
    // package:type/entry form, such as one ending in id/blog_filter_save_button, and itself throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name is thrown, so the failure points at the missing
    // view and no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

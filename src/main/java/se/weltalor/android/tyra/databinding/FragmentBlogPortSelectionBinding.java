/*
 * Gives typed access to the views of the fragment_blog_port_selection layout, so callers need no
 * lookups of their own. Each inflate overload inflates the layout and passes its root to bind.
 * bind finds each required child by id in a fixed order and hands them all to the private
 * constructor. Callers may also call bind on a root they inflated themselves. A binding is only
 * returned with every field set, because bind throws instead when any lookup fails.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentBlogPortSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final SwitchCompat commentSwitch;

  @NonNull
  public final TextView departmentHeader;

  @NonNull
  public final RecyclerView departmentList;

  @NonNull
  public final TextView departmentSelectAll;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeLabel;

  @NonNull
  public final SwitchCompat likeSwitch;

  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final ImageView reflectionIcon;

  @NonNull
  public final TextView reflectionLabel;

  @NonNull
  public final SwitchCompat reflectionSwitch;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A ConstraintLayout helper rather than a content view: changing its visibility applies to the
   * views the layout lists as its members.
   */
  @NonNull
  public final Group tagKidsGroup;

  @NonNull
  public final ImageView tagKidsIcon;

  @NonNull
  public final TextView tagKidsLabel;

  @NonNull
  public final SwitchCompat tagKidsSwitch;

  @NonNull
  public final TextView taggedKidsLabel;

  @NonNull
  public final RecyclerView taggedKidsList;

  /**
   * Only bind calls this, after every lookup has succeeded, so each final field is set once to a
   * non-null view. Ten parameters are TextViews, so a swapped pair here or in the call in bind
   * would still compile while binding the wrong views.
   */
  private FragmentBlogPortSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ImageView commentIcon, @NonNull TextView commentLabel,
      @NonNull SwitchCompat commentSwitch, @NonNull TextView departmentHeader,
      @NonNull RecyclerView departmentList, @NonNull TextView departmentSelectAll,
      @NonNull EmptyResultView emptyView, @NonNull TextView header,
      @NonNull ConstraintLayout layout, @NonNull ImageView likeIcon, @NonNull TextView likeLabel,
      @NonNull SwitchCompat likeSwitch, @NonNull ConstraintLayout optionLayout,
      @NonNull ImageView reflectionIcon, @NonNull TextView reflectionLabel,
      @NonNull SwitchCompat reflectionSwitch, @NonNull TextView saveButton,
      @NonNull NestedScrollView scrollView, @NonNull Group tagKidsGroup,
      @NonNull ImageView tagKidsIcon, @NonNull TextView tagKidsLabel,
      @NonNull SwitchCompat tagKidsSwitch, @NonNull TextView taggedKidsLabel,
      @NonNull RecyclerView taggedKidsList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.commentIcon = commentIcon;
    this.commentLabel = commentLabel;
    this.commentSwitch = commentSwitch;
    this.departmentHeader = departmentHeader;
    this.departmentList = departmentList;
    this.departmentSelectAll = departmentSelectAll;
    this.emptyView = emptyView;
    this.header = header;
    this.layout = layout;
    this.likeIcon = likeIcon;
    this.likeLabel = likeLabel;
    this.likeSwitch = likeSwitch;
    this.optionLayout = optionLayout;
    this.reflectionIcon = reflectionIcon;
    this.reflectionLabel = reflectionLabel;
    this.reflectionSwitch = reflectionSwitch;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.tagKidsGroup = tagKidsGroup;
    this.tagKidsIcon = tagKidsIcon;
    this.tagKidsLabel = tagKidsLabel;
    this.tagKidsSwitch = tagKidsSwitch;
    this.taggedKidsLabel = taggedKidsLabel;
    this.taggedKidsList = taggedKidsList;
  }

  /**
   * Returns the same object that bind received, so for bindings made by inflate it is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so no parent layout params are applied to the root and nothing
   * attaches it; the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static FragmentBlogPortSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlogPortSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, because inflate would otherwise
    // return parent instead of the layout root that bind needs; parent, if given, only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_blog_port_selection, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The root is added before bind runs, so a missing child still leaves it attached to parent
    // when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which returns null when no view under
   * rootView has that id. Every view is required, and the first null ends the search, so only one
   * missing id is ever reported.
   */
  @NonNull
  public static FragmentBlogPortSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step stores its id before searching, so at a break id names exactly the view that
    // failed. The return at the end of the block runs only when all 25 lookups found a view.
    missingId: {
      id = R.id.cancel_button;
      // The generic result takes the local's declared type, so a view with this id but of another
      // class throws ClassCastException here rather than breaking out.
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_label;
      TextView commentLabel = ViewBindings.findChildViewById(rootView, id);
      if (commentLabel == null) {
        break missingId;
      }

      id = R.id.comment_switch;
      SwitchCompat commentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitch == null) {
        break missingId;
      }

      id = R.id.department_header;
      TextView departmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (departmentHeader == null) {
        break missingId;
      }

      id = R.id.department_list;
      RecyclerView departmentList = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if department_list is absent, the five lookups before it succeed, id becomes
      // R.id.department_list, and the break skips the remaining nineteen lookups.
      if (departmentList == null) {
        break missingId;
      }

      id = R.id.department_select_all;
      TextView departmentSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (departmentSelectAll == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_label;
      TextView likeLabel = ViewBindings.findChildViewById(rootView, id);
      if (likeLabel == null) {
        break missingId;
      }

      id = R.id.like_switch;
      SwitchCompat likeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (likeSwitch == null) {
        break missingId;
      }

      id = R.id.option_layout;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.reflection_icon;
      ImageView reflectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reflectionIcon == null) {
        break missingId;
      }

      id = R.id.reflection_label;
      TextView reflectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (reflectionLabel == null) {
        break missingId;
      }

      id = R.id.reflection_switch;
      SwitchCompat reflectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reflectionSwitch == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tag_kids_group;
      Group tagKidsGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsGroup == null) {
        break missingId;
      }

      id = R.id.tag_kids_icon;
      ImageView tagKidsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsIcon == null) {
        break missingId;
      }

      id = R.id.tag_kids_label;
      TextView tagKidsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsLabel == null) {
        break missingId;
      }

      id = R.id.tag_kids_switch;
      SwitchCompat tagKidsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsSwitch == null) {
        break missingId;
      }

      id = R.id.tagged_kids_label;
      TextView taggedKidsLabel = ViewBindings.findChildViewById(rootView, id);
      if (taggedKidsLabel == null) {
        break missingId;
      }

      id = R.id.tagged_kids_list;
      RecyclerView taggedKidsList = ViewBindings.findChildViewById(rootView, id);
      if (taggedKidsList == null) {
        break missingId;
      }

      // rootView is cast only after all children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentBlogPortSelectionBinding((ConstraintLayout) rootView, cancelButton,
          commentIcon, commentLabel, commentSwitch, departmentHeader, departmentList,
          departmentSelectAll, emptyView, header, layout, likeIcon, likeLabel, likeSwitch,
          optionLayout, reflectionIcon, reflectionLabel, reflectionSwitch, saveButton, scrollView,
          tagKidsGroup, tagKidsIcon, tagKidsLabel, tagKidsSwitch, taggedKidsLabel, taggedKidsList);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in, for example, id/department_list instead of
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException needs no throws clause on bind or inflate. The failure
    // surfaces as soon as binding is attempted, not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

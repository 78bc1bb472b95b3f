/*
 * Wraps the fragment_new_change_tags layout and holds a typed reference to each of its named
 * views, so callers need not look views up by id. Either inflate overload builds the view tree
 * from that layout and passes its top view to bind. bind looks up every required child in turn and
 * calls the private constructor only when all of them are found. If any lookup comes back empty,
 * bind throws instead, so a binding with an unset view field cannot be built. The returned object
 * only holds references; the views themselves stay in the tree owned by the caller.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.EmptyResultView;
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentNewChangeTagsBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and handed out through getRoot; bind casts it to
   * ConstraintLayout, so a layout whose top element is another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseChildrenButton;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final ConstraintLayout newChangeTagsAddBaseCreativity;

  @NonNull
  public final ConstraintLayout newChangeTagsAddBaseEq;

  @NonNull
  public final ConstraintLayout newChangeTagsAddBaseLanguage;

  @NonNull
  public final ConstraintLayout newChangeTagsAddBaseMath;

  @NonNull
  public final ConstraintLayout newChangeTagsAddBaseMotorSkills;

  /**
   * Holds the floating action button of this layout; like every public field it is final and set
   * once by the constructor.
   */
  @NonNull
  public final FloatingActionButton newChangeTagsAddBtn;

  @NonNull
  public final EmptyResultView newChangeTagsChangeEmptyView;

  @NonNull
  public final ProgressWheel newChangeTagsChangeLoading;

  @NonNull
  public final TextView newChangeTagsChangeOrder;

  @NonNull
  public final RecyclerView newChangeTagsRecyclerView;

  /**
   * The same object as rootView: bind fills it by casting the passed view, not by a child lookup,
   * so both references always point at one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView22;

  private FragmentNewChangeTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseChildrenButton, @NonNull ConstraintLayout constraintLayout3,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull ConstraintLayout newChangeTagsAddBaseCreativity,
      @NonNull ConstraintLayout newChangeTagsAddBaseEq,
      @NonNull ConstraintLayout newChangeTagsAddBaseLanguage,
      @NonNull ConstraintLayout newChangeTagsAddBaseMath,
      @NonNull ConstraintLayout newChangeTagsAddBaseMotorSkills,
      @NonNull FloatingActionButton newChangeTagsAddBtn,
      @NonNull EmptyResultView newChangeTagsChangeEmptyView,
      @NonNull ProgressWheel newChangeTagsChangeLoading,
      @NonNull TextView newChangeTagsChangeOrder,
      @NonNull RecyclerView newChangeTagsRecyclerView, @NonNull ConstraintLayout root,
      @NonNull TextView textView22) {
    this.rootView = rootView;
    this.chooseChildrenButton = chooseChildrenButton;
    this.constraintLayout3 = constraintLayout3;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.newChangeTagsAddBaseCreativity = newChangeTagsAddBaseCreativity;
    this.newChangeTagsAddBaseEq = newChangeTagsAddBaseEq;
    this.newChangeTagsAddBaseLanguage = newChangeTagsAddBaseLanguage;
    this.newChangeTagsAddBaseMath = newChangeTagsAddBaseMath;
    this.newChangeTagsAddBaseMotorSkills = newChangeTagsAddBaseMotorSkills;
    this.newChangeTagsAddBtn = newChangeTagsAddBtn;
    this.newChangeTagsChangeEmptyView = newChangeTagsChangeEmptyView;
    this.newChangeTagsChangeLoading = newChangeTagsChangeLoading;
    this.newChangeTagsChangeOrder = newChangeTagsChangeOrder;
    this.newChangeTagsRecyclerView = newChangeTagsRecyclerView;
    this.root = root;
    this.textView22 = textView22;
  }

  /**
   * Implements ViewBinding by returning the top view, for example as the view a fragment returns
   * from onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new tree gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentNewChangeTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewChangeTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent is used only to build
    // layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_new_change_tags, parent, false);
    // attachToParent true requires a non-null parent, since parent.addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so bind sees the same tree whether or not it was added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNewChangeTagsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the throw at its
    // end; reaching the end of the block always means a view was missing.
    missingId: {
      id = R.id.choose_children_button;
      // findChildViewById searches below rootView and returns a generic type inferred from the
      // variable, so a view found with the wrong class would fail with a ClassCastException at
      // this assignment rather than return null.
      TextView chooseChildrenButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseChildrenButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_base_creativity;
      ConstraintLayout newChangeTagsAddBaseCreativity = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBaseCreativity == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_base_eq;
      ConstraintLayout newChangeTagsAddBaseEq = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBaseEq == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_base_language;
      ConstraintLayout newChangeTagsAddBaseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBaseLanguage == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_base_math;
      ConstraintLayout newChangeTagsAddBaseMath = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBaseMath == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_base_motor_skills;
      ConstraintLayout newChangeTagsAddBaseMotorSkills = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBaseMotorSkills == null) {
        break missingId;
      }

      id = R.id.new_change_tags_add_btn;
      FloatingActionButton newChangeTagsAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsAddBtn == null) {
        break missingId;
      }

      id = R.id.new_change_tags_change_empty_view;
      EmptyResultView newChangeTagsChangeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsChangeEmptyView == null) {
        break missingId;
      }

      id = R.id.new_change_tags_change_loading;
      ProgressWheel newChangeTagsChangeLoading = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsChangeLoading == null) {
        break missingId;
      }

      id = R.id.new_change_tags_change_order;
      TextView newChangeTagsChangeOrder = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsChangeOrder == null) {
        break missingId;
      }

      id = R.id.new_change_tags_recycler_view;
      RecyclerView newChangeTagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newChangeTagsRecyclerView == null) {
        break missingId;
      }

      // No lookup is made here, because the root element is rootView itself, not one of its
      // children.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the first missing view ends the
      // sequence, so later ids are never checked.
      return new FragmentNewChangeTagsBinding((ConstraintLayout) rootView, chooseChildrenButton,
          constraintLayout3, divider2, divider3, divider4, newChangeTagsAddBaseCreativity,
          newChangeTagsAddBaseEq, newChangeTagsAddBaseLanguage, newChangeTagsAddBaseMath,
          newChangeTagsAddBaseMotorSkills, newChangeTagsAddBtn, newChangeTagsChangeEmptyView,
          newChangeTagsChangeLoading, newChangeTagsChangeOrder, newChangeTagsRecyclerView, root,
          textView22);
    }
    // id still holds the lookup that failed. getResourceName expands it to a full name, such as
    // "se.weltalor.android.tyra:id/divider2", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first id found missing, so fixing one missing view can reveal
    // another on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to every view the calendar-subscription dialog layout needs, so
 * callers use fields instead of repeated findViewById calls. An instance comes either from
 * inflate, which builds the view tree from R.layout.events_subscribe_to_calendar_dialog_fragment
 * and passes it on, or from bind on a tree that already exists. bind looks up each required child
 * id in a fixed order and constructs the object only when all of them are found. Otherwise it
 * stops at the first absent id and throws with that id's resource name. The instance stores the
 * references and does not change them afterwards.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Every public field is final and non-null, so once an instance exists no caller needs to
 * null-check a view it exposes.
 */
public final class EventsSubscribeToCalendarDialogFragmentBinding implements ViewBinding {
  /**
   * Layout root passed to bind and cast to ConstraintLayout there; getRoot hands back this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Can be non-null safely because bind refuses to call the constructor while any lookup has
   * returned null; the same holds for each public field below.
   */
  @NonNull
  public final TextView addToCalendarInformation;

  @NonNull
  public final TextView asParentTv;

  @NonNull
  public final TextView asStaffTv;

  @NonNull
  public final TextView childrenCounter;

  @NonNull
  public final RecyclerView childrenRecyclerView;

  @NonNull
  public final MaterialButton childrenToggleButton;

  @NonNull
  public final ConstraintLayout constraintLayout34;

  @NonNull
  public final TextView departmentsCounter;

  @NonNull
  public final RecyclerView departmentsRecyclerView;

  @NonNull
  public final MaterialButton departmentsToggleButton;

  @NonNull
  public final MaterialButton differentCalendarButton;

  @NonNull
  public final MaterialButton googleCalendarButton;

  @NonNull
  public final TextView informationText;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout selectChildrenContainer;

  @NonNull
  public final ConstraintLayout selectDepartmentsContainer;

  @NonNull
  public final ConstraintLayout selectTypesContainer;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topHeaderTv;

  @NonNull
  public final MaterialCardView typeCardView;

  @NonNull
  public final TextView typeCounter;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final RecyclerView typeRecyclerView;

  @NonNull
  public final MaterialButton typeToggleButton;

  @NonNull
  public final ImageView viewFade;

  /**
   * Private, so bind is the only way to create an instance. Arguments are positional and many
   * share a type (nine TextView parameters), so a swapped argument in the call in bind would still
   * compile but wire the wrong view into a field.
   */
  private EventsSubscribeToCalendarDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToCalendarInformation, @NonNull TextView asParentTv,
      @NonNull TextView asStaffTv, @NonNull TextView childrenCounter,
      @NonNull RecyclerView childrenRecyclerView, @NonNull MaterialButton childrenToggleButton,
      @NonNull ConstraintLayout constraintLayout34, @NonNull TextView departmentsCounter,
      @NonNull RecyclerView departmentsRecyclerView,
      @NonNull MaterialButton departmentsToggleButton,
      @NonNull MaterialButton differentCalendarButton, @NonNull MaterialButton googleCalendarButton,
      @NonNull TextView informationText, @NonNull NestedScrollView nestedScrollView2,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout selectChildrenContainer,
      @NonNull ConstraintLayout selectDepartmentsContainer,
      @NonNull ConstraintLayout selectTypesContainer,
      @NonNull ConstraintLayout topHeaderContainer, @NonNull TextView topHeaderTv,
      @NonNull MaterialCardView typeCardView, @NonNull TextView typeCounter,
      @NonNull TextView typeLabel, @NonNull RecyclerView typeRecyclerView,
      @NonNull MaterialButton typeToggleButton, @NonNull ImageView viewFade) {
    // Assignments only: the constructor does no lookups or checks of its own and relies entirely
    // on bind having validated each argument.
    this.rootView = rootView;
    this.addToCalendarInformation = addToCalendarInformation;
    this.asParentTv = asParentTv;
    this.asStaffTv = asStaffTv;
    this.childrenCounter = childrenCounter;
    this.childrenRecyclerView = childrenRecyclerView;
    this.childrenToggleButton = childrenToggleButton;
    this.constraintLayout34 = constraintLayout34;
    this.departmentsCounter = departmentsCounter;
    this.departmentsRecyclerView = departmentsRecyclerView;
    this.departmentsToggleButton = departmentsToggleButton;
    this.differentCalendarButton = differentCalendarButton;
    this.googleCalendarButton = googleCalendarButton;
    this.informationText = informationText;
    this.nestedScrollView2 = nestedScrollView2;
    this.progressBar = progressBar;
    this.selectChildrenContainer = selectChildrenContainer;
    this.selectDepartmentsContainer = selectDepartmentsContainer;
    this.selectTypesContainer = selectTypesContainer;
    this.topHeaderContainer = topHeaderContainer;
    this.topHeaderTv = topHeaderTv;
    this.typeCardView = typeCardView;
    this.typeCounter = typeCounter;
    this.typeLabel = typeLabel;
    this.typeRecyclerView = typeRecyclerView;
    this.typeToggleButton = typeToggleButton;
    this.viewFade = viewFade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSubscribeToCalendarDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's LayoutParams from, so the
    // root's XML layout_ attributes take effect only once a container supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSubscribeToCalendarDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing parent still
    // lets the root's layout_ attributes become LayoutParams for that parent type. Attaching
    // through the inflater would make inflate return parent instead of the inflated root, and bind
    // needs the root.
    View root = inflater.inflate(R.layout.events_subscribe_to_calendar_dialog_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind propagates, and the tree stays attached to parent if it was added
    // just above.
    return bind(root);
  }

  @NonNull
  public static EventsSubscribeToCalendarDialogFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // The block is left only by return or by break; code after it runs solely after a break, so
    // that code always throws.
    missingId: {
      // id is set before each lookup rather than after, so on failure it names the view that was
      // not found and not the last one that was.
      id = R.id.add_to_calendar_information;
      // The generic result is cast to the declared variable type when assigned, so a view found
      // under this id with a different class causes ClassCastException instead of a null.
      TextView addToCalendarInformation = ViewBindings.findChildViewById(rootView, id);
      if (addToCalendarInformation == null) {
        break missingId;
      }

      // Example: if add_to_calendar_information is found but as_parent_tv is not, id is
      // R.id.as_parent_tv at the break, and the remaining lookups never run.
      id = R.id.as_parent_tv;
      TextView asParentTv = ViewBindings.findChildViewById(rootView, id);
      if (asParentTv == null) {
        break missingId;
      }

      id = R.id.as_staff_tv;
      TextView asStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (asStaffTv == null) {
        break missingId;
      }

      id = R.id.children_counter;
      TextView childrenCounter = ViewBindings.findChildViewById(rootView, id);
      if (childrenCounter == null) {
        break missingId;
      }

      id = R.id.children_recycler_view;
      RecyclerView childrenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childrenRecyclerView == null) {
        break missingId;
      }

      id = R.id.children_toggle_button;
      MaterialButton childrenToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (childrenToggleButton == null) {
        break missingId;
      }

      // Ids are checked in this fixed sequence; when several are absent, only the earliest one in
      // the sequence is ever reported.
      id = R.id.constraintLayout34;
      ConstraintLayout constraintLayout34 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout34 == null) {
        break missingId;
      }

      id = R.id.departments_counter;
      TextView departmentsCounter = ViewBindings.findChildViewById(rootView, id);
      if (departmentsCounter == null) {
        break missingId;
      }

      id = R.id.departments_recycler_view;
      RecyclerView departmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (departmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.departments_toggle_button;
      MaterialButton departmentsToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (departmentsToggleButton == null) {
        break missingId;
      }

      id = R.id.different_calendar_button;
      MaterialButton differentCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (differentCalendarButton == null) {
        break missingId;
      }

      id = R.id.google_calendar_button;
      MaterialButton googleCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (googleCalendarButton == null) {
        break missingId;
      }

      id = R.id.information_text;
      TextView informationText = ViewBindings.findChildViewById(rootView, id);
      if (informationText == null) {
        break missingId;
      }

      // Each lookup is scoped to rootView, so an id that also occurs in other layouts resolves to
      // the view inside this tree.
      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      // The same id is used for a ProgressBar in the comment dialog layout; being scoped to
      // rootView keeps the two from clashing.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_children_container;
      ConstraintLayout selectChildrenContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectChildrenContainer == null) {
        break missingId;
      }

      id = R.id.select_departments_container;
      ConstraintLayout selectDepartmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsContainer == null) {
        break missingId;
      }

      id = R.id.select_types_container;
      ConstraintLayout selectTypesContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectTypesContainer == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.top_header_tv;
      TextView topHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderTv == null) {
        break missingId;
      }

      id = R.id.type_card_view;
      MaterialCardView typeCardView = ViewBindings.findChildViewById(rootView, id);
      if (typeCardView == null) {
        break missingId;
      }

      id = R.id.type_counter;
      TextView typeCounter = ViewBindings.findChildViewById(rootView, id);
      if (typeCounter == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.type_recycler_view;
      RecyclerView typeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (typeRecyclerView == null) {
        break missingId;
      }

      id = R.id.type_toggle_button;
      MaterialButton typeToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (typeToggleButton == null) {
        break missingId;
      }

      // Last required view; passing this check is the only way to reach the constructor call.
      id = R.id.viewFade;
      ImageView viewFade = ViewBindings.findChildViewById(rootView, id);
      if (viewFade == null) {
        break missingId;
      }

      // Local variables declared inside the block are in scope only here, which is why
      // construction happens inside the block rather than after it.
      return new EventsSubscribeToCalendarDialogFragmentBinding((ConstraintLayout) rootView,
          addToCalendarInformation, asParentTv, asStaffTv, childrenCounter, childrenRecyclerView,
          childrenToggleButton, constraintLayout34, departmentsCounter, departmentsRecyclerView,
          departmentsToggleButton, differentCalendarButton, googleCalendarButton, informationText,
          nestedScrollView2, progressBar, selectChildrenContainer, selectDepartmentsContainer,
          selectTypesContainer, topHeaderContainer, topHeaderTv, typeCardView, typeCounter,
          typeLabel, typeRecyclerView, typeToggleButton, viewFade);
    }
    // Turns the numeric id into its readable "package:id/entry" resource name, e.g. a name ending
    // in id/as_parent_tv for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that catch exceptions from bind see
    // it under that type and not as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the child views of the events_create_start_dialog_fragment layout, so
 * screen code can reach them as fields instead of looking each one up. Callers either use an
 * inflate overload, which inflates the layout and passes the new root to bind, or call bind on a
 * root they already inflated. bind looks up every required child by id and stops at the first one
 * that is absent, throwing a NullPointerException that names it. When all are present, bind passes
 * them to the private constructor. Apart from these final references the object keeps no state,
 * and getRoot hands back the root view so it can be set as the content of a dialog or fragment.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding, whose one required method is getRoot. Instances come only from bind,
 * because the constructor is private, so any instance a caller holds had all of its views
 * resolved.
 */
public final class EventsCreateStartDialogFragmentBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It stays private and is reached
   * only through getRoot, so callers cannot swap the root after binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once in the constructor. Each is non-null because bind
   * refuses to build an instance when any lookup returns null. Each field keeps the exact view
   * type used for its lookup in bind.
   */
  @NonNull
  public final TextInputEditText activityLimitInputEditText;

  @NonNull
  public final TextInputLayout activityLimitInputLayout;

  @NonNull
  public final TextView activityLimitOfParticipantsTv;

  /**
   * A ConstraintLayout Group, so a visibility or elevation set on it is applied to every view it
   * references in the layout. Code that shows or hides single members directly can be overridden
   * the next time the group's visibility is set.
   */
  @NonNull
  public final Group activityLimitWidgetGroup;

  /**
   * Another Group, handled the same way as activityLimitWidgetGroup. Its members are decided by
   * the layout file, not by this class.
   */
  @NonNull
  public final Group activityTagsWidgetGroup;

  @NonNull
  public final ConstraintLayout constraintLayout34;

  /**
   * This class sets neither an adapter nor a layout manager on the list. Anything the layout XML
   * does not supply has to be attached by the caller before rows can appear.
   */
  @NonNull
  public final RecyclerView departmentsRecyclerView;

  @NonNull
  public final TextInputEditText groupMeetingLimitInputEditText;

  @NonNull
  public final TextInputLayout groupMeetingLimitInputLayout;

  @NonNull
  public final TextView groupMeetingLimitOfParticipantsTv;

  @NonNull
  public final Group groupMeetingLimitWidgetGroup;

  /**
   * The scroll container is bound like any other child. Its presence is required even though the
   * class itself never scrolls it.
   */
  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton selectAllDepartmentsButton;

  @NonNull
  public final MaterialCardView selectDepartmentsContainer;

  @NonNull
  public final MaterialCardView selectOnlyStaffContainer;

  @NonNull
  public final MaterialCardView selectTypeCardView;

  @NonNull
  public final TextView selectTypeLabel;

  @NonNull
  public final TextView selectedDepartmentsCounterTv;

  @NonNull
  public final ImageView specificPersonArrow;

  @NonNull
  public final MaterialCardView specificPersonContainer;

  @NonNull
  public final TextView specificPersonExplanation;

  @NonNull
  public final TextView specificPersonHeader;

  @NonNull
  public final ImageView specificPersonIcon;

  @NonNull
  public final TextView specificPersonSelectedLabel;

  @NonNull
  public final TextView staffOnlyExplanation;

  /**
   * One of three SwitchMaterial fields; the other two are typeActivityResponseSwitch and
   * typeGroupMeetingResponseSwitch. This class attaches no listeners to any of them.
   */
  @NonNull
  public final SwitchMaterial staffOnlySwitch;

  @NonNull
  public final TextView staffOnlyTv;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topHeaderTv;

  @NonNull
  public final ConstraintLayout typeActivityContainer;

  /**
   * Declared as AppCompatRadioButton, like typeGroupMeetingRadioButton and
   * typeInformationRadioButton, while the book-meeting and important-information buttons are plain
   * RadioButton. AppCompatRadioButton extends RadioButton, so code that handles all five type
   * buttons together can treat them as RadioButton.
   */
  @NonNull
  public final AppCompatRadioButton typeActivityRadioButton;

  @NonNull
  public final TextView typeActivityResponseExplanationTv;

  @NonNull
  public final SwitchMaterial typeActivityResponseSwitch;

  @NonNull
  public final ConstraintLayout typeActivityResponseSwitchContainer;

  /**
   * One of three MaterialButton tag buttons; the others are typeActivityResponseTagsButtonRole and
   * typeActivityResponseTagsButtonRolePlus. They share the container
   * typeActivityResponseTagsContainer.
   */
  @NonNull
  public final MaterialButton typeActivityResponseTagsButtonKid;

  @NonNull
  public final MaterialButton typeActivityResponseTagsButtonRole;

  @NonNull
  public final MaterialButton typeActivityResponseTagsButtonRolePlus;

  @NonNull
  public final ConstraintLayout typeActivityResponseTagsContainer;

  @NonNull
  public final TextView typeActivityResponseTv;

  @NonNull
  public final ConstraintLayout typeBookMeetingContainer;

  /**
   * Typed as plain RadioButton, so methods specific to AppCompatRadioButton are not available
   * through this field without a cast.
   */
  @NonNull
  public final RadioButton typeBookMeetingRadioButton;

  @NonNull
  public final ConstraintLayout typeGroupMeetingContainer;

  @NonNull
  public final AppCompatRadioButton typeGroupMeetingRadioButton;

  @NonNull
  public final SwitchMaterial typeGroupMeetingResponseSwitch;

  @NonNull
  public final ConstraintLayout typeGroupMeetingResponseSwitchContainer;

  @NonNull
  public final TextView typeGroupMeetingResponseTv;

  @NonNull
  public final ConstraintLayout typeImportantInformationContainer;

  @NonNull
  public final RadioButton typeImportantInformationRadioButton;

  @NonNull
  public final ConstraintLayout typeInformationContainer;

  @NonNull
  public final AppCompatRadioButton typeInformationRadioButton;

  /**
   * Only bind calls this, after checking every argument for null. The parameters are positional
   * and many share a type; about a dozen are TextView. If two same-typed parameters here, or their
   * arguments in bind, were swapped, the code would still compile but each field would point at
   * the other's view.
   */
  private EventsCreateStartDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText activityLimitInputEditText,
      @NonNull TextInputLayout activityLimitInputLayout,
      @NonNull TextView activityLimitOfParticipantsTv, @NonNull Group activityLimitWidgetGroup,
      @NonNull Group activityTagsWidgetGroup, @NonNull ConstraintLayout constraintLayout34,
      @NonNull RecyclerView departmentsRecyclerView,
      @NonNull TextInputEditText groupMeetingLimitInputEditText,
      @NonNull TextInputLayout groupMeetingLimitInputLayout,
      @NonNull TextView groupMeetingLimitOfParticipantsTv,
      @NonNull Group groupMeetingLimitWidgetGroup, @NonNull NestedScrollView nestedScrollView2,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton selectAllDepartmentsButton,
      @NonNull MaterialCardView selectDepartmentsContainer,
      @NonNull MaterialCardView selectOnlyStaffContainer,
      @NonNull MaterialCardView selectTypeCardView, @NonNull TextView selectTypeLabel,
      @NonNull TextView selectedDepartmentsCounterTv, @NonNull ImageView specificPersonArrow,
      @NonNull MaterialCardView specificPersonContainer,
      @NonNull TextView specificPersonExplanation, @NonNull TextView specificPersonHeader,
      @NonNull ImageView specificPersonIcon, @NonNull TextView specificPersonSelectedLabel,
      @NonNull TextView staffOnlyExplanation, @NonNull SwitchMaterial staffOnlySwitch,
      @NonNull TextView staffOnlyTv, @NonNull ConstraintLayout topHeaderContainer,
      @NonNull TextView topHeaderTv, @NonNull ConstraintLayout typeActivityContainer,
      @NonNull AppCompatRadioButton typeActivityRadioButton,
      @NonNull TextView typeActivityResponseExplanationTv,
      @NonNull SwitchMaterial typeActivityResponseSwitch,
      @NonNull ConstraintLayout typeActivityResponseSwitchContainer,
      @NonNull MaterialButton typeActivityResponseTagsButtonKid,
      @NonNull MaterialButton typeActivityResponseTagsButtonRole,
      @NonNull MaterialButton typeActivityResponseTagsButtonRolePlus,
      @NonNull ConstraintLayout typeActivityResponseTagsContainer,
      @NonNull TextView typeActivityResponseTv, @NonNull ConstraintLayout typeBookMeetingContainer,
      @NonNull RadioButton typeBookMeetingRadioButton,
      @NonNull ConstraintLayout typeGroupMeetingContainer,
      @NonNull AppCompatRadioButton typeGroupMeetingRadioButton,
      @NonNull SwitchMaterial typeGroupMeetingResponseSwitch,
      @NonNull ConstraintLayout typeGroupMeetingResponseSwitchContainer,
      @NonNull TextView typeGroupMeetingResponseTv,
      @NonNull ConstraintLayout typeImportantInformationContainer,
      @NonNull RadioButton typeImportantInformationRadioButton,
      @NonNull ConstraintLayout typeInformationContainer,
      @NonNull AppCompatRadioButton typeInformationRadioButton) {
    // Stores each reference once. The order of these assignments has no effect, because no field
    // reads another during construction.
    this.rootView = rootView;
    this.activityLimitInputEditText = activityLimitInputEditText;
    this.activityLimitInputLayout = activityLimitInputLayout;
    this.activityLimitOfParticipantsTv = activityLimitOfParticipantsTv;
    this.activityLimitWidgetGroup = activityLimitWidgetGroup;
    this.activityTagsWidgetGroup = activityTagsWidgetGroup;
    this.constraintLayout34 = constraintLayout34;
    this.departmentsRecyclerView = departmentsRecyclerView;
    this.groupMeetingLimitInputEditText = groupMeetingLimitInputEditText;
    this.groupMeetingLimitInputLayout = groupMeetingLimitInputLayout;
    this.groupMeetingLimitOfParticipantsTv = groupMeetingLimitOfParticipantsTv;
    this.groupMeetingLimitWidgetGroup = groupMeetingLimitWidgetGroup;
    this.nestedScrollView2 = nestedScrollView2;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.selectAllDepartmentsButton = selectAllDepartmentsButton;
    this.selectDepartmentsContainer = selectDepartmentsContainer;
    this.selectOnlyStaffContainer = selectOnlyStaffContainer;
    this.selectTypeCardView = selectTypeCardView;
    this.selectTypeLabel = selectTypeLabel;
    this.selectedDepartmentsCounterTv = selectedDepartmentsCounterTv;
    this.specificPersonArrow = specificPersonArrow;
    this.specificPersonContainer = specificPersonContainer;
    this.specificPersonExplanation = specificPersonExplanation;
    this.specificPersonHeader = specificPersonHeader;
    this.specificPersonIcon = specificPersonIcon;
    this.specificPersonSelectedLabel = specificPersonSelectedLabel;
    this.staffOnlyExplanation = staffOnlyExplanation;
    this.staffOnlySwitch = staffOnlySwitch;
    this.staffOnlyTv = staffOnlyTv;
    this.topHeaderContainer = topHeaderContainer;
    this.topHeaderTv = topHeaderTv;
    this.typeActivityContainer = typeActivityContainer;
    this.typeActivityRadioButton = typeActivityRadioButton;
    this.typeActivityResponseExplanationTv = typeActivityResponseExplanationTv;
    this.typeActivityResponseSwitch = typeActivityResponseSwitch;
    this.typeActivityResponseSwitchContainer = typeActivityResponseSwitchContainer;
    this.typeActivityResponseTagsButtonKid = typeActivityResponseTagsButtonKid;
    this.typeActivityResponseTagsButtonRole = typeActivityResponseTagsButtonRole;
    this.typeActivityResponseTagsButtonRolePlus = typeActivityResponseTagsButtonRolePlus;
    this.typeActivityResponseTagsContainer = typeActivityResponseTagsContainer;
    this.typeActivityResponseTv = typeActivityResponseTv;
    this.typeBookMeetingContainer = typeBookMeetingContainer;
    this.typeBookMeetingRadioButton = typeBookMeetingRadioButton;
    this.typeGroupMeetingContainer = typeGroupMeetingContainer;
    this.typeGroupMeetingRadioButton = typeGroupMeetingRadioButton;
    this.typeGroupMeetingResponseSwitch = typeGroupMeetingResponseSwitch;
    this.typeGroupMeetingResponseSwitchContainer = typeGroupMeetingResponseSwitchContainer;
    this.typeGroupMeetingResponseTv = typeGroupMeetingResponseTv;
    this.typeImportantInformationContainer = typeImportantInformationContainer;
    this.typeImportantInformationRadioButton = typeImportantInformationRadioButton;
    this.typeInformationContainer = typeInformationContainer;
    this.typeInformationRadioButton = typeInformationRadioButton;
  }

  /**
   * Returns the root passed to bind. When a binding comes from inflate, this is the freshly
   * inflated layout root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no parent to build LayoutParams from, so
   * layout_ attributes on the root element are not applied until the root is added somewhere.
   */
  @NonNull
  public static EventsCreateStartDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets the caller supply a parent for correct LayoutParams while deciding separately whether the
   * view is attached right away. A typical use is a list or container that adds the view itself
   * later.
   */
  @NonNull
  public static EventsCreateStartDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. With true, LayoutInflater would return the
    // parent rather than the new root, and bind would then search and cast the wrong view. A
    // non-null parent still lets the inflater create LayoutParams that suit it.
    View root = inflater.inflate(R.layout.events_create_start_dialog_fragment, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached. The caller gets a binding
    // whose getRoot is that root.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every required id among its descendants.
   * Failing the first condition raises a ClassCastException at the constructor call, but only
   * after all lookups have succeeded. Failing the second raises the NullPointerException at the
   * end.
   */
  @NonNull
  public static EventsCreateStartDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // This labeled block ends either in the return inside it or in a break out of it. Reaching the
    // statements after the block therefore always means one lookup returned null.
    missingId: {
      // Each lookup assigns id before searching. At any break, id holds exactly the id that
      // failed, which the error message below turns into a name.
      id = R.id.activity_limit_input_edit_text;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has that id. The result is cast to the declared type, so a view with the right id
      // but an unrelated class fails with a ClassCastException here, not with the missing-view
      // error.
      TextInputEditText activityLimitInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityLimitInputEditText == null) {
        break missingId;
      }

      id = R.id.activity_limit_input_layout;
      TextInputLayout activityLimitInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityLimitInputLayout == null) {
        break missingId;
      }

      id = R.id.activity_limit_of_participants_tv;
      TextView activityLimitOfParticipantsTv = ViewBindings.findChildViewById(rootView, id);
      if (activityLimitOfParticipantsTv == null) {
        break missingId;
      }

      id = R.id.activity_limit_widget_group;
      Group activityLimitWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (activityLimitWidgetGroup == null) {
        break missingId;
      }

      id = R.id.activity_tags_widget_group;
      Group activityTagsWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (activityTagsWidgetGroup == null) {
        break missingId;
      }

      // constraintLayout34 is looked up and required like the named containers, so deleting or
      // renaming that id in the layout makes bind fail.
      id = R.id.constraintLayout34;
      ConstraintLayout constraintLayout34 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout34 == null) {
        break missingId;
      }

      id = R.id.departments_recycler_view;
      RecyclerView departmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (departmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.group_meeting_limit_input_edit_text;
      TextInputEditText groupMeetingLimitInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupMeetingLimitInputEditText == null) {
        break missingId;
      }

      id = R.id.group_meeting_limit_input_layout;
      TextInputLayout groupMeetingLimitInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupMeetingLimitInputLayout == null) {
        break missingId;
      }

      id = R.id.group_meeting_limit_of_participants_tv;
      TextView groupMeetingLimitOfParticipantsTv = ViewBindings.findChildViewById(rootView, id);
      if (groupMeetingLimitOfParticipantsTv == null) {
        break missingId;
      }

      id = R.id.group_meeting_limit_widget_group;
      Group groupMeetingLimitWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (groupMeetingLimitWidgetGroup == null) {
        break missingId;
      }

      // The lookups run in the alphabetical order of the field names, not in layout order. When
      // several ids are absent, the error reports whichever comes first here.
      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_all_departments_button;
      MaterialButton selectAllDepartmentsButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllDepartmentsButton == null) {
        break missingId;
      }

      id = R.id.select_departments_container;
      MaterialCardView selectDepartmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsContainer == null) {
        break missingId;
      }

      // The two MaterialCardView containers bound here and just above are required just as
      // strictly as the controls inside them.
      id = R.id.select_only_staff_container;
      MaterialCardView selectOnlyStaffContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectOnlyStaffContainer == null) {
        break missingId;
      }

      id = R.id.select_type_card_view;
      MaterialCardView selectTypeCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeCardView == null) {
        break missingId;
      }

      id = R.id.select_type_label;
      TextView selectTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLabel == null) {
        break missingId;
      }

      id = R.id.selected_departments_counter_tv;
      TextView selectedDepartmentsCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedDepartmentsCounterTv == null) {
        break missingId;
      }

      id = R.id.specific_person_arrow;
      ImageView specificPersonArrow = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonArrow == null) {
        break missingId;
      }

      id = R.id.specific_person_container;
      MaterialCardView specificPersonContainer = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonContainer == null) {
        break missingId;
      }

      id = R.id.specific_person_explanation;
      TextView specificPersonExplanation = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonExplanation == null) {
        break missingId;
      }

      id = R.id.specific_person_header;
      TextView specificPersonHeader = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonHeader == null) {
        break missingId;
      }

      id = R.id.specific_person_icon;
      ImageView specificPersonIcon = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonIcon == null) {
        break missingId;
      }

      id = R.id.specific_person_selected_label;
      TextView specificPersonSelectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonSelectedLabel == null) {
        break missingId;
      }

      id = R.id.staff_only_explanation;
      TextView staffOnlyExplanation = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyExplanation == null) {
        break missingId;
      }

      // For example, if a layout change dropped staff_only_switch, every lookup above would
      // succeed, this one would return null, and control would jump past the return to the error
      // with id still set to R.id.staff_only_switch.
      id = R.id.staff_only_switch;
      SwitchMaterial staffOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlySwitch == null) {
        break missingId;
      }

      id = R.id.staff_only_tv;
      TextView staffOnlyTv = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyTv == null) {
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

      id = R.id.type_activity_container;
      ConstraintLayout typeActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityContainer == null) {
        break missingId;
      }

      // The declared type, AppCompatRadioButton, must match the class the layout actually creates
      // for this id. Otherwise the cast in the lookup fails even though a view with the id exists.
      id = R.id.type_activity_radio_button;
      AppCompatRadioButton typeActivityRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityRadioButton == null) {
        break missingId;
      }

      id = R.id.type_activity_response_explanation_tv;
      TextView typeActivityResponseExplanationTv = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseExplanationTv == null) {
        break missingId;
      }

      id = R.id.type_activity_response_switch;
      SwitchMaterial typeActivityResponseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseSwitch == null) {
        break missingId;
      }

      id = R.id.type_activity_response_switch_container;
      ConstraintLayout typeActivityResponseSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseSwitchContainer == null) {
        break missingId;
      }

      id = R.id.type_activity_response_tags_button_kid;
      MaterialButton typeActivityResponseTagsButtonKid = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseTagsButtonKid == null) {
        break missingId;
      }

      id = R.id.type_activity_response_tags_button_role;
      MaterialButton typeActivityResponseTagsButtonRole = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseTagsButtonRole == null) {
        break missingId;
      }

      id = R.id.type_activity_response_tags_button_role_plus;
      MaterialButton typeActivityResponseTagsButtonRolePlus = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseTagsButtonRolePlus == null) {
        break missingId;
      }

      id = R.id.type_activity_response_tags_container;
      ConstraintLayout typeActivityResponseTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseTagsContainer == null) {
        break missingId;
      }

      id = R.id.type_activity_response_tv;
      TextView typeActivityResponseTv = ViewBindings.findChildViewById(rootView, id);
      if (typeActivityResponseTv == null) {
        break missingId;
      }

      id = R.id.type_book_meeting_container;
      ConstraintLayout typeBookMeetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeBookMeetingContainer == null) {
        break missingId;
      }

      // Looked up as plain RadioButton. An AppCompatRadioButton instance under this id would also
      // pass, because it is a subclass.
      id = R.id.type_book_meeting_radio_button;
      RadioButton typeBookMeetingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (typeBookMeetingRadioButton == null) {
        break missingId;
      }

      id = R.id.type_group_meeting_container;
      ConstraintLayout typeGroupMeetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeetingContainer == null) {
        break missingId;
      }

      id = R.id.type_group_meeting_radio_button;
      AppCompatRadioButton typeGroupMeetingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeetingRadioButton == null) {
        break missingId;
      }

      id = R.id.type_group_meeting_response_switch;
      SwitchMaterial typeGroupMeetingResponseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeetingResponseSwitch == null) {
        break missingId;
      }

      id = R.id.type_group_meeting_response_switch_container;
      ConstraintLayout typeGroupMeetingResponseSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeetingResponseSwitchContainer == null) {
        break missingId;
      }

      id = R.id.type_group_meeting_response_tv;
      TextView typeGroupMeetingResponseTv = ViewBindings.findChildViewById(rootView, id);
      if (typeGroupMeetingResponseTv == null) {
        break missingId;
      }

      id = R.id.type_important_information_container;
      ConstraintLayout typeImportantInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeImportantInformationContainer == null) {
        break missingId;
      }

      id = R.id.type_important_information_radio_button;
      RadioButton typeImportantInformationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (typeImportantInformationRadioButton == null) {
        break missingId;
      }

      id = R.id.type_information_container;
      ConstraintLayout typeInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeInformationContainer == null) {
        break missingId;
      }

      // Last of the required lookups. Falling through this check means every field value is
      // non-null and the constructor can be called.
      id = R.id.type_information_radio_button;
      AppCompatRadioButton typeInformationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (typeInformationRadioButton == null) {
        break missingId;
      }

      // The cast is unchecked until here. The argument list must follow the constructor's
      // parameter order exactly, because many neighbouring arguments share a type and a swap would
      // not be caught at compile time.
      return new EventsCreateStartDialogFragmentBinding((ConstraintLayout) rootView,
          activityLimitInputEditText, activityLimitInputLayout, activityLimitOfParticipantsTv,
          activityLimitWidgetGroup, activityTagsWidgetGroup, constraintLayout34,
          departmentsRecyclerView, groupMeetingLimitInputEditText, groupMeetingLimitInputLayout,
          groupMeetingLimitOfParticipantsTv, groupMeetingLimitWidgetGroup, nestedScrollView2,
          nextButton, progressBar, selectAllDepartmentsButton, selectDepartmentsContainer,
          selectOnlyStaffContainer, selectTypeCardView, selectTypeLabel, selectedDepartmentsCounterTv,
          specificPersonArrow, specificPersonContainer, specificPersonExplanation,
          specificPersonHeader, specificPersonIcon, specificPersonSelectedLabel,
          staffOnlyExplanation, staffOnlySwitch, staffOnlyTv, topHeaderContainer, topHeaderTv,
          typeActivityContainer, typeActivityRadioButton, typeActivityResponseExplanationTv,
          typeActivityResponseSwitch, typeActivityResponseSwitchContainer,
          typeActivityResponseTagsButtonKid, typeActivityResponseTagsButtonRole,
          typeActivityResponseTagsButtonRolePlus, typeActivityResponseTagsContainer,
          typeActivityResponseTv, typeBookMeetingContainer, typeBookMeetingRadioButton,
          typeGroupMeetingContainer, typeGroupMeetingRadioButton, typeGroupMeetingResponseSwitch,
          typeGroupMeetingResponseSwitchContainer, typeGroupMeetingResponseTv,
          typeImportantInformationContainer, typeImportantInformationRadioButton,
          typeInformationContainer, typeInformationRadioButton);
    }
    // getResourceName returns the full name in the form package:type/entry. A missing
    // staff_only_switch would be reported as the app's package followed by :id/staff_only_switch.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported. After fixing it, bind may fail again on a later id in
    // the lookup order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

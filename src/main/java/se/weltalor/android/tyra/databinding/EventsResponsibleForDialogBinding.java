/*
 * Gives typed access to the thirteen named child views of a layout rooted in a ConstraintLayout:
 * two lists, a search field, a radio group with three radio buttons, two publish buttons, a header
 * and a progress bar. Both inflate overloads load the layout and defer to bind, which resolves
 * each id in order and either builds the holder or throws, naming the first missing view. The
 * binding itself sets no adapters, listeners or checked state; callers configure those on the
 * fields after getRoot is shown.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Holds only references: every field is final, non-null and assigned once in the private
 * constructor.
 */
public final class EventsResponsibleForDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addSearchButton;

  /**
   * This and responsibleList are bare RecyclerViews, and nothing here attaches an adapter, so they
   * show no items until the caller sets one.
   */
  @NonNull
  public final RecyclerView departmentPickerList;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Exposed alongside the three radio buttons, so callers can check a button directly or read the
   * group's checked id.
   */
  @NonNull
  public final RadioGroup publishAsRadioGroup;

  @NonNull
  public final MaterialButton publishWithPushButton;

  @NonNull
  public final MaterialButton publishWithoutPushButton;

  @NonNull
  public final RecyclerView responsibleList;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final AppCompatRadioButton selectionDepartment;

  @NonNull
  public final AppCompatRadioButton selectionSchool;

  @NonNull
  public final AppCompatRadioButton selectionUser;

  /**
   * Private, so instances come only from bind. The order of the thirteen views must match the
   * argument list there, because swapping two arguments of the same type would still compile.
   */
  private EventsResponsibleForDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addSearchButton, @NonNull RecyclerView departmentPickerList,
      @NonNull TextView header, @NonNull ProgressBar progressBar,
      @NonNull RadioGroup publishAsRadioGroup, @NonNull MaterialButton publishWithPushButton,
      @NonNull MaterialButton publishWithoutPushButton, @NonNull RecyclerView responsibleList,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchLayout,
      @NonNull AppCompatRadioButton selectionDepartment,
      @NonNull AppCompatRadioButton selectionSchool, @NonNull AppCompatRadioButton selectionUser) {
    this.rootView = rootView;
    this.addSearchButton = addSearchButton;
    this.departmentPickerList = departmentPickerList;
    this.header = header;
    this.progressBar = progressBar;
    this.publishAsRadioGroup = publishAsRadioGroup;
    this.publishWithPushButton = publishWithPushButton;
    this.publishWithoutPushButton = publishWithoutPushButton;
    this.responsibleList = responsibleList;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.selectionDepartment = selectionDepartment;
    this.selectionSchool = selectionSchool;
    this.selectionUser = selectionUser;
  }

  /**
   * Returns the root with its ConstraintLayout type rather than a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and the caller must attach
   * it.
   */
  @NonNull
  public static EventsResponsibleForDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is only usable with attachToParent false, since the true branch calls
   * parent.addView without a null check.
   */
  @NonNull
  public static EventsResponsibleForDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the layout root, which bind searches and
    // then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.events_responsible_for_dialog, parent, false);
    if (attachToParent) {
      // Attaching manually keeps root as the layout root while still following the caller's
      // choice.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first absent id, or with a ClassCastException if
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static EventsResponsibleForDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this block straight to the throw. A full pass returns from
    // inside, so nothing after the block runs on success.
    missingId: {
      // id is set before each lookup so the throw can report it. The order is fixed, so if both
      // header and selection_user are absent, header is named.
      id = R.id.add_search_button;
      MaterialButton addSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (addSearchButton == null) {
        break missingId;
      }

      id = R.id.department_picker_list;
      RecyclerView departmentPickerList = ViewBindings.findChildViewById(rootView, id);
      if (departmentPickerList == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.publish_as_radio_group;
      RadioGroup publishAsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (publishAsRadioGroup == null) {
        break missingId;
      }

      id = R.id.publish_with_push_button;
      MaterialButton publishWithPushButton = ViewBindings.findChildViewById(rootView, id);
      if (publishWithPushButton == null) {
        break missingId;
      }

      id = R.id.publish_without_push_button;
      MaterialButton publishWithoutPushButton = ViewBindings.findChildViewById(rootView, id);
      if (publishWithoutPushButton == null) {
        break missingId;
      }

      id = R.id.responsible_list;
      RecyclerView responsibleList = ViewBindings.findChildViewById(rootView, id);
      if (responsibleList == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_layout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.selection_department;
      AppCompatRadioButton selectionDepartment = ViewBindings.findChildViewById(rootView, id);
      if (selectionDepartment == null) {
        break missingId;
      }

      id = R.id.selection_school;
      AppCompatRadioButton selectionSchool = ViewBindings.findChildViewById(rootView, id);
      if (selectionSchool == null) {
        break missingId;
      }

      id = R.id.selection_user;
      AppCompatRadioButton selectionUser = ViewBindings.findChildViewById(rootView, id);
      if (selectionUser == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new EventsResponsibleForDialogBinding((ConstraintLayout) rootView, addSearchButton,
          departmentPickerList, header, progressBar, publishAsRadioGroup, publishWithPushButton,
          publishWithoutPushButton, responsibleList, searchEditText, searchLayout, selectionDepartment,
          selectionSchool, selectionUser);
    }
    // getResourceName yields a package:id/entry string, so the exception names the missing view
    // rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

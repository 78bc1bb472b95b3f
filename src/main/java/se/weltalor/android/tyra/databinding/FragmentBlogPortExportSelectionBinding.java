/*
 * Holds typed references to the views of the fragment_blog_port_export_selection layout that this
 * class names, so callers can reach its switches, buttons, text fields, barriers and groups
 * without looking each one up. A caller gets an instance from inflate, which inflates the layout
 * and passes the root to bind, or by calling bind on a root it already has. bind resolves each id
 * in a fixed order and either returns a fully filled instance or throws at the first id the layout
 * lacks, so every public field is non-null once an instance exists. The fields are final and point
 * straight into the view hierarchy, so a change made through one shows on that view at once.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * this class; everything else is the public fields.
 */
public final class FragmentBlogPortExportSelectionBinding implements ViewBinding {
  /**
   * The top-level view of the layout, exposed only through getRoot, which keeps its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Barrier fields are ConstraintLayout helpers that other views position against, at the edge of
   * the views the barrier references; they draw nothing but bind still requires them, so removing
   * one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier addCoverSheetBarrier;

  @NonNull
  public final TextView addCoverSheetSubtitle;

  @NonNull
  public final SwitchCompat addCoverSheetSwitch;

  @NonNull
  public final TextView addCoverSheetTitle;

  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText coverSheetTitleEdit;

  @NonNull
  public final TextInputLayout coverSheetTitleLayout;

  @NonNull
  public final MaterialButton dateSelector;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final Barrier includeGoverningDocumentsBarrier;

  @NonNull
  public final TextView includeGoverningDocumentsSubtitle;

  @NonNull
  public final SwitchCompat includeGoverningDocumentsSwitch;

  @NonNull
  public final TextView includeGoverningDocumentsTitle;

  @NonNull
  public final Barrier includeReflectionsBarrier;

  /**
   * A ConstraintLayout Group: setting its visibility or elevation applies that value to each view
   * it references, so those views change together.
   */
  @NonNull
  public final Group includeReflectionsGroup;

  @NonNull
  public final TextView includeReflectionsSubtitle;

  @NonNull
  public final SwitchCompat includeReflectionsSwitch;

  @NonNull
  public final TextView includeReflectionsTitle;

  @NonNull
  public final MaterialButton individualSelector;

  /**
   * A ProgressBar view, not a boolean.
   */
  @NonNull
  public final ProgressBar isLoading;

  @NonNull
  public final Barrier optimiseForBarrier;

  @NonNull
  public final TextView optimiseForPrintSubtitle;

  @NonNull
  public final SwitchCompat optimiseForPrintSwitch;

  @NonNull
  public final TextView optimiseForPrintTitle;

  /**
   * Another Group, so one visibility change shows or hides every view it references.
   */
  @NonNull
  public final Group optionGroup;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to build an instance, which means each argument has
   * already been found and checked for null. The argument order must match the call in bind: many
   * parameters share a type (several TextView, SwitchCompat, Barrier and MaterialButton), so two
   * swapped arguments would still compile and bind the wrong views.
   */
  private FragmentBlogPortExportSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull Barrier addCoverSheetBarrier,
      @NonNull TextView addCoverSheetSubtitle, @NonNull SwitchCompat addCoverSheetSwitch,
      @NonNull TextView addCoverSheetTitle, @NonNull Barrier buttonBarrier,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText coverSheetTitleEdit,
      @NonNull TextInputLayout coverSheetTitleLayout, @NonNull MaterialButton dateSelector,
      @NonNull ConstraintLayout headerLayout, @NonNull Barrier includeGoverningDocumentsBarrier,
      @NonNull TextView includeGoverningDocumentsSubtitle,
      @NonNull SwitchCompat includeGoverningDocumentsSwitch,
      @NonNull TextView includeGoverningDocumentsTitle, @NonNull Barrier includeReflectionsBarrier,
      @NonNull Group includeReflectionsGroup, @NonNull TextView includeReflectionsSubtitle,
      @NonNull SwitchCompat includeReflectionsSwitch, @NonNull TextView includeReflectionsTitle,
      @NonNull MaterialButton individualSelector, @NonNull ProgressBar isLoading,
      @NonNull Barrier optimiseForBarrier, @NonNull TextView optimiseForPrintSubtitle,
      @NonNull SwitchCompat optimiseForPrintSwitch, @NonNull TextView optimiseForPrintTitle,
      @NonNull Group optionGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.addCoverSheetBarrier = addCoverSheetBarrier;
    this.addCoverSheetSubtitle = addCoverSheetSubtitle;
    this.addCoverSheetSwitch = addCoverSheetSwitch;
    this.addCoverSheetTitle = addCoverSheetTitle;
    this.buttonBarrier = buttonBarrier;
    this.cancelButton = cancelButton;
    this.coverSheetTitleEdit = coverSheetTitleEdit;
    this.coverSheetTitleLayout = coverSheetTitleLayout;
    this.dateSelector = dateSelector;
    this.headerLayout = headerLayout;
    this.includeGoverningDocumentsBarrier = includeGoverningDocumentsBarrier;
    this.includeGoverningDocumentsSubtitle = includeGoverningDocumentsSubtitle;
    this.includeGoverningDocumentsSwitch = includeGoverningDocumentsSwitch;
    this.includeGoverningDocumentsTitle = includeGoverningDocumentsTitle;
    this.includeReflectionsBarrier = includeReflectionsBarrier;
    this.includeReflectionsGroup = includeReflectionsGroup;
    this.includeReflectionsSubtitle = includeReflectionsSubtitle;
    this.includeReflectionsSwitch = includeReflectionsSwitch;
    this.includeReflectionsTitle = includeReflectionsTitle;
    this.individualSelector = individualSelector;
    this.isLoading = isLoading;
    this.optimiseForBarrier = optimiseForBarrier;
    this.optimiseForPrintSubtitle = optimiseForPrintSubtitle;
    this.optimiseForPrintSwitch = optimiseForPrintSwitch;
    this.optimiseForPrintTitle = optimiseForPrintTitle;
    this.optionGroup = optionGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, not a copy, so the caller can hand it to a
    // container or use it as a fragment's content view.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes cannot become LayoutParams at this
   * point; the caller gets a detached hierarchy to attach later.
   */
  @NonNull
  public static FragmentBlogPortExportSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static FragmentBlogPortExportSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies LayoutParams for that root. Attaching is done separately
    // below so that bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_blog_port_export_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the checks are the same whether or not the view now has a
    // parent.
    return bind(root);
  }

  /**
   * Works on any root whose hierarchy came from this layout, such as one a fragment inflated
   * itself. The id is stored before each lookup so that, when a lookup returns null and breaks out
   * of missingId, id still holds the view that was absent, and later ids are not checked. Example:
   * if the layout lacks cancel_button, the first six lookups succeed, id holds R.id.cancel_button,
   * and the exception names that id.
   */
  @NonNull
  public static FragmentBlogPortExportSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump to the one shared error path after it, so the
    // throw appears only once.
    missingId: {
      id = R.id.action_button;
      // findChildViewById searches the views under rootView for the id and returns null, rather
      // than throwing, when none matches.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.add_cover_sheet_barrier;
      Barrier addCoverSheetBarrier = ViewBindings.findChildViewById(rootView, id);
      if (addCoverSheetBarrier == null) {
        break missingId;
      }

      id = R.id.add_cover_sheet_subtitle;
      TextView addCoverSheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addCoverSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.add_cover_sheet_switch;
      SwitchCompat addCoverSheetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (addCoverSheetSwitch == null) {
        break missingId;
      }

      id = R.id.add_cover_sheet_title;
      TextView addCoverSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (addCoverSheetTitle == null) {
        break missingId;
      }

      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cover_sheet_title_edit;
      TextInputEditText coverSheetTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (coverSheetTitleEdit == null) {
        break missingId;
      }

      id = R.id.cover_sheet_title_layout;
      TextInputLayout coverSheetTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverSheetTitleLayout == null) {
        break missingId;
      }

      id = R.id.date_selector;
      MaterialButton dateSelector = ViewBindings.findChildViewById(rootView, id);
      if (dateSelector == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.include_governing_documents_barrier;
      Barrier includeGoverningDocumentsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (includeGoverningDocumentsBarrier == null) {
        break missingId;
      }

      id = R.id.include_governing_documents_subtitle;
      TextView includeGoverningDocumentsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (includeGoverningDocumentsSubtitle == null) {
        break missingId;
      }

      id = R.id.include_governing_documents_switch;
      SwitchCompat includeGoverningDocumentsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeGoverningDocumentsSwitch == null) {
        break missingId;
      }

      id = R.id.include_governing_documents_title;
      TextView includeGoverningDocumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeGoverningDocumentsTitle == null) {
        break missingId;
      }

      id = R.id.include_reflections_barrier;
      Barrier includeReflectionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (includeReflectionsBarrier == null) {
        break missingId;
      }

      id = R.id.include_reflections_group;
      Group includeReflectionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (includeReflectionsGroup == null) {
        break missingId;
      }

      id = R.id.include_reflections_subtitle;
      TextView includeReflectionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (includeReflectionsSubtitle == null) {
        break missingId;
      }

      id = R.id.include_reflections_switch;
      SwitchCompat includeReflectionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeReflectionsSwitch == null) {
        break missingId;
      }

      id = R.id.include_reflections_title;
      TextView includeReflectionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeReflectionsTitle == null) {
        break missingId;
      }

      id = R.id.individual_selector;
      MaterialButton individualSelector = ViewBindings.findChildViewById(rootView, id);
      if (individualSelector == null) {
        break missingId;
      }

      id = R.id.is_loading;
      ProgressBar isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      id = R.id.optimise_for_barrier;
      Barrier optimiseForBarrier = ViewBindings.findChildViewById(rootView, id);
      if (optimiseForBarrier == null) {
        break missingId;
      }

      id = R.id.optimise_for_print_subtitle;
      TextView optimiseForPrintSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optimiseForPrintSubtitle == null) {
        break missingId;
      }

      id = R.id.optimise_for_print_switch;
      SwitchCompat optimiseForPrintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optimiseForPrintSwitch == null) {
        break missingId;
      }

      id = R.id.optimise_for_print_title;
      TextView optimiseForPrintTitle = ViewBindings.findChildViewById(rootView, id);
      if (optimiseForPrintTitle == null) {
        break missingId;
      }

      id = R.id.option_group;
      Group optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; a layout with another root type
      // would throw ClassCastException here even after every id was found.
      return new FragmentBlogPortExportSelectionBinding((ConstraintLayout) rootView, actionButton,
          addCoverSheetBarrier, addCoverSheetSubtitle, addCoverSheetSwitch, addCoverSheetTitle,
          buttonBarrier, cancelButton, coverSheetTitleEdit, coverSheetTitleLayout, dateSelector,
          headerLayout, includeGoverningDocumentsBarrier, includeGoverningDocumentsSubtitle,
          includeGoverningDocumentsSwitch, includeGoverningDocumentsTitle,
          includeReflectionsBarrier, includeReflectionsGroup, includeReflectionsSubtitle,
          includeReflectionsSwitch, includeReflectionsTitle, individualSelector, isLoading,
          optimiseForBarrier, optimiseForPrintSubtitle, optimiseForPrintSwitch,
          optimiseForPrintTitle, optionGroup, title);
    }
    // Reached only through a break. Turns the numeric id into its resource name, such as
    // se.weltalor.android.tyra:id/action_button, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is built on this path, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

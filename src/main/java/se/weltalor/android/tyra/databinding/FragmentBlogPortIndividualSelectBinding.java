/*
 * Gives typed access to the views of the fragment_blog_port_individual_select layout, whose root
 * is a MotionLayout; the views include two RecyclerViews, two EmptyResultView views, header views
 * and the cancel and done buttons. Callers obtain an instance through inflate, which inflates the
 * layout and passes the root to bind, or by calling bind on a root they already hold. bind looks
 * up each id in turn and throws at the first one missing, so an instance exists only with all
 * twelve public view fields set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentBlogPortIndividualSelectBinding implements ViewBinding {
  /**
   * Kept as MotionLayout so that callers of getRoot can drive its transitions without a cast.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView chosenHeader;

  @NonNull
  public final ImageFilterView chosenHeaderBackground;

  @NonNull
  public final TextView dateSelectionText;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final EmptyResultView emptyListSelectedView;

  @NonNull
  public final EmptyResultView emptyListView;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * list and listSelected are separate RecyclerViews, each needing its own adapter and layout
   * manager; the binding sets neither.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listSelected;

  @NonNull
  public final ImageFilterView selectedArrow;

  @NonNull
  public final TextView title;

  /**
   * Private so only bind creates instances. Several parameters share a type (two RecyclerView, two
   * EmptyResultView, two ImageFilterView, two MaterialButton, three TextView), so the call in bind
   * must keep this order, because a swap would compile and bind the wrong views.
   */
  private FragmentBlogPortIndividualSelectBinding(@NonNull MotionLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView chosenHeader,
      @NonNull ImageFilterView chosenHeaderBackground, @NonNull TextView dateSelectionText,
      @NonNull MaterialButton doneButton, @NonNull EmptyResultView emptyListSelectedView,
      @NonNull EmptyResultView emptyListView, @NonNull ConstraintLayout headerLayout,
      @NonNull RecyclerView list, @NonNull RecyclerView listSelected,
      @NonNull ImageFilterView selectedArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.chosenHeader = chosenHeader;
    this.chosenHeaderBackground = chosenHeaderBackground;
    this.dateSelectionText = dateSelectionText;
    this.doneButton = doneButton;
    this.emptyListSelectedView = emptyListSelectedView;
    this.emptyListView = emptyListView;
    this.headerLayout = headerLayout;
    this.list = list;
    this.listSelected = listSelected;
    this.selectedArrow = selectedArrow;
    this.title = title;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlogPortIndividualSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlogPortIndividualSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself rather than parent; when attachToParent is
    // true the next step adds it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_blog_port_individual_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Follows the same lookup pattern as the export selection binding: id is set before each search
   * so the error names the absent view. Example: if list_selected is missing, the nine lookups
   * before it succeed, id holds R.id.list_selected when the break happens, and later ids are not
   * checked.
   */
  @NonNull
  public static FragmentBlogPortIndividualSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chosen_header;
      TextView chosenHeader = ViewBindings.findChildViewById(rootView, id);
      if (chosenHeader == null) {
        break missingId;
      }

      id = R.id.chosen_header_background;
      ImageFilterView chosenHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (chosenHeaderBackground == null) {
        break missingId;
      }

      id = R.id.date_selection_text;
      TextView dateSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionText == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_list_selected_view;
      EmptyResultView emptyListSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListSelectedView == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      EmptyResultView emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_selected;
      RecyclerView listSelected = ViewBindings.findChildViewById(rootView, id);
      if (listSelected == null) {
        break missingId;
      }

      id = R.id.selected_arrow;
      ImageFilterView selectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectedArrow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a MotionLayout, even when every
      // child id was found.
      return new FragmentBlogPortIndividualSelectBinding((MotionLayout) rootView, cancelButton,
          chosenHeader, chosenHeaderBackground, dateSelectionText, doneButton, emptyListSelectedView,
          emptyListView, headerLayout, list, listSelected, selectedArrow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than leaving a field null, means a layout that lacks any of these views
    // fails at bind time instead of at the first use of that field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

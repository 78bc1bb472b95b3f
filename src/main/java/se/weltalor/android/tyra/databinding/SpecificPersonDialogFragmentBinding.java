/*
 * Exposes a person-picker dialog layout whose root is a MotionLayout, with typed fields for its
 * headers, search input, tab bar, clear and save controls, and two RecyclerView lists that each
 * pair with an EmptyResultView. Callers inflate the layout or bind an existing root. bind resolves
 * all fifteen children by id in a fixed order, so a holder can exist only when every one of them
 * was found. The first missing child aborts binding with a NullPointerException naming its id, and
 * each field then stays fixed for the holder's lifetime.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class SpecificPersonDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final TextView chosenHeader;

  @NonNull
  public final ImageFilterView chosenHeaderBackground;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EmptyResultView emptyListSelectedView;

  @NonNull
  public final EmptyResultView emptyListView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listSelected;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final ImageFilterView selectedArrow;

  @NonNull
  public final ConstraintLayout tabHeaderLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topHeaderTv;

  /**
   * Private, so bind is the only place that creates a holder, and every argument has passed a null
   * check there.
   */
  private SpecificPersonDialogFragmentBinding(@NonNull MotionLayout rootView,
      @NonNull TextView chosenHeader, @NonNull ImageFilterView chosenHeaderBackground,
      @NonNull ImageView clearButton, @NonNull EmptyResultView emptyListSelectedView,
      @NonNull EmptyResultView emptyListView, @NonNull RecyclerView list,
      @NonNull RecyclerView listSelected, @NonNull TextView saveButton,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchLayout,
      @NonNull ImageFilterView selectedArrow, @NonNull ConstraintLayout tabHeaderLayout,
      @NonNull TabLayout tabLayout, @NonNull ConstraintLayout topHeaderContainer,
      @NonNull TextView topHeaderTv) {
    this.rootView = rootView;
    this.chosenHeader = chosenHeader;
    this.chosenHeaderBackground = chosenHeaderBackground;
    this.clearButton = clearButton;
    this.emptyListSelectedView = emptyListSelectedView;
    this.emptyListView = emptyListView;
    this.list = list;
    this.listSelected = listSelected;
    this.saveButton = saveButton;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.selectedArrow = selectedArrow;
    this.tabHeaderLayout = tabHeaderLayout;
    this.tabLayout = tabLayout;
    this.topHeaderContainer = topHeaderContainer;
    this.topHeaderTv = topHeaderTv;
  }

  /**
   * Narrows the ViewBinding return type to MotionLayout, so callers can use motion APIs on the
   * root without casting.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecificPersonDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root lacks parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecificPersonDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater. The parent only shapes layout params, and
    // addView below attaches the root when requested. That step throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.specific_person_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecificPersonDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A null result jumps past the constructor to the
    // exception, which reads id to report which view is absent.
    missingId: {
      // Ids are checked alphabetically by resource name, from chosen_header through top_header_tv.
      // With several missing, only the earliest in this order is reported.
      id = R.id.chosen_header;
      // findChildViewById casts through its generic return type, so a child with this id but a
      // different class throws ClassCastException when assigned.
      TextView chosenHeader = ViewBindings.findChildViewById(rootView, id);
      if (chosenHeader == null) {
        break missingId;
      }

      id = R.id.chosen_header_background;
      ImageFilterView chosenHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (chosenHeaderBackground == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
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

      // Both RecyclerViews are required, so a layout variant without the selected list cannot be
      // bound.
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

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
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

      id = R.id.selected_arrow;
      ImageFilterView selectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectedArrow == null) {
        break missingId;
      }

      id = R.id.tab_header_layout;
      ConstraintLayout tabHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabHeaderLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // Reached only after all fifteen lookups succeed. The root must be a MotionLayout or the
      // cast throws ClassCastException.
      return new SpecificPersonDialogFragmentBinding((MotionLayout) rootView, chosenHeader,
          chosenHeaderBackground, clearButton, emptyListSelectedView, emptyListView, list,
          listSelected, saveButton, searchEditText, searchLayout, selectedArrow, tabHeaderLayout,
          tabLayout, topHeaderContainer, topHeaderTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a root lacking save_button passes the first seven checks, breaks at the eighth,
    // and the message ends with id/save_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

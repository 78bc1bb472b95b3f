/*
 * Binds the fragment_curriculums layout to typed fields for its buttons, filter views, search
 * view, divider views, progress bar, card, list and top layout. inflate builds the layout from its
 * resource and passes the top view to bind. bind resolves fourteen children by id in field order
 * and throws on the first that is missing. One child is an included layout. Its view is found like
 * the others but then wrapped in ManageSearchEmptyItemBinding, so that field holds a binding and
 * not a view. The top view is exposed both through getRoot and the public root field, which are
 * the same object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentCurriculumsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView curriculumsCategoryBtnImageView;

  @NonNull
  public final View curriculumsChosenBtnDivider;

  @NonNull
  public final Button curriculumsChosenButton;

  @NonNull
  public final ImageView curriculumsFilterButton;

  /**
   * Holds a nested binding for an included layout, so callers reach that layout's views through
   * this object and its root through its own getRoot.
   */
  @NonNull
  public final ManageSearchEmptyItemBinding curriculumsFilterEmptySearchText;

  @NonNull
  public final ConstraintLayout curriculumsFilterLay;

  @NonNull
  public final SearchView curriculumsFilterSearchView;

  @NonNull
  public final TextView curriculumsFilterText;

  @NonNull
  public final View curriculumsHeaderDivider;

  @NonNull
  public final CardView curriculumsLpfoSearchCard;

  @NonNull
  public final ProgressBar curriculumsProgBar;

  @NonNull
  public final RecyclerView curriculumsRecyclerView;

  @NonNull
  public final ImageView curriculumsSwitchBtnImageView;

  @NonNull
  public final ImageView curriculumsSwitchButton;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so construction goes through bind. The arguments must line up with bind's call,
   * because several share a type and a swap would still compile.
   */
  private FragmentCurriculumsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView curriculumsCategoryBtnImageView,
      @NonNull View curriculumsChosenBtnDivider, @NonNull Button curriculumsChosenButton,
      @NonNull ImageView curriculumsFilterButton,
      @NonNull ManageSearchEmptyItemBinding curriculumsFilterEmptySearchText,
      @NonNull ConstraintLayout curriculumsFilterLay,
      @NonNull SearchView curriculumsFilterSearchView, @NonNull TextView curriculumsFilterText,
      @NonNull View curriculumsHeaderDivider, @NonNull CardView curriculumsLpfoSearchCard,
      @NonNull ProgressBar curriculumsProgBar, @NonNull RecyclerView curriculumsRecyclerView,
      @NonNull ImageView curriculumsSwitchBtnImageView, @NonNull ImageView curriculumsSwitchButton,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.curriculumsCategoryBtnImageView = curriculumsCategoryBtnImageView;
    this.curriculumsChosenBtnDivider = curriculumsChosenBtnDivider;
    this.curriculumsChosenButton = curriculumsChosenButton;
    this.curriculumsFilterButton = curriculumsFilterButton;
    this.curriculumsFilterEmptySearchText = curriculumsFilterEmptySearchText;
    this.curriculumsFilterLay = curriculumsFilterLay;
    this.curriculumsFilterSearchView = curriculumsFilterSearchView;
    this.curriculumsFilterText = curriculumsFilterText;
    this.curriculumsHeaderDivider = curriculumsHeaderDivider;
    this.curriculumsLpfoSearchCard = curriculumsLpfoSearchCard;
    this.curriculumsProgBar = curriculumsProgBar;
    this.curriculumsRecyclerView = curriculumsRecyclerView;
    this.curriculumsSwitchBtnImageView = curriculumsSwitchBtnImageView;
    this.curriculumsSwitchButton = curriculumsSwitchButton;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurriculumsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the top view no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurriculumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. A given parent only shapes layout parameters, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_curriculums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurriculumsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is written to id before its lookup, so a break anywhere in the block leaves the name
    // of the view that failed.
    missingId: {
      id = R.id.curriculums_category_btn_image_view;
      ImageView curriculumsCategoryBtnImageView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsCategoryBtnImageView == null) {
        break missingId;
      }

      id = R.id.curriculums_chosen_btn_divider;
      // Declared as plain View, so any view class under this id is accepted. Only absence fails
      // the check.
      View curriculumsChosenBtnDivider = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsChosenBtnDivider == null) {
        break missingId;
      }

      id = R.id.curriculums_chosen_button;
      Button curriculumsChosenButton = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsChosenButton == null) {
        break missingId;
      }

      id = R.id.curriculums_filter_button;
      ImageView curriculumsFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterButton == null) {
        break missingId;
      }

      id = R.id.curriculums_filter_empty_search_text;
      // Found as a plain View because this id marks an included layout, and its typed children
      // come from the nested binding below.
      View curriculumsFilterEmptySearchText = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterEmptySearchText == null) {
        break missingId;
      }
      // The wrap runs right after the view is found and before the later lookups. Any failure
      // inside that call surfaces before the remaining ids are checked.
      ManageSearchEmptyItemBinding binding_curriculumsFilterEmptySearchText = ManageSearchEmptyItemBinding.bind(curriculumsFilterEmptySearchText);

      id = R.id.curriculums_filter_lay;
      ConstraintLayout curriculumsFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterLay == null) {
        break missingId;
      }

      id = R.id.curriculums_filter_search_view;
      SearchView curriculumsFilterSearchView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterSearchView == null) {
        break missingId;
      }

      id = R.id.curriculums_filter_text;
      TextView curriculumsFilterText = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterText == null) {
        break missingId;
      }

      id = R.id.curriculums_header_divider;
      View curriculumsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.curriculums_lpfo_search_card;
      // The generic return is cast on assignment. A view with this id that is not a CardView
      // throws ClassCastException instead of breaking out.
      CardView curriculumsLpfoSearchCard = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsLpfoSearchCard == null) {
        break missingId;
      }

      id = R.id.curriculums_prog_bar;
      ProgressBar curriculumsProgBar = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsProgBar == null) {
        break missingId;
      }

      id = R.id.curriculums_recycler_view;
      RecyclerView curriculumsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsRecyclerView == null) {
        break missingId;
      }

      id = R.id.curriculums_switch_btn_image_view;
      ImageView curriculumsSwitchBtnImageView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsSwitchBtnImageView == null) {
        break missingId;
      }

      id = R.id.curriculums_switch_button;
      ImageView curriculumsSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsSwitchButton == null) {
        break missingId;
      }

      // The top view is cast, not searched for, and the cast throws ClassCastException if it is
      // not a ConstraintLayout. It is passed again below as rootView, so getRoot and root return
      // one object.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Passes the nested binding, not the raw included view, which is why the field type differs
      // from the view type found above.
      return new FragmentCurriculumsBinding((ConstraintLayout) rootView,
          curriculumsCategoryBtnImageView, curriculumsChosenBtnDivider, curriculumsChosenButton,
          curriculumsFilterButton, binding_curriculumsFilterEmptySearchText, curriculumsFilterLay,
          curriculumsFilterSearchView, curriculumsFilterText, curriculumsHeaderDivider,
          curriculumsLpfoSearchCard, curriculumsProgBar, curriculumsRecyclerView,
          curriculumsSwitchBtnImageView, curriculumsSwitchButton, root);
    }
    // Example: if curriculums_prog_bar is the first absent id, the lookups for the recycler view
    // and both switch image views are skipped, and the message names curriculums_prog_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

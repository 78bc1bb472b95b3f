/*
 * Wraps the manuals screen layout in a typed holder so fragment code can reach its views without
 * its own findViewById calls. Both inflate overloads read the layout resource and pass the new
 * view to bind. bind checks that each required child is present, binds the included empty-search
 * item through its own binding class, and hands everything to the private constructor. Every field
 * is final and set once, so an instance describes one inflated tree. A missing child stops
 * construction with an exception rather than leaving a null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentManualsBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot. bind casts the given view to ConstraintLayout only after every
   * child lookup has succeeded, so a root of another type surfaces as a ClassCastException at that
   * point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView manualsCategoryBtnImageView;

  @NonNull
  public final ImageView manualsFilterButton;

  /**
   * This is a binding for the included empty-search item, not a plain view, so that item's inner
   * views are reached through this object's own fields.
   */
  @NonNull
  public final ManageSearchEmptyItemBinding manualsFilterEmptySearchText;

  @NonNull
  public final ConstraintLayout manualsFilterLay;

  @NonNull
  public final SearchView manualsFilterSearchView;

  @NonNull
  public final TextView manualsFilterText;

  @NonNull
  public final View manualsHeaderDivider;

  @NonNull
  public final CardView manualsLpfoSearchCard;

  @NonNull
  public final ProgressBar manualsProgBar;

  @NonNull
  public final RecyclerView manualsRecyclerView;

  @NonNull
  public final ImageView manualsSwitchButton;

  /**
   * Same object as rootView: bind fills it by casting the root view, not by a child lookup, so the
   * root is exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentManualsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView manualsCategoryBtnImageView, @NonNull ImageView manualsFilterButton,
      @NonNull ManageSearchEmptyItemBinding manualsFilterEmptySearchText,
      @NonNull ConstraintLayout manualsFilterLay, @NonNull SearchView manualsFilterSearchView,
      @NonNull TextView manualsFilterText, @NonNull View manualsHeaderDivider,
      @NonNull CardView manualsLpfoSearchCard, @NonNull ProgressBar manualsProgBar,
      @NonNull RecyclerView manualsRecyclerView, @NonNull ImageView manualsSwitchButton,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.manualsCategoryBtnImageView = manualsCategoryBtnImageView;
    this.manualsFilterButton = manualsFilterButton;
    this.manualsFilterEmptySearchText = manualsFilterEmptySearchText;
    this.manualsFilterLay = manualsFilterLay;
    this.manualsFilterSearchView = manualsFilterSearchView;
    this.manualsFilterText = manualsFilterText;
    this.manualsHeaderDivider = manualsHeaderDivider;
    this.manualsLpfoSearchCard = manualsLpfoSearchCard;
    this.manualsProgBar = manualsProgBar;
    this.manualsRecyclerView = manualsRecyclerView;
    this.manualsSwitchButton = manualsSwitchButton;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the layout's root element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so a given parent still supplies layout
    // parameters during inflation, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_manuals, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated view, such as one created by the fragment
   * framework; every id below must exist somewhere beneath that view.
   */
  @NonNull
  public static FragmentManualsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.manuals_category_btn_image_view;
      ImageView manualsCategoryBtnImageView = ViewBindings.findChildViewById(rootView, id);
      if (manualsCategoryBtnImageView == null) {
        break missingId;
      }

      id = R.id.manuals_filter_button;
      ImageView manualsFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterButton == null) {
        break missingId;
      }

      id = R.id.manuals_filter_empty_search_text;
      View manualsFilterEmptySearchText = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterEmptySearchText == null) {
        break missingId;
      }
      // Any checks on the included layout's own children happen inside
      // ManageSearchEmptyItemBinding.bind, before the remaining lookups here run.
      ManageSearchEmptyItemBinding binding_manualsFilterEmptySearchText = ManageSearchEmptyItemBinding.bind(manualsFilterEmptySearchText);

      id = R.id.manuals_filter_lay;
      ConstraintLayout manualsFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterLay == null) {
        break missingId;
      }

      id = R.id.manuals_filter_search_view;
      SearchView manualsFilterSearchView = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterSearchView == null) {
        break missingId;
      }

      id = R.id.manuals_filter_text;
      TextView manualsFilterText = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterText == null) {
        break missingId;
      }

      id = R.id.manuals_header_divider;
      View manualsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (manualsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.manuals_lpfo_search_card;
      CardView manualsLpfoSearchCard = ViewBindings.findChildViewById(rootView, id);
      if (manualsLpfoSearchCard == null) {
        break missingId;
      }

      id = R.id.manuals_prog_bar;
      ProgressBar manualsProgBar = ViewBindings.findChildViewById(rootView, id);
      if (manualsProgBar == null) {
        break missingId;
      }

      id = R.id.manuals_recycler_view;
      RecyclerView manualsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (manualsRecyclerView == null) {
        break missingId;
      }

      id = R.id.manuals_switch_button;
      ImageView manualsSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (manualsSwitchButton == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentManualsBinding((ConstraintLayout) rootView, manualsCategoryBtnImageView,
          manualsFilterButton, binding_manualsFilterEmptySearchText, manualsFilterLay,
          manualsFilterSearchView, manualsFilterText, manualsHeaderDivider, manualsLpfoSearchCard,
          manualsProgBar, manualsRecyclerView, manualsSwitchButton, root);
    }
    // id still holds the lookup that returned null; for example, a lost filter button yields a
    // name of the form package:id/manuals_filter_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported with the same exception type, whichever id it was.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

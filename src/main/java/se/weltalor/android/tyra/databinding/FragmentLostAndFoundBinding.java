/*
 * Binds the views of the fragment_lost_and_found layout to typed, final fields. The inflate
 * overloads inflate the layout and pass the root to bind, while bind can also take a root inflated
 * elsewhere. bind checks the required ids in a fixed order and either returns a complete object or
 * throws naming the first absent id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentLostAndFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CardView bound from R.id.filter_by_tag_card_view, held apart from the RecyclerView below,
   * which is bound from its own id.
   */
  @NonNull
  public final CardView filterByTagCardView;

  @NonNull
  public final RecyclerView filterByTagRecyclerView;

  /**
   * EmptyResultView is the class from the imported custom package, so its behavior comes from that
   * class, not the framework.
   */
  @NonNull
  public final EmptyResultView lnfEmptyView;

  @NonNull
  public final CardView lnfTabContainerCard;

  @NonNull
  public final FloatingActionButton lostAndFoundFab;

  /**
   * Despite the name, the type is the framework android.widget.ProgressBar, unlike the
   * ProgressWheel fields of the other two bindings.
   */
  @NonNull
  public final ProgressBar lostAndFoundProgWheel;

  @NonNull
  public final RecyclerView lostAndFoundRecyclerview;

  @NonNull
  public final TabLayout lostAndFoundTablayout;

  /**
   * Private so that only bind, after checking each lookup, can create instances; parameter order
   * must match the call in bind.
   */
  private FragmentLostAndFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView filterByTagCardView,
      @NonNull RecyclerView filterByTagRecyclerView, @NonNull EmptyResultView lnfEmptyView,
      @NonNull CardView lnfTabContainerCard, @NonNull FloatingActionButton lostAndFoundFab,
      @NonNull ProgressBar lostAndFoundProgWheel, @NonNull RecyclerView lostAndFoundRecyclerview,
      @NonNull TabLayout lostAndFoundTablayout) {
    this.rootView = rootView;
    this.filterByTagCardView = filterByTagCardView;
    this.filterByTagRecyclerView = filterByTagRecyclerView;
    this.lnfEmptyView = lnfEmptyView;
    this.lnfTabContainerCard = lnfTabContainerCard;
    this.lostAndFoundFab = lostAndFoundFab;
    this.lostAndFoundProgWheel = lostAndFoundProgWheel;
    this.lostAndFoundRecyclerview = lostAndFoundRecyclerview;
    this.lostAndFoundTablayout = lostAndFoundTablayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLostAndFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLostAndFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters and attaches by hand below, so the inflater returns
    // root itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_lost_and_found, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLostAndFoundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup leaves the block with id set; for example, if filter_by_tag_card_view is
    // found but filter_by_tag_recycler_view is not, the message names filter_by_tag_recycler_view.
    missingId: {
      id = R.id.filter_by_tag_card_view;
      CardView filterByTagCardView = ViewBindings.findChildViewById(rootView, id);
      if (filterByTagCardView == null) {
        break missingId;
      }

      id = R.id.filter_by_tag_recycler_view;
      RecyclerView filterByTagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterByTagRecyclerView == null) {
        break missingId;
      }

      id = R.id.lnf_empty_view;
      EmptyResultView lnfEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (lnfEmptyView == null) {
        break missingId;
      }

      id = R.id.lnf_tab_container_card;
      CardView lnfTabContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (lnfTabContainerCard == null) {
        break missingId;
      }

      id = R.id.lost_and_found_fab;
      FloatingActionButton lostAndFoundFab = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundFab == null) {
        break missingId;
      }

      id = R.id.lost_and_found_prog_wheel;
      ProgressBar lostAndFoundProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundProgWheel == null) {
        break missingId;
      }

      id = R.id.lostAndFoundRecyclerview;
      RecyclerView lostAndFoundRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundRecyclerview == null) {
        break missingId;
      }

      id = R.id.lost_and_found_tablayout;
      TabLayout lostAndFoundTablayout = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundTablayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new FragmentLostAndFoundBinding((ConstraintLayout) rootView, filterByTagCardView,
          filterByTagRecyclerView, lnfEmptyView, lnfTabContainerCard, lostAndFoundFab,
          lostAndFoundProgWheel, lostAndFoundRecyclerview, lostAndFoundTablayout);
    }
    // getResourceName yields a package:type/entry string for the failing id, which the message
    // then includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

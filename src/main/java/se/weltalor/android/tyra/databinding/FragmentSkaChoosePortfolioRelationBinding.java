/*
 * Inflates one screen layout and resolves its child views by id into typed final fields, so
 * callers use those fields instead of calling findViewById again. Either inflate method builds the
 * view tree and hands its top view to bind, which looks up each required child in a fixed order.
 * bind fills the private constructor only when every lookup succeeds and otherwise throws with the
 * first missing id. The header divider is the one lookup allowed to come back null, so it is the
 * only field callers must null-check. getRoot returns the top view, which is the same object as
 * the public root field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Instances exist only through bind, because the constructor is private, and all fields are final,
 * so the references stay fixed for the life of the binding even if views are added or removed
 * later.
 */
public final class FragmentSkaChoosePortfolioRelationBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout, and is the value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same instance as rootView, because bind passes the cast view for both arguments.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View skaChooseBlogFilterDividerView;

  @NonNull
  public final ProgressBar skaChoosePortProgWheel;

  @NonNull
  public final EmptyResultView skaChoosePortRelEmpty;

  @NonNull
  public final ImageView skaChoosePortfolioRelationCalendarIcon;

  @NonNull
  public final ImageView skaChoosePortfolioRelationChildrenImage;

  @NonNull
  public final TextView skaChoosePortfolioRelationChildrenName;

  @NonNull
  public final Button skaChoosePortfolioRelationChosenButton;

  @NonNull
  public final ConstraintLayout skaChoosePortfolioRelationFilterLay;

  /**
   * May be null when the inflated layout has no such child, so any use needs a null check first.
   */
  @Nullable
  public final View skaChoosePortfolioRelationHeaderDivider;

  @NonNull
  public final ProgressBar skaChoosePortfolioRelationLoadMoreRelProgWheel;

  @NonNull
  public final RecyclerView skaChoosePortfolioRelationRecyclerView;

  @NonNull
  public final ImageView skaChoosePortfolioRelationSliderIcon;

  @NonNull
  public final TextView skaChoosePortfolioRelationTimeFrom;

  @NonNull
  public final TextView skaChoosePortfolioRelationTimeTo;

  @NonNull
  public final TextView textView18;

  private FragmentSkaChoosePortfolioRelationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull View skaChooseBlogFilterDividerView,
      @NonNull ProgressBar skaChoosePortProgWheel, @NonNull EmptyResultView skaChoosePortRelEmpty,
      @NonNull ImageView skaChoosePortfolioRelationCalendarIcon,
      @NonNull ImageView skaChoosePortfolioRelationChildrenImage,
      @NonNull TextView skaChoosePortfolioRelationChildrenName,
      @NonNull Button skaChoosePortfolioRelationChosenButton,
      @NonNull ConstraintLayout skaChoosePortfolioRelationFilterLay,
      @Nullable View skaChoosePortfolioRelationHeaderDivider,
      @NonNull ProgressBar skaChoosePortfolioRelationLoadMoreRelProgWheel,
      @NonNull RecyclerView skaChoosePortfolioRelationRecyclerView,
      @NonNull ImageView skaChoosePortfolioRelationSliderIcon,
      @NonNull TextView skaChoosePortfolioRelationTimeFrom,
      @NonNull TextView skaChoosePortfolioRelationTimeTo, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.root = root;
    this.skaChooseBlogFilterDividerView = skaChooseBlogFilterDividerView;
    this.skaChoosePortProgWheel = skaChoosePortProgWheel;
    this.skaChoosePortRelEmpty = skaChoosePortRelEmpty;
    this.skaChoosePortfolioRelationCalendarIcon = skaChoosePortfolioRelationCalendarIcon;
    this.skaChoosePortfolioRelationChildrenImage = skaChoosePortfolioRelationChildrenImage;
    this.skaChoosePortfolioRelationChildrenName = skaChoosePortfolioRelationChildrenName;
    this.skaChoosePortfolioRelationChosenButton = skaChoosePortfolioRelationChosenButton;
    this.skaChoosePortfolioRelationFilterLay = skaChoosePortfolioRelationFilterLay;
    this.skaChoosePortfolioRelationHeaderDivider = skaChoosePortfolioRelationHeaderDivider;
    this.skaChoosePortfolioRelationLoadMoreRelProgWheel = skaChoosePortfolioRelationLoadMoreRelProgWheel;
    this.skaChoosePortfolioRelationRecyclerView = skaChoosePortfolioRelationRecyclerView;
    this.skaChoosePortfolioRelationSliderIcon = skaChoosePortfolioRelationSliderIcon;
    this.skaChoosePortfolioRelationTimeFrom = skaChoosePortfolioRelationTimeFrom;
    this.skaChoosePortfolioRelationTimeTo = skaChoosePortfolioRelationTimeTo;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding and returns the same object as the root field.
    return rootView;
  }

  @NonNull
  public static FragmentSkaChoosePortfolioRelationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkaChoosePortfolioRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater returns
    // the parent instead of the new layout root, and bind would then search the wrong view; the
    // parent is still passed so its layout params are applied.
    View root = inflater.inflate(R.layout.fragment_ska_choose_portfolio_relation, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated layout root, not the parent, so the lookups search only this layout.
    return bind(root);
  }

  @NonNull
  public static FragmentSkaChoosePortfolioRelationBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException if the layout's top view is not a ConstraintLayout; here it runs
      // before any lookup, so a wrong root fails before a missing child can be reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_choose_blog_filter_divider_view;
      // findChildViewById searches the views under rootView rather than rootView itself, and the
      // declared type on the left makes a view with this id but another class fail with
      // ClassCastException instead of a null.
      View skaChooseBlogFilterDividerView = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDividerView == null) {
        break missingId;
      }

      id = R.id.ska_choose_port_prog_wheel;
      ProgressBar skaChoosePortProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortProgWheel == null) {
        break missingId;
      }

      id = R.id.ska_choose_port_rel_empty;
      EmptyResultView skaChoosePortRelEmpty = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortRelEmpty == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_calendar_icon;
      ImageView skaChoosePortfolioRelationCalendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationCalendarIcon == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_children_image;
      ImageView skaChoosePortfolioRelationChildrenImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationChildrenImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_children_name;
      TextView skaChoosePortfolioRelationChildrenName = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationChildrenName == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_chosen_button;
      Button skaChoosePortfolioRelationChosenButton = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationChosenButton == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_filter_lay;
      ConstraintLayout skaChoosePortfolioRelationFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationFilterLay == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      View skaChoosePortfolioRelationHeaderDivider = ViewBindings.findChildViewById(rootView,
          R.id.ska_choose_portfolio_relation_header_divider);

      // id is not updated for the header divider above, so the error message can never name it;
      // this progress bar is the next lookup that can fail.
      id = R.id.ska_choose_portfolio_relation_load_more_rel_prog_wheel;
      ProgressBar skaChoosePortfolioRelationLoadMoreRelProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationLoadMoreRelProgWheel == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_recycler_view;
      RecyclerView skaChoosePortfolioRelationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_slider_icon;
      ImageView skaChoosePortfolioRelationSliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationSliderIcon == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_time_from;
      TextView skaChoosePortfolioRelationTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationTimeFrom == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_relation_time_to;
      TextView skaChoosePortfolioRelationTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioRelationTimeTo == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // Several parameters share a type, such as the TextViews and ImageViews, so the order here
      // must match the constructor exactly, because swapped arguments would still compile but wire
      // fields to the wrong views.
      return new FragmentSkaChoosePortfolioRelationBinding((ConstraintLayout) rootView, root,
          skaChooseBlogFilterDividerView, skaChoosePortProgWheel, skaChoosePortRelEmpty,
          skaChoosePortfolioRelationCalendarIcon, skaChoosePortfolioRelationChildrenImage,
          skaChoosePortfolioRelationChildrenName, skaChoosePortfolioRelationChosenButton,
          skaChoosePortfolioRelationFilterLay, skaChoosePortfolioRelationHeaderDivider,
          skaChoosePortfolioRelationLoadMoreRelProgWheel, skaChoosePortfolioRelationRecyclerView,
          skaChoosePortfolioRelationSliderIcon, skaChoosePortfolioRelationTimeFrom,
          skaChoosePortfolioRelationTimeTo, textView18);
    }
    // getResourceName yields "package:type/entry", so the message reads like "Missing required
    // view with ID: se.weltalor.android.tyra:id/textView18". Throwing here means bind never returns a
    // half-filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The labelled block always ends in a return, so control reaches this throw only through a
    // break, with id holding the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the portfolio filter dialog layout to typed fields, so callers reach the date
 * picker, spinner, recycler view, empty-result view, from and to rows and the save and cancel
 * buttons without their own lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up each required child and calls the private constructor only when all are
 * found, so a binding never holds a null view. A view missing from the layout ends bind with an
 * exception naming its id, and no partial binding is returned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class SkaChoosePortfolioFilterDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the given view to ConstraintLayout, so
   * the layout's outermost element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline guideline3;

  /**
   * Same object as rootView. It is set by casting rather than by an id lookup, so it is the one
   * view field bind can never report as missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button skaChoosePortfolioFilterDialogCancelBtn;

  @NonNull
  public final DatePicker skaChoosePortfolioFilterDialogDatePicker;

  @NonNull
  public final Spinner skaChoosePortfolioFilterDialogDepSpinner;

  @NonNull
  public final ImageView skaChoosePortfolioFilterDialogFilterIcon;

  @NonNull
  public final TextView skaChoosePortfolioFilterDialogFrom;

  @NonNull
  public final ImageView skaChoosePortfolioFilterDialogFromImage;

  @NonNull
  public final ConstraintLayout skaChoosePortfolioFilterDialogFromLay;

  @NonNull
  public final TextView skaChoosePortfolioFilterDialogFromTitle;

  @NonNull
  public final RecyclerView skaChoosePortfolioFilterDialogKidRecyclerView;

  @NonNull
  public final Button skaChoosePortfolioFilterDialogSaveBtn;

  @NonNull
  public final TextView skaChoosePortfolioFilterDialogTo;

  @NonNull
  public final ImageView skaChoosePortfolioFilterDialogToImage;

  @NonNull
  public final ConstraintLayout skaChoosePortfolioFilterDialogToLay;

  @NonNull
  public final TextView skaChoosePortfolioFilterDialogToTitle;

  @NonNull
  public final ConstraintLayout skaChoosePortfolioFilterDialogTopLinLay;

  @NonNull
  public final ImageView skaChoosePortfolioFilterDialogUserImage;

  @NonNull
  public final ConstraintLayout skaChoosePortfolioFilterLay;

  /**
   * Uses the project's own EmptyResultView type; the lookup result is cast to it on assignment, so
   * the layout element must be that class or a subclass or bind throws ClassCastException.
   */
  @NonNull
  public final EmptyResultView skaPortfolioFilterKidsEmptyView;

  @NonNull
  public final TextView textView4;

  /**
   * Private so that only bind creates instances, after it has checked every view; the constructor
   * stores the arguments as given and checks nothing itself.
   */
  private SkaChoosePortfolioFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline3,
      @NonNull ConstraintLayout root, @NonNull Button skaChoosePortfolioFilterDialogCancelBtn,
      @NonNull DatePicker skaChoosePortfolioFilterDialogDatePicker,
      @NonNull Spinner skaChoosePortfolioFilterDialogDepSpinner,
      @NonNull ImageView skaChoosePortfolioFilterDialogFilterIcon,
      @NonNull TextView skaChoosePortfolioFilterDialogFrom,
      @NonNull ImageView skaChoosePortfolioFilterDialogFromImage,
      @NonNull ConstraintLayout skaChoosePortfolioFilterDialogFromLay,
      @NonNull TextView skaChoosePortfolioFilterDialogFromTitle,
      @NonNull RecyclerView skaChoosePortfolioFilterDialogKidRecyclerView,
      @NonNull Button skaChoosePortfolioFilterDialogSaveBtn,
      @NonNull TextView skaChoosePortfolioFilterDialogTo,
      @NonNull ImageView skaChoosePortfolioFilterDialogToImage,
      @NonNull ConstraintLayout skaChoosePortfolioFilterDialogToLay,
      @NonNull TextView skaChoosePortfolioFilterDialogToTitle,
      @NonNull ConstraintLayout skaChoosePortfolioFilterDialogTopLinLay,
      @NonNull ImageView skaChoosePortfolioFilterDialogUserImage,
      @NonNull ConstraintLayout skaChoosePortfolioFilterLay,
      @NonNull EmptyResultView skaPortfolioFilterKidsEmptyView, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline3 = guideline3;
    this.root = root;
    this.skaChoosePortfolioFilterDialogCancelBtn = skaChoosePortfolioFilterDialogCancelBtn;
    this.skaChoosePortfolioFilterDialogDatePicker = skaChoosePortfolioFilterDialogDatePicker;
    this.skaChoosePortfolioFilterDialogDepSpinner = skaChoosePortfolioFilterDialogDepSpinner;
    this.skaChoosePortfolioFilterDialogFilterIcon = skaChoosePortfolioFilterDialogFilterIcon;
    this.skaChoosePortfolioFilterDialogFrom = skaChoosePortfolioFilterDialogFrom;
    this.skaChoosePortfolioFilterDialogFromImage = skaChoosePortfolioFilterDialogFromImage;
    this.skaChoosePortfolioFilterDialogFromLay = skaChoosePortfolioFilterDialogFromLay;
    this.skaChoosePortfolioFilterDialogFromTitle = skaChoosePortfolioFilterDialogFromTitle;
    this.skaChoosePortfolioFilterDialogKidRecyclerView = skaChoosePortfolioFilterDialogKidRecyclerView;
    this.skaChoosePortfolioFilterDialogSaveBtn = skaChoosePortfolioFilterDialogSaveBtn;
    this.skaChoosePortfolioFilterDialogTo = skaChoosePortfolioFilterDialogTo;
    this.skaChoosePortfolioFilterDialogToImage = skaChoosePortfolioFilterDialogToImage;
    this.skaChoosePortfolioFilterDialogToLay = skaChoosePortfolioFilterDialogToLay;
    this.skaChoosePortfolioFilterDialogToTitle = skaChoosePortfolioFilterDialogToTitle;
    this.skaChoosePortfolioFilterDialogTopLinLay = skaChoosePortfolioFilterDialogTopLinLay;
    this.skaChoosePortfolioFilterDialogUserImage = skaChoosePortfolioFilterDialogUserImage;
    this.skaChoosePortfolioFilterLay = skaChoosePortfolioFilterLay;
    this.skaPortfolioFilterKidsEmptyView = skaPortfolioFilterKidsEmptyView;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkaChoosePortfolioFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed only so the inflater can build layout parameters for the root. attachToParent
   * true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static SkaChoosePortfolioFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's own root; with true it would
    // return parent, and bind would then look up views in the wrong tree.
    View root = inflater.inflate(R.layout.ska_choose_portfolio_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown
    // while the inflated view stays added to parent.
    return bind(root);
  }

  @NonNull
  public static SkaChoosePortfolioFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the error path below;
    // leaving the block normally is impossible because it ends in a return.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, and this runs after only two lookups. Once
      // constraintLayout and guideline3 are found, a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_choose_portfolio_filter_dialog_cancel_btn;
      Button skaChoosePortfolioFilterDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_date_picker;
      DatePicker skaChoosePortfolioFilterDialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogDatePicker == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_dep_spinner;
      Spinner skaChoosePortfolioFilterDialogDepSpinner = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogDepSpinner == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_filter_icon;
      ImageView skaChoosePortfolioFilterDialogFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogFilterIcon == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_from;
      TextView skaChoosePortfolioFilterDialogFrom = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogFrom == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_from_image;
      ImageView skaChoosePortfolioFilterDialogFromImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogFromImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_from_lay;
      ConstraintLayout skaChoosePortfolioFilterDialogFromLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogFromLay == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_from_title;
      TextView skaChoosePortfolioFilterDialogFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogFromTitle == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_kid_recycler_view;
      RecyclerView skaChoosePortfolioFilterDialogKidRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogKidRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_save_btn;
      Button skaChoosePortfolioFilterDialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogSaveBtn == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_to;
      TextView skaChoosePortfolioFilterDialogTo = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogTo == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_to_image;
      ImageView skaChoosePortfolioFilterDialogToImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogToImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_to_lay;
      ConstraintLayout skaChoosePortfolioFilterDialogToLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogToLay == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_to_title;
      TextView skaChoosePortfolioFilterDialogToTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogToTitle == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_top_lin_lay;
      ConstraintLayout skaChoosePortfolioFilterDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogTopLinLay == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_dialog_user_image;
      ImageView skaChoosePortfolioFilterDialogUserImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterDialogUserImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_portfolio_filter_lay;
      ConstraintLayout skaChoosePortfolioFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChoosePortfolioFilterLay == null) {
        break missingId;
      }

      id = R.id.ska_portfolio_filter_kids_empty_view;
      EmptyResultView skaPortfolioFilterKidsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (skaPortfolioFilterKidsEmptyView == null) {
        break missingId;
      }

      // Last required view; its absence is reported only when every view checked above it was
      // found.
      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView is cast again, this time for the
      // private rootView field, so rootView and root end up as the same object.
      return new SkaChoosePortfolioFilterDialogBinding((ConstraintLayout) rootView, constraintLayout,
          guideline3, root, skaChoosePortfolioFilterDialogCancelBtn,
          skaChoosePortfolioFilterDialogDatePicker, skaChoosePortfolioFilterDialogDepSpinner,
          skaChoosePortfolioFilterDialogFilterIcon, skaChoosePortfolioFilterDialogFrom,
          skaChoosePortfolioFilterDialogFromImage, skaChoosePortfolioFilterDialogFromLay,
          skaChoosePortfolioFilterDialogFromTitle, skaChoosePortfolioFilterDialogKidRecyclerView,
          skaChoosePortfolioFilterDialogSaveBtn, skaChoosePortfolioFilterDialogTo,
          skaChoosePortfolioFilterDialogToImage, skaChoosePortfolioFilterDialogToLay,
          skaChoosePortfolioFilterDialogToTitle, skaChoosePortfolioFilterDialogTopLinLay,
          skaChoosePortfolioFilterDialogUserImage, skaChoosePortfolioFilterLay,
          skaPortfolioFilterKidsEmptyView, textView4);
    }
    // Turns the int id left by the break into its resource name, in the package:type/entry form,
    // so the message is readable; getResourceName throws Resources.NotFoundException if rootView's
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding at all. A NullPointerException fits because every field of a
    // built binding is promised non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

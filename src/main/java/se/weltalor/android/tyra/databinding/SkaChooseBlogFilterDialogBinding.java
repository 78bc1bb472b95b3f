/*
 * Binds the views of the ska_choose_blog_filter_dialog layout to typed final fields, so dialog
 * code can reach them without repeated lookups. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or hands an already inflated view straight to
 * bind. bind looks up each required child by resource id in a fixed order and builds the object
 * only once every lookup has succeeded. The first absent view aborts with a NullPointerException
 * naming its id. After construction the fields never change, so one instance stays tied to one
 * inflated view tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Holds one reference per view of the layout. Every field is set once in the private constructor,
 * which only bind calls, and only after all lookups returned non-null.
 */
public final class SkaChooseBlogFilterDialogBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. It is the same object as the public root field, because
   * bind passes rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is non-null for the life of the binding, because bind refuses to
   * construct the object if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Alias of rootView: bind casts the same root view for both, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView skaChooseBlogFilterDialogAll;

  @NonNull
  public final Button skaChooseBlogFilterDialogCancelBtn;

  @NonNull
  public final DatePicker skaChooseBlogFilterDialogDatePicker;

  @NonNull
  public final RecyclerView skaChooseBlogFilterDialogDepRecyclerView;

  @NonNull
  public final TextView skaChooseBlogFilterDialogFrom;

  @NonNull
  public final ImageView skaChooseBlogFilterDialogFromImage;

  @NonNull
  public final ConstraintLayout skaChooseBlogFilterDialogFromLay;

  @NonNull
  public final TextView skaChooseBlogFilterDialogFromTitle;

  @NonNull
  public final Switch skaChooseBlogFilterDialogMissingDepSwitch;

  @NonNull
  public final Button skaChooseBlogFilterDialogSaveBtn;

  @NonNull
  public final TextView skaChooseBlogFilterDialogTo;

  @NonNull
  public final ImageView skaChooseBlogFilterDialogToImage;

  @NonNull
  public final ConstraintLayout skaChooseBlogFilterDialogToLay;

  @NonNull
  public final TextView skaChooseBlogFilterDialogToTitle;

  @NonNull
  public final ConstraintLayout skaChooseBlogFilterDialogTopLinLay;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Only stores references. Callers must pass non-null values, and the parameter order must match
   * the argument order in bind's single constructor call. Many parameters share a type (nine
   * TextViews, six ConstraintLayouts), so a swapped pair would still compile but bind the wrong
   * views.
   */
  private SkaChooseBlogFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline3,
      @NonNull LinearLayout linearLayout3, @NonNull ConstraintLayout root,
      @NonNull TextView skaChooseBlogFilterDialogAll,
      @NonNull Button skaChooseBlogFilterDialogCancelBtn,
      @NonNull DatePicker skaChooseBlogFilterDialogDatePicker,
      @NonNull RecyclerView skaChooseBlogFilterDialogDepRecyclerView,
      @NonNull TextView skaChooseBlogFilterDialogFrom,
      @NonNull ImageView skaChooseBlogFilterDialogFromImage,
      @NonNull ConstraintLayout skaChooseBlogFilterDialogFromLay,
      @NonNull TextView skaChooseBlogFilterDialogFromTitle,
      @NonNull Switch skaChooseBlogFilterDialogMissingDepSwitch,
      @NonNull Button skaChooseBlogFilterDialogSaveBtn, @NonNull TextView skaChooseBlogFilterDialogTo,
      @NonNull ImageView skaChooseBlogFilterDialogToImage,
      @NonNull ConstraintLayout skaChooseBlogFilterDialogToLay,
      @NonNull TextView skaChooseBlogFilterDialogToTitle,
      @NonNull ConstraintLayout skaChooseBlogFilterDialogTopLinLay, @NonNull TextView textView17,
      @NonNull TextView textView4, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline3 = guideline3;
    this.linearLayout3 = linearLayout3;
    this.root = root;
    this.skaChooseBlogFilterDialogAll = skaChooseBlogFilterDialogAll;
    this.skaChooseBlogFilterDialogCancelBtn = skaChooseBlogFilterDialogCancelBtn;
    this.skaChooseBlogFilterDialogDatePicker = skaChooseBlogFilterDialogDatePicker;
    this.skaChooseBlogFilterDialogDepRecyclerView = skaChooseBlogFilterDialogDepRecyclerView;
    this.skaChooseBlogFilterDialogFrom = skaChooseBlogFilterDialogFrom;
    this.skaChooseBlogFilterDialogFromImage = skaChooseBlogFilterDialogFromImage;
    this.skaChooseBlogFilterDialogFromLay = skaChooseBlogFilterDialogFromLay;
    this.skaChooseBlogFilterDialogFromTitle = skaChooseBlogFilterDialogFromTitle;
    this.skaChooseBlogFilterDialogMissingDepSwitch = skaChooseBlogFilterDialogMissingDepSwitch;
    this.skaChooseBlogFilterDialogSaveBtn = skaChooseBlogFilterDialogSaveBtn;
    this.skaChooseBlogFilterDialogTo = skaChooseBlogFilterDialogTo;
    this.skaChooseBlogFilterDialogToImage = skaChooseBlogFilterDialogToImage;
    this.skaChooseBlogFilterDialogToLay = skaChooseBlogFilterDialogToLay;
    this.skaChooseBlogFilterDialogToTitle = skaChooseBlogFilterDialogToTitle;
    this.skaChooseBlogFilterDialogTopLinLay = skaChooseBlogFilterDialogTopLinLay;
    this.textView17 = textView17;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top view that bind received, the one to place on screen. All other fields refer
    // to this view or its descendants.
    return rootView;
  }

  @NonNull
  public static SkaChooseBlogFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container, and the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkaChooseBlogFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that inflate returns the layout's own root
    // rather than parent. Passing parent still lets the inflater build layout params from it when
    // it is non-null.
    View root = inflater.inflate(R.layout.ska_choose_blog_filter_dialog, parent, false);
    // When attaching, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then checks the tree. If a required id is missing, the exception is thrown after the
    // root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static SkaChooseBlogFilterDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block. That skips the return, so control
    // reaches the throw below with id still holding the id that failed.
    missingId: {
      id = R.id.constraintLayout;
      // Looks up the view with this id under rootView. A null result means the inflated layout
      // lacks it.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Example: if the layout has constraintLayout but no guideline3, the break happens here with
      // id equal to R.id.guideline3, and no later lookups run.
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The root itself is cast, not looked up by id. A root that isn't a ConstraintLayout fails
      // here with ClassCastException before the remaining lookups, and id is not updated for it.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_choose_blog_filter_dialog_all;
      TextView skaChooseBlogFilterDialogAll = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogAll == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_cancel_btn;
      Button skaChooseBlogFilterDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_date_picker;
      // The declared type on the left drives the generic return of findChildViewById. If the view
      // found under this id has a different class, the assignment fails with ClassCastException
      // rather than reaching the missing-view path.
      DatePicker skaChooseBlogFilterDialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogDatePicker == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_dep_recycler_view;
      RecyclerView skaChooseBlogFilterDialogDepRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogDepRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_from;
      TextView skaChooseBlogFilterDialogFrom = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogFrom == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_from_image;
      ImageView skaChooseBlogFilterDialogFromImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogFromImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_from_lay;
      ConstraintLayout skaChooseBlogFilterDialogFromLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogFromLay == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_from_title;
      TextView skaChooseBlogFilterDialogFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogFromTitle == null) {
        break missingId;
      }

      // The lookups do not depend on each other, so their order only decides which id gets
      // reported when several are absent. For example, if both this switch and textView4 are gone,
      // the switch's id is reported because it is checked first.
      id = R.id.ska_choose_blog_filter_dialog_missing_dep_switch;
      Switch skaChooseBlogFilterDialogMissingDepSwitch = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogMissingDepSwitch == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_save_btn;
      Button skaChooseBlogFilterDialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogSaveBtn == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_to;
      TextView skaChooseBlogFilterDialogTo = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogTo == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_to_image;
      ImageView skaChooseBlogFilterDialogToImage = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogToImage == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_to_lay;
      ConstraintLayout skaChooseBlogFilterDialogToLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogToLay == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_to_title;
      TextView skaChooseBlogFilterDialogToTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogToTitle == null) {
        break missingId;
      }

      id = R.id.ska_choose_blog_filter_dialog_top_lin_lay;
      ConstraintLayout skaChooseBlogFilterDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseBlogFilterDialogTopLinLay == null) {
        break missingId;
      }

      // Views with generic ids such as textView17 are required just like the named ones. Removing
      // any of them from the layout makes every call to bind fail.
      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView is cast again for the private rootView
      // field, so rootView and root share one object.
      return new SkaChooseBlogFilterDialogBinding((ConstraintLayout) rootView, constraintLayout,
          guideline3, linearLayout3, root, skaChooseBlogFilterDialogAll,
          skaChooseBlogFilterDialogCancelBtn, skaChooseBlogFilterDialogDatePicker,
          skaChooseBlogFilterDialogDepRecyclerView, skaChooseBlogFilterDialogFrom,
          skaChooseBlogFilterDialogFromImage, skaChooseBlogFilterDialogFromLay,
          skaChooseBlogFilterDialogFromTitle, skaChooseBlogFilterDialogMissingDepSwitch,
          skaChooseBlogFilterDialogSaveBtn, skaChooseBlogFilterDialogTo,
          skaChooseBlogFilterDialogToImage, skaChooseBlogFilterDialogToLay,
          skaChooseBlogFilterDialogToTitle, skaChooseBlogFilterDialogTopLinLay, textView17,
          textView4, textView6, textView7);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing guideline3 yields a message ending in id/guideline3, preceded by the app package.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it propagates through inflate to whoever asked for
    // the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

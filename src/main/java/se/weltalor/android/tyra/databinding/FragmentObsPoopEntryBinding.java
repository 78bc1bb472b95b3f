/*
 * Wraps the view tree of the poop-entry layout and exposes each required child view as a final,
 * non-null public field, so callers reach widgets without repeated lookups. Both inflate overloads
 * end in bind. bind looks up every ID in a fixed order and passes the results to the private
 * constructor, which is the only way a binding is made. The one piece of state shared across steps
 * is the local id in bind, which tracks the lookup in progress so that a failure names the view
 * that was missing. Once built, a binding only holds references and does no further work.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding so that code working with any binding can get its top-level view through
 * getRoot.
 */
public final class FragmentObsPoopEntryBinding implements ViewBinding {
  /**
   * The layout's top-level ScrollView; the public scroll field refers to this same object, since
   * bind fills both from the one rootView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton accidentButton;

  @NonNull
  public final ConstraintLayout addKidsLay;

  @NonNull
  public final RadioGroup amountGroup;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references, so changing
   * this one field shows or hides several widgets together.
   */
  @NonNull
  public final Group amountVisibilityGroup;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final RadioButton diaperButton;

  @NonNull
  public final View divider31;

  @NonNull
  public final View divider32;

  @NonNull
  public final View divider33;

  @NonNull
  public final View divider34;

  @NonNull
  public final View divider35;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final RadioButton littleButton;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final RadioButton lotButton;

  @NonNull
  public final NumberPicker minPicker;

  @NonNull
  public final RadioButton normalButton;

  @NonNull
  public final RadioButton pottyButton;

  @NonNull
  public final View radioGroupDivider;

  /**
   * Despite its name, this is a child ConstraintLayout found by R.id.root, not the binding's root;
   * getRoot returns the ScrollView instead.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The same ScrollView as rootView, obtained by a cast rather than a lookup.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final RecyclerView shareKidsRecyclerView;

  @NonNull
  public final ConstraintLayout tagKidsLay;

  @NonNull
  public final TextView tagKidsSubTitle;

  @NonNull
  public final TextView tagKidsTitle;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final RadioGroup typeGroup;

  /**
   * Private, so only bind can build an instance, after it has checked every view for null. The
   * arguments follow the alphabetical order of the fields, with rootView first. Many share a type
   * (the five divider Views, several RadioButtons), so a swapped argument would still compile.
   */
  private FragmentObsPoopEntryBinding(@NonNull ScrollView rootView, @NonNull RadioButton accidentButton,
      @NonNull ConstraintLayout addKidsLay, @NonNull RadioGroup amountGroup,
      @NonNull Group amountVisibilityGroup, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentLayout, @NonNull ConstraintLayout constraintLayout4,
      @NonNull RadioButton diaperButton, @NonNull View divider31, @NonNull View divider32,
      @NonNull View divider33, @NonNull View divider34, @NonNull View divider35,
      @NonNull NumberPicker hourPicker, @NonNull ImageView imageView25,
      @NonNull ImageView imageView26, @NonNull RadioButton littleButton, @NonNull TextView logDate,
      @NonNull RadioButton lotButton, @NonNull NumberPicker minPicker,
      @NonNull RadioButton normalButton, @NonNull RadioButton pottyButton,
      @NonNull View radioGroupDivider, @NonNull ConstraintLayout root, @NonNull ScrollView scroll,
      @NonNull RecyclerView shareKidsRecyclerView, @NonNull ConstraintLayout tagKidsLay,
      @NonNull TextView tagKidsSubTitle, @NonNull TextView tagKidsTitle,
      @NonNull TextView textView14, @NonNull TextView timeCol, @NonNull ImageView timeIcon,
      @NonNull RadioGroup typeGroup) {
    this.rootView = rootView;
    this.accidentButton = accidentButton;
    this.addKidsLay = addKidsLay;
    this.amountGroup = amountGroup;
    this.amountVisibilityGroup = amountVisibilityGroup;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.constraintLayout4 = constraintLayout4;
    this.diaperButton = diaperButton;
    this.divider31 = divider31;
    this.divider32 = divider32;
    this.divider33 = divider33;
    this.divider34 = divider34;
    this.divider35 = divider35;
    this.hourPicker = hourPicker;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.littleButton = littleButton;
    this.logDate = logDate;
    this.lotButton = lotButton;
    this.minPicker = minPicker;
    this.normalButton = normalButton;
    this.pottyButton = pottyButton;
    this.radioGroupDivider = radioGroupDivider;
    this.root = root;
    this.scroll = scroll;
    this.shareKidsRecyclerView = shareKidsRecyclerView;
    this.tagKidsLay = tagKidsLay;
    this.tagKidsSubTitle = tagKidsSubTitle;
    this.tagKidsTitle = tagKidsTitle;
    this.textView14 = textView14;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
    this.typeGroup = typeGroup;
  }

  /**
   * Overrides ViewBinding with the covariant ScrollView type, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Short form with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentObsPoopEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsPoopEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent with false lets LayoutInflater build the root's layout params from the parent
    // without attaching it. Attaching is then done by hand, because inflating with attach set to
    // true would return the parent rather than this layout's root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_obs_poop_entry, parent, false);
    // When attachToRoot is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToRoot) {
      parent.addView(root);
    }
    // bind runs on the newly inflated root whether or not it was attached, so both paths check the
    // same tree.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as its root is a ScrollView and every listed
   * ID exists beneath it.
   */
  @NonNull
  public static FragmentObsPoopEntryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID that was not found.
    int id;
    // A null lookup leaves this labeled block early, skipping the constructor and reaching the
    // exception below. The return inside runs only when every lookup succeeds.
    missingId: {
      id = R.id.accidentButton;
      // findChildViewById searches the views beneath rootView. If a view has a matching ID but a
      // different class, this assignment fails with a ClassCastException rather than reaching the
      // null check.
      RadioButton accidentButton = ViewBindings.findChildViewById(rootView, id);
      if (accidentButton == null) {
        break missingId;
      }

      id = R.id.add_kids_lay;
      ConstraintLayout addKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (addKidsLay == null) {
        break missingId;
      }

      id = R.id.amountGroup;
      RadioGroup amountGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountGroup == null) {
        break missingId;
      }

      id = R.id.amountVisibilityGroup;
      Group amountVisibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountVisibilityGroup == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.diaperButton;
      RadioButton diaperButton = ViewBindings.findChildViewById(rootView, id);
      if (diaperButton == null) {
        break missingId;
      }

      id = R.id.divider31;
      View divider31 = ViewBindings.findChildViewById(rootView, id);
      if (divider31 == null) {
        break missingId;
      }

      id = R.id.divider32;
      View divider32 = ViewBindings.findChildViewById(rootView, id);
      if (divider32 == null) {
        break missingId;
      }

      id = R.id.divider33;
      View divider33 = ViewBindings.findChildViewById(rootView, id);
      if (divider33 == null) {
        break missingId;
      }

      id = R.id.divider34;
      View divider34 = ViewBindings.findChildViewById(rootView, id);
      if (divider34 == null) {
        break missingId;
      }

      id = R.id.divider35;
      View divider35 = ViewBindings.findChildViewById(rootView, id);
      if (divider35 == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.littleButton;
      RadioButton littleButton = ViewBindings.findChildViewById(rootView, id);
      if (littleButton == null) {
        break missingId;
      }

      id = R.id.log_date;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.lotButton;
      RadioButton lotButton = ViewBindings.findChildViewById(rootView, id);
      if (lotButton == null) {
        break missingId;
      }

      id = R.id.minPicker;
      NumberPicker minPicker = ViewBindings.findChildViewById(rootView, id);
      if (minPicker == null) {
        break missingId;
      }

      id = R.id.normalButton;
      RadioButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.pottyButton;
      RadioButton pottyButton = ViewBindings.findChildViewById(rootView, id);
      if (pottyButton == null) {
        break missingId;
      }

      id = R.id.radioGroupDivider;
      View radioGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDivider == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // scroll needs no lookup because it is the root itself, so a cast supplies it and no id is
      // set. A root that is not a ScrollView throws ClassCastException here instead of the
      // missing-view error.
      ScrollView scroll = (ScrollView) rootView;

      id = R.id.share_kids_recycler_view;
      RecyclerView shareKidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareKidsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_kids_lay;
      ConstraintLayout tagKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsLay == null) {
        break missingId;
      }

      id = R.id.tag_kids_sub_title;
      TextView tagKidsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsSubTitle == null) {
        break missingId;
      }

      id = R.id.tag_kids_title;
      TextView tagKidsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagKidsTitle == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.timeCol;
      TextView timeCol = ViewBindings.findChildViewById(rootView, id);
      if (timeCol == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.typeGroup;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned non-null views. rootView is cast again for the
      // private field, which gives the same object as scroll.
      return new FragmentObsPoopEntryBinding((ScrollView) rootView, accidentButton, addKidsLay,
          amountGroup, amountVisibilityGroup, commentEditText, commentLayout, constraintLayout4,
          diaperButton, divider31, divider32, divider33, divider34, divider35, hourPicker,
          imageView25, imageView26, littleButton, logDate, lotButton, minPicker, normalButton,
          pottyButton, radioGroupDivider, root, scroll, shareKidsRecyclerView, tagKidsLay,
          tagKidsSubTitle, tagKidsTitle, textView14, timeCol, timeIcon, typeGroup);
    }
    // For example, if the layout lacks log_date, every earlier check passes and id holds
    // R.id.log_date when the block is left. getResourceName then gives a package-qualified name
    // ending in id/log_date, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Construction fails at once and names the view, so no binding can exist with a field that
    // breaks its non-null contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_obs_meal_entry layout, whose top view is a ScrollView, into
 * typed final fields. Both inflate overloads inflate the layout and pass the new top view to bind.
 * bind searches for each required child by ID in a fixed order, then hands all of them to the
 * private constructor. bind can be used alone on a view already inflated from this layout. A
 * binding only exists when every listed view was found; otherwise bind throws naming the first
 * missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentObsMealEntryBinding implements ViewBinding {
  /**
   * The top view returned by getRoot; bind passes this same ScrollView in again as the public
   * scroll field, so both refer to one object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout addKidsLay;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final RadioButton dataGoodButton;

  @NonNull
  public final RadioButton dataLittleButton;

  @NonNull
  public final RadioButton dataNothingButton;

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
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final RadioGroup mealDataGroup;

  @NonNull
  public final TabLayout mealTypeTabLayout;

  /**
   * Unlike scroll, this is not the top view but a child that bind finds by the ID R.id.root.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Same object as rootView, exposed publicly under this name; it is not a separate nested
   * ScrollView.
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
  public final TextView textView12;

  @NonNull
  public final TextView textView14;

  /**
   * Private, so bind is the only caller; each of the many views is stored once in a final field,
   * in the same order bind looks them up.
   */
  private FragmentObsMealEntryBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout addKidsLay, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentLayout, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout7, @NonNull RadioButton dataGoodButton,
      @NonNull RadioButton dataLittleButton, @NonNull RadioButton dataNothingButton,
      @NonNull View divider31, @NonNull View divider32, @NonNull View divider33,
      @NonNull View divider34, @NonNull View divider35, @NonNull ImageView imageView25,
      @NonNull ImageView imageView26, @NonNull TextView logDate, @NonNull RadioGroup mealDataGroup,
      @NonNull TabLayout mealTypeTabLayout, @NonNull ConstraintLayout root, @NonNull ScrollView scroll,
      @NonNull RecyclerView shareKidsRecyclerView, @NonNull ConstraintLayout tagKidsLay,
      @NonNull TextView tagKidsSubTitle, @NonNull TextView tagKidsTitle,
      @NonNull TextView textView12, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.addKidsLay = addKidsLay;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout7 = constraintLayout7;
    this.dataGoodButton = dataGoodButton;
    this.dataLittleButton = dataLittleButton;
    this.dataNothingButton = dataNothingButton;
    this.divider31 = divider31;
    this.divider32 = divider32;
    this.divider33 = divider33;
    this.divider34 = divider34;
    this.divider35 = divider35;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.logDate = logDate;
    this.mealDataGroup = mealDataGroup;
    this.mealTypeTabLayout = mealTypeTabLayout;
    this.root = root;
    this.scroll = scroll;
    this.shareKidsRecyclerView = shareKidsRecyclerView;
    this.tagKidsLay = tagKidsLay;
    this.tagKidsSubTitle = tagKidsSubTitle;
    this.tagKidsTitle = tagKidsTitle;
    this.textView12 = textView12;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView, not the root field, which is a ConstraintLayout further down the
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentObsMealEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent and false, so the layout gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsMealEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated top view as the return value; attaching through
    // inflate would return the parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_obs_meal_entry, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsMealEntryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // The labelled block is a single exit for every failed lookup: break skips the return, and id
    // still holds the ID being searched when the lookup failed.
    missingId: {
      // IDs must be assigned before each findChildViewById call; moving an assignment after its
      // lookup would make the exception name the previous view instead.
      id = R.id.add_kids_lay;
      ConstraintLayout addKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (addKidsLay == null) {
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

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.dataGoodButton;
      RadioButton dataGoodButton = ViewBindings.findChildViewById(rootView, id);
      if (dataGoodButton == null) {
        break missingId;
      }

      id = R.id.dataLittleButton;
      RadioButton dataLittleButton = ViewBindings.findChildViewById(rootView, id);
      if (dataLittleButton == null) {
        break missingId;
      }

      id = R.id.dataNothingButton;
      RadioButton dataNothingButton = ViewBindings.findChildViewById(rootView, id);
      if (dataNothingButton == null) {
        break missingId;
      }

      id = R.id.divider31;
      // Divider views are typed only as View, so any view class carrying this ID satisfies the
      // lookup.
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

      id = R.id.log_date;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.mealDataGroup;
      RadioGroup mealDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (mealDataGroup == null) {
        break missingId;
      }

      id = R.id.mealTypeTabLayout;
      TabLayout mealTypeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeTabLayout == null) {
        break missingId;
      }

      // This search uses R.id.root, so the layout must contain a child with that ID; the top view
      // itself is not what it finds.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Cast rather than searched, since the top view is the scroll; a layout whose top view isn't
      // a ScrollView fails here with ClassCastException.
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

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // The cast of rootView repeats the one for scroll, so the private rootView field and scroll
      // hold the same reference.
      return new FragmentObsMealEntryBinding((ScrollView) rootView, addKidsLay, commentEditText,
          commentLayout, constraintLayout5, constraintLayout7, dataGoodButton, dataLittleButton,
          dataNothingButton, divider31, divider32, divider33, divider34, divider35, imageView25,
          imageView26, logDate, mealDataGroup, mealTypeTabLayout, root, scroll, shareKidsRecyclerView,
          tagKidsLay, tagKidsSubTitle, tagKidsTitle, textView12, textView14);
    }
    // Reached only after a break; for example, a missing log_date gives a message ending in
    // id/log_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

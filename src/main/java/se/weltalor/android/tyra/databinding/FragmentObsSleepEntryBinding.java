/*
 * Holds typed references to the views of the fragment_obs_sleep_entry layout so callers can reach
 * them without their own findViewById calls. A caller can inflate the layout through either
 * inflate method or pass an already inflated root to bind, and both paths end in bind. bind looks
 * up 30 views by id under the root and passes them to the private constructor, together with the
 * root itself twice, as rootView and as scroll. The result is all-or-nothing: bind either returns
 * a binding whose every field is non-null or throws before any instance exists. Apart from these
 * final references the binding keeps no state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Every view field is public and final, and instances come only from bind, so the set of views is
 * fixed for the life of a binding.
 */
public final class FragmentObsSleepEntryBinding implements ViewBinding {
  /**
   * This is the inflated layout root that getRoot returns. It is the same object as the public
   * scroll field.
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
  public final MaterialButton end;

  @NonNull
  public final ImageButton endDelete;

  @NonNull
  public final TextView endTimeButtonLabel;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final NumberPicker minPicker;

  /**
   * This ConstraintLayout is found by the id root. It is a view inside the tree, not the object
   * getRoot returns, so the two must not be confused when changing layout code.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * This is the same ScrollView as rootView, set by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final RecyclerView shareKidsRecyclerView;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final ImageButton startDelete;

  @NonNull
  public final TextView startTimeButtonLabel;

  @NonNull
  public final ConstraintLayout tagKidsLay;

  @NonNull
  public final TextView tagKidsSubTitle;

  @NonNull
  public final TextView tagKidsTitle;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView timeButtonSeperator;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  /**
   * Only bind can build an instance, and the arguments are stored unchanged. Their order must
   * match the new call in bind, because many neighbouring parameters share a type and a swapped
   * pair would still compile.
   */
  private FragmentObsSleepEntryBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout addKidsLay, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentLayout, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout7, @NonNull View divider31, @NonNull View divider32,
      @NonNull View divider33, @NonNull View divider34, @NonNull View divider35,
      @NonNull MaterialButton end, @NonNull ImageButton endDelete,
      @NonNull TextView endTimeButtonLabel, @NonNull NumberPicker hourPicker,
      @NonNull ImageView imageView25, @NonNull ImageView imageView26, @NonNull TextView logDate,
      @NonNull NumberPicker minPicker, @NonNull ConstraintLayout root, @NonNull ScrollView scroll,
      @NonNull RecyclerView shareKidsRecyclerView, @NonNull MaterialButton start,
      @NonNull ImageButton startDelete, @NonNull TextView startTimeButtonLabel,
      @NonNull ConstraintLayout tagKidsLay, @NonNull TextView tagKidsSubTitle,
      @NonNull TextView tagKidsTitle, @NonNull TextView textView14,
      @NonNull TextView timeButtonSeperator, @NonNull TextView timeCol,
      @NonNull ImageView timeIcon) {
    this.rootView = rootView;
    this.addKidsLay = addKidsLay;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout7 = constraintLayout7;
    this.divider31 = divider31;
    this.divider32 = divider32;
    this.divider33 = divider33;
    this.divider34 = divider34;
    this.divider35 = divider35;
    this.end = end;
    this.endDelete = endDelete;
    this.endTimeButtonLabel = endTimeButtonLabel;
    this.hourPicker = hourPicker;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.logDate = logDate;
    this.minPicker = minPicker;
    this.root = root;
    this.scroll = scroll;
    this.shareKidsRecyclerView = shareKidsRecyclerView;
    this.start = start;
    this.startDelete = startDelete;
    this.startTimeButtonLabel = startTimeButtonLabel;
    this.tagKidsLay = tagKidsLay;
    this.tagKidsSubTitle = tagKidsSubTitle;
    this.tagKidsTitle = tagKidsTitle;
    this.textView14 = textView14;
    this.timeButtonSeperator = timeButtonSeperator;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
  }

  /**
   * Returns the top view of the bound tree, narrowed from View to ScrollView so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller decides where the view from getRoot
   * goes.
   */
  @NonNull
  public static FragmentObsSleepEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsSleepEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, because LayoutInflater then returns
    // the new root itself instead of the parent. Passing the parent still lets the inflater build
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_obs_sleep_entry, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so its lookups see the same tree whether or not it was attached.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView whose children carry all 30 looked-up ids. Otherwise bind
   * throws: NullPointerException for a missing id, or ClassCastException from the cast of the
   * root.
   */
  @NonNull
  public static FragmentObsSleepEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, past the return. Code after the block
    // therefore runs only when some id was not found, and id still holds that id.
    missingId: {
      // The lookups run in this fixed order and stop at the first miss, so only the first missing
      // view is reported even if several are absent.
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

      id = R.id.end;
      MaterialButton end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.endDelete;
      ImageButton endDelete = ViewBindings.findChildViewById(rootView, id);
      if (endDelete == null) {
        break missingId;
      }

      id = R.id.endTimeButtonLabel;
      TextView endTimeButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeButtonLabel == null) {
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

      id = R.id.log_date;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.minPicker;
      NumberPicker minPicker = ViewBindings.findChildViewById(rootView, id);
      if (minPicker == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because findChildViewById searches the
      // root's children, not the root itself. A root that is not a ScrollView fails here with
      // ClassCastException, after the first 19 lookups have passed.
      ScrollView scroll = (ScrollView) rootView;

      id = R.id.share_kids_recycler_view;
      RecyclerView shareKidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareKidsRecyclerView == null) {
        break missingId;
      }

      id = R.id.start;
      MaterialButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.startDelete;
      ImageButton startDelete = ViewBindings.findChildViewById(rootView, id);
      if (startDelete == null) {
        break missingId;
      }

      id = R.id.startTimeButtonLabel;
      TextView startTimeButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButtonLabel == null) {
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

      id = R.id.timeButtonSeperator;
      TextView timeButtonSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeButtonSeperator == null) {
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

      // This is reached only after all 30 lookups succeed. rootView is cast again for the rootView
      // slot and passed once more as scroll, so both fields point at one object.
      return new FragmentObsSleepEntryBinding((ScrollView) rootView, addKidsLay, commentEditText,
          commentLayout, constraintLayout5, constraintLayout7, divider31, divider32, divider33,
          divider34, divider35, end, endDelete, endTimeButtonLabel, hourPicker, imageView25,
          imageView26, logDate, minPicker, root, scroll, shareKidsRecyclerView, start, startDelete,
          startTimeButtonLabel, tagKidsLay, tagKidsSubTitle, tagKidsTitle, textView14,
          timeButtonSeperator, timeCol, timeIcon);
    }
    // Turns the recorded id into its full resource name for the message. For example, if the
    // layout has every view up to divider35 but none with id end, then id is R.id.end at the break
    // and the message ends in id/end.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled binding is never returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

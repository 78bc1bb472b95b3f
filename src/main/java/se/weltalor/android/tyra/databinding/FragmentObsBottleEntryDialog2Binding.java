/*
 * Holds typed references to the views of the fragment_obs_bottle_entry_dialog2 layout, so callers
 * can reach them without repeated findViewById calls. Either inflate method builds the layout and
 * passes the new view to bind. bind looks up each required child by id and stops at the first one
 * that is absent. If every child is found, bind passes them all to the private constructor. The
 * result keeps the outermost ScrollView for getRoot and one final public field per child, so a
 * binding never changes which views it points to.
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
 * Instances can only come from bind, because the constructor is private, and every field refers to
 * a view inside the tree that getRoot returns.
 */
public final class FragmentObsBottleEntryDialog2Binding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed through getRoot; bind casts the view it is given to
   * ScrollView, so binding a tree whose top view is another type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout addKidsLay;

  @NonNull
  public final RadioGroup amountGroup;

  @NonNull
  public final ImageView amountIcon;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references, so setting
   * visibility on this one field shows or hides that whole set together.
   */
  @NonNull
  public final Group amountVisibilityGroup;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final ConstraintLayout constraintLayout3;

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

  /**
   * Child whose resource id is root; it is a different view from the ScrollView returned by
   * getRoot, so use getRoot, not this field, when the top of the tree is needed.
   */
  @NonNull
  public final ConstraintLayout root;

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

  /**
   * Private, so bind is the only path that creates a binding; it makes no checks of its own
   * because bind has already stopped on any absent view.
   */
  private FragmentObsBottleEntryDialog2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout addKidsLay, @NonNull RadioGroup amountGroup,
      @NonNull ImageView amountIcon, @NonNull Group amountVisibilityGroup,
      @NonNull TextInputEditText commentEditText, @NonNull TextInputLayout commentLayout,
      @NonNull ConstraintLayout constraintLayout3, @NonNull View divider31,
      @NonNull View divider32, @NonNull View divider33, @NonNull View divider34,
      @NonNull View divider35, @NonNull NumberPicker hourPicker, @NonNull ImageView imageView25,
      @NonNull ImageView imageView26, @NonNull RadioButton littleButton, @NonNull TextView logDate,
      @NonNull RadioButton lotButton, @NonNull NumberPicker minPicker,
      @NonNull RadioButton normalButton, @NonNull ConstraintLayout root,
      @NonNull RecyclerView shareKidsRecyclerView, @NonNull ConstraintLayout tagKidsLay,
      @NonNull TextView tagKidsSubTitle, @NonNull TextView tagKidsTitle,
      @NonNull TextView textView14, @NonNull TextView timeCol, @NonNull ImageView timeIcon) {
    this.rootView = rootView;
    this.addKidsLay = addKidsLay;
    this.amountGroup = amountGroup;
    this.amountIcon = amountIcon;
    this.amountVisibilityGroup = amountVisibilityGroup;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.constraintLayout3 = constraintLayout3;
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
    this.root = root;
    this.shareKidsRecyclerView = shareKidsRecyclerView;
    this.tagKidsLay = tagKidsLay;
    this.tagKidsSubTitle = tagKidsSubTitle;
    this.tagKidsTitle = tagKidsTitle;
    this.textView14 = textView14;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsBottleEntryDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsBottleEntryDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and passes parent only so the inflater can build
    // matching layout params; attaching is done by hand below, so the value handed to bind is the
    // inflated view itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_obs_bottle_entry_dialog2, parent, false);
    // attachToParent true requires a non-null parent, otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only once the view is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentObsBottleEntryDialog2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.add_kids_lay;
      // findChildViewById returns null when no view under rootView has this id; the result is cast
      // to the local's declared type, so a view of another type with this id throws
      // ClassCastException instead of being reported as missing.
      ConstraintLayout addKidsLay = ViewBindings.findChildViewById(rootView, id);
      if (addKidsLay == null) {
        break missingId;
      }

      id = R.id.amountGroup;
      RadioGroup amountGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountGroup == null) {
        break missingId;
      }

      id = R.id.amountIcon;
      ImageView amountIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountIcon == null) {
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

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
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

      id = R.id.root;
      // Looks up the child with id root, not rootView itself; reaching this check means all twenty
      // earlier ids were found.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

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

      // Reached only when all 28 lookups succeeded; the cast of rootView to ScrollView is the one
      // step here that can still fail.
      return new FragmentObsBottleEntryDialog2Binding((ScrollView) rootView, addKidsLay,
          amountGroup, amountIcon, amountVisibilityGroup, commentEditText, commentLayout,
          constraintLayout3, divider31, divider32, divider33, divider34, divider35, hourPicker,
          imageView25, imageView26, littleButton, logDate, lotButton, minPicker, normalButton,
          root, shareKidsRecyclerView, tagKidsLay, tagKidsSubTitle, tagKidsTitle, textView14,
          timeCol, timeIcon);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id, even when later ids are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_new_create_edit layout and exposes typed, final references to its named
 * views, with a MaterialCardView as the top view. Both inflate overloads build the tree from that
 * layout and hand its top view to bind. bind looks up each required view by id in a fixed
 * sequence, stopping at the first that is absent, and only a full set of hits reaches the private
 * constructor. A missing view turns into a NullPointerException that names the resource id, so a
 * half-filled binding is never returned. The object holds references only and adds no state or
 * behaviour beyond the view tree it points into.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentNewCreateEditBinding implements ViewBinding {
  /**
   * The card at the top of the layout, private and returned by getRoot; bind casts the passed view
   * to MaterialCardView, so a different top element throws a ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button colorBtn;

  /**
   * A ConstraintLayout found by the color_lay id; like the other fields it is set once in the
   * constructor and never reassigned.
   */
  @NonNull
  public final ConstraintLayout colorLay;

  @NonNull
  public final Button newCreateEditArchiveBtn;

  @NonNull
  public final ImageButton newCreateEditTagCancelBtn;

  @NonNull
  public final EditText newCreateEditTagEditText;

  @NonNull
  public final ImageButton newCreateEditTagSaveBtn;

  @NonNull
  public final ConstraintLayout newCreateEditTagTagLay;

  @NonNull
  public final TextView newCreateEditTagTitle;

  @NonNull
  public final ConstraintLayout newCreateEditTagTopLinLay;

  @NonNull
  public final ImageView newCreateEditTagUserCheck;

  @NonNull
  public final ConstraintLayout newCreateTagSelectorView;

  /**
   * Unlike in some bindings, this is not the top view: bind finds it as a child with the id root,
   * so it is a ConstraintLayout inside the card, distinct from what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView24;

  /**
   * The viewN fields are plain Buttons found by their own ids; their numbers have gaps, and each
   * one still gets its own required lookup.
   */
  @NonNull
  public final Button view10;

  @NonNull
  public final Button view11;

  @NonNull
  public final Button view12;

  @NonNull
  public final Button view13;

  @NonNull
  public final Button view14;

  @NonNull
  public final Button view15;

  @NonNull
  public final Button view16;

  @NonNull
  public final Button view17;

  @NonNull
  public final Button view18;

  @NonNull
  public final Button view19;

  @NonNull
  public final Button view2;

  @NonNull
  public final Button view20;

  @NonNull
  public final Button view21;

  @NonNull
  public final Button view22;

  @NonNull
  public final Button view25;

  @NonNull
  public final Button view26;

  @NonNull
  public final Button view27;

  @NonNull
  public final Button view28;

  @NonNull
  public final Button view3;

  @NonNull
  public final Button view4;

  @NonNull
  public final Button view7;

  @NonNull
  public final Button view8;

  @NonNull
  public final Button view9;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has returned a
   * view; that keeps every field non-null.
   */
  private FragmentNewCreateEditBinding(@NonNull MaterialCardView rootView, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button colorBtn, @NonNull ConstraintLayout colorLay,
      @NonNull Button newCreateEditArchiveBtn, @NonNull ImageButton newCreateEditTagCancelBtn,
      @NonNull EditText newCreateEditTagEditText, @NonNull ImageButton newCreateEditTagSaveBtn,
      @NonNull ConstraintLayout newCreateEditTagTagLay, @NonNull TextView newCreateEditTagTitle,
      @NonNull ConstraintLayout newCreateEditTagTopLinLay,
      @NonNull ImageView newCreateEditTagUserCheck,
      @NonNull ConstraintLayout newCreateTagSelectorView, @NonNull ConstraintLayout root,
      @NonNull TextView textView24, @NonNull Button view10, @NonNull Button view11,
      @NonNull Button view12, @NonNull Button view13, @NonNull Button view14,
      @NonNull Button view15, @NonNull Button view16, @NonNull Button view17,
      @NonNull Button view18, @NonNull Button view19, @NonNull Button view2, @NonNull Button view20,
      @NonNull Button view21, @NonNull Button view22, @NonNull Button view25,
      @NonNull Button view26, @NonNull Button view27, @NonNull Button view28,
      @NonNull Button view3, @NonNull Button view4, @NonNull Button view7, @NonNull Button view8,
      @NonNull Button view9) {
    this.rootView = rootView;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.colorBtn = colorBtn;
    this.colorLay = colorLay;
    this.newCreateEditArchiveBtn = newCreateEditArchiveBtn;
    this.newCreateEditTagCancelBtn = newCreateEditTagCancelBtn;
    this.newCreateEditTagEditText = newCreateEditTagEditText;
    this.newCreateEditTagSaveBtn = newCreateEditTagSaveBtn;
    this.newCreateEditTagTagLay = newCreateEditTagTagLay;
    this.newCreateEditTagTitle = newCreateEditTagTitle;
    this.newCreateEditTagTopLinLay = newCreateEditTagTopLinLay;
    this.newCreateEditTagUserCheck = newCreateEditTagUserCheck;
    this.newCreateTagSelectorView = newCreateTagSelectorView;
    this.root = root;
    this.textView24 = textView24;
    this.view10 = view10;
    this.view11 = view11;
    this.view12 = view12;
    this.view13 = view13;
    this.view14 = view14;
    this.view15 = view15;
    this.view16 = view16;
    this.view17 = view17;
    this.view18 = view18;
    this.view19 = view19;
    this.view2 = view2;
    this.view20 = view20;
    this.view21 = view21;
    this.view22 = view22;
    this.view25 = view25;
    this.view26 = view26;
    this.view27 = view27;
    this.view28 = view28;
    this.view3 = view3;
    this.view4 = view4;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
  }

  /**
   * Returns the card so callers can add or return the whole tree as one view.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the tree gets no layout parameters from any
   * container.
   */
  @NonNull
  public static FragmentNewCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only supplies layout
    // parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_new_create_edit, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the top view of the new tree, whether or not it was just added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNewCreateEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break inside this block skips the return and lands on the code after it; falling out of
    // the block never happens, since its last statement returns.
    missingId: {
      id = R.id.button2;
      // findChildViewById searches below rootView and infers its return type from the variable, so
      // a view with a matching id but another class throws a ClassCastException here instead of
      // breaking out.
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.color_btn;
      Button colorBtn = ViewBindings.findChildViewById(rootView, id);
      if (colorBtn == null) {
        break missingId;
      }

      id = R.id.color_lay;
      ConstraintLayout colorLay = ViewBindings.findChildViewById(rootView, id);
      if (colorLay == null) {
        break missingId;
      }

      id = R.id.new_create_edit_archive_btn;
      Button newCreateEditArchiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditArchiveBtn == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_cancel_btn;
      ImageButton newCreateEditTagCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagCancelBtn == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_edit_text;
      EditText newCreateEditTagEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagEditText == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_save_btn;
      ImageButton newCreateEditTagSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagSaveBtn == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_tag_lay;
      ConstraintLayout newCreateEditTagTagLay = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagTagLay == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_title;
      TextView newCreateEditTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagTitle == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_top_lin_lay;
      ConstraintLayout newCreateEditTagTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagTopLinLay == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_user_check;
      ImageView newCreateEditTagUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagUserCheck == null) {
        break missingId;
      }

      id = R.id.new_create_tag_selector_view;
      ConstraintLayout newCreateTagSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (newCreateTagSelectorView == null) {
        break missingId;
      }

      // Looked up like any other child; because the search starts below rootView, an id on the
      // card itself would not be found here.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.view10;
      Button view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view11;
      Button view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view12;
      Button view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.view13;
      Button view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view14;
      Button view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      id = R.id.view15;
      Button view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      id = R.id.view16;
      Button view16 = ViewBindings.findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      id = R.id.view17;
      Button view17 = ViewBindings.findChildViewById(rootView, id);
      if (view17 == null) {
        break missingId;
      }

      id = R.id.view18;
      Button view18 = ViewBindings.findChildViewById(rootView, id);
      if (view18 == null) {
        break missingId;
      }

      id = R.id.view19;
      Button view19 = ViewBindings.findChildViewById(rootView, id);
      if (view19 == null) {
        break missingId;
      }

      // view2 comes after view19 in the sequence, so if several views are missing, this order
      // decides which id the exception names first.
      id = R.id.view2;
      Button view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view20;
      Button view20 = ViewBindings.findChildViewById(rootView, id);
      if (view20 == null) {
        break missingId;
      }

      id = R.id.view21;
      Button view21 = ViewBindings.findChildViewById(rootView, id);
      if (view21 == null) {
        break missingId;
      }

      id = R.id.view22;
      Button view22 = ViewBindings.findChildViewById(rootView, id);
      if (view22 == null) {
        break missingId;
      }

      id = R.id.view25;
      Button view25 = ViewBindings.findChildViewById(rootView, id);
      if (view25 == null) {
        break missingId;
      }

      id = R.id.view26;
      Button view26 = ViewBindings.findChildViewById(rootView, id);
      if (view26 == null) {
        break missingId;
      }

      id = R.id.view27;
      Button view27 = ViewBindings.findChildViewById(rootView, id);
      if (view27 == null) {
        break missingId;
      }

      id = R.id.view28;
      Button view28 = ViewBindings.findChildViewById(rootView, id);
      if (view28 == null) {
        break missingId;
      }

      id = R.id.view3;
      Button view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      Button view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view7;
      Button view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      Button view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.view9;
      Button view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; the argument order must match the constructor's
      // parameter list, since many parameters share the Button type and a swap would still
      // compile.
      return new FragmentNewCreateEditBinding((MaterialCardView) rootView, button2, button3,
          button4, button5, colorBtn, colorLay, newCreateEditArchiveBtn, newCreateEditTagCancelBtn,
          newCreateEditTagEditText, newCreateEditTagSaveBtn, newCreateEditTagTagLay,
          newCreateEditTagTitle, newCreateEditTagTopLinLay, newCreateEditTagUserCheck,
          newCreateTagSelectorView, root, textView24, view10, view11, view12, view13, view14, view15,
          view16, view17, view18, view19, view2, view20, view21, view22, view25, view26, view27,
          view28, view3, view4, view7, view8, view9);
    }
    // id still holds the failed lookup. getResourceName expands it to a full name, such as
    // "se.weltalor.android.tyra:id/view9", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; fixing it may expose the next missing view on a later
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds one object that holds typed, non-null references to the root ConstraintLayout of the
 * admin_events_create_edit_tag_dialog layout and to each child view the class exposes, among them
 * an EditText, a SwitchMaterial, two MaterialButtons and many plain Buttons. Callers use either
 * inflate method, which builds the view tree and passes it to bind, or call bind themselves on a
 * tree they already have. bind looks up each child by its R.id in a fixed sequence and throws at
 * the first one it cannot find, so an instance exists only when every lookup succeeded, and its
 * fields do not change after that.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private, so holding one means every
 * listed child was present and of its declared type when bind ran.
 */
public final class AdminEventsCreateEditTagDialogBinding implements ViewBinding {
  /**
   * getRoot, which the ViewBinding interface requires, returns this field; it is the same View
   * object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, it is set once in the constructor and is never null, so callers
   * can use it without checks for as long as they keep this binding.
   */
  @NonNull
  public final ImageView archiveButton;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  /**
   * cancelButton and saveButton are typed as MaterialButton, so the view under each of these ids
   * must be a MaterialButton or a subclass, or the typed assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final Button colorBtn;

  @NonNull
  public final ConstraintLayout colorLay;

  @NonNull
  public final NestedScrollView nestedScrollView3;

  @NonNull
  public final EditText newCreateEditTagEditText;

  @NonNull
  public final TextView newCreateEditTagTitle;

  @NonNull
  public final ConstraintLayout newCreateTagSelectorView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView selectTagInfoTv;

  @NonNull
  public final ConstraintLayout staffOnlyContainer;

  @NonNull
  public final TextView staffOnlyHeader;

  @NonNull
  public final SwitchMaterial staffOnlySwitch;

  @NonNull
  public final TextView staffOnlyText;

  @NonNull
  public final MaterialCardView tagCardView;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * The viewN Buttons are held only as references; this class attaches no behaviour to any of
   * them, and the caller decides what each one does.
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
   * Parameters follow the same sequence in which bind finds the views. Because many are plain
   * Buttons, swapping two of them would still compile but would bind the wrong view, so this order
   * and the call at the end of bind must match.
   */
  private AdminEventsCreateEditTagDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView archiveButton, @NonNull Button button2, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull MaterialButton cancelButton,
      @NonNull Button colorBtn, @NonNull ConstraintLayout colorLay,
      @NonNull NestedScrollView nestedScrollView3, @NonNull EditText newCreateEditTagEditText,
      @NonNull TextView newCreateEditTagTitle, @NonNull ConstraintLayout newCreateTagSelectorView,
      @NonNull MaterialButton saveButton, @NonNull TextView selectTagInfoTv,
      @NonNull ConstraintLayout staffOnlyContainer, @NonNull TextView staffOnlyHeader,
      @NonNull SwitchMaterial staffOnlySwitch, @NonNull TextView staffOnlyText,
      @NonNull MaterialCardView tagCardView, @NonNull ImageView tagIcon,
      @NonNull ConstraintLayout topLayout, @NonNull Button view10, @NonNull Button view11,
      @NonNull Button view12, @NonNull Button view13, @NonNull Button view14, @NonNull Button view15,
      @NonNull Button view16, @NonNull Button view17, @NonNull Button view18, @NonNull Button view19,
      @NonNull Button view2, @NonNull Button view20, @NonNull Button view21, @NonNull Button view22,
      @NonNull Button view25, @NonNull Button view26, @NonNull Button view27, @NonNull Button view28,
      @NonNull Button view3, @NonNull Button view4, @NonNull Button view7, @NonNull Button view8,
      @NonNull Button view9) {
    // These are plain stores with no checks; the non-null guarantee comes from bind, the only
    // caller.
    this.rootView = rootView;
    this.archiveButton = archiveButton;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.cancelButton = cancelButton;
    this.colorBtn = colorBtn;
    this.colorLay = colorLay;
    this.nestedScrollView3 = nestedScrollView3;
    this.newCreateEditTagEditText = newCreateEditTagEditText;
    this.newCreateEditTagTitle = newCreateEditTagTitle;
    this.newCreateTagSelectorView = newCreateTagSelectorView;
    this.saveButton = saveButton;
    this.selectTagInfoTv = selectTagInfoTv;
    this.staffOnlyContainer = staffOnlyContainer;
    this.staffOnlyHeader = staffOnlyHeader;
    this.staffOnlySwitch = staffOnlySwitch;
    this.staffOnlyText = staffOnlyText;
    this.tagCardView = tagCardView;
    this.tagIcon = tagIcon;
    this.topLayout = topLayout;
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
   * Returns the same root on every call; after inflate(inflater), or inflate with attachToParent
   * false, this view has no parent yet, and the caller must add it somewhere.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout's root element are not turned
   * into LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static AdminEventsCreateEditTagDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and true,
   * parent.addView throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static AdminEventsCreateEditTagDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build LayoutParams for the root, but always with false;
    // with true, LayoutInflater would return parent rather than the inflated root, and bind would
    // receive the wrong view.
    View root = inflater.inflate(R.layout.admin_events_create_edit_tag_dialog, parent, false);
    // Attaching is done by hand after inflation so that root keeps pointing at the new tree
    // whether or not it is added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same tree in both cases, so the binding does not depend on attachToParent.
    return bind(root);
  }

  /**
   * Works on a tree from any source that uses this layout. ViewBindings.findChildViewById searches
   * the children of rootView, not rootView itself. The method returns a binding only if every
   * expected id is found with its declared type, and otherwise it throws.
   */
  @NonNull
  public static AdminEventsCreateEditTagDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this labeled block with a single break and goes straight to the error
    // path below; finishing every lookup ends in the return inside the block.
    missingId: {
      // id is written before each lookup, so when a lookup returns null and the block is left, id
      // still holds the identifier that failed, and the error message can name it.
      id = R.id.archive_button;
      // The generic result is cast at this typed assignment, so a view of a different type under
      // this id throws a ClassCastException here, before the null check runs.
      ImageView archiveButton = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below rootView carries this id; the remaining lookups are
      // skipped, so only the first absent view is reported.
      if (archiveButton == null) {
        break missingId;
      }

      id = R.id.button2;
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

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.nestedScrollView3;
      NestedScrollView nestedScrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView3 == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_edit_text;
      EditText newCreateEditTagEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagEditText == null) {
        break missingId;
      }

      id = R.id.new_create_edit_tag_title;
      TextView newCreateEditTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCreateEditTagTitle == null) {
        break missingId;
      }

      id = R.id.new_create_tag_selector_view;
      ConstraintLayout newCreateTagSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (newCreateTagSelectorView == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_tag_info_tv;
      TextView selectTagInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTagInfoTv == null) {
        break missingId;
      }

      id = R.id.staff_only_container;
      ConstraintLayout staffOnlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyContainer == null) {
        break missingId;
      }

      id = R.id.staff_only_header;
      TextView staffOnlyHeader = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyHeader == null) {
        break missingId;
      }

      id = R.id.staff_only_switch;
      SwitchMaterial staffOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlySwitch == null) {
        break missingId;
      }

      id = R.id.staff_only_text;
      TextView staffOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (staffOnlyText == null) {
        break missingId;
      }

      id = R.id.tag_card_view;
      MaterialCardView tagCardView = ViewBindings.findChildViewById(rootView, id);
      if (tagCardView == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The sequence follows the field names as text, which puts view10 through view19 ahead of
      // view2 and view3; if both view3 and view10 were absent, this check fails first, and the
      // message names view10.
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

      // By the same text ordering, view2 comes after view19 and before view20.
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

      // The cast of rootView to ConstraintLayout happens only after all the children are found, so
      // a tree whose root is another ViewGroup fails here with a ClassCastException instead of the
      // NullPointerException below.
      return new AdminEventsCreateEditTagDialogBinding((ConstraintLayout) rootView, archiveButton,
          button2, button3, button4, button5, cancelButton, colorBtn, colorLay, nestedScrollView3,
          newCreateEditTagEditText, newCreateEditTagTitle, newCreateTagSelectorView, saveButton,
          selectTagInfoTv, staffOnlyContainer, staffOnlyHeader, staffOnlySwitch, staffOnlyText,
          tagCardView, tagIcon, topLayout, view10, view11, view12, view13, view14, view15, view16,
          view17, view18, view19, view2, view20, view21, view22, view25, view26, view27, view28,
          view3, view4, view7, view8, view9);
    }
    // Reached only through a break. getResourceName gives the "package:type/entry" form, for
    // example "se.weltalor.android.tyra:id/view9" if view9 was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException; concat joins the fixed prefix to the
    // resource name looked up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

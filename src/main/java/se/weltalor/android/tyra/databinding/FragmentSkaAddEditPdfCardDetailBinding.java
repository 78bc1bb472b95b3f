/*
 * Gives typed access to the views of the fragment_ska_add_edit_pdf_card_detail layout: two
 * MaterialButtons, two ImageViews, a text field with its TextInputLayout, and two inner
 * ConstraintLayouts. The inflate methods build the layout and pass the tree to bind. bind looks up
 * eight ids in turn and casts the root last. It builds the binding only when all eight lookups
 * succeed, and otherwise throws with the name of the first id that is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Instances are immutable; each one refers to the views of a single inflated or bound tree.
 */
public final class FragmentSkaAddEditPdfCardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addEditPdfCardDetailCancel;

  @NonNull
  public final ImageView addEditPdfCardDetailDefaultThumbNail;

  @NonNull
  public final MaterialButton addEditPdfCardDetailDone;

  /**
   * Its type is ConstraintLayout, despite the name; the Material TextInputLayout is the separate
   * field addEditPdfCardDetailTextInputLayoutText.
   */
  @NonNull
  public final ConstraintLayout addEditPdfCardDetailTextInputLayout;

  @NonNull
  public final TextInputEditText addEditPdfCardDetailTextInputLayoutEditText;

  @NonNull
  public final TextInputLayout addEditPdfCardDetailTextInputLayoutText;

  @NonNull
  public final ImageView addEditPdfCardDetailThumbNail;

  /**
   * Also a ConstraintLayout, despite the name, as the lookup in bind shows.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  /**
   * The same object as the private rootView, since bind passes the one cast rootView for both.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentSkaAddEditPdfCardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addEditPdfCardDetailCancel,
      @NonNull ImageView addEditPdfCardDetailDefaultThumbNail,
      @NonNull MaterialButton addEditPdfCardDetailDone,
      @NonNull ConstraintLayout addEditPdfCardDetailTextInputLayout,
      @NonNull TextInputEditText addEditPdfCardDetailTextInputLayoutEditText,
      @NonNull TextInputLayout addEditPdfCardDetailTextInputLayoutText,
      @NonNull ImageView addEditPdfCardDetailThumbNail, @NonNull ConstraintLayout linearLayout2,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.addEditPdfCardDetailCancel = addEditPdfCardDetailCancel;
    this.addEditPdfCardDetailDefaultThumbNail = addEditPdfCardDetailDefaultThumbNail;
    this.addEditPdfCardDetailDone = addEditPdfCardDetailDone;
    this.addEditPdfCardDetailTextInputLayout = addEditPdfCardDetailTextInputLayout;
    this.addEditPdfCardDetailTextInputLayoutEditText = addEditPdfCardDetailTextInputLayoutEditText;
    this.addEditPdfCardDetailTextInputLayoutText = addEditPdfCardDetailTextInputLayoutText;
    this.addEditPdfCardDetailThumbNail = addEditPdfCardDetailThumbNail;
    this.linearLayout2 = linearLayout2;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaAddEditPdfCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs the layout parameters built during inflation; attaching happens
   * separately through addView when attachToParent is true, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentSkaAddEditPdfCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ska_add_edit_pdf_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaAddEditPdfCardDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so when a break leaves this block, the code after it
    // can name exactly the view that was missing.
    missingId: {
      id = R.id.add_edit_pdf_card_detail_cancel;
      MaterialButton addEditPdfCardDetailCancel = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailCancel == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_default_thumb_nail;
      ImageView addEditPdfCardDetailDefaultThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailDefaultThumbNail == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_done;
      MaterialButton addEditPdfCardDetailDone = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailDone == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_text_input_layout;
      ConstraintLayout addEditPdfCardDetailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_text_input_layout_edit_text;
      TextInputEditText addEditPdfCardDetailTextInputLayoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailTextInputLayoutEditText == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_text_input_layout_text;
      TextInputLayout addEditPdfCardDetailTextInputLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailTextInputLayoutText == null) {
        break missingId;
      }

      id = R.id.add_edit_pdf_card_detail_thumb_nail;
      ImageView addEditPdfCardDetailThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (addEditPdfCardDetailThumbNail == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The root cast comes after all eight lookups. A missing child view is therefore reported by
      // name before a root of the wrong type raises ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Reached only when every lookup returned a view, so every looked-up field of the new
      // binding is non-null.
      return new FragmentSkaAddEditPdfCardDetailBinding((ConstraintLayout) rootView,
          addEditPdfCardDetailCancel, addEditPdfCardDetailDefaultThumbNail, addEditPdfCardDetailDone,
          addEditPdfCardDetailTextInputLayout, addEditPdfCardDetailTextInputLayoutEditText,
          addEditPdfCardDetailTextInputLayoutText, addEditPdfCardDetailThumbNail, linearLayout2,
          root);
    }
    // Reached only through a break. getResourceName turns the failed id into its resource name,
    // and the NullPointerException message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

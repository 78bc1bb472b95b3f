/*
 * Holds typed references to the views of the invoice_tracking_admin_add_dialog_fragment layout,
 * whose root is a MaterialCardView. An instance comes from inflate, which builds the layout and
 * passes the new root to bind, or from calling bind directly on a view tree the caller already
 * has. bind looks up twenty-five child IDs in a fixed order and builds the object only once all of
 * them are found. The first one that is absent stops the lookup with a NullPointerException naming
 * that ID. All field references are final, so later changes to the view tree are not reflected
 * here.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * View binding for the {@code invoice_tracking_admin_add_dialog_fragment} layout.
 */
public final class InvoiceTrackingAdminAddDialogFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind passes the same object here and as root,
   * so the two fields always refer to one view.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of the views it
   * references rather than drawing anything itself.
   */
  @NonNull
  public final Group addToAllRecipientGroup;

  @NonNull
  public final TextView addToAllRecipientLabel;

  @NonNull
  public final SwitchCompat addToAllRecipientSwitch;

  @NonNull
  public final TextView includeIvaLabel;

  @NonNull
  public final SwitchCompat includeIvaSwitch;

  @NonNull
  public final Button invoiceTrackingAdminAddDiscountBtn;

  @NonNull
  public final TextView invoiceTrackingAdminAddDiscountSign;

  @NonNull
  public final Button invoiceTrackingAdminAddEditRecipientCancelBtn;

  @NonNull
  public final MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminAddNameEditText;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminAddPriceEditText;

  @NonNull
  public final SwitchCompat invoiceTrackingAdminAddSchoolSwitch;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay;

  @NonNull
  public final ImageView invoiceTrackingAdminEditDialogUserCheck;

  @NonNull
  public final Button invoiceTrackingAdminEditDialogsSaveBtn;

  @NonNull
  public final TextView invoiceTrackingAdminEditDialogsTitle;

  @NonNull
  public final TextInputLayout ivaHolder;

  @NonNull
  public final TextInputEditText ivaInput;

  @NonNull
  public final TextView percentLabel;

  /**
   * Same object as rootView but public; bind fills it by casting rootView instead of looking up a
   * child ID.
   */
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextInputLayout textInputLayout15;

  @NonNull
  public final TextInputLayout textInputLayout16;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView unitPriceLabel;

  private InvoiceTrackingAdminAddDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull Group addToAllRecipientGroup, @NonNull TextView addToAllRecipientLabel,
      @NonNull SwitchCompat addToAllRecipientSwitch, @NonNull TextView includeIvaLabel,
      @NonNull SwitchCompat includeIvaSwitch, @NonNull Button invoiceTrackingAdminAddDiscountBtn,
      @NonNull TextView invoiceTrackingAdminAddDiscountSign,
      @NonNull Button invoiceTrackingAdminAddEditRecipientCancelBtn,
      @NonNull MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton,
      @NonNull TextInputEditText invoiceTrackingAdminAddNameEditText,
      @NonNull TextInputEditText invoiceTrackingAdminAddPriceEditText,
      @NonNull SwitchCompat invoiceTrackingAdminAddSchoolSwitch,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay,
      @NonNull ImageView invoiceTrackingAdminEditDialogUserCheck,
      @NonNull Button invoiceTrackingAdminEditDialogsSaveBtn,
      @NonNull TextView invoiceTrackingAdminEditDialogsTitle,
      @NonNull TextInputLayout ivaHolder, @NonNull TextInputEditText ivaInput,
      @NonNull TextView percentLabel, @NonNull MaterialCardView root,
      @NonNull TextInputLayout textInputLayout15, @NonNull TextInputLayout textInputLayout16,
      @NonNull TextView textView16, @NonNull TextView textView5, @NonNull TextView unitPriceLabel) {
    this.rootView = rootView;
    this.addToAllRecipientGroup = addToAllRecipientGroup;
    this.addToAllRecipientLabel = addToAllRecipientLabel;
    this.addToAllRecipientSwitch = addToAllRecipientSwitch;
    this.includeIvaLabel = includeIvaLabel;
    this.includeIvaSwitch = includeIvaSwitch;
    this.invoiceTrackingAdminAddDiscountBtn = invoiceTrackingAdminAddDiscountBtn;
    this.invoiceTrackingAdminAddDiscountSign = invoiceTrackingAdminAddDiscountSign;
    this.invoiceTrackingAdminAddEditRecipientCancelBtn = invoiceTrackingAdminAddEditRecipientCancelBtn;
    this.invoiceTrackingAdminAddEditRecipientSaveButton = invoiceTrackingAdminAddEditRecipientSaveButton;
    this.invoiceTrackingAdminAddNameEditText = invoiceTrackingAdminAddNameEditText;
    this.invoiceTrackingAdminAddPriceEditText = invoiceTrackingAdminAddPriceEditText;
    this.invoiceTrackingAdminAddSchoolSwitch = invoiceTrackingAdminAddSchoolSwitch;
    this.invoiceTrackingAdminEditDialogBaseConstraintLay = invoiceTrackingAdminEditDialogBaseConstraintLay;
    this.invoiceTrackingAdminEditDialogTopLinLay = invoiceTrackingAdminEditDialogTopLinLay;
    this.invoiceTrackingAdminEditDialogUserCheck = invoiceTrackingAdminEditDialogUserCheck;
    this.invoiceTrackingAdminEditDialogsSaveBtn = invoiceTrackingAdminEditDialogsSaveBtn;
    this.invoiceTrackingAdminEditDialogsTitle = invoiceTrackingAdminEditDialogsTitle;
    this.ivaHolder = ivaHolder;
    this.ivaInput = ivaInput;
    this.percentLabel = percentLabel;
    this.root = root;
    this.textInputLayout15 = textInputLayout15;
    this.textInputLayout16 = textInputLayout16;
    this.textView16 = textView16;
    this.textView5 = textView5;
    this.unitPriceLabel = unitPriceLabel;
  }

  /**
   * Narrows ViewBinding's return type to MaterialCardView, so callers can use card methods without
   * a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminAddDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminAddDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout parameters apply to the new root, but attachment is
    // deferred to the explicit addView below; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_add_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing view throws only once the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Fails fast on the first missing view, so a partly bound object is never returned.
   */
  @NonNull
  public static InvoiceTrackingAdminAddDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id on the view that was not found;
      // for example, if percent_label is absent, id holds R.id.percent_label, and the nineteen
      // lookups before it have already succeeded.
      id = R.id.add_to_all_recipient_group;
      // The lookup's result is assigned to the declared type, so a view that exists under this ID
      // but has another class fails with ClassCastException instead of reaching the missing-view
      // path.
      Group addToAllRecipientGroup = ViewBindings.findChildViewById(rootView, id);
      if (addToAllRecipientGroup == null) {
        break missingId;
      }

      id = R.id.add_to_all_recipient_label;
      TextView addToAllRecipientLabel = ViewBindings.findChildViewById(rootView, id);
      if (addToAllRecipientLabel == null) {
        break missingId;
      }

      id = R.id.add_to_all_recipient_switch;
      SwitchCompat addToAllRecipientSwitch = ViewBindings.findChildViewById(rootView, id);
      if (addToAllRecipientSwitch == null) {
        break missingId;
      }

      id = R.id.include_iva_label;
      TextView includeIvaLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeIvaLabel == null) {
        break missingId;
      }

      id = R.id.include_iva_switch;
      SwitchCompat includeIvaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeIvaSwitch == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_discount_btn;
      Button invoiceTrackingAdminAddDiscountBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddDiscountBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_discount_sign;
      TextView invoiceTrackingAdminAddDiscountSign = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddDiscountSign == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_edit_recipient_cancel_btn;
      Button invoiceTrackingAdminAddEditRecipientCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddEditRecipientCancelBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_edit_recipient_save_button;
      MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddEditRecipientSaveButton == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_name_edit_text;
      TextInputEditText invoiceTrackingAdminAddNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddNameEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_price_edit_text;
      TextInputEditText invoiceTrackingAdminAddPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddPriceEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_school_switch;
      SwitchCompat invoiceTrackingAdminAddSchoolSwitch = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddSchoolSwitch == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_base_constraint_lay;
      ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogBaseConstraintLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_top_lin_lay;
      ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogTopLinLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_user_check;
      ImageView invoiceTrackingAdminEditDialogUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogUserCheck == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialogs_save_btn;
      Button invoiceTrackingAdminEditDialogsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsSaveBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialogs_title;
      TextView invoiceTrackingAdminEditDialogsTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsTitle == null) {
        break missingId;
      }

      id = R.id.iva_holder;
      TextInputLayout ivaHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivaHolder == null) {
        break missingId;
      }

      id = R.id.iva_input;
      TextInputEditText ivaInput = ViewBindings.findChildViewById(rootView, id);
      if (ivaInput == null) {
        break missingId;
      }

      id = R.id.percent_label;
      TextView percentLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentLabel == null) {
        break missingId;
      }

      // The cast runs partway through the sequence, so a root that is not a MaterialCardView
      // throws ClassCastException only after the twenty lookups above it have succeeded; a missing
      // view before this point is reported first.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.textInputLayout15;
      TextInputLayout textInputLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout15 == null) {
        break missingId;
      }

      id = R.id.textInputLayout16;
      TextInputLayout textInputLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout16 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.unit_price_label;
      TextView unitPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceLabel == null) {
        break missingId;
      }

      // This return is reached only when no break fired, which means all twenty-five locals are
      // non-null here.
      return new InvoiceTrackingAdminAddDialogFragmentBinding((MaterialCardView) rootView,
          addToAllRecipientGroup, addToAllRecipientLabel, addToAllRecipientSwitch, includeIvaLabel,
          includeIvaSwitch, invoiceTrackingAdminAddDiscountBtn, invoiceTrackingAdminAddDiscountSign,
          invoiceTrackingAdminAddEditRecipientCancelBtn, invoiceTrackingAdminAddEditRecipientSaveButton,
          invoiceTrackingAdminAddNameEditText, invoiceTrackingAdminAddPriceEditText,
          invoiceTrackingAdminAddSchoolSwitch, invoiceTrackingAdminEditDialogBaseConstraintLay,
          invoiceTrackingAdminEditDialogTopLinLay, invoiceTrackingAdminEditDialogUserCheck,
          invoiceTrackingAdminEditDialogsSaveBtn, invoiceTrackingAdminEditDialogsTitle, ivaHolder,
          ivaInput, percentLabel, root, textInputLayout15, textInputLayout16, textView16, textView5,
          unitPriceLabel);
    }
    // The failing id is turned into its full resource name of the form package:type/entry, so the
    // message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException, so callers that catch that type for missing bindings see the same
    // kind of failure here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the invoice_tracking_edit_invoice_dialog layout, or takes a view already inflated from
 * it, and turns 75 of its child views into public final fields, so callers can use them without
 * their own findViewById calls. Both inflate overloads end in bind. The one-argument form passes a
 * null parent and does not attach. The three-argument form inflates detached and then attaches the
 * root itself when asked. bind looks up every id in a fixed order, stops at the first one it
 * cannot find and throws a NullPointerException naming it. Only when all ids are found does it
 * call the private constructor, which just stores the views; getRoot later hands back the root
 * card.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Each instance belongs to one inflated root. Every view field is final and set once in the
 * constructor, and every child view comes from a search under the same root, so one binding never
 * mixes views from two inflations. To use a fresh copy of the layout, get a new binding through
 * inflate or bind instead of reusing an old one.
 */
public final class InvoiceTrackingEditInvoiceDialogBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the same object that was passed to bind,
   * cast to MaterialCardView, so getRoot() == the view given to bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This field and numberGuideline, percentageGuideline and totalGuideline hold ConstraintLayout
   * Guideline helpers. They draw nothing themselves. Moving one, for example with
   * setGuidelinePercent, moves whatever views the layout constrains to it.
   */
  @NonNull
  public final Guideline articleGuideline;

  @NonNull
  public final TextView autogiroPendingLabel;

  /**
   * The nine constraintLayoutNN fields, 20 through 28, are bound by id only. The binding sets no
   * visibility, listener or content on them, so any change to them is made by the code that holds
   * the binding.
   */
  @NonNull
  public final ConstraintLayout constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final ConstraintLayout constraintLayout22;

  @NonNull
  public final ConstraintLayout constraintLayout23;

  @NonNull
  public final ConstraintLayout constraintLayout24;

  @NonNull
  public final ConstraintLayout constraintLayout25;

  @NonNull
  public final ConstraintLayout constraintLayout26;

  @NonNull
  public final ConstraintLayout constraintLayout27;

  @NonNull
  public final ConstraintLayout constraintLayout28;

  @NonNull
  public final TextView invoiceTrackingAdminEditDialogsTitle;

  /**
   * The five NumberOf fields are TextInputLayout containers, not text fields. Their typed text is
   * reached through getEditText(), which the Material library marks nullable for the case where no
   * EditText sits inside the layout.
   */
  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf;

  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf2;

  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf3;

  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf4;

  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf5;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceAccountNr;

  /**
   * This field and the bank, beca, cash and ticket TextInputEditText fields start with whatever
   * text the layout declares. The binding fills none of them, so code that reads them must handle
   * an empty Editable of length zero.
   */
  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceAutoEditText;

  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceBankEditText;

  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceBecaEditText;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceBecaLabel;

  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceCashEditText;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceChildName;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceCreated;

  @NonNull
  public final ConstraintLayout invoiceTrackingEditInvoiceDialogBaseConstraintLay;

  /**
   * Typed as plain Button, so the layout may use a Button or any subclass here, MaterialButton
   * included, because MaterialButton extends Button. saveButton, by contrast, accepts only a
   * MaterialButton.
   */
  @NonNull
  public final Button invoiceTrackingEditInvoiceDialogCancelBtn;

  @NonNull
  public final ConstraintLayout invoiceTrackingEditInvoiceDialogTopLinLay;

  @NonNull
  public final ImageView invoiceTrackingEditInvoiceDialogUserCheck;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceDni;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceDueDate;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceForDate;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceInvoiceNumber;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceInvoicePaymentLeft;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceInvoiceTotal;

  /**
   * The typed text is read from this field. In the Material text field API, hints and error
   * messages are set on a TextInputLayout, such as invoiceTrackingEditInvoiceMessageLayout, not on
   * the edit text.
   */
  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceMessage;

  @NonNull
  public final TextInputLayout invoiceTrackingEditInvoiceMessageLayout;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceOrgName;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceOrgNr;

  @NonNull
  public final ProgressBar invoiceTrackingEditInvoiceProgWheel;

  @NonNull
  public final ImageView invoiceTrackingEditInvoiceRecipientHeaderImageView;

  @NonNull
  public final TextView invoiceTrackingEditInvoiceRecipientHeaderLabel;

  /**
   * The binding sets no adapter, so this list shows no rows until the caller supplies one. A
   * RecyclerView also lays out nothing without a LayoutManager, which the binding does not set
   * either.
   */
  @NonNull
  public final RecyclerView invoiceTrackingEditInvoiceRecyclerView;

  @NonNull
  public final TextInputEditText invoiceTrackingEditInvoiceTicketEditText;

  /**
   * These three cards are separate views under the root card. getRoot always returns rootView and
   * never one of them.
   */
  @NonNull
  public final MaterialCardView materialCardView11;

  @NonNull
  public final MaterialCardView materialCardView12;

  @NonNull
  public final MaterialCardView materialCardView13;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final Guideline numberGuideline;

  @NonNull
  public final Guideline percentageGuideline;

  @NonNull
  public final TextView percentageLabel;

  /**
   * Held as MaterialButton, so Material setters such as setIcon can be called without a cast.
   */
  @NonNull
  public final MaterialButton saveButton;

  /**
   * The checked state is whatever the layout declares until the user or the caller changes it. The
   * binding attaches no listener.
   */
  @NonNull
  public final SwitchMaterial shareWithRecipientSwitch;

  @NonNull
  public final TextView shareWithRecipientSwitchExplanation;

  /**
   * The number in each textViewNN field is part of its id name, as in R.id.textView612 for
   * textView612. It is not an index or a count.
   */
  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView612;

  @NonNull
  public final TextView textView613;

  @NonNull
  public final TextView textView614;

  @NonNull
  public final TextView textView615;

  @NonNull
  public final Guideline totalGuideline;

  /**
   * Private, so instances come only from bind. The parameter order matches the argument list in
   * bind exactly. Dozens of parameters share the type TextView, so swapping two of them still
   * compiles but silently wires each field to the other's view.
   */
  private InvoiceTrackingEditInvoiceDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull Guideline articleGuideline, @NonNull TextView autogiroPendingLabel,
      @NonNull ConstraintLayout constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull ConstraintLayout constraintLayout22, @NonNull ConstraintLayout constraintLayout23,
      @NonNull ConstraintLayout constraintLayout24, @NonNull ConstraintLayout constraintLayout25,
      @NonNull ConstraintLayout constraintLayout26, @NonNull ConstraintLayout constraintLayout27,
      @NonNull ConstraintLayout constraintLayout28,
      @NonNull TextView invoiceTrackingAdminEditDialogsTitle,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf2,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf3,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf4,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf5,
      @NonNull TextView invoiceTrackingEditInvoiceAccountNr,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceAutoEditText,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceBankEditText,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceBecaEditText,
      @NonNull TextView invoiceTrackingEditInvoiceBecaLabel,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceCashEditText,
      @NonNull TextView invoiceTrackingEditInvoiceChildName,
      @NonNull TextView invoiceTrackingEditInvoiceCreated,
      @NonNull ConstraintLayout invoiceTrackingEditInvoiceDialogBaseConstraintLay,
      @NonNull Button invoiceTrackingEditInvoiceDialogCancelBtn,
      @NonNull ConstraintLayout invoiceTrackingEditInvoiceDialogTopLinLay,
      @NonNull ImageView invoiceTrackingEditInvoiceDialogUserCheck,
      @NonNull TextView invoiceTrackingEditInvoiceDni,
      @NonNull TextView invoiceTrackingEditInvoiceDueDate,
      @NonNull TextView invoiceTrackingEditInvoiceForDate,
      @NonNull TextView invoiceTrackingEditInvoiceInvoiceNumber,
      @NonNull TextView invoiceTrackingEditInvoiceInvoicePaymentLeft,
      @NonNull TextView invoiceTrackingEditInvoiceInvoiceTotal,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceMessage,
      @NonNull TextInputLayout invoiceTrackingEditInvoiceMessageLayout,
      @NonNull TextView invoiceTrackingEditInvoiceOrgName,
      @NonNull TextView invoiceTrackingEditInvoiceOrgNr,
      @NonNull ProgressBar invoiceTrackingEditInvoiceProgWheel,
      @NonNull ImageView invoiceTrackingEditInvoiceRecipientHeaderImageView,
      @NonNull TextView invoiceTrackingEditInvoiceRecipientHeaderLabel,
      @NonNull RecyclerView invoiceTrackingEditInvoiceRecyclerView,
      @NonNull TextInputEditText invoiceTrackingEditInvoiceTicketEditText,
      @NonNull MaterialCardView materialCardView11, @NonNull MaterialCardView materialCardView12,
      @NonNull MaterialCardView materialCardView13, @NonNull ImageButton menuButton,
      @NonNull Guideline numberGuideline, @NonNull Guideline percentageGuideline,
      @NonNull TextView percentageLabel, @NonNull MaterialButton saveButton,
      @NonNull SwitchMaterial shareWithRecipientSwitch,
      @NonNull TextView shareWithRecipientSwitchExplanation, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView28, @NonNull TextView textView32,
      @NonNull TextView textView33, @NonNull TextView textView34, @NonNull TextView textView38,
      @NonNull TextView textView39, @NonNull TextView textView40, @NonNull TextView textView44,
      @NonNull TextView textView46, @NonNull TextView textView47, @NonNull TextView textView48,
      @NonNull TextView textView56, @NonNull TextView textView58, @NonNull TextView textView59,
      @NonNull TextView textView612, @NonNull TextView textView613, @NonNull TextView textView614,
      @NonNull TextView textView615, @NonNull Guideline totalGuideline) {
    // These are plain stores with no checks. bind has already found every view non-null, which is
    // what allows the fields to carry @NonNull.
    this.rootView = rootView;
    this.articleGuideline = articleGuideline;
    this.autogiroPendingLabel = autogiroPendingLabel;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.constraintLayout22 = constraintLayout22;
    this.constraintLayout23 = constraintLayout23;
    this.constraintLayout24 = constraintLayout24;
    this.constraintLayout25 = constraintLayout25;
    this.constraintLayout26 = constraintLayout26;
    this.constraintLayout27 = constraintLayout27;
    this.constraintLayout28 = constraintLayout28;
    this.invoiceTrackingAdminEditDialogsTitle = invoiceTrackingAdminEditDialogsTitle;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf = invoiceTrackingCreateBillRecipientArticlesItemNumberOf;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf2 = invoiceTrackingCreateBillRecipientArticlesItemNumberOf2;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf3 = invoiceTrackingCreateBillRecipientArticlesItemNumberOf3;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf4 = invoiceTrackingCreateBillRecipientArticlesItemNumberOf4;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf5 = invoiceTrackingCreateBillRecipientArticlesItemNumberOf5;
    this.invoiceTrackingEditInvoiceAccountNr = invoiceTrackingEditInvoiceAccountNr;
    this.invoiceTrackingEditInvoiceAutoEditText = invoiceTrackingEditInvoiceAutoEditText;
    this.invoiceTrackingEditInvoiceBankEditText = invoiceTrackingEditInvoiceBankEditText;
    this.invoiceTrackingEditInvoiceBecaEditText = invoiceTrackingEditInvoiceBecaEditText;
    this.invoiceTrackingEditInvoiceBecaLabel = invoiceTrackingEditInvoiceBecaLabel;
    this.invoiceTrackingEditInvoiceCashEditText = invoiceTrackingEditInvoiceCashEditText;
    this.invoiceTrackingEditInvoiceChildName = invoiceTrackingEditInvoiceChildName;
    this.invoiceTrackingEditInvoiceCreated = invoiceTrackingEditInvoiceCreated;
    this.invoiceTrackingEditInvoiceDialogBaseConstraintLay = invoiceTrackingEditInvoiceDialogBaseConstraintLay;
    this.invoiceTrackingEditInvoiceDialogCancelBtn = invoiceTrackingEditInvoiceDialogCancelBtn;
    this.invoiceTrackingEditInvoiceDialogTopLinLay = invoiceTrackingEditInvoiceDialogTopLinLay;
    this.invoiceTrackingEditInvoiceDialogUserCheck = invoiceTrackingEditInvoiceDialogUserCheck;
    this.invoiceTrackingEditInvoiceDni = invoiceTrackingEditInvoiceDni;
    this.invoiceTrackingEditInvoiceDueDate = invoiceTrackingEditInvoiceDueDate;
    this.invoiceTrackingEditInvoiceForDate = invoiceTrackingEditInvoiceForDate;
    this.invoiceTrackingEditInvoiceInvoiceNumber = invoiceTrackingEditInvoiceInvoiceNumber;
    this.invoiceTrackingEditInvoiceInvoicePaymentLeft = invoiceTrackingEditInvoiceInvoicePaymentLeft;
    this.invoiceTrackingEditInvoiceInvoiceTotal = invoiceTrackingEditInvoiceInvoiceTotal;
    this.invoiceTrackingEditInvoiceMessage = invoiceTrackingEditInvoiceMessage;
    this.invoiceTrackingEditInvoiceMessageLayout = invoiceTrackingEditInvoiceMessageLayout;
    this.invoiceTrackingEditInvoiceOrgName = invoiceTrackingEditInvoiceOrgName;
    this.invoiceTrackingEditInvoiceOrgNr = invoiceTrackingEditInvoiceOrgNr;
    this.invoiceTrackingEditInvoiceProgWheel = invoiceTrackingEditInvoiceProgWheel;
    this.invoiceTrackingEditInvoiceRecipientHeaderImageView = invoiceTrackingEditInvoiceRecipientHeaderImageView;
    this.invoiceTrackingEditInvoiceRecipientHeaderLabel = invoiceTrackingEditInvoiceRecipientHeaderLabel;
    this.invoiceTrackingEditInvoiceRecyclerView = invoiceTrackingEditInvoiceRecyclerView;
    this.invoiceTrackingEditInvoiceTicketEditText = invoiceTrackingEditInvoiceTicketEditText;
    this.materialCardView11 = materialCardView11;
    this.materialCardView12 = materialCardView12;
    this.materialCardView13 = materialCardView13;
    this.menuButton = menuButton;
    this.numberGuideline = numberGuideline;
    this.percentageGuideline = percentageGuideline;
    this.percentageLabel = percentageLabel;
    this.saveButton = saveButton;
    this.shareWithRecipientSwitch = shareWithRecipientSwitch;
    this.shareWithRecipientSwitchExplanation = shareWithRecipientSwitchExplanation;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView44 = textView44;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.textView56 = textView56;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView612 = textView612;
    this.textView613 = textView613;
    this.textView614 = textView614;
    this.textView615 = textView615;
    this.totalGuideline = totalGuideline;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to MaterialCardView, so callers get the
   * card methods without a cast. Every call returns the same stored object.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater builds no LayoutParams
   * from the root's layout_ attributes, so those attributes only take effect once the root is
   * added to a parent with explicit params.
   */
  @NonNull
  public static InvoiceTrackingEditInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view. When attachToParent is false, parent may be null and is used only during
   * inflation.
   */
  @NonNull
  public static InvoiceTrackingEditInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent. With a non-null parent the inflater still uses it to create matching LayoutParams
    // for that root, so sizing attributes survive even though nothing is attached yet.
    View root = inflater.inflate(R.layout.invoice_tracking_edit_invoice_dialog, parent, false);
    // With a null parent and attachToParent false, as from the one-argument inflate, this branch
    // is skipped and the root stays detached.
    if (attachToParent) {
      // Attaching happens before bind. If bind then throws for a missing view, the new root has
      // already been added to parent and stays there.
      parent.addView(root);
    }
    // bind receives the layout root, not parent. Passing parent would make the final cast depend
    // on parent's type and would search parent's children instead of the card's.
    return bind(root);
  }

  /**
   * Can be given any view already inflated from this layout. Each lookup searches rootView's
   * children in order, each within its own subtree, and returns the first match, so a duplicate id
   * resolves to the copy under the earlier child. rootView itself is never matched, and a rootView
   * that is not a ViewGroup yields null for the very first id.
   */
  @NonNull
  public static InvoiceTrackingEditInvoiceDialogBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.article_guideline;
      // findChildViewById is generic, so assigning its result to Guideline inserts a cast. A view
      // with this id but of another class throws ClassCastException here and never reaches the
      // missing-view message.
      Guideline articleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (articleGuideline == null) {
        break missingId;
      }

      // The id is set before the lookup on purpose. If it were set after the null check, a missing
      // autogiro_pending_label would be reported under article_guideline, the id set before it.
      id = R.id.autogiro_pending_label;
      TextView autogiroPendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (autogiroPendingLabel == null) {
        break missingId;
      }

      // The nine constraintLayout lookups run in numeric order from 20 to 28. If, say, 23 and 26
      // are both absent, only 23 is reported.
      id = R.id.constraintLayout20;
      ConstraintLayout constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.constraintLayout22;
      ConstraintLayout constraintLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout22 == null) {
        break missingId;
      }

      id = R.id.constraintLayout23;
      ConstraintLayout constraintLayout23 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout23 == null) {
        break missingId;
      }

      id = R.id.constraintLayout24;
      ConstraintLayout constraintLayout24 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout24 == null) {
        break missingId;
      }

      id = R.id.constraintLayout25;
      ConstraintLayout constraintLayout25 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout25 == null) {
        break missingId;
      }

      id = R.id.constraintLayout26;
      ConstraintLayout constraintLayout26 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout26 == null) {
        break missingId;
      }

      id = R.id.constraintLayout27;
      ConstraintLayout constraintLayout27 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout27 == null) {
        break missingId;
      }

      id = R.id.constraintLayout28;
      ConstraintLayout constraintLayout28 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout28 == null) {
        break missingId;
      }

      // Each field name here is its snake_case id converted to camelCase, as
      // invoice_tracking_admin_edit_dialogs_title becomes invoiceTrackingAdminEditDialogsTitle.
      // Ids already in camelCase, such as constraintLayout20, keep the same name.
      id = R.id.invoice_tracking_admin_edit_dialogs_title;
      TextView invoiceTrackingAdminEditDialogsTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsTitle == null) {
        break missingId;
      }

      // Five lookups for the numbered TextInputLayout ids. The first id has no suffix and the
      // others end in 2 to 5, matching the field names.
      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of2;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf2 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf2 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of3;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf3 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf3 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of4;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf4 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf4 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of5;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf5 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf5 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_account_nr;
      TextView invoiceTrackingEditInvoiceAccountNr = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceAccountNr == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_auto_edit_text;
      TextInputEditText invoiceTrackingEditInvoiceAutoEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceAutoEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_bank_edit_text;
      TextInputEditText invoiceTrackingEditInvoiceBankEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceBankEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_beca_edit_text;
      TextInputEditText invoiceTrackingEditInvoiceBecaEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceBecaEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_beca_label;
      TextView invoiceTrackingEditInvoiceBecaLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceBecaLabel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_cash_edit_text;
      TextInputEditText invoiceTrackingEditInvoiceCashEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceCashEditText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_child_name;
      TextView invoiceTrackingEditInvoiceChildName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceChildName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_created;
      TextView invoiceTrackingEditInvoiceCreated = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceCreated == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_dialog_base_constraint_lay;
      ConstraintLayout invoiceTrackingEditInvoiceDialogBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDialogBaseConstraintLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_dialog_cancel_btn;
      Button invoiceTrackingEditInvoiceDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDialogCancelBtn == null) {
        break missingId;
      }

      // Declared ConstraintLayout, so the view with this id must be a ConstraintLayout or a
      // subclass. Any other ViewGroup here makes the assignment throw ClassCastException.
      id = R.id.invoice_tracking_edit_invoice_dialog_top_lin_lay;
      ConstraintLayout invoiceTrackingEditInvoiceDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDialogTopLinLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_dialog_user_check;
      ImageView invoiceTrackingEditInvoiceDialogUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDialogUserCheck == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_dni;
      TextView invoiceTrackingEditInvoiceDni = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDni == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_due_date;
      TextView invoiceTrackingEditInvoiceDueDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceDueDate == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_for_date;
      TextView invoiceTrackingEditInvoiceForDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceForDate == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_invoice_number;
      TextView invoiceTrackingEditInvoiceInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_invoice_payment_left;
      TextView invoiceTrackingEditInvoiceInvoicePaymentLeft = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceInvoicePaymentLeft == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_invoice_total;
      TextView invoiceTrackingEditInvoiceInvoiceTotal = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceInvoiceTotal == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are two separate lookups with ids of their own. Both
      // must be present, and each failure reports its own id.
      id = R.id.invoice_tracking_edit_invoice_message;
      TextInputEditText invoiceTrackingEditInvoiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceMessage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_message_layout;
      TextInputLayout invoiceTrackingEditInvoiceMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceMessageLayout == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_org_name;
      TextView invoiceTrackingEditInvoiceOrgName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceOrgName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_org_nr;
      TextView invoiceTrackingEditInvoiceOrgNr = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceOrgNr == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_prog_wheel;
      ProgressBar invoiceTrackingEditInvoiceProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceProgWheel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_recipient_header_image_view;
      ImageView invoiceTrackingEditInvoiceRecipientHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceRecipientHeaderImageView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_recipient_header_label;
      TextView invoiceTrackingEditInvoiceRecipientHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceRecipientHeaderLabel == null) {
        break missingId;
      }

      // Only the RecyclerView itself is looked up. It has no adapter at bind time, so none of its
      // row views exist yet and none can be bound here.
      id = R.id.invoice_tracking_edit_invoice_recycler_view;
      RecyclerView invoiceTrackingEditInvoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_edit_invoice_ticket_edit_text;
      TextInputEditText invoiceTrackingEditInvoiceTicketEditText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingEditInvoiceTicketEditText == null) {
        break missingId;
      }

      // These cards are found among the root card's children. A card id placed on the root itself
      // would not be found, because the search never looks at rootView.
      id = R.id.materialCardView11;
      MaterialCardView materialCardView11 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView11 == null) {
        break missingId;
      }

      id = R.id.materialCardView12;
      MaterialCardView materialCardView12 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView12 == null) {
        break missingId;
      }

      id = R.id.materialCardView13;
      MaterialCardView materialCardView13 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView13 == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.number_guideline;
      Guideline numberGuideline = ViewBindings.findChildViewById(rootView, id);
      if (numberGuideline == null) {
        break missingId;
      }

      id = R.id.percentage_guideline;
      Guideline percentageGuideline = ViewBindings.findChildViewById(rootView, id);
      if (percentageGuideline == null) {
        break missingId;
      }

      id = R.id.percentage_label;
      TextView percentageLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentageLabel == null) {
        break missingId;
      }

      // Requires a MaterialButton or a subclass. A plain Button with this id throws
      // ClassCastException on assignment, unlike the cancel button lookup, which is typed Button.
      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.share_with_recipient_switch;
      SwitchMaterial shareWithRecipientSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareWithRecipientSwitch == null) {
        break missingId;
      }

      id = R.id.share_with_recipient_switch_explanation;
      TextView shareWithRecipientSwitchExplanation = ViewBindings.findChildViewById(rootView, id);
      if (shareWithRecipientSwitchExplanation == null) {
        break missingId;
      }

      // The twenty textViewNN lookups run in ascending order of their numbers. That order decides
      // which one is reported when several are missing, for example textView38 before textView612.
      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView612;
      TextView textView612 = ViewBindings.findChildViewById(rootView, id);
      if (textView612 == null) {
        break missingId;
      }

      id = R.id.textView613;
      TextView textView613 = ViewBindings.findChildViewById(rootView, id);
      if (textView613 == null) {
        break missingId;
      }

      id = R.id.textView614;
      TextView textView614 = ViewBindings.findChildViewById(rootView, id);
      if (textView614 == null) {
        break missingId;
      }

      id = R.id.textView615;
      TextView textView615 = ViewBindings.findChildViewById(rootView, id);
      if (textView615 == null) {
        break missingId;
      }

      // This is the last lookup. Control leaves the chain of checks and reaches the constructor
      // only when total_guideline is found as well.
      id = R.id.total_guideline;
      Guideline totalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (totalGuideline == null) {
        break missingId;
      }

      // The cast requires rootView to be a MaterialCardView or a subclass. Any other type throws
      // ClassCastException here, after all 75 lookups have succeeded. The arguments follow the
      // constructor's parameters one for one, in the same sequence as the lookups.
      return new InvoiceTrackingEditInvoiceDialogBinding((MaterialCardView) rootView,
          articleGuideline, autogiroPendingLabel, constraintLayout20, constraintLayout21,
          constraintLayout22, constraintLayout23, constraintLayout24, constraintLayout25,
          constraintLayout26, constraintLayout27, constraintLayout28,
          invoiceTrackingAdminEditDialogsTitle, invoiceTrackingCreateBillRecipientArticlesItemNumberOf,
          invoiceTrackingCreateBillRecipientArticlesItemNumberOf2, invoiceTrackingCreateBillRecipientArticlesItemNumberOf3,
          invoiceTrackingCreateBillRecipientArticlesItemNumberOf4, invoiceTrackingCreateBillRecipientArticlesItemNumberOf5,
          invoiceTrackingEditInvoiceAccountNr, invoiceTrackingEditInvoiceAutoEditText,
          invoiceTrackingEditInvoiceBankEditText, invoiceTrackingEditInvoiceBecaEditText,
          invoiceTrackingEditInvoiceBecaLabel, invoiceTrackingEditInvoiceCashEditText,
          invoiceTrackingEditInvoiceChildName, invoiceTrackingEditInvoiceCreated,
          invoiceTrackingEditInvoiceDialogBaseConstraintLay, invoiceTrackingEditInvoiceDialogCancelBtn,
          invoiceTrackingEditInvoiceDialogTopLinLay, invoiceTrackingEditInvoiceDialogUserCheck,
          invoiceTrackingEditInvoiceDni, invoiceTrackingEditInvoiceDueDate,
          invoiceTrackingEditInvoiceForDate, invoiceTrackingEditInvoiceInvoiceNumber,
          invoiceTrackingEditInvoiceInvoicePaymentLeft, invoiceTrackingEditInvoiceInvoiceTotal,
          invoiceTrackingEditInvoiceMessage, invoiceTrackingEditInvoiceMessageLayout,
          invoiceTrackingEditInvoiceOrgName, invoiceTrackingEditInvoiceOrgNr,
          invoiceTrackingEditInvoiceProgWheel, invoiceTrackingEditInvoiceRecipientHeaderImageView,
          invoiceTrackingEditInvoiceRecipientHeaderLabel, invoiceTrackingEditInvoiceRecyclerView,
          invoiceTrackingEditInvoiceTicketEditText, materialCardView11, materialCardView12,
          materialCardView13, menuButton, numberGuideline, percentageGuideline, percentageLabel,
          saveButton, shareWithRecipientSwitch, shareWithRecipientSwitchExplanation, textView26,
          textView27, textView28, textView32, textView33, textView34, textView38, textView39,
          textView40, textView44, textView46, textView47, textView48, textView56, textView58,
          textView59, textView612, textView613, textView614, textView615, totalGuideline);
    }
    // This line is reached only through a break, so id names the first absent view in lookup
    // order. Views later in that order may be missing too and are not reported. getResourceName
    // gives the full resource form, for example se.weltalor.android.tyra:id/save_button for
    // R.id.save_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks one of these views is signalled only by this NullPointerException, so a
    // caller that wants to recover must catch it. The full message reads, for instance, Missing
    // required view with ID: se.weltalor.android.tyra:id/total_guideline.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

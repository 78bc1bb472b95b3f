/*
 * Holds a typed reference to each view that one inflated layout must contain, so callers can reach
 * them without their own id lookups. Control runs from inflate, which builds the view tree from
 * R.layout.fragment_invoice_tracking_create_bill, into bind, which looks up every required id
 * beneath the root. bind then either constructs the binding with all views found or throws, naming
 * the first id that is absent. All fields are final and set once in a private constructor that
 * only bind calls, so an instance never changes after it is created and has no null fields. Use
 * inflate for a new view tree, or bind when the tree already exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import se.weltalor.android.tyra.R;

/**
 * The class is final and its constructor private, so every instance comes through bind, directly
 * or via inflate; that guarantees each public field below was checked to be non-null.
 */
public final class FragmentInvoiceTrackingCreateBillBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns it, and it is not itself
   * looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field comes from the id whose name matches it in bind, e.g. clearAllArticlesButton
   * from R.id.clear_all_articles_button; renaming an id means renaming the field, the constructor
   * parameter and the lookup together.
   */
  @NonNull
  public final MaterialButton clearAllArticlesButton;

  /**
   * Containers with an id are bound as well, so removing constraintLayout11 or any other from the
   * layout makes bind throw, even if no code reads the field.
   */
  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout14;

  @NonNull
  public final ConstraintLayout constraintLayout15;

  @NonNull
  public final ConstraintLayout constraintLayout16;

  /**
   * Flow is a ConstraintLayout helper, not a container: it arranges the views it references, which
   * still live under the root, and the reference lets callers change that arrangement at runtime.
   */
  @NonNull
  public final Flow datePickerFlow;

  @NonNull
  public final ConstraintLayout datelay;

  /**
   * includeIn233Switch and shareWithParentSwitch each have a label and a sub-label TextView held
   * as separate fields; nothing in this class links a label to its switch.
   */
  @NonNull
  public final SwitchMaterial includeIn233Switch;

  @NonNull
  public final TextView includeIn233SwitchLabel;

  @NonNull
  public final TextView includeIn233SwitchSubLabel;

  /**
   * This class sets no listeners, text or state on any view, these image views included; all such
   * behaviour is left to the code that holds the binding.
   */
  @NonNull
  public final ImageView invoiceTrackingCreateBillCalendarAdd;

  @NonNull
  public final ImageView invoiceTrackingCreateBillCalendarSubtract;

  @NonNull
  public final TextView invoiceTrackingCreateBillCalendarYear;

  @NonNull
  public final ImageView invoiceTrackingCreateBillDateIcon;

  @NonNull
  public final TextView invoiceTrackingCreateBillDateTitle;

  @NonNull
  public final ImageView invoiceTrackingCreateBillReceiverEmptyRecipientsImageView;

  @NonNull
  public final TextView invoiceTrackingCreateBillReceiverEmptyRecipientsLabel;

  @NonNull
  public final ImageView invoiceTrackingCreateBillRecivierAdd;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierApr;

  /**
   * This RecyclerView and invoiceTrackingCreateBillRecivierRecyclerView get neither an adapter nor
   * a layout manager here, so both must be set up by the caller before they can show items.
   */
  @NonNull
  public final RecyclerView invoiceTrackingCreateBillRecivierArticlesRecyclerView;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierAug;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierDec;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierFeb;

  /**
   * The twelve month TextViews, Jan through Dec, are spread through the field list because fields
   * are sorted by name, so Apr comes first and Sep last; nothing here links them in calendar
   * order, and code that needs that order must build it itself.
   */
  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierJan;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierJul;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierJun;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierMar;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierMay;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierNov;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierOct;

  @NonNull
  public final RecyclerView invoiceTrackingCreateBillRecivierRecyclerView;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecivierSep;

  @NonNull
  public final TextView invoiceTrackingCreateBillTitle;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so changing this one view shows or hides a whole set at once; the members are listed in the
   * layout, not here.
   */
  @NonNull
  public final Group invoiceTrackingRecipientsEmptyGroup;

  /**
   * mat1 to mat5 come from ids mat_1 to mat_5: each underscore is dropped and the following
   * character kept as a capital or digit, the same rule that maps share_with_parent_switch to
   * shareWithParentSwitch.
   */
  @NonNull
  public final MaterialCardView mat1;

  @NonNull
  public final MaterialCardView mat2;

  @NonNull
  public final MaterialCardView mat3;

  @NonNull
  public final MaterialCardView mat4;

  @NonNull
  public final MaterialCardView mat5;

  /**
   * Found by the id root below rootView, so it is a separate field from rootView; getRoot returns
   * rootView, not this.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A Barrier draws nothing; it takes its position from the outer edge of the views it references,
   * and the reference lets callers change those ids at runtime.
   */
  @NonNull
  public final Barrier shareWithCustodianBarrier;

  @NonNull
  public final SwitchMaterial shareWithParentSwitch;

  @NonNull
  public final TextView shareWithParentSwitchLabel;

  @NonNull
  public final TextView shareWithParentSwitchSubLabel;

  /**
   * textView23 to textView25 keep their ids' numbered names; their role is visible only in the
   * layout.
   */
  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final MaterialRadioButton vhFirst;

  @NonNull
  public final MaterialRadioButton vhSecond;

  /**
   * A RadioGroup keeps at most one of its RadioButton children checked; whether vhFirst and
   * vhSecond are its children is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup vhSelectGroup;

  /**
   * Parameters follow the field order, and bind passes its locals in that same order; since many
   * share a type, such as the TextViews, swapping two arguments would still compile and silently
   * cross the references.
   */
  private FragmentInvoiceTrackingCreateBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton clearAllArticlesButton, @NonNull ConstraintLayout constraintLayout11,
      @NonNull ConstraintLayout constraintLayout14, @NonNull ConstraintLayout constraintLayout15,
      @NonNull ConstraintLayout constraintLayout16, @NonNull Flow datePickerFlow,
      @NonNull ConstraintLayout datelay, @NonNull SwitchMaterial includeIn233Switch,
      @NonNull TextView includeIn233SwitchLabel, @NonNull TextView includeIn233SwitchSubLabel,
      @NonNull ImageView invoiceTrackingCreateBillCalendarAdd,
      @NonNull ImageView invoiceTrackingCreateBillCalendarSubtract,
      @NonNull TextView invoiceTrackingCreateBillCalendarYear,
      @NonNull ImageView invoiceTrackingCreateBillDateIcon,
      @NonNull TextView invoiceTrackingCreateBillDateTitle,
      @NonNull ImageView invoiceTrackingCreateBillReceiverEmptyRecipientsImageView,
      @NonNull TextView invoiceTrackingCreateBillReceiverEmptyRecipientsLabel,
      @NonNull ImageView invoiceTrackingCreateBillRecivierAdd,
      @NonNull TextView invoiceTrackingCreateBillRecivierApr,
      @NonNull RecyclerView invoiceTrackingCreateBillRecivierArticlesRecyclerView,
      @NonNull TextView invoiceTrackingCreateBillRecivierAug,
      @NonNull TextView invoiceTrackingCreateBillRecivierDec,
      @NonNull TextView invoiceTrackingCreateBillRecivierFeb,
      @NonNull TextView invoiceTrackingCreateBillRecivierJan,
      @NonNull TextView invoiceTrackingCreateBillRecivierJul,
      @NonNull TextView invoiceTrackingCreateBillRecivierJun,
      @NonNull TextView invoiceTrackingCreateBillRecivierMar,
      @NonNull TextView invoiceTrackingCreateBillRecivierMay,
      @NonNull TextView invoiceTrackingCreateBillRecivierNov,
      @NonNull TextView invoiceTrackingCreateBillRecivierOct,
      @NonNull RecyclerView invoiceTrackingCreateBillRecivierRecyclerView,
      @NonNull TextView invoiceTrackingCreateBillRecivierSep,
      @NonNull TextView invoiceTrackingCreateBillTitle,
      @NonNull Group invoiceTrackingRecipientsEmptyGroup, @NonNull MaterialCardView mat1,
      @NonNull MaterialCardView mat2, @NonNull MaterialCardView mat3, @NonNull MaterialCardView mat4,
      @NonNull MaterialCardView mat5, @NonNull ConstraintLayout root,
      @NonNull Barrier shareWithCustodianBarrier, @NonNull SwitchMaterial shareWithParentSwitch,
      @NonNull TextView shareWithParentSwitchLabel,
      @NonNull TextView shareWithParentSwitchSubLabel, @NonNull TextView textView23,
      @NonNull TextView textView24, @NonNull TextView textView25,
      @NonNull MaterialRadioButton vhFirst, @NonNull MaterialRadioButton vhSecond,
      @NonNull RadioGroup vhSelectGroup) {
    // Plain assignments with no checks; non-null values are ensured by bind, the only caller.
    this.rootView = rootView;
    this.clearAllArticlesButton = clearAllArticlesButton;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout14 = constraintLayout14;
    this.constraintLayout15 = constraintLayout15;
    this.constraintLayout16 = constraintLayout16;
    this.datePickerFlow = datePickerFlow;
    this.datelay = datelay;
    this.includeIn233Switch = includeIn233Switch;
    this.includeIn233SwitchLabel = includeIn233SwitchLabel;
    this.includeIn233SwitchSubLabel = includeIn233SwitchSubLabel;
    this.invoiceTrackingCreateBillCalendarAdd = invoiceTrackingCreateBillCalendarAdd;
    this.invoiceTrackingCreateBillCalendarSubtract = invoiceTrackingCreateBillCalendarSubtract;
    this.invoiceTrackingCreateBillCalendarYear = invoiceTrackingCreateBillCalendarYear;
    this.invoiceTrackingCreateBillDateIcon = invoiceTrackingCreateBillDateIcon;
    this.invoiceTrackingCreateBillDateTitle = invoiceTrackingCreateBillDateTitle;
    this.invoiceTrackingCreateBillReceiverEmptyRecipientsImageView = invoiceTrackingCreateBillReceiverEmptyRecipientsImageView;
    this.invoiceTrackingCreateBillReceiverEmptyRecipientsLabel = invoiceTrackingCreateBillReceiverEmptyRecipientsLabel;
    this.invoiceTrackingCreateBillRecivierAdd = invoiceTrackingCreateBillRecivierAdd;
    this.invoiceTrackingCreateBillRecivierApr = invoiceTrackingCreateBillRecivierApr;
    this.invoiceTrackingCreateBillRecivierArticlesRecyclerView = invoiceTrackingCreateBillRecivierArticlesRecyclerView;
    this.invoiceTrackingCreateBillRecivierAug = invoiceTrackingCreateBillRecivierAug;
    this.invoiceTrackingCreateBillRecivierDec = invoiceTrackingCreateBillRecivierDec;
    this.invoiceTrackingCreateBillRecivierFeb = invoiceTrackingCreateBillRecivierFeb;
    this.invoiceTrackingCreateBillRecivierJan = invoiceTrackingCreateBillRecivierJan;
    this.invoiceTrackingCreateBillRecivierJul = invoiceTrackingCreateBillRecivierJul;
    this.invoiceTrackingCreateBillRecivierJun = invoiceTrackingCreateBillRecivierJun;
    this.invoiceTrackingCreateBillRecivierMar = invoiceTrackingCreateBillRecivierMar;
    this.invoiceTrackingCreateBillRecivierMay = invoiceTrackingCreateBillRecivierMay;
    this.invoiceTrackingCreateBillRecivierNov = invoiceTrackingCreateBillRecivierNov;
    this.invoiceTrackingCreateBillRecivierOct = invoiceTrackingCreateBillRecivierOct;
    this.invoiceTrackingCreateBillRecivierRecyclerView = invoiceTrackingCreateBillRecivierRecyclerView;
    this.invoiceTrackingCreateBillRecivierSep = invoiceTrackingCreateBillRecivierSep;
    this.invoiceTrackingCreateBillTitle = invoiceTrackingCreateBillTitle;
    this.invoiceTrackingRecipientsEmptyGroup = invoiceTrackingRecipientsEmptyGroup;
    this.mat1 = mat1;
    this.mat2 = mat2;
    this.mat3 = mat3;
    this.mat4 = mat4;
    this.mat5 = mat5;
    this.root = root;
    this.shareWithCustodianBarrier = shareWithCustodianBarrier;
    this.shareWithParentSwitch = shareWithParentSwitch;
    this.shareWithParentSwitchLabel = shareWithParentSwitchLabel;
    this.shareWithParentSwitchSubLabel = shareWithParentSwitchSubLabel;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.vhFirst = vhFirst;
    this.vhSecond = vhSecond;
    this.vhSelectGroup = vhSelectGroup;
  }

  /**
   * Returns the ConstraintLayout that bind received, the top of the tree, which is the view to
   * hand to the host, for example as the result of a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the root's
   * layout attributes from XML are not turned into layout params and the tree has no parent until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragmentInvoiceTrackingCreateBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; any exception from bind, such as a missing id, propagates out
   * of this call.
   */
  @NonNull
  public static FragmentInvoiceTrackingCreateBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: with false, inflate returns the
    // inflated layout itself, which bind needs, while true would make it return parent. Passing
    // parent still lets the inflater build layout params for the root from its XML attributes.
    View root = inflater.inflate(R.layout.fragment_invoice_tracking_create_bill, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a caller asking to attach must
    // pass a non-null parent; the view is added before bind runs, so if bind then throws, the tree
    // stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated layout, not parent.
    return bind(root);
  }

  /**
   * Searches for each required id under rootView in a fixed order; the first one not found stops
   * the search and is named in the exception, otherwise a binding holding every view is returned.
   * rootView must be a ConstraintLayout, since it is cast to one at the end.
   */
  @NonNull
  public static FragmentInvoiceTrackingCreateBillBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that failed
    // and can be turned into a name below.
    int id;
    // A labeled block used as a forward jump: any break missingId skips the return and lands on
    // the throw, which avoids nesting one if per lookup.
    missingId: {
      // id is assigned before each lookup, never after, so whichever check breaks leaves id naming
      // exactly the view that was missing.
      id = R.id.clear_all_articles_button;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches; the result is assigned to the declared type unchecked, so a view of
      // another type under this id fails with a ClassCastException here rather than with the
      // missing-view message.
      MaterialButton clearAllArticlesButton = ViewBindings.findChildViewById(rootView, id);
      // Null means the id is absent from this tree, for instance when rootView came from a
      // different layout; the break goes straight to the throw.
      if (clearAllArticlesButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.constraintLayout14;
      ConstraintLayout constraintLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout14 == null) {
        break missingId;
      }

      id = R.id.constraintLayout15;
      ConstraintLayout constraintLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout15 == null) {
        break missingId;
      }

      id = R.id.constraintLayout16;
      ConstraintLayout constraintLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout16 == null) {
        break missingId;
      }

      id = R.id.datePickerFlow;
      Flow datePickerFlow = ViewBindings.findChildViewById(rootView, id);
      if (datePickerFlow == null) {
        break missingId;
      }

      id = R.id.datelay;
      ConstraintLayout datelay = ViewBindings.findChildViewById(rootView, id);
      if (datelay == null) {
        break missingId;
      }

      id = R.id.include_in_233_switch;
      SwitchMaterial includeIn233Switch = ViewBindings.findChildViewById(rootView, id);
      if (includeIn233Switch == null) {
        break missingId;
      }

      id = R.id.include_in_233_switch_label;
      TextView includeIn233SwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeIn233SwitchLabel == null) {
        break missingId;
      }

      id = R.id.include_in_233_switch_sub_label;
      TextView includeIn233SwitchSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeIn233SwitchSubLabel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_calendar_add;
      ImageView invoiceTrackingCreateBillCalendarAdd = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillCalendarAdd == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_calendar_subtract;
      ImageView invoiceTrackingCreateBillCalendarSubtract = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillCalendarSubtract == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_calendar_year;
      TextView invoiceTrackingCreateBillCalendarYear = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillCalendarYear == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_date_icon;
      ImageView invoiceTrackingCreateBillDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillDateIcon == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_date_title;
      TextView invoiceTrackingCreateBillDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillDateTitle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_receiver_empty_recipients_image_view;
      ImageView invoiceTrackingCreateBillReceiverEmptyRecipientsImageView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillReceiverEmptyRecipientsImageView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_receiver_empty_recipients_label;
      TextView invoiceTrackingCreateBillReceiverEmptyRecipientsLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillReceiverEmptyRecipientsLabel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_add;
      ImageView invoiceTrackingCreateBillRecivierAdd = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierAdd == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_apr;
      TextView invoiceTrackingCreateBillRecivierApr = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierApr == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_articles_recycler_view;
      RecyclerView invoiceTrackingCreateBillRecivierArticlesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierArticlesRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_aug;
      TextView invoiceTrackingCreateBillRecivierAug = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierAug == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_dec;
      TextView invoiceTrackingCreateBillRecivierDec = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierDec == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_feb;
      TextView invoiceTrackingCreateBillRecivierFeb = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierFeb == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_jan;
      TextView invoiceTrackingCreateBillRecivierJan = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierJan == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_jul;
      TextView invoiceTrackingCreateBillRecivierJul = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierJul == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_jun;
      TextView invoiceTrackingCreateBillRecivierJun = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierJun == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_mar;
      TextView invoiceTrackingCreateBillRecivierMar = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierMar == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_may;
      TextView invoiceTrackingCreateBillRecivierMay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierMay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_nov;
      TextView invoiceTrackingCreateBillRecivierNov = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierNov == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_oct;
      TextView invoiceTrackingCreateBillRecivierOct = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierOct == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_recycler_view;
      RecyclerView invoiceTrackingCreateBillRecivierRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recivier_sep;
      TextView invoiceTrackingCreateBillRecivierSep = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecivierSep == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_title;
      TextView invoiceTrackingCreateBillTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillTitle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_recipients_empty_group;
      Group invoiceTrackingRecipientsEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingRecipientsEmptyGroup == null) {
        break missingId;
      }

      id = R.id.mat_1;
      MaterialCardView mat1 = ViewBindings.findChildViewById(rootView, id);
      if (mat1 == null) {
        break missingId;
      }

      id = R.id.mat_2;
      MaterialCardView mat2 = ViewBindings.findChildViewById(rootView, id);
      if (mat2 == null) {
        break missingId;
      }

      id = R.id.mat_3;
      MaterialCardView mat3 = ViewBindings.findChildViewById(rootView, id);
      if (mat3 == null) {
        break missingId;
      }

      id = R.id.mat_4;
      MaterialCardView mat4 = ViewBindings.findChildViewById(rootView, id);
      if (mat4 == null) {
        break missingId;
      }

      id = R.id.mat_5;
      MaterialCardView mat5 = ViewBindings.findChildViewById(rootView, id);
      if (mat5 == null) {
        break missingId;
      }

      // Also searched only beneath rootView, so if the top view alone carried the id root it would
      // not be found and binding would fail here.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.share_with_custodian_barrier;
      Barrier shareWithCustodianBarrier = ViewBindings.findChildViewById(rootView, id);
      if (shareWithCustodianBarrier == null) {
        break missingId;
      }

      id = R.id.share_with_parent_switch;
      SwitchMaterial shareWithParentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareWithParentSwitch == null) {
        break missingId;
      }

      id = R.id.share_with_parent_switch_label;
      TextView shareWithParentSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareWithParentSwitchLabel == null) {
        break missingId;
      }

      id = R.id.share_with_parent_switch_sub_label;
      TextView shareWithParentSwitchSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareWithParentSwitchSubLabel == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.vh_first;
      MaterialRadioButton vhFirst = ViewBindings.findChildViewById(rootView, id);
      if (vhFirst == null) {
        break missingId;
      }

      id = R.id.vh_second;
      MaterialRadioButton vhSecond = ViewBindings.findChildViewById(rootView, id);
      if (vhSecond == null) {
        break missingId;
      }

      // Last check; reaching the return below means every lookup above succeeded.
      id = R.id.vh_select_group;
      RadioGroup vhSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (vhSelectGroup == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after all lookups pass. The arguments match the constructor's
      // parameters one for one, in order.
      return new FragmentInvoiceTrackingCreateBillBinding((ConstraintLayout) rootView,
          clearAllArticlesButton, constraintLayout11, constraintLayout14, constraintLayout15,
          constraintLayout16, datePickerFlow, datelay, includeIn233Switch,
          includeIn233SwitchLabel, includeIn233SwitchSubLabel, invoiceTrackingCreateBillCalendarAdd,
          invoiceTrackingCreateBillCalendarSubtract, invoiceTrackingCreateBillCalendarYear,
          invoiceTrackingCreateBillDateIcon, invoiceTrackingCreateBillDateTitle,
          invoiceTrackingCreateBillReceiverEmptyRecipientsImageView,
          invoiceTrackingCreateBillReceiverEmptyRecipientsLabel, invoiceTrackingCreateBillRecivierAdd,
          invoiceTrackingCreateBillRecivierApr, invoiceTrackingCreateBillRecivierArticlesRecyclerView,
          invoiceTrackingCreateBillRecivierAug, invoiceTrackingCreateBillRecivierDec,
          invoiceTrackingCreateBillRecivierFeb, invoiceTrackingCreateBillRecivierJan,
          invoiceTrackingCreateBillRecivierJul, invoiceTrackingCreateBillRecivierJun,
          invoiceTrackingCreateBillRecivierMar, invoiceTrackingCreateBillRecivierMay,
          invoiceTrackingCreateBillRecivierNov, invoiceTrackingCreateBillRecivierOct,
          invoiceTrackingCreateBillRecivierRecyclerView, invoiceTrackingCreateBillRecivierSep,
          invoiceTrackingCreateBillTitle, invoiceTrackingRecipientsEmptyGroup, mat1, mat2, mat3,
          mat4, mat5, root, shareWithCustodianBarrier, shareWithParentSwitch,
          shareWithParentSwitchLabel, shareWithParentSwitchSubLabel, textView23, textView24,
          textView25, vhFirst, vhSecond, vhSelectGroup);
    }
    // This resolves the numeric id to its full resource name, in the form package:type/entry. For
    // example, a missing mat_3 gives "se.weltalor.android.tyra:id/mat_3", so the message names the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The reported id depends on the check order: if mat_2 and vh_first were both absent, id would
    // hold R.id.mat_2 at the break because that check comes first, and vh_first would never be
    // looked up. The exception leaves bind and both inflate overloads alike.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

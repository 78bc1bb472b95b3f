/*
 * Binds the views of the fragment_invoice_tracking_create_bill_choose_recipient layout to typed
 * final fields. The inflate overloads build the view tree from that resource and hand its root to
 * bind. bind checks ten required child views by ID in declaration order and throws, naming the
 * first one that is absent. Otherwise it passes the views to the private constructor. The root
 * itself is exposed twice, as rootView through getRoot and as the public root field, and both
 * point at the same ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentInvoiceTrackingCreateBillChooseRecipientBinding implements ViewBinding {
  /**
   * Top view of the tree; bind stores the same object in the public root field as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final Button invoiceTrackingCreateBillChooseRecipientChosenButton;

  /**
   * EmptyResultView comes from the custom package; bind assigns the lookup result to this type, so
   * a view of another class at this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final EmptyResultView invoiceTrackingCreateBillChooseRecipientEmptyView;

  @NonNull
  public final ProgressBar invoiceTrackingCreateBillChooseRecipientProgWheel;

  @NonNull
  public final RecyclerView invoiceTrackingCreateBillChooseRecipientRecyclerView;

  @NonNull
  public final ImageView invoiceTrackingDepImage;

  @NonNull
  public final Spinner invoiceTrackingRecipientDepSpinner;

  @NonNull
  public final ConstraintLayout invoiceTrackingRecipientFilterLay;

  @NonNull
  public final TextView invoiceTrackingRecipientSelectText;

  @NonNull
  public final TextView invoiceTrackingRecipientUserName;

  /**
   * Not found by ID: bind fills it by casting rootView, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Only stores references; it is reached solely through bind, after every required view was
   * found.
   */
  private FragmentInvoiceTrackingCreateBillChooseRecipientBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView imageView16,
      @NonNull Button invoiceTrackingCreateBillChooseRecipientChosenButton,
      @NonNull EmptyResultView invoiceTrackingCreateBillChooseRecipientEmptyView,
      @NonNull ProgressBar invoiceTrackingCreateBillChooseRecipientProgWheel,
      @NonNull RecyclerView invoiceTrackingCreateBillChooseRecipientRecyclerView,
      @NonNull ImageView invoiceTrackingDepImage,
      @NonNull Spinner invoiceTrackingRecipientDepSpinner,
      @NonNull ConstraintLayout invoiceTrackingRecipientFilterLay,
      @NonNull TextView invoiceTrackingRecipientSelectText,
      @NonNull TextView invoiceTrackingRecipientUserName, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.imageView16 = imageView16;
    this.invoiceTrackingCreateBillChooseRecipientChosenButton = invoiceTrackingCreateBillChooseRecipientChosenButton;
    this.invoiceTrackingCreateBillChooseRecipientEmptyView = invoiceTrackingCreateBillChooseRecipientEmptyView;
    this.invoiceTrackingCreateBillChooseRecipientProgWheel = invoiceTrackingCreateBillChooseRecipientProgWheel;
    this.invoiceTrackingCreateBillChooseRecipientRecyclerView = invoiceTrackingCreateBillChooseRecipientRecyclerView;
    this.invoiceTrackingDepImage = invoiceTrackingDepImage;
    this.invoiceTrackingRecipientDepSpinner = invoiceTrackingRecipientDepSpinner;
    this.invoiceTrackingRecipientFilterLay = invoiceTrackingRecipientFilterLay;
    this.invoiceTrackingRecipientSelectText = invoiceTrackingRecipientSelectText;
    this.invoiceTrackingRecipientUserName = invoiceTrackingRecipientUserName;
    this.root = root;
  }

  /**
   * Returns the same ConstraintLayout held in the root field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching, so the returned root carries no
   * container layout parameters.
   */
  @NonNull
  public static FragmentInvoiceTrackingCreateBillChooseRecipientBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceTrackingCreateBillChooseRecipientBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters only; whether the view is attached is decided below,
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_invoice_tracking_create_bill_choose_recipient, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to ConstraintLayout twice, for root and for the rootView field, and both casts
   * come after all ten lookups; a root of another type therefore passes every lookup and then
   * fails with ClassCastException.
   */
  @NonNull
  public static FragmentInvoiceTrackingCreateBillChooseRecipientBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id on the missing view. For
    // example, if the spinner is absent, the first six checks pass, id holds the spinner's ID, and
    // the message names it.
    missingId: {
      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_choose_recipient_chosen_button;
      Button invoiceTrackingCreateBillChooseRecipientChosenButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillChooseRecipientChosenButton == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_choose_recipient_empty_view;
      EmptyResultView invoiceTrackingCreateBillChooseRecipientEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillChooseRecipientEmptyView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_choose_recipient_prog_wheel;
      ProgressBar invoiceTrackingCreateBillChooseRecipientProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillChooseRecipientProgWheel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_choose_recipient_recycler_view;
      RecyclerView invoiceTrackingCreateBillChooseRecipientRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillChooseRecipientRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_dep_image;
      ImageView invoiceTrackingDepImage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingDepImage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_recipient_dep_spinner;
      Spinner invoiceTrackingRecipientDepSpinner = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingRecipientDepSpinner == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_recipient_filter_lay;
      ConstraintLayout invoiceTrackingRecipientFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingRecipientFilterLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_recipient_select_text;
      TextView invoiceTrackingRecipientSelectText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingRecipientSelectText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_recipient_user_name;
      TextView invoiceTrackingRecipientUserName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingRecipientUserName == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentInvoiceTrackingCreateBillChooseRecipientBinding((ConstraintLayout) rootView,
          imageView16, invoiceTrackingCreateBillChooseRecipientChosenButton,
          invoiceTrackingCreateBillChooseRecipientEmptyView,
          invoiceTrackingCreateBillChooseRecipientProgWheel,
          invoiceTrackingCreateBillChooseRecipientRecyclerView, invoiceTrackingDepImage,
          invoiceTrackingRecipientDepSpinner, invoiceTrackingRecipientFilterLay,
          invoiceTrackingRecipientSelectText, invoiceTrackingRecipientUserName, root);
    }
    // Only reached through a break; converts id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

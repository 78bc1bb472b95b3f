/*
 * Binds the views of the invoice_tracking_filter_recipient_dialog layout to final fields, along
 * the same inflate-then-bind path as the date span binding. Both inflate overloads end in bind,
 * which looks up nine required ids and only then calls the private constructor. Four of those ids,
 * cancel_button, filter_label, header_layout and ok_button, are the same R.id constants that the
 * date span binding looks up.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingFilterRecipientDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView okButton;

  /**
   * The binding only finds this RecyclerView; it does not attach an adapter or a layout manager.
   */
  @NonNull
  public final RecyclerView recipientRecycler;

  @NonNull
  public final MaterialButton selectAllButton;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView selectedLabel;

  @NonNull
  public final ConstraintLayout selectedLayout;

  /**
   * Reached only from bind, with every view non-null. The argument order must match bind's call,
   * because the repeated ImageView and ConstraintLayout parameters would accept swapped arguments
   * without a compile error.
   */
  private InvoiceTrackingFilterRecipientDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull TextView filterLabel,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView okButton,
      @NonNull RecyclerView recipientRecycler, @NonNull MaterialButton selectAllButton,
      @NonNull ImageView selectedIcon, @NonNull TextView selectedLabel,
      @NonNull ConstraintLayout selectedLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.filterLabel = filterLabel;
    this.headerLayout = headerLayout;
    this.okButton = okButton;
    this.recipientRecycler = recipientRecycler;
    this.selectAllButton = selectAllButton;
    this.selectedIcon = selectedIcon;
    this.selectedLabel = selectedLabel;
    this.selectedLayout = selectedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingFilterRecipientDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingFilterRecipientDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root itself, so the binding always
    // wraps the layout's root. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.invoice_tracking_filter_recipient_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingFilterRecipientDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress, so a break reports, for example, R.id.recipient_recycler
    // when that view is absent. Lookups run in alphabetical id order, which fixes which id is
    // named when several are missing.
    missingId: {
      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filter_label;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ok_button;
      ImageView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.recipient_recycler;
      RecyclerView recipientRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recipientRecycler == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      // A view with this id that is not a MaterialButton fails with ClassCastException here rather
      // than being reported as missing.
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.selected_label;
      TextView selectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedLabel == null) {
        break missingId;
      }

      id = R.id.selected_layout;
      ConstraintLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, even after all nine lookups
      // have passed.
      return new InvoiceTrackingFilterRecipientDialogBinding((ConstraintLayout) rootView,
          cancelButton, filterLabel, headerLayout, okButton, recipientRecycler, selectAllButton,
          selectedIcon, selectedLabel, selectedLayout);
    }
    // Converts the numeric id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

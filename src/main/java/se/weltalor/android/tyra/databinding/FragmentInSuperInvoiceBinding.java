/*
 * Binds the ten required children of the fragment_in_super_invoice layout, plus its RelativeLayout
 * root, into public final fields. The inflate overloads load the layout and hand it to bind. bind
 * resolves each child by id in sequence and throws a NullPointerException naming the first one it
 * cannot find. Otherwise it returns a holder whose fields never change afterward, so callers can
 * use any field without null checks once a binding exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class FragmentInSuperInvoiceBinding implements ViewBinding {
  /**
   * Kept private; read through getRoot, which returns the same RelativeLayout given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton extraActionButton;

  @NonNull
  public final MaterialButton inSuperInvoiceActionButton;

  @NonNull
  public final TextView inSuperInvoiceAgreementInfoLabel;

  @NonNull
  public final TextView inSuperInvoiceContentLabel;

  @NonNull
  public final TextView inSuperInvoiceHeaderLabel;

  @NonNull
  public final ImageView inSuperInvoiceModuleBaseImageView;

  @NonNull
  public final RelativeLayout inSuperInvoiceModuleBaseRelLay;

  @NonNull
  public final TextView inSuperInvoiceModuleBaseStatusLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout superInvoiceInvoiceContentRelLay;

  /**
   * Private so instances come only from bind, which has already found every argument; arguments
   * are positional and several share a type, so swapped arguments of the same type would compile
   * unnoticed.
   */
  private FragmentInSuperInvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton extraActionButton,
      @NonNull MaterialButton inSuperInvoiceActionButton,
      @NonNull TextView inSuperInvoiceAgreementInfoLabel,
      @NonNull TextView inSuperInvoiceContentLabel, @NonNull TextView inSuperInvoiceHeaderLabel,
      @NonNull ImageView inSuperInvoiceModuleBaseImageView,
      @NonNull RelativeLayout inSuperInvoiceModuleBaseRelLay,
      @NonNull TextView inSuperInvoiceModuleBaseStatusLabel, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout superInvoiceInvoiceContentRelLay) {
    this.rootView = rootView;
    this.extraActionButton = extraActionButton;
    this.inSuperInvoiceActionButton = inSuperInvoiceActionButton;
    this.inSuperInvoiceAgreementInfoLabel = inSuperInvoiceAgreementInfoLabel;
    this.inSuperInvoiceContentLabel = inSuperInvoiceContentLabel;
    this.inSuperInvoiceHeaderLabel = inSuperInvoiceHeaderLabel;
    this.inSuperInvoiceModuleBaseImageView = inSuperInvoiceModuleBaseImageView;
    this.inSuperInvoiceModuleBaseRelLay = inSuperInvoiceModuleBaseRelLay;
    this.inSuperInvoiceModuleBaseStatusLabel = inSuperInvoiceModuleBaseStatusLabel;
    this.progressBar = progressBar;
    this.superInvoiceInvoiceContentRelLay = superInvoiceInvoiceContentRelLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the result has no container layout params and is not
   * attached.
   */
  @NonNull
  public static FragmentInSuperInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInSuperInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding manually lets bind run on the layout's own root;
    // with attach true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_in_super_invoice, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids, such as a root inflated elsewhere; the
   * root must itself be a RelativeLayout or the final cast fails.
   */
  @NonNull
  public static FragmentInSuperInvoiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.extra_action_button;
      MaterialButton extraActionButton = ViewBindings.findChildViewById(rootView, id);
      if (extraActionButton == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_action_button;
      MaterialButton inSuperInvoiceActionButton = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceActionButton == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_agreement_info_label;
      TextView inSuperInvoiceAgreementInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceAgreementInfoLabel == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_content_label;
      TextView inSuperInvoiceContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceContentLabel == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_header_label;
      TextView inSuperInvoiceHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_module_base_image_view;
      ImageView inSuperInvoiceModuleBaseImageView = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceModuleBaseImageView == null) {
        break missingId;
      }

      // This nested RelativeLayout is found by lookup like the other children, unlike the root,
      // which is only cast.
      id = R.id.in_super_invoice_module_base_rel_lay;
      RelativeLayout inSuperInvoiceModuleBaseRelLay = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceModuleBaseRelLay == null) {
        break missingId;
      }

      id = R.id.in_super_invoice_module_base_status_label;
      TextView inSuperInvoiceModuleBaseStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSuperInvoiceModuleBaseStatusLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.super_invoice_invoice_content_rel_lay;
      RelativeLayout superInvoiceInvoiceContentRelLay = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceInvoiceContentRelLay == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups pass, so a wrong root type together with a
      // missing child reports the missing child first.
      return new FragmentInSuperInvoiceBinding((RelativeLayout) rootView, extraActionButton,
          inSuperInvoiceActionButton, inSuperInvoiceAgreementInfoLabel, inSuperInvoiceContentLabel,
          inSuperInvoiceHeaderLabel, inSuperInvoiceModuleBaseImageView,
          inSuperInvoiceModuleBaseRelLay, inSuperInvoiceModuleBaseStatusLabel, progressBar,
          superInvoiceInvoiceContentRelLay);
    }
    // Example: if the eight lookups up to the status label succeed and progressBar fails, id holds
    // R.id.progressBar and getResourceName turns it into the package:id/progressBar form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_invoice_overview layout, so callers need no
 * repeated ID lookups. The two inflate methods build the view tree from that layout resource and
 * pass its root to bind. bind looks up twelve required child views by ID in a fixed order. It
 * either builds an instance from them or throws, naming the first ID it could not find. All fields
 * are final and set once in the private constructor, so a binding can only be obtained through
 * inflate or bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentInvoiceOverviewBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView superInvoiceBindingContentLabel;

  @NonNull
  public final TextView superInvoiceBindingMainLabel;

  @NonNull
  public final TextView superInvoiceCampaingHeaderLabel;

  @NonNull
  public final TextView superInvoiceEndsContentLabel;

  @NonNull
  public final TextView superInvoiceEndsMainLabel;

  @NonNull
  public final LinearLayout superInvoiceInformationBaseLinLay;

  @NonNull
  public final ImageView superInvoiceLeftImg;

  @NonNull
  public final ProgressBar superInvoiceProgWheel;

  /**
   * Nothing in this binding sets an adapter or layout manager on this list, so the code using the
   * binding has to supply them.
   */
  @NonNull
  public final RecyclerView superInvoiceRecyclerView;

  @NonNull
  public final ImageView superInvoiceRightImg;

  @NonNull
  public final EditText superInvoiceTempDateEditText;

  @NonNull
  public final Button superInvoiceTempOkButton;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null
   * there; it only stores the references.
   */
  private FragmentInvoiceOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView superInvoiceBindingContentLabel,
      @NonNull TextView superInvoiceBindingMainLabel,
      @NonNull TextView superInvoiceCampaingHeaderLabel,
      @NonNull TextView superInvoiceEndsContentLabel, @NonNull TextView superInvoiceEndsMainLabel,
      @NonNull LinearLayout superInvoiceInformationBaseLinLay,
      @NonNull ImageView superInvoiceLeftImg, @NonNull ProgressBar superInvoiceProgWheel,
      @NonNull RecyclerView superInvoiceRecyclerView, @NonNull ImageView superInvoiceRightImg,
      @NonNull EditText superInvoiceTempDateEditText, @NonNull Button superInvoiceTempOkButton) {
    this.rootView = rootView;
    this.superInvoiceBindingContentLabel = superInvoiceBindingContentLabel;
    this.superInvoiceBindingMainLabel = superInvoiceBindingMainLabel;
    this.superInvoiceCampaingHeaderLabel = superInvoiceCampaingHeaderLabel;
    this.superInvoiceEndsContentLabel = superInvoiceEndsContentLabel;
    this.superInvoiceEndsMainLabel = superInvoiceEndsMainLabel;
    this.superInvoiceInformationBaseLinLay = superInvoiceInformationBaseLinLay;
    this.superInvoiceLeftImg = superInvoiceLeftImg;
    this.superInvoiceProgWheel = superInvoiceProgWheel;
    this.superInvoiceRecyclerView = superInvoiceRecyclerView;
    this.superInvoiceRightImg = superInvoiceRightImg;
    this.superInvoiceTempDateEditText = superInvoiceTempDateEditText;
    this.superInvoiceTempOkButton = superInvoiceTempOkButton;
  }

  /**
   * Returns the same view that bind was given; this, not any single field, is the view a fragment
   * or activity displays.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static FragmentInvoiceOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent only to build the root's layout
    // parameters; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.fragment_invoice_overview, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the view is attached before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null when any required view is missing; the
   * cast to RelativeLayout comes only after all twelve lookups succeed, so a missing child is
   * reported before a wrong root type could raise ClassCastException.
   */
  @NonNull
  public static FragmentInvoiceOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed;
    // lookups run in field order, so only the first missing view is named.
    missingId: {
      id = R.id.super_invoice_binding_content_label;
      TextView superInvoiceBindingContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceBindingContentLabel == null) {
        break missingId;
      }

      id = R.id.super_invoice_binding_main_label;
      TextView superInvoiceBindingMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceBindingMainLabel == null) {
        break missingId;
      }

      id = R.id.super_invoice_campaing_header_label;
      TextView superInvoiceCampaingHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceCampaingHeaderLabel == null) {
        break missingId;
      }

      id = R.id.super_invoice_ends_content_label;
      TextView superInvoiceEndsContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceEndsContentLabel == null) {
        break missingId;
      }

      id = R.id.super_invoice_ends_main_label;
      TextView superInvoiceEndsMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceEndsMainLabel == null) {
        break missingId;
      }

      id = R.id.super_invoice_information_base_lin_lay;
      LinearLayout superInvoiceInformationBaseLinLay = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceInformationBaseLinLay == null) {
        break missingId;
      }

      id = R.id.super_invoice_left_img;
      ImageView superInvoiceLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceLeftImg == null) {
        break missingId;
      }

      id = R.id.super_invoice_prog_wheel;
      ProgressBar superInvoiceProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceProgWheel == null) {
        break missingId;
      }

      id = R.id.super_invoice_recycler_view;
      RecyclerView superInvoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceRecyclerView == null) {
        break missingId;
      }

      id = R.id.super_invoice_right_img;
      ImageView superInvoiceRightImg = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceRightImg == null) {
        break missingId;
      }

      id = R.id.super_invoice_temp_date_edit_text;
      EditText superInvoiceTempDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceTempDateEditText == null) {
        break missingId;
      }

      id = R.id.super_invoice_temp_ok_button;
      Button superInvoiceTempOkButton = ViewBindings.findChildViewById(rootView, id);
      if (superInvoiceTempOkButton == null) {
        break missingId;
      }

      return new FragmentInvoiceOverviewBinding((RelativeLayout) rootView,
          superInvoiceBindingContentLabel, superInvoiceBindingMainLabel,
          superInvoiceCampaingHeaderLabel, superInvoiceEndsContentLabel, superInvoiceEndsMainLabel,
          superInvoiceInformationBaseLinLay, superInvoiceLeftImg, superInvoiceProgWheel,
          superInvoiceRecyclerView, superInvoiceRightImg, superInvoiceTempDateEditText,
          superInvoiceTempOkButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the exception message names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pdf_document_signs layout: inflate inflates it and hands the root to bind, which
 * resolves eleven child views by id in a fixed order before calling the private constructor. Eight
 * of them are TextViews, two are plain Views and one is a TableLayout, and every reference is
 * final for the life of the binding. If any id is absent, bind throws a NullPointerException that
 * names the first one missing and builds no instance.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class PdfDocumentSignsBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateHeader;

  @NonNull
  public final TextView documentId;

  @NonNull
  public final TextView documentName;

  @NonNull
  public final TextView documentSignedBy;

  /**
   * Typed as plain View, so the lookup accepts any view class with this id and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View footerHand;

  /**
   * Typed as plain View, like footerHand.
   */
  @NonNull
  public final View footerTyra;

  @NonNull
  public final TextView nameAndLoginHeader;

  @NonNull
  public final TextView printedAt;

  @NonNull
  public final TextView signatureCertificateTitle;

  /**
   * Children added to a TableLayout are laid out as rows; PdfDocumentSignsRowBinding has a
   * TableRow root, so its three-argument inflate can take this table as parent.
   */
  @NonNull
  public final TableLayout signatureTable;

  @NonNull
  public final TextView timeHeader;

  /**
   * Called only from bind, after every lookup has returned non-null.
   */
  private PdfDocumentSignsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateHeader, @NonNull TextView documentId, @NonNull TextView documentName,
      @NonNull TextView documentSignedBy, @NonNull View footerHand, @NonNull View footerTyra,
      @NonNull TextView nameAndLoginHeader, @NonNull TextView printedAt,
      @NonNull TextView signatureCertificateTitle, @NonNull TableLayout signatureTable,
      @NonNull TextView timeHeader) {
    this.rootView = rootView;
    this.dateHeader = dateHeader;
    this.documentId = documentId;
    this.documentName = documentName;
    this.documentSignedBy = documentSignedBy;
    this.footerHand = footerHand;
    this.footerTyra = footerTyra;
    this.nameAndLoginHeader = nameAndLoginHeader;
    this.printedAt = printedAt;
    this.signatureCertificateTitle = signatureCertificateTitle;
    this.signatureTable = signatureTable;
    this.timeHeader = timeHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfDocumentSignsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfDocumentSignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root and not the parent;
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.pdf_document_signs, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfDocumentSignsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so after a break it names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Example: with
    // date_header present but document_id absent, id is R.id.document_id at the break, and the
    // exception names document_id even if later ids are also missing.
    missingId: {
      id = R.id.date_header;
      TextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.document_id;
      TextView documentId = ViewBindings.findChildViewById(rootView, id);
      if (documentId == null) {
        break missingId;
      }

      id = R.id.document_name;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.document_signed_by;
      TextView documentSignedBy = ViewBindings.findChildViewById(rootView, id);
      if (documentSignedBy == null) {
        break missingId;
      }

      id = R.id.footer_hand;
      View footerHand = ViewBindings.findChildViewById(rootView, id);
      if (footerHand == null) {
        break missingId;
      }

      id = R.id.footer_tyra;
      View footerTyra = ViewBindings.findChildViewById(rootView, id);
      if (footerTyra == null) {
        break missingId;
      }

      id = R.id.name_and_login_header;
      TextView nameAndLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (nameAndLoginHeader == null) {
        break missingId;
      }

      id = R.id.printed_at;
      TextView printedAt = ViewBindings.findChildViewById(rootView, id);
      if (printedAt == null) {
        break missingId;
      }

      id = R.id.signature_certificate_title;
      TextView signatureCertificateTitle = ViewBindings.findChildViewById(rootView, id);
      if (signatureCertificateTitle == null) {
        break missingId;
      }

      id = R.id.signature_table;
      TableLayout signatureTable = ViewBindings.findChildViewById(rootView, id);
      if (signatureTable == null) {
        break missingId;
      }

      id = R.id.time_header;
      TextView timeHeader = ViewBindings.findChildViewById(rootView, id);
      if (timeHeader == null) {
        break missingId;
      }

      // The root cast runs only after all eleven lookups succeed.
      return new PdfDocumentSignsBinding((ConstraintLayout) rootView, dateHeader, documentId,
          documentName, documentSignedBy, footerHand, footerTyra, nameAndLoginHeader, printedAt,
          signatureCertificateTitle, signatureTable, timeHeader);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

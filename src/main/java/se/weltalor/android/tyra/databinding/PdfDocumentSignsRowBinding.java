/*
 * Binds one pdf_document_signs_row layout, whose root is a TableRow holding four TextViews. bind
 * looks up those four views in a fixed order and throws, naming the first missing id, before any
 * instance is built.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class PdfDocumentSignsRowBinding implements ViewBinding {
  /**
   * bind casts the given root to TableRow, so a row layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView signedDate;

  @NonNull
  public final TextView signedTime;

  @NonNull
  public final TextView userFullname;

  @NonNull
  public final TextView userLoginname;

  /**
   * Called only from bind, once all four lookups have returned non-null.
   */
  private PdfDocumentSignsRowBinding(@NonNull TableRow rootView, @NonNull TextView signedDate,
      @NonNull TextView signedTime, @NonNull TextView userFullname,
      @NonNull TextView userLoginname) {
    this.rootView = rootView;
    this.signedDate = signedDate;
    this.signedTime = signedTime;
    this.userFullname = userFullname;
    this.userLoginname = userLoginname;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfDocumentSignsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no parent LayoutParams until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfDocumentSignsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a TableLayout as parent, the table builds the row's LayoutParams; attachToRoot stays
    // false so the row, not the table, comes back, and the addView below attaches it.
    View root = inflater.inflate(R.layout.pdf_document_signs_row, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfDocumentSignsRowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view. Example: if signed_date and
    // signed_time are found but user_fullname is not, the message names user_fullname.
    missingId: {
      id = R.id.signed_date;
      TextView signedDate = ViewBindings.findChildViewById(rootView, id);
      if (signedDate == null) {
        break missingId;
      }

      id = R.id.signed_time;
      TextView signedTime = ViewBindings.findChildViewById(rootView, id);
      if (signedTime == null) {
        break missingId;
      }

      id = R.id.user_fullname;
      TextView userFullname = ViewBindings.findChildViewById(rootView, id);
      if (userFullname == null) {
        break missingId;
      }

      id = R.id.user_loginname;
      TextView userLoginname = ViewBindings.findChildViewById(rootView, id);
      if (userLoginname == null) {
        break missingId;
      }

      return new PdfDocumentSignsRowBinding((TableRow) rootView, signedDate, signedTime,
          userFullname, userLoginname);
    }
    // getResourceName gives the package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

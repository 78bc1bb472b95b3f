/*
 * Holds direct references to the views of a user detail dialog: a cancel button, two labels and a
 * container for role rows. Both inflate overloads funnel into bind, which can also be called on a
 * view inflated elsewhere. bind checks the four children one at a time and stops at the first that
 * is absent, so a returned binding always holds all four.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * View binding for dialog_report_user_detail: the user's name, read state and a list of role rows.
 */
public final class DialogReportUserDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readLabel;

  @NonNull
  public final LinearLayout rolesLay;

  /**
   * Only bind calls this, after every argument has passed a null check.
   */
  private DialogReportUserDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cancelButton, @NonNull TextView name, @NonNull TextView readLabel, @NonNull LinearLayout rolesLay) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.name = name;
    this.readLabel = readLabel;
    this.rolesLay = rolesLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_report_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportUserDetailBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Lookups run in the order cancel_button, name, read_label, roles_lay; if the first two are
    // found and read_label is absent, the break leaves id at R.id.read_label and the message ends
    // with its resource name in the form package:id/read_label.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read_label;
      TextView readLabel = ViewBindings.findChildViewById(rootView, id);
      if (readLabel == null) {
        break missingId;
      }

      id = R.id.roles_lay;
      LinearLayout rolesLay = ViewBindings.findChildViewById(rootView, id);
      if (rolesLay == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogReportUserDetailBinding((LinearLayout) rootView, cancelButton, name, readLabel, rolesLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the absence admin layout so callers need no id lookups:
 * a progress bar plus two parallel groups, lock absence and report back, each with a container,
 * icon, label, switch and text. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up all eleven child views by id in a fixed order and passes them to the private
 * constructor. All fields are final and set once, so a binding keeps pointing at the views of the
 * one layout it was built from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentAbsenceAdminBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; bind casts it to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ConstraintLayout lockAbsenceButton;

  @NonNull
  public final ImageView lockAbsenceIcon;

  @NonNull
  public final TextView lockAbsenceLabel;

  @NonNull
  public final SwitchCompat lockAbsenceSwitch;

  @NonNull
  public final TextView lockAbsenceText;

  @NonNull
  public final ConstraintLayout reportBackButton;

  @NonNull
  public final ImageView reportBackIcon;

  @NonNull
  public final TextView reportBackLabel;

  @NonNull
  public final SwitchCompat reportBackSwitch;

  @NonNull
  public final TextView reportBackText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAbsenceAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull ConstraintLayout lockAbsenceButton,
      @NonNull ImageView lockAbsenceIcon, @NonNull TextView lockAbsenceLabel,
      @NonNull SwitchCompat lockAbsenceSwitch, @NonNull TextView lockAbsenceText,
      @NonNull ConstraintLayout reportBackButton, @NonNull ImageView reportBackIcon,
      @NonNull TextView reportBackLabel, @NonNull SwitchCompat reportBackSwitch,
      @NonNull TextView reportBackText) {
    this.rootView = rootView;
    this.loading = loading;
    this.lockAbsenceButton = lockAbsenceButton;
    this.lockAbsenceIcon = lockAbsenceIcon;
    this.lockAbsenceLabel = lockAbsenceLabel;
    this.lockAbsenceSwitch = lockAbsenceSwitch;
    this.lockAbsenceText = lockAbsenceText;
    this.reportBackButton = reportBackButton;
    this.reportBackIcon = reportBackIcon;
    this.reportBackLabel = reportBackLabel;
    this.reportBackSwitch = reportBackSwitch;
    this.reportBackText = reportBackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsenceAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsenceAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout params and
    // the call returns the layout root rather than the parent; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_absence_admin, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsenceAdminBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so on a break id names the failing view; if
    // loading and lock_absence_button are found but lock_absence_icon is not, the third check
    // breaks with id set to R.id.lock_absence_icon and the later lookups are skipped, so only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.loading;
      // The assignment to a ProgressBar local casts the result, so a view with this id but another
      // class throws ClassCastException instead of being reported as missing.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_absence_button;
      ConstraintLayout lockAbsenceButton = ViewBindings.findChildViewById(rootView, id);
      if (lockAbsenceButton == null) {
        break missingId;
      }

      id = R.id.lock_absence_icon;
      ImageView lockAbsenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockAbsenceIcon == null) {
        break missingId;
      }

      id = R.id.lock_absence_label;
      TextView lockAbsenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (lockAbsenceLabel == null) {
        break missingId;
      }

      id = R.id.lock_absence_switch;
      SwitchCompat lockAbsenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockAbsenceSwitch == null) {
        break missingId;
      }

      id = R.id.lock_absence_text;
      TextView lockAbsenceText = ViewBindings.findChildViewById(rootView, id);
      if (lockAbsenceText == null) {
        break missingId;
      }

      id = R.id.report_back_button;
      ConstraintLayout reportBackButton = ViewBindings.findChildViewById(rootView, id);
      if (reportBackButton == null) {
        break missingId;
      }

      id = R.id.report_back_icon;
      ImageView reportBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportBackIcon == null) {
        break missingId;
      }

      id = R.id.report_back_label;
      TextView reportBackLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportBackLabel == null) {
        break missingId;
      }

      id = R.id.report_back_switch;
      SwitchCompat reportBackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reportBackSwitch == null) {
        break missingId;
      }

      id = R.id.report_back_text;
      TextView reportBackText = ViewBindings.findChildViewById(rootView, id);
      if (reportBackText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new FragmentAbsenceAdminBinding((ConstraintLayout) rootView, loading,
          lockAbsenceButton, lockAbsenceIcon, lockAbsenceLabel, lockAbsenceSwitch, lockAbsenceText,
          reportBackButton, reportBackIcon, reportBackLabel, reportBackSwitch, reportBackText);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

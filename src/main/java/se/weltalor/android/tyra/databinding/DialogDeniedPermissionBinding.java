/*
 * Wraps the dialog_denied_permission layout, a ConstraintLayout with an app-setting
 * MaterialButton, a close MaterialButton and a text view, in typed final fields. The inflate
 * methods build the layout and pass it to bind. Bind resolves the three children by id and either
 * returns a complete instance or throws, naming the first id absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogDeniedPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton appSettingButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView permissionDeniedText;

  private DialogDeniedPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton appSettingButton, @NonNull MaterialButton closeButton,
      @NonNull TextView permissionDeniedText) {
    this.rootView = rootView;
    this.appSettingButton = appSettingButton;
    this.closeButton = closeButton;
    this.permissionDeniedText = permissionDeniedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a null parent and no attaching; the caller places getRoot itself.
   */
  @NonNull
  public static DialogDeniedPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeniedPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only; attachToParent true adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_denied_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeniedPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is app_setting_button, close_button, permission_denied_text; with both buttons absent,
    // app_setting_button is reported.
    missingId: {
      id = R.id.app_setting_button;
      MaterialButton appSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (appSettingButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.permission_denied_text;
      TextView permissionDeniedText = ViewBindings.findChildViewById(rootView, id);
      if (permissionDeniedText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new DialogDeniedPermissionBinding((ConstraintLayout) rootView, appSettingButton,
          closeButton, permissionDeniedText);
    }
    // The id is turned into its resource name so the exception message identifies the absent
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

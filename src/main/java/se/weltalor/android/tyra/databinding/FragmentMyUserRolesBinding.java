/*
 * Binds the fragment_my_user_roles layout to typed fields. These cover a divider, an empty-result
 * view, an info text, a pin info button and its group, a roles recycler view, a set-pin button, a
 * prog_wheel container, a register visibility input with its arrow and edit text, and the root.
 * bind runs eleven lookups in a fixed order against the root. It then casts the root to
 * ConstraintLayout and passes everything to the private constructor, so an instance exists only
 * once every view has been found. Both inflate overloads route through bind, so the checks always
 * run.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class FragmentMyUserRolesBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EmptyResultView myUserRolesEmptyView;

  @NonNull
  public final TextView myUserRolesInfo;

  @NonNull
  public final Button myUserRolesPinInfo;

  /**
   * This is a ConstraintLayout Group helper. Setting its visibility applies that visibility to the
   * views it references, so the pin info views can be shown or hidden together.
   */
  @NonNull
  public final Group myUserRolesPinInfoGroup;

  @NonNull
  public final RecyclerView myUserRolesRecyclerView;

  @NonNull
  public final Button myUserRolesSetPinBtn;

  /**
   * The view found under R.id.prog_wheel is typed as a ConstraintLayout here, so code using it
   * sees a layout container, not a progress widget.
   */
  @NonNull
  public final ConstraintLayout progWheel;

  /**
   * The TextInputLayout container for the register visibility input. The editable text is the
   * separate registerVisibilityEditText field.
   */
  @NonNull
  public final TextInputLayout registerVisibility;

  @NonNull
  public final ImageView registerVisibilityArrow;

  @NonNull
  public final TextInputEditText registerVisibilityEditText;

  /**
   * This holds the same object as rootView. bind fills it by casting the root after all lookups,
   * not by searching for an id.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The constructor is private, so every field is filled only by bind, in the same order as the
   * parameters.
   */
  private FragmentMyUserRolesBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EmptyResultView myUserRolesEmptyView, @NonNull TextView myUserRolesInfo,
      @NonNull Button myUserRolesPinInfo, @NonNull Group myUserRolesPinInfoGroup,
      @NonNull RecyclerView myUserRolesRecyclerView, @NonNull Button myUserRolesSetPinBtn,
      @NonNull ConstraintLayout progWheel, @NonNull TextInputLayout registerVisibility,
      @NonNull ImageView registerVisibilityArrow,
      @NonNull TextInputEditText registerVisibilityEditText, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.divider = divider;
    this.myUserRolesEmptyView = myUserRolesEmptyView;
    this.myUserRolesInfo = myUserRolesInfo;
    this.myUserRolesPinInfo = myUserRolesPinInfo;
    this.myUserRolesPinInfoGroup = myUserRolesPinInfoGroup;
    this.myUserRolesRecyclerView = myUserRolesRecyclerView;
    this.myUserRolesSetPinBtn = myUserRolesSetPinBtn;
    this.progWheel = progWheel;
    this.registerVisibility = registerVisibility;
    this.registerVisibilityArrow = registerVisibilityArrow;
    this.registerVisibilityEditText = registerVisibilityEditText;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, no parent layout params, nothing attached.
   */
  @NonNull
  public static FragmentMyUserRolesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached, and the root is added afterwards only when attachToParent is
   * true; in that case parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentMyUserRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_user_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyUserRolesBinding bind(@NonNull View rootView) {
    // Each step assigns id before it searches. A break therefore leaves id on the first missing
    // view, and the message reports only that one even if later views are also absent.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.my_user_roles_empty_view;
      EmptyResultView myUserRolesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesEmptyView == null) {
        break missingId;
      }

      id = R.id.my_user_roles_info;
      TextView myUserRolesInfo = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesInfo == null) {
        break missingId;
      }

      id = R.id.my_user_roles_pin_info;
      Button myUserRolesPinInfo = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesPinInfo == null) {
        break missingId;
      }

      id = R.id.my_user_roles_pin_info_group;
      Group myUserRolesPinInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesPinInfoGroup == null) {
        break missingId;
      }

      id = R.id.my_user_roles_recycler_view;
      RecyclerView myUserRolesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_user_roles_set_pin_btn;
      Button myUserRolesSetPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (myUserRolesSetPinBtn == null) {
        break missingId;
      }

      // The same id name, prog_wheel, is used in FragmentMyOneAgreementBinding, where it is typed
      // ProgressWheel. Here the found view must cast to ConstraintLayout.
      id = R.id.prog_wheel;
      ConstraintLayout progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      id = R.id.register_visibility;
      TextInputLayout registerVisibility = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibility == null) {
        break missingId;
      }

      id = R.id.register_visibility_arrow;
      ImageView registerVisibilityArrow = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibilityArrow == null) {
        break missingId;
      }

      id = R.id.register_visibility_edit_text;
      TextInputEditText registerVisibilityEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerVisibilityEditText == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A missing child is therefore reported
      // before any ClassCastException from a root that is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentMyUserRolesBinding((ConstraintLayout) rootView, divider,
          myUserRolesEmptyView, myUserRolesInfo, myUserRolesPinInfo, myUserRolesPinInfoGroup,
          myUserRolesRecyclerView, myUserRolesSetPinBtn, progWheel, registerVisibility,
          registerVisibilityArrow, registerVisibilityEditText, root);
    }
    // Example: if my_user_roles_pin_info_group is missing, the first four lookups succeed and the
    // break happens there, so the message names that group id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

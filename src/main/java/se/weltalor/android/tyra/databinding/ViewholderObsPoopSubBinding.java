/*
 * Gives typed access to the viewholder_obs_poop_sub layout: ten plain child views plus two
 * included sections, which are exposed as nested ObsNoDataButtonBinding objects rather than as raw
 * views. The inflate overloads produce the root and pass it to bind; bind looks up every id in
 * field order, wraps the two included roots as it goes, and either returns a finished binding or
 * throws naming the first id that was not found. All twelve fields are final, so the set of views
 * is fixed once bind returns.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderObsPoopSubBinding implements ViewBinding {
  /**
   * Root of the row, read through getRoot; each public field refers to a view inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the amountNoDataLabel include; its own child views are reached through this
   * object rather than through fields of this class.
   */
  @NonNull
  public final ObsNoDataButtonBinding amountNoDataLabel;

  @NonNull
  public final ImageView commentButton;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View dataButton;

  @NonNull
  public final TextView logTime;

  @NonNull
  public final View middle;

  @NonNull
  public final RadioButton poopAmountLarger;

  @NonNull
  public final RadioButton poopAmountLittle;

  @NonNull
  public final RadioButton poopAmountNormal;

  @NonNull
  public final RadioButton poopTypeAccident;

  @NonNull
  public final RadioButton poopTypeDiaper;

  @NonNull
  public final RadioButton poopTypePotty;

  @NonNull
  public final ObsNoDataButtonBinding typeNoDataLabel;

  /**
   * Receives the two included sections already wrapped, so callers never handle their bare root
   * views.
   */
  private ViewholderObsPoopSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObsNoDataButtonBinding amountNoDataLabel, @NonNull ImageView commentButton,
      @NonNull View dataButton, @NonNull TextView logTime, @NonNull View middle,
      @NonNull RadioButton poopAmountLarger, @NonNull RadioButton poopAmountLittle,
      @NonNull RadioButton poopAmountNormal, @NonNull RadioButton poopTypeAccident,
      @NonNull RadioButton poopTypeDiaper, @NonNull RadioButton poopTypePotty,
      @NonNull ObsNoDataButtonBinding typeNoDataLabel) {
    this.rootView = rootView;
    this.amountNoDataLabel = amountNoDataLabel;
    this.commentButton = commentButton;
    this.dataButton = dataButton;
    this.logTime = logTime;
    this.middle = middle;
    this.poopAmountLarger = poopAmountLarger;
    this.poopAmountLittle = poopAmountLittle;
    this.poopAmountNormal = poopAmountNormal;
    this.poopTypeAccident = poopTypeAccident;
    this.poopTypeDiaper = poopTypeDiaper;
    this.poopTypePotty = poopTypePotty;
    this.typeNoDataLabel = typeNoDataLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderObsPoopSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container LayoutParams until someone adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderObsPoopSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the row root itself; with attach true,
    // LayoutInflater would return the parent.
    View root = inflater.inflate(R.layout.viewholder_obs_poop_sub, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderObsPoopSubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so on the first null the break leaves id naming exactly
    // that view.
    missingId: {
      id = R.id.amountNoDataLabel;
      // The include's root is looked up under its include id and kept as a plain View until it is
      // wrapped below.
      View amountNoDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountNoDataLabel == null) {
        break missingId;
      }
      // Runs only after the include root was found; the nested binding is built from that root,
      // not from this layout's root.
      ObsNoDataButtonBinding binding_amountNoDataLabel = ObsNoDataButtonBinding.bind(amountNoDataLabel);

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.dataButton;
      View dataButton = ViewBindings.findChildViewById(rootView, id);
      if (dataButton == null) {
        break missingId;
      }

      id = R.id.logTime;
      TextView logTime = ViewBindings.findChildViewById(rootView, id);
      if (logTime == null) {
        break missingId;
      }

      id = R.id.middle;
      // Like dataButton, middle is only checked for presence, since a plain View target accepts
      // any view class.
      View middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.poopAmountLarger;
      // Six RadioButton lookups follow; a view with one of these ids that is not a RadioButton
      // throws ClassCastException at assignment.
      RadioButton poopAmountLarger = ViewBindings.findChildViewById(rootView, id);
      if (poopAmountLarger == null) {
        break missingId;
      }

      id = R.id.poopAmountLittle;
      RadioButton poopAmountLittle = ViewBindings.findChildViewById(rootView, id);
      if (poopAmountLittle == null) {
        break missingId;
      }

      id = R.id.poopAmountNormal;
      RadioButton poopAmountNormal = ViewBindings.findChildViewById(rootView, id);
      if (poopAmountNormal == null) {
        break missingId;
      }

      id = R.id.poopTypeAccident;
      RadioButton poopTypeAccident = ViewBindings.findChildViewById(rootView, id);
      if (poopTypeAccident == null) {
        break missingId;
      }

      id = R.id.poopTypeDiaper;
      RadioButton poopTypeDiaper = ViewBindings.findChildViewById(rootView, id);
      if (poopTypeDiaper == null) {
        break missingId;
      }

      id = R.id.poopTypePotty;
      RadioButton poopTypePotty = ViewBindings.findChildViewById(rootView, id);
      if (poopTypePotty == null) {
        break missingId;
      }

      id = R.id.typeNoDataLabel;
      View typeNoDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeNoDataLabel == null) {
        break missingId;
      }
      // Wrapped the same way as the amount section; it is the last lookup, so reaching the
      // constructor means all twelve ids were found.
      ObsNoDataButtonBinding binding_typeNoDataLabel = ObsNoDataButtonBinding.bind(typeNoDataLabel);

      // The root cast throws ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new ViewholderObsPoopSubBinding((ConstraintLayout) rootView,
          binding_amountNoDataLabel, commentButton, dataButton, logTime, middle, poopAmountLarger,
          poopAmountLittle, poopAmountNormal, poopTypeAccident, poopTypeDiaper, poopTypePotty,
          binding_typeNoDataLabel);
    }
    // Turns the failing id into a full name, for example se.weltalor.android.tyra:id/middle, which
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

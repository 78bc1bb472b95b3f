/*
 * Binds the eat part of the log card, a ConstraintLayout with an image, a not-logged label, a
 * radio group and three radio buttons. The log card's bind passes its eat container here. A caller
 * can also inflate the layout on its own through either inflate overload, which also ends in bind.
 * bind checks six ids in a fixed order and throws on the first one that is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Stored by the outer log card binding, so its views are reached through that binding's eat field.
 */
public final class ObsSimpleViewholderEatComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three required radio buttons, named first, middle and last, are each bound to their own field.
   * Nothing in this type decides which one is checked.
   */
  @NonNull
  public final RadioButton obsSimpleLogViewholderEatComponentFirst;

  @NonNull
  public final ImageView obsSimpleLogViewholderEatComponentImage;

  @NonNull
  public final RadioButton obsSimpleLogViewholderEatComponentLast;

  @NonNull
  public final RadioButton obsSimpleLogViewholderEatComponentMiddle;

  /**
   * The label is required along with the radio controls, so both must be in the layout even though
   * a caller may show only one.
   */
  @NonNull
  public final TextView obsSimpleLogViewholderEatComponentNotLoggedLabel;

  /**
   * The group is bound separately from its buttons, so a caller can act on the group as a whole
   * through this field.
   */
  @NonNull
  public final RadioGroup obsSimpleLogViewholderEatComponentRadioGroup;

  private ObsSimpleViewholderEatComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton obsSimpleLogViewholderEatComponentFirst,
      @NonNull ImageView obsSimpleLogViewholderEatComponentImage,
      @NonNull RadioButton obsSimpleLogViewholderEatComponentLast,
      @NonNull RadioButton obsSimpleLogViewholderEatComponentMiddle,
      @NonNull TextView obsSimpleLogViewholderEatComponentNotLoggedLabel,
      @NonNull RadioGroup obsSimpleLogViewholderEatComponentRadioGroup) {
    this.rootView = rootView;
    this.obsSimpleLogViewholderEatComponentFirst = obsSimpleLogViewholderEatComponentFirst;
    this.obsSimpleLogViewholderEatComponentImage = obsSimpleLogViewholderEatComponentImage;
    this.obsSimpleLogViewholderEatComponentLast = obsSimpleLogViewholderEatComponentLast;
    this.obsSimpleLogViewholderEatComponentMiddle = obsSimpleLogViewholderEatComponentMiddle;
    this.obsSimpleLogViewholderEatComponentNotLoggedLabel = obsSimpleLogViewholderEatComponentNotLoggedLabel;
    this.obsSimpleLogViewholderEatComponentRadioGroup = obsSimpleLogViewholderEatComponentRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleViewholderEatComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleViewholderEatComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView. With a parent and false, the root
    // gets the parent's layout params but stays detached.
    View root = inflater.inflate(R.layout.obs_simple_viewholder_eat_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSimpleViewholderEatComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run first, image, last, middle, label, group. With several views missing, only the
    // earliest in this order is named.
    missingId: {
      id = R.id.obs_simple_log_viewholder_eat_component_first;
      RadioButton obsSimpleLogViewholderEatComponentFirst = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentFirst == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component_image;
      ImageView obsSimpleLogViewholderEatComponentImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component_last;
      RadioButton obsSimpleLogViewholderEatComponentLast = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentLast == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component_middle;
      RadioButton obsSimpleLogViewholderEatComponentMiddle = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentMiddle == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component_not_logged_label;
      TextView obsSimpleLogViewholderEatComponentNotLoggedLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentNotLoggedLabel == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component_radio_group;
      RadioGroup obsSimpleLogViewholderEatComponentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponentRadioGroup == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. rootView must also be a ConstraintLayout for
      // the cast.
      return new ObsSimpleViewholderEatComponentBinding((ConstraintLayout) rootView,
          obsSimpleLogViewholderEatComponentFirst, obsSimpleLogViewholderEatComponentImage,
          obsSimpleLogViewholderEatComponentLast, obsSimpleLogViewholderEatComponentMiddle,
          obsSimpleLogViewholderEatComponentNotLoggedLabel,
          obsSimpleLogViewholderEatComponentRadioGroup);
    }
    // The id left by the failed check is turned into its resource name, e.g. an entry of
    // obs_simple_log_viewholder_eat_component_middle if the middle button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

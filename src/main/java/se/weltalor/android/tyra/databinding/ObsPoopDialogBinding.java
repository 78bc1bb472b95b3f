/*
 * Holds typed references to the views of the obs_poop_dialog layout. Both inflate overloads
 * inflate the layout and route its top view through bind, which resolves twenty-two required
 * children by ID. bind either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing ID. The fields are final, and getRoot returns the
 * top ConstraintLayout the lookups ran under.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class ObsPoopDialogBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; it is returned by getRoot and not exposed as
   * a field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton accidentButton;

  /**
   * amountGroup and typeGroup are separate RadioGroups; each radio button below is stored as its
   * own field rather than being reached through its group.
   */
  @NonNull
  public final RadioGroup amountGroup;

  @NonNull
  public final Group amountVisibilityGroup;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final RadioButton diaperButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final RadioButton littleButton;

  @NonNull
  public final RadioButton lotButton;

  @NonNull
  public final NumberPicker minPicker;

  @NonNull
  public final RadioButton normalButton;

  @NonNull
  public final RadioButton pottyButton;

  @NonNull
  public final View radioGroupDivider;

  /**
   * Not the top view: a ConstraintLayout found by the ID root beneath rootView, separate from the
   * view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The ScrollView found by the ID scroll; in this layout, root and scroll are two different
   * views.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final View timeSeperator;

  @NonNull
  public final RadioGroup typeGroup;

  /**
   * Private, so the only way to get an instance is bind, which has already ensured that each of
   * the twenty-two arguments is non-null.
   */
  private ObsPoopDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton accidentButton, @NonNull RadioGroup amountGroup,
      @NonNull Group amountVisibilityGroup, @NonNull MaterialButton cancelButton,
      @NonNull View commentDivider, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentLayout, @NonNull RadioButton diaperButton,
      @NonNull MaterialButton doneButton, @NonNull NumberPicker hourPicker,
      @NonNull RadioButton littleButton, @NonNull RadioButton lotButton,
      @NonNull NumberPicker minPicker, @NonNull RadioButton normalButton,
      @NonNull RadioButton pottyButton, @NonNull View radioGroupDivider,
      @NonNull ConstraintLayout root, @NonNull ScrollView scroll, @NonNull TextView timeCol,
      @NonNull ImageView timeIcon, @NonNull View timeSeperator, @NonNull RadioGroup typeGroup) {
    this.rootView = rootView;
    this.accidentButton = accidentButton;
    this.amountGroup = amountGroup;
    this.amountVisibilityGroup = amountVisibilityGroup;
    this.cancelButton = cancelButton;
    this.commentDivider = commentDivider;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.diaperButton = diaperButton;
    this.doneButton = doneButton;
    this.hourPicker = hourPicker;
    this.littleButton = littleButton;
    this.lotButton = lotButton;
    this.minPicker = minPicker;
    this.normalButton = normalButton;
    this.pottyButton = pottyButton;
    this.radioGroupDivider = radioGroupDivider;
    this.root = root;
    this.scroll = scroll;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
    this.timeSeperator = timeSeperator;
    this.typeGroup = typeGroup;
  }

  /**
   * Implements ViewBinding, returning the view given to bind; callers use it as the dialog's
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the result is detached and carries no parent-derived layout
   * params.
   */
  @NonNull
  public static ObsPoopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false; a null parent with true fails at
   * parent.addView.
   */
  @NonNull
  public static ObsPoopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. Inflate with attach true would return the
    // parent, while this keeps bind working on the layout's own top view; parent is still passed
    // so layout params match it.
    View root = inflater.inflate(R.layout.obs_poop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs ViewBindings.findChildViewById against rootView, so buttons are found
   * anywhere under the top view. Nothing checks which RadioGroup each button sits in, only that it
   * exists.
   */
  @NonNull
  public static ObsPoopDialogBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so when a lookup fails it holds the ID of that missing view.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the remaining lookups and the
    // return; only the first missing view in this fixed order is reported.
    missingId: {
      id = R.id.accidentButton;
      RadioButton accidentButton = ViewBindings.findChildViewById(rootView, id);
      if (accidentButton == null) {
        break missingId;
      }

      id = R.id.amountGroup;
      RadioGroup amountGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountGroup == null) {
        break missingId;
      }

      id = R.id.amountVisibilityGroup;
      Group amountVisibilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountVisibilityGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentDivider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.diaperButton;
      RadioButton diaperButton = ViewBindings.findChildViewById(rootView, id);
      if (diaperButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.littleButton;
      RadioButton littleButton = ViewBindings.findChildViewById(rootView, id);
      if (littleButton == null) {
        break missingId;
      }

      id = R.id.lotButton;
      RadioButton lotButton = ViewBindings.findChildViewById(rootView, id);
      if (lotButton == null) {
        break missingId;
      }

      id = R.id.minPicker;
      NumberPicker minPicker = ViewBindings.findChildViewById(rootView, id);
      if (minPicker == null) {
        break missingId;
      }

      id = R.id.normalButton;
      RadioButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.pottyButton;
      RadioButton pottyButton = ViewBindings.findChildViewById(rootView, id);
      if (pottyButton == null) {
        break missingId;
      }

      id = R.id.radioGroupDivider;
      View radioGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDivider == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.timeCol;
      TextView timeCol = ViewBindings.findChildViewById(rootView, id);
      if (timeCol == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeSeperator;
      View timeSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeSeperator == null) {
        break missingId;
      }

      id = R.id.typeGroup;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order. Seven RadioButtons and
      // several Views sit side by side, so a swap would compile and bind the wrong widget.
      return new ObsPoopDialogBinding((ConstraintLayout) rootView, accidentButton, amountGroup,
          amountVisibilityGroup, cancelButton, commentDivider, commentEditText, commentLayout,
          diaperButton, doneButton, hourPicker, littleButton, lotButton, minPicker, normalButton,
          pottyButton, radioGroupDivider, root, scroll, timeCol, timeIcon, timeSeperator,
          typeGroup);
    }
    // getResourceName turns the int ID into its package:type/name form. For example, an absent
    // typeGroup produces a message ending in that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing ensures that a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

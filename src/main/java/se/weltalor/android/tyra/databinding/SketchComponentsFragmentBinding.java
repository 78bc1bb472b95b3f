/*
 * Holds a sample-components screen: a FrameLayout root with a MaterialButton, a
 * FloatingActionButton, a SwitchMaterial and a SwitchCompat. Inflating always routes through bind,
 * which finds the four views in a fixed order and either returns a holder with all of them or
 * throws for the first one missing. Callers reach the views only through the final public fields.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import se.weltalor.android.tyra.R;

public final class SketchComponentsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonTagStyle;

  @NonNull
  public final FloatingActionButton fabPlus;

  @NonNull
  public final SwitchMaterial switchOff;

  @NonNull
  public final SwitchCompat switchOn;

  private SketchComponentsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonTagStyle, @NonNull FloatingActionButton fabPlus,
      @NonNull SwitchMaterial switchOff, @NonNull SwitchCompat switchOn) {
    this.rootView = rootView;
    this.buttonTagStyle = buttonTagStyle;
    this.fabPlus = fabPlus;
    this.switchOff = switchOff;
    this.switchOn = switchOn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchComponentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchComponentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attachToParent is forced to false, so the root gets layout params
    // sized for that parent. addView below then attaches it only when the caller asked for it.
    View root = inflater.inflate(R.layout.sketch_components_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchComponentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button_tag_style, fab_plus, switch_off, switch_on, and the first
    // null stops the search. If both fab_plus and switch_on are missing, the message names only
    // fab_plus.
    missingId: {
      id = R.id.button_tag_style;
      // findChildViewById returns the matched type through a generic cast, so a view with this id
      // but a different class throws ClassCastException on assignment.
      MaterialButton buttonTagStyle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTagStyle == null) {
        break missingId;
      }

      id = R.id.fab_plus;
      FloatingActionButton fabPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabPlus == null) {
        break missingId;
      }

      id = R.id.switch_off;
      SwitchMaterial switchOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOff == null) {
        break missingId;
      }

      id = R.id.switch_on;
      SwitchCompat switchOn = ViewBindings.findChildViewById(rootView, id);
      if (switchOn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root to be a
      // FrameLayout.
      return new SketchComponentsFragmentBinding((FrameLayout) rootView, buttonTagStyle, fabPlus,
          switchOff, switchOn);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message reads as the layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sketch cards fragment layout to typed fields. The layout has a FrameLayout root
 * holding three MaterialCardViews, three MaterialButtons, a ConstraintLayout, a RadioGroup, three
 * RadioButtons and three TextViews. Callers inflate through either overload or call bind on a view
 * they already have. bind looks up all fourteen required children and builds the binding only if
 * every one is present, so no field is ever null. The first view found missing stops the lookups
 * and is reported by resource name in a NullPointerException.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class SketchCardsFragmentBinding implements ViewBinding {
  /**
   * Top view of the layout as a FrameLayout. Unlike the other fields it is not looked up; it is
   * the view passed to bind, cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton clickableTag1;

  @NonNull
  public final MaterialButton clickableTag2;

  @NonNull
  public final ConstraintLayout constraintLayout32;

  @NonNull
  public final MaterialCardView eventCardLarge;

  @NonNull
  public final MaterialCardView eventCardRadio;

  @NonNull
  public final MaterialCardView eventCardSmall;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final MaterialButton wideButton;

  /**
   * Private: only bind calls it, after checking each view, and it keeps the references exactly as
   * passed.
   */
  private SketchCardsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton clickableTag1, @NonNull MaterialButton clickableTag2,
      @NonNull ConstraintLayout constraintLayout32, @NonNull MaterialCardView eventCardLarge,
      @NonNull MaterialCardView eventCardRadio, @NonNull MaterialCardView eventCardSmall,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton3, @NonNull RadioGroup radioGroup, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull MaterialButton wideButton) {
    this.rootView = rootView;
    this.clickableTag1 = clickableTag1;
    this.clickableTag2 = clickableTag2;
    this.constraintLayout32 = constraintLayout32;
    this.eventCardLarge = eventCardLarge;
    this.eventCardRadio = eventCardRadio;
    this.eventCardSmall = eventCardSmall;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioGroup = radioGroup;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.wideButton = wideButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchCardsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the layout root's layout parameters
    // are then not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchCardsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns this layout's root; with true it
    // would return parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.sketch_cards_fragment, parent, false);
    if (attachToParent) {
      // The view is added here rather than by the inflater for the reason above. attachToParent
      // true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    // If bind throws, the view has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static SketchCardsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clickable_tag_1;
      MaterialButton clickableTag1 = ViewBindings.findChildViewById(rootView, id);
      if (clickableTag1 == null) {
        break missingId;
      }

      id = R.id.clickable_tag_2;
      MaterialButton clickableTag2 = ViewBindings.findChildViewById(rootView, id);
      if (clickableTag2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout32;
      ConstraintLayout constraintLayout32 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout32 == null) {
        break missingId;
      }

      id = R.id.event_card_large;
      MaterialCardView eventCardLarge = ViewBindings.findChildViewById(rootView, id);
      if (eventCardLarge == null) {
        break missingId;
      }

      id = R.id.event_card_radio;
      MaterialCardView eventCardRadio = ViewBindings.findChildViewById(rootView, id);
      if (eventCardRadio == null) {
        break missingId;
      }

      id = R.id.event_card_small;
      MaterialCardView eventCardSmall = ViewBindings.findChildViewById(rootView, id);
      if (eventCardSmall == null) {
        break missingId;
      }

      id = R.id.radio_button_1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_button_3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Last required view; its absence is reported only if all thirteen lookups above succeeded.
      id = R.id.wide_button;
      MaterialButton wideButton = ViewBindings.findChildViewById(rootView, id);
      if (wideButton == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here. A root of another type therefore throws
      // ClassCastException after all lookups succeed, not the missing-view error.
      return new SketchCardsFragmentBinding((FrameLayout) rootView, clickableTag1, clickableTag2,
          constraintLayout32, eventCardLarge, eventCardRadio, eventCardSmall, radioButton1,
          radioButton2, radioButton3, radioGroup, text1, text2, text3, wideButton);
    }
    // id still holds the value set just before the failing lookup; getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned; the NullPointerException carries the name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

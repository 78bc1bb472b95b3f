/*
 * Ties the translation settings layout to typed view references. inflate expands
 * R.layout.fragment_translation_setting, adds it to a parent if asked, and hands the tree to bind.
 * bind looks up sixteen required views by id and passes them, with the ConstraintLayout root, to
 * the private constructor. Only bind creates instances, and only after every lookup has succeeded,
 * so every public field of a returned binding is non-null. A layout lacking any of the ids makes
 * bind throw instead of returning a partial binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class FragmentTranslationSettingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat activeSwitch;

  @NonNull
  public final TextView activeSwitchLabel;

  /**
   * Flow and Group are ConstraintLayout helper views, but bind matches them by id like any widget,
   * so the layout must keep them too or binding fails.
   */
  @NonNull
  public final Flow activeSwitchLayout;

  @NonNull
  public final MaterialButton addModuleButton;

  @NonNull
  public final ImageView commentIconFull;

  @NonNull
  public final Group commentIconGroup;

  @NonNull
  public final ImageView commentIconLine;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final ImageView googleLogo;

  /**
   * Only the list view itself is bound here; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView modelsList;

  @NonNull
  public final TextView selectLanguageExplanationLabel;

  @NonNull
  public final TextView selectLanguageLabel;

  @NonNull
  public final SwitchCompat wifiOnlySwitch;

  @NonNull
  public final TextView wifiOnlySwitchLabel;

  @NonNull
  public final Flow wifiOnlySwitchLayout;

  /**
   * The parameter order must match the argument order in bind's return statement. Several
   * parameters share a type, such as the six TextViews, so swapping two of them would compile but
   * put each widget in the other's field.
   */
  private FragmentTranslationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat activeSwitch, @NonNull TextView activeSwitchLabel,
      @NonNull Flow activeSwitchLayout, @NonNull MaterialButton addModuleButton,
      @NonNull ImageView commentIconFull, @NonNull Group commentIconGroup,
      @NonNull ImageView commentIconLine, @NonNull MaterialButton doneButton,
      @NonNull TextView explanationText, @NonNull ImageView googleLogo,
      @NonNull RecyclerView modelsList, @NonNull TextView selectLanguageExplanationLabel,
      @NonNull TextView selectLanguageLabel, @NonNull SwitchCompat wifiOnlySwitch,
      @NonNull TextView wifiOnlySwitchLabel, @NonNull Flow wifiOnlySwitchLayout) {
    this.rootView = rootView;
    this.activeSwitch = activeSwitch;
    this.activeSwitchLabel = activeSwitchLabel;
    this.activeSwitchLayout = activeSwitchLayout;
    this.addModuleButton = addModuleButton;
    this.commentIconFull = commentIconFull;
    this.commentIconGroup = commentIconGroup;
    this.commentIconLine = commentIconLine;
    this.doneButton = doneButton;
    this.explanationText = explanationText;
    this.googleLogo = googleLogo;
    this.modelsList = modelsList;
    this.selectLanguageExplanationLabel = selectLanguageExplanationLabel;
    this.selectLanguageLabel = selectLanguageLabel;
    this.wifiOnlySwitch = wifiOnlySwitch;
    this.wifiOnlySwitchLabel = wifiOnlySwitchLabel;
    this.wifiOnlySwitchLayout = wifiOnlySwitchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root comes back detached, and with no parent
   * to read them against, its layout_ attributes give it no layout params.
   */
  @NonNull
  public static FragmentTranslationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by hand, so a given parent still
    // supplies layout params while the returned view stays this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_translation_setting, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranslationSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the message below.
    int id;
    // Each lookup either falls through to the next or breaks out of missingId. Ids are tried in
    // alphabetical order, so when several are absent the earliest is reported; with done_button
    // and models_list both missing, the message names done_button.
    missingId: {
      id = R.id.active_switch;
      // The lookup's generic result is cast to the local variable's type, so a view with this id
      // but a different class fails here with ClassCastException rather than returning null.
      SwitchCompat activeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitch == null) {
        break missingId;
      }

      id = R.id.active_switch_label;
      TextView activeSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitchLabel == null) {
        break missingId;
      }

      id = R.id.active_switch_layout;
      Flow activeSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitchLayout == null) {
        break missingId;
      }

      id = R.id.add_module_button;
      MaterialButton addModuleButton = ViewBindings.findChildViewById(rootView, id);
      if (addModuleButton == null) {
        break missingId;
      }

      id = R.id.comment_icon_full;
      ImageView commentIconFull = ViewBindings.findChildViewById(rootView, id);
      if (commentIconFull == null) {
        break missingId;
      }

      id = R.id.comment_icon_group;
      Group commentIconGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentIconGroup == null) {
        break missingId;
      }

      id = R.id.comment_icon_line;
      ImageView commentIconLine = ViewBindings.findChildViewById(rootView, id);
      if (commentIconLine == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.explanation_text;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.google_logo;
      ImageView googleLogo = ViewBindings.findChildViewById(rootView, id);
      if (googleLogo == null) {
        break missingId;
      }

      id = R.id.models_list;
      RecyclerView modelsList = ViewBindings.findChildViewById(rootView, id);
      if (modelsList == null) {
        break missingId;
      }

      id = R.id.select_language_explanation_label;
      TextView selectLanguageExplanationLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageExplanationLabel == null) {
        break missingId;
      }

      id = R.id.select_language_label;
      TextView selectLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguageLabel == null) {
        break missingId;
      }

      id = R.id.wifi_only_switch;
      SwitchCompat wifiOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySwitch == null) {
        break missingId;
      }

      id = R.id.wifi_only_switch_label;
      TextView wifiOnlySwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySwitchLabel == null) {
        break missingId;
      }

      id = R.id.wifi_only_switch_layout;
      Flow wifiOnlySwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySwitchLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException unless
      // the layout's root is a ConstraintLayout.
      return new FragmentTranslationSettingBinding((ConstraintLayout) rootView, activeSwitch,
          activeSwitchLabel, activeSwitchLayout, addModuleButton, commentIconFull,
          commentIconGroup, commentIconLine, doneButton, explanationText, googleLogo, modelsList,
          selectLanguageExplanationLabel, selectLanguageLabel, wifiOnlySwitch, wifiOnlySwitchLabel,
          wifiOnlySwitchLayout);
    }
    // Turns the numeric id into its resource name, so a missing wifi_only_switch_layout gives a
    // message ending in id/wifi_only_switch_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

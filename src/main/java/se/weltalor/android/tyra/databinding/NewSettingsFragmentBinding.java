/*
 * Binds the new_settings_fragment layout, rooted at a ScrollView, to typed fields. These are a
 * RecyclerView, a header with picture, label and edit button, a text with a ProgressWheel, a
 * RelativeLayout and three plain Views. The inflate methods produce the root and pass it to bind.
 * bind resolves each id in order, fills rootScroll from the root itself, and either builds the
 * object or throws, naming the first missing id. getRoot and rootScroll return the same
 * ScrollView.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class NewSettingsFragmentBinding implements ViewBinding {
  /**
   * The same object as rootScroll; this private field backs getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View newSettingsBottomLogOutView;

  @NonNull
  public final RecyclerView newSettingsBounceListView;

  /**
   * ProgressWheel comes from the custom package. bind only needs a view with this id that can be
   * assigned to that type; a view of another type fails with ClassCastException.
   */
  @NonNull
  public final ProgressWheel newSettingsItemLogoutProgWheel;

  @NonNull
  public final TextView newSettingsLogOutTextView;

  @NonNull
  public final MaterialButton newSettingsMeHeaderEditMeButton;

  @NonNull
  public final ImageView newSettingsMeHeaderMyPic;

  @NonNull
  public final TextView newSettingsMeHeaderNameRoleLabel;

  @NonNull
  public final View newSettingsUpperLogOutView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Not a separate child: bind sets it by casting rootView, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final View view;

  private NewSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull View newSettingsBottomLogOutView,
      @NonNull RecyclerView newSettingsBounceListView,
      @NonNull ProgressWheel newSettingsItemLogoutProgWheel,
      @NonNull TextView newSettingsLogOutTextView,
      @NonNull MaterialButton newSettingsMeHeaderEditMeButton,
      @NonNull ImageView newSettingsMeHeaderMyPic,
      @NonNull TextView newSettingsMeHeaderNameRoleLabel,
      @NonNull View newSettingsUpperLogOutView, @NonNull RelativeLayout relativeLayout,
      @NonNull ScrollView rootScroll, @NonNull View view) {
    this.rootView = rootView;
    this.newSettingsBottomLogOutView = newSettingsBottomLogOutView;
    this.newSettingsBounceListView = newSettingsBounceListView;
    this.newSettingsItemLogoutProgWheel = newSettingsItemLogoutProgWheel;
    this.newSettingsLogOutTextView = newSettingsLogOutTextView;
    this.newSettingsMeHeaderEditMeButton = newSettingsMeHeaderEditMeButton;
    this.newSettingsMeHeaderMyPic = newSettingsMeHeaderMyPic;
    this.newSettingsMeHeaderNameRoleLabel = newSettingsMeHeaderNameRoleLabel;
    this.newSettingsUpperLogOutView = newSettingsUpperLogOutView;
    this.relativeLayout = relativeLayout;
    this.rootScroll = rootScroll;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the ScrollView gets no layout params and is not attached to
   * anything.
   */
  @NonNull
  public static NewSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the root to parent after inflation and needs parent to be non-null.
   * With false, parent, if given, is still used for layout params.
   */
  @NonNull
  public static NewSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout. It is cast twice: once for
   * rootScroll during the lookups and once for the constructor.
   */
  @NonNull
  public static NewSettingsFragmentBinding bind(@NonNull View rootView) {
    // Returns from inside the block once every view is found; otherwise id holds the first missing one.
    int id;
    missingId: {
      id = R.id.new_settings_bottom_log_out_view;
      View newSettingsBottomLogOutView = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsBottomLogOutView == null) {
        break missingId;
      }

      id = R.id.new_settings_bounce_list_view;
      RecyclerView newSettingsBounceListView = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsBounceListView == null) {
        break missingId;
      }

      id = R.id.new_settings_item_logout_prog_wheel;
      ProgressWheel newSettingsItemLogoutProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsItemLogoutProgWheel == null) {
        break missingId;
      }

      id = R.id.new_settings_log_out_text_view;
      TextView newSettingsLogOutTextView = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsLogOutTextView == null) {
        break missingId;
      }

      id = R.id.new_settings_me_header_edit_me_button;
      MaterialButton newSettingsMeHeaderEditMeButton = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsMeHeaderEditMeButton == null) {
        break missingId;
      }

      id = R.id.new_settings_me_header_my_pic;
      ImageView newSettingsMeHeaderMyPic = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsMeHeaderMyPic == null) {
        break missingId;
      }

      id = R.id.new_settings_me_header_name_role_label;
      TextView newSettingsMeHeaderNameRoleLabel = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsMeHeaderNameRoleLabel == null) {
        break missingId;
      }

      id = R.id.new_settings_upper_log_out_view;
      View newSettingsUpperLogOutView = ViewBindings.findChildViewById(rootView, id);
      if (newSettingsUpperLogOutView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // There is no lookup here, because the wanted view is rootView itself, and findChildViewById
      // searches only beneath it. This line cannot trigger the missing-view path. It throws
      // ClassCastException if the root is not a ScrollView, before the lookup of view runs.
      ScrollView rootScroll = (ScrollView) rootView;

      // Checked last, so if only this view is absent, every earlier lookup has already run and the
      // message ends in id/view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. rootView and rootScroll are passed as the same
      // object.
      return new NewSettingsFragmentBinding((ScrollView) rootView, newSettingsBottomLogOutView,
          newSettingsBounceListView, newSettingsItemLogoutProgWheel, newSettingsLogOutTextView,
          newSettingsMeHeaderEditMeButton, newSettingsMeHeaderMyPic,
          newSettingsMeHeaderNameRoleLabel, newSettingsUpperLogOutView, relativeLayout, rootScroll,
          view);
    }
    // Turns the int id into package:type/entry form so the message names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

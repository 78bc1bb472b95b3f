package settings.model;

import android.widget.CheckedTextView;

import custom.ProgressWheel;
import settings.screens.push_settings.PushSetting;

/**
 * A tap on one push setting row; the row's check box and wheel are passed so the saving state can
 * be shown on them.
 */
public interface OnPushSettingsClickedListener {
    void onPushSettingClicked(PushSetting pushSetting, CheckedTextView pushSettingCheckBox,
                              ProgressWheel pushSettingProgWheel);
}

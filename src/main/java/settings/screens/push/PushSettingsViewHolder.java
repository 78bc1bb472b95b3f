/*
 * Wraps one push-setting row: it looks up the icon, label, checkable box and progress wheel once,
 * shows a PushSetting when bound, and on a tap flips both the box and the setting's flag before
 * handing all three to the listener. The bound setting is kept in a field, so the click handler,
 * created once per holder, always acts on whichever setting the holder currently shows.
 */
package settings.screens.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

import settings.model.OnPushSettingsClickedListener;
import settings.screens.push_settings.PushSetting;

public class PushSettingsViewHolder extends RecyclerView.ViewHolder{

    private final ImageView mPushSettingIcon;
    private final TextView mPushSettingInfo;
    private final CheckedTextView mPushSettingCheckBox;
    private ProgressWheel mPushSettingProgressWheel;
    private PushSetting mPushSetting;

    /**
     * Private, so rows are built only through newInstance, which inflates the layout first.
     */
    private PushSettingsViewHolder(View itemView, final OnPushSettingsClickedListener listener) {
        super(itemView);

        mPushSettingIcon = (ImageView) itemView.findViewById(R.id.new_push_setting_icon_image_view);
        mPushSettingInfo = (TextView) itemView.findViewById(R.id.new_push_setting_info_label);
        mPushSettingCheckBox = (CheckedTextView) itemView.findViewById(R.id.new_push_setting_check_box);
        mPushSettingProgressWheel = (ProgressWheel) itemView.findViewById(R.id.new_push_setting_proggreswheel);


        // The check is flipped from the box's current state and copied into the bound setting
        // before the listener runs, so the listener receives a setting that already holds the new
        // value; for example, a box that was checked yields setPushBool(false).
        mPushSettingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPushSettingCheckBox.isChecked()){
                    mPushSettingCheckBox.setChecked(false);
                    mPushSetting.setPushBool(false);
                }else{
                    mPushSettingCheckBox.setChecked(true);
                    mPushSetting.setPushBool(true);
                }
                listener.onPushSettingClicked(mPushSetting, mPushSettingCheckBox, mPushSettingProgressWheel);
            }
        });
    }

    /**
     * Must run before any tap, since the click handler reads the mPushSetting set here. Mode 1
     * enables the box and any other mode disables it, while both branches leave the icon and label
     * fully opaque.
     */
    void bind(PushSetting pushSetting, int mode) {
        mPushSetting = pushSetting;
        mPushSettingIcon.setImageResource(pushSetting.getPushIcon());
        mPushSettingInfo.setText(pushSetting.getPushInfo());
        mPushSettingCheckBox.setChecked(pushSetting.isPushBool());



        if (mode == 1) {
            mPushSettingIcon.setAlpha(1.0f);
            mPushSettingInfo.setAlpha(1.0f);
            mPushSettingCheckBox.setEnabled(true);
        }else{
            mPushSettingIcon.setAlpha(1.0f);
            mPushSettingInfo.setAlpha(1.0f);
            mPushSettingCheckBox.setEnabled(false);
        }
    }

    /**
     * This method creates an instance of PushSettingsViewHolder.
     *
     * @param container the container to inflate the view holder into
     * @param listener the listener to delegate item click events to
     *
     * @return The newly initialized instance of PushSettingsViewHolder
     */
    public static PushSettingsViewHolder newInstance(ViewGroup container, final OnPushSettingsClickedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View itemView = inflater.inflate(R.layout.new_push_settings_item, container, false);
        return new PushSettingsViewHolder(itemView, listener);
    }
}

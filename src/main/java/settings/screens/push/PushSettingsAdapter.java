/*
 * Shows a list of PushSetting rows in a RecyclerView, binding each row with one push policy value
 * shared by the whole list. Each holder receives the listener held at the moment it is created, so
 * setOnPushSettingsClickedListener has to be called before rows are created. setData replaces the
 * list and redraws it, while setmPushSettingsList swaps the list without notifying.
 */
package settings.screens.push;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import settings.model.OnPushSettingsClickedListener;
import settings.screens.push_settings.PushSetting;

public class PushSettingsAdapter extends RecyclerView.Adapter<PushSettingsViewHolder>
{
    private List<PushSetting> mPushSettingsList;
    private int mPushPolicy;
    private OnPushSettingsClickedListener mListener;

    /**
     * Starts empty, so getItemCount is zero until data arrives.
     */
    public PushSettingsAdapter(int pushPolicy)
    {
        mPushSettingsList = new ArrayList<>();
        mPushPolicy = pushPolicy;
    }

    @Override
    public int getItemCount()
    {
        return mPushSettingsList.size();
    }

    @Override
    public PushSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return PushSettingsViewHolder.newInstance(parent, mListener);
    }

    @Override
    public void onBindViewHolder(PushSettingsViewHolder holder, int position)
    {
        PushSetting item = mPushSettingsList.get(position);
        holder.bind(item, mPushPolicy);
    }


    public void setData(List<PushSetting> mPushSettingsList, int mPushPolicy)
    {
        // A null list is ignored, and the old list and policy are both kept.
        if (mPushSettingsList != null)
        {
            this.mPushSettingsList = mPushSettingsList;
            this.mPushPolicy = mPushPolicy;
            notifyDataSetChanged();
        }
    }

    public void setOnPushSettingsClickedListener(OnPushSettingsClickedListener listener)
    {
        mListener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view itself.
     */
    public void setmPushSettingsList(List<PushSetting> mPushSettingsList)
    {
        this.mPushSettingsList = mPushSettingsList;
    }
}

/*
 * Shows each AdminSettingsItem as one row inflated from the switch-item layout, filling only the
 * label text and a font loaded once in the constructor. The list passed to the constructor is kept
 * as the same reference, so a caller that changes that list and then calls notifyDataSetChanged
 * gets the new rows without building a new adapter.
 */
package admin.admin.app_settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

class AdminAppSettingsAdapter extends RecyclerView.Adapter<AdminAppSettingsAdapter.ViewHolder> {

    private Typeface mTf;

    interface AppSettingsItemInterface {
        void clickedSwitch(int position, boolean isChecked);
    }

    private List<AdminSettingsItem> mData = new ArrayList<>();
    private AppSettingsItemInterface listener;

    /**
     * The given list replaces the empty default from the field initializer, and getItemCount reads
     * its size, so a null list would fail at the first count.
     */
    AdminAppSettingsAdapter(Activity activity, List<AdminSettingsItem> mDataItems) {
        this.mData = mDataItems;
        // The path is "fonts/" followed by the string resource value, resolved against the app's
        // assets folder.
        String tpath = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), tpath);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.admin_app_settings_switch_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position comes from RecyclerView and stays below getItemCount, which reads the same
        // list, so this get stays in range as long as the list is not changed without a notify.
        AdminSettingsItem item = mData.get(position);
        holder.name.setText(item.getName());
        holder.name.setTypeface(mTf);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.admin_app_settings_switch_item_name_label);
        }
    }

    public void setItemInterface(AppSettingsItemInterface listener) {
        this.listener = listener;
    }
}

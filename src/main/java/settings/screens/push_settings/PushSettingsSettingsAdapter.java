/*
 * Shows a list of push-related toggles, each with a name, a checkbox and an icon, and uses one
 * typeface loaded from the app's assets for every name. The adapter keeps the list it was given
 * rather than a copy, so the caller's changes to that list show up on the next refresh. A checkbox
 * tap is reported to the ItemClickListener with the row position and the new state; only then is
 * the item's checked flag flipped and the whole list redrawn.
 */
package settings.screens.push_settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

public class PushSettingsSettingsAdapter extends RecyclerView.Adapter<PushSettingsSettingsAdapter.ViewHolder> {

    private List<PushSettingsSetting> mData = new ArrayList<>();
    private final Typeface mTf;

    public interface ItemClickListener {
        void updatePushSetting(int position, boolean enabled);
    }

    // Variables
    private ItemClickListener mItemClickListener;

    // Constructor
    public PushSettingsSettingsAdapter(Activity context, ArrayList<PushSettingsSetting> data) {
        // The font file name comes from a string resource and is looked up under the assets fonts
        // folder; for example, a name of tyra.ttf gives fonts/tyra.ttf.
        String tyraFont = context.getString(R.string.tyra_font);
        String pathFont = "fonts/" + tyraFont;
        mTf = Typeface.createFromAsset(context.getAssets(), pathFont);
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.push_settings_settings_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PushSettingsSetting pushSettingsItem = mData.get(holder.getAdapterPosition());
        String name = pushSettingsItem.getName();
        boolean checked = pushSettingsItem.isChecked();

        holder.name.setText(name);
        holder.name.setTypeface(mTf);
        holder.checkBox.setChecked(checked);
        holder.imageView.setImageResource(pushSettingsItem.getImageView());

        // A new click handler replaces the old one on every bind and captures this item, so a
        // recycled holder acts on the row it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mItemClickListener != null) {
                    int i = holder.getAdapterPosition();
                    // The new value is worked out before the item changes: an item that was
                    // checked is reported as false, and the flip two lines below then makes the
                    // item match what was reported.
                    boolean newChecked = !pushSettingsItem.isChecked();
                    mItemClickListener.updatePushSetting(i, newChecked);
                    pushSettingsItem.setChecked(!pushSettingsItem.isChecked());
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView;
        private TextView name;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.push_settings_setting_image_view);
            name = (TextView) itemView.findViewById(R.id.push_settings_setting_label);
            checkBox = (CheckBox) itemView.findViewById(R.id.push_settings_setting_check_box);
        }
    }

    // Sets the listener notified when a setting is toggled
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}

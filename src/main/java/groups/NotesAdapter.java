/*
 * Shows a list of NoteMemberItem rows, each with a picture, a name and an editable note, and
 * passes edited notes back through the SaveNote callback. Each row's edit toggle keeps its mode in
 * its view tag, which holds either the pen drawable id (viewing) or the check drawable id
 * (editing). Focusing the note, or tapping the toggle or its surrounding layout, moves between the
 * two modes. Leaving edit mode hands the bound position and the note text to SaveNote and hides
 * the soft keyboard.
 */
package groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import se.weltalor.android.tyra.R;

class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position on every bind, and getItemCount follows its size.
     */
    private List<NoteMemberItem> mData;
    private Activity mActivity;
    /**
     * Receives the position and text whenever a row leaves edit mode.
     */
    private SaveNote saveNote;
    private Typeface mTf;

    /**
     * The typeface is loaded once from the assets folder, under fonts/ plus the font name string,
     * so every bind reuses it.
     */
    NotesAdapter(List<NoteMemberItem> data, SaveNote save, Activity mA) {
        mData = data;
        saveNote = save;
        mActivity = mA;
        String font_name = "fonts/" + mActivity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(mActivity.getAssets(), font_name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_note_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bind-time position is stored on the holder and is what saveNote later receives for
        // this row.
        holder.position = position;
        holder.id = mData.get(position).getId();
        holder.className = mData.get(position).getClassName();
        holder.name.setText(mData.get(position).getName());
        holder.name.setTypeface(mTf);
        // A non-null, non-empty image URL is loaded through Picasso; otherwise the blank user
        // drawable is loaded, and the placeholder shows until either load finishes.
        if (mData.get(position).getImageUrl() != null && (mData.get(position).getImageUrl().length() > 0)) {
            Picasso.get().load(Uri.parse(mData.get(position).getImageUrl()))
                    .placeholder(R.drawable.temp_placeholder)
                    .into(holder.image);
        } else {
            Picasso.get().load(R.drawable.blank_user_small)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(holder.image);
        }
        holder.note.setText(mData.get(position).getNote());
        holder.note.setTypeface(mTf);
        holder.edit.setTypeface(mTf);
        // Each bind resets the state tag to the pen id, so a recycled holder's tag does not carry
        // edit mode over from its previous item.
        holder.edit.setTag(R.drawable.ic_pen);

        // Gaining focus, for instance when the user taps straight into the note, switches the row
        // into edit mode, so the next toggle tap saves instead of starting an edit.
        holder.note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.editImage.setBackgroundResource(R.drawable.ic_check_b);
                    v.requestFocus();
                    holder.edit.setTag(R.drawable.ic_check_b);
                }
            }
        });

        holder.editRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag is treated as the pen state, so the first tap enters edit mode
                // rather than doing nothing.
                if (holder.edit.getTag() == null) {
                    holder.edit.setTag(R.drawable.ic_pen);
                }
                if (holder.edit.getTag() != null) {
                    // The tag is an Integer drawable id that is unboxed and compared. In check
                    // (editing) mode a tap saves the note and hides the keyboard; in pen mode it
                    // switches to check and focuses the note for typing.
                    if ((int) holder.edit.getTag() == R.drawable.ic_check_b) {
                        holder.edit.setTag(R.drawable.ic_pen);
                        holder.editImage.setBackgroundResource(R.drawable.ic_pen);
                        saveNote.saveNote(holder.position, holder.note.getText().toString());
                        hideKeyboard(mActivity);
                    } else if ((int) holder.edit.getTag() == R.drawable.ic_pen) {
                        holder.edit.setTag(R.drawable.ic_check_b);
                        holder.editImage.setBackgroundResource(R.drawable.ic_check_b);
                        holder.note.requestFocus();
                    }
                }
            }
        });

        // Same toggle logic as the layout listener above, so a tap on the button and a tap on its
        // container behave the same.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.edit.getTag() == null) {
                    holder.edit.setTag(R.drawable.ic_pen);
                }
                if (holder.edit.getTag() != null) {
                    if ((int) holder.edit.getTag() == R.drawable.ic_check_b) {
                        holder.edit.setTag(R.drawable.ic_pen);
                        holder.editImage.setBackgroundResource(R.drawable.ic_pen);
                        saveNote.saveNote(holder.position, holder.note.getText().toString());
                        hideKeyboard(mActivity);
                    } else if ((int) holder.edit.getTag() == R.drawable.ic_pen) {
                        holder.edit.setTag(R.drawable.ic_check_b);
                        holder.editImage.setBackgroundResource(R.drawable.ic_check_b);
                        holder.note.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views plus the item's id, class name and bound position for use by the
     * click and focus listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ToggleButton edit;
        ToggleButton editImage;
        TextView name;
        EditText note;
        RelativeLayout editRelLay;
        String id;
        String className;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.hbb20.R.id.image);
            // editImage and edit are looked up by the same id, so both fields refer to one toggle,
            // and setting editImage's background changes that toggle's icon.
            editImage = (ToggleButton) itemView.findViewById(R.id.edit);
            name = (TextView) itemView.findViewById(R.id.name);
            edit = (ToggleButton) itemView.findViewById(R.id.edit);
            editRelLay = (RelativeLayout) itemView.findViewById(R.id.edit_rel_lay);
            note = (EditText) itemView.findViewById(R.id.note);
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus in the
     * activity; with no focused view nothing happens.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Implemented by the list's owner to store a note; position is the adapter position recorded
     * at bind time.
     */
    interface SaveNote {
        void saveNote(int position, String note);
    }
}

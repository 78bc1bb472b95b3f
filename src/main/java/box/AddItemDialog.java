/*
 * Dialog for adding an item: the user types a name and picks a quantity chip, Many, Few or None,
 * stored as 2, 1 or 0. Save accepts only a non-blank trimmed name. It then hands the name and
 * quantity to the target fragment when that is a BoxFragment and dismisses. If no quantity has
 * been picked yet, it shows a red snackbar instead. mInFragment follows onAttach and onDetach, so
 * activity lookups for the snackbar run only while the dialog is attached.
 */
package box;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.chip.ChipGroup;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class AddItemDialog extends DialogFragment implements AdapterView.OnItemSelectedListener{
    
    private String mSpinnerValue;
    private String mChildId;
    private EditText mAddEditText;
    private ChipGroup chipGroup;
    private Button cancelButton;
    private boolean mInFragment = true;
    // 6 means no quantity has been picked yet
    private int mStatusVal = 6;
    
    public AddItemDialog() { }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
        Timber.v("67890 ON ATTACHED ADD ITEM CALLED");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
    }
    
    /**
     * Stores the child id in the arguments Bundle under "ChildId", the key onCreate reads back;
     * arguments survive fragment re-creation, while a field set directly would not.
     */
    public static AddItemDialog newInstance(String childId) {
        AddItemDialog f = new AddItemDialog();
        
        // Supply the child id as an argument.
        Bundle args = new Bundle();
        args.putString("ChildId", childId);
        f.setArguments(args);
        
        return f;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Asks for the soft keyboard to show when the dialog opens, and clears the window
        // background so only the inflated layout draws.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        int style = DialogFragment.STYLE_NORMAL, theme = android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth;
        
        setStyle(style, theme);
        
        if (getArguments() != null) {
            mChildId = getArguments().getString("ChildId");
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Setup the layout
        View view = inflater.inflate(R.layout.child_box_add_item_dialog_ux, container);
        mAddEditText = (EditText) view.findViewById(R.id.child_box_add_item_dialog_edit_text);
        chipGroup = (ChipGroup) view.findViewById(R.id.child_box_chip_Group);
        cancelButton = (Button) view.findViewById(R.id.child_box_add_cancel_button);
    
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    
    
        // Chip ids map to the quantity codes None 0, Few 1 and Many 2; until a chip is checked,
        // mStatusVal stays at 6.
        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                if (checkedId == R.id.child_box_chip_Many) {
                    mStatusVal = 2;
                } else if (checkedId == R.id.child_box_chip_Few) {
                    mStatusVal = 1;
                } else if (checkedId == R.id.child_box_chip_None) {
                    mStatusVal = 0;
                }
            }
        });
    
        Button saveButton = (Button) view.findViewById(R.id.child_box_add_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty after trimming is ignored without feedback, and the dialog
                // stays open.
                if (mAddEditText.getText().toString().trim().length() > 0) {
                    String mItemName = mAddEditText.getText().toString().trim();
                    addItem(mItemName);
                }
            }
        });
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view);
        
        return view;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        
        // Spinner positions map in reverse: position 0 gives 2, 1 gives 1 and 2 gives 0; any other
        // position keeps the old quantity but still updates mSpinnerValue.
        if (parent.getId() == R.id.child_box_add_item_dialog_spinner) {
            mSpinnerValue = String.valueOf(parent.getItemAtPosition(position));
            
            switch (position) {
                case 0:
                    mStatusVal = 2;
                    break;
                case 1:
                    mStatusVal = 1;
                    break;
                case 2:
                    mStatusVal = 0;
                    break;
            }
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the quantity falls back to Many.
        mSpinnerValue = getString(R.string.box_many_item);
        mStatusVal = 2; // Default value
    }
    
    private void addItem(String itemValue) {
    
        // Only add the item once a quantity has been picked
        if (mStatusVal != 6) {
    
            // The item is delivered only when the target fragment is a BoxFragment; instanceof
            // also rejects null. In every case the dialog then closes.
            Fragment targetFragment = getTargetFragment();
            if ((targetFragment != null) && (targetFragment instanceof BoxFragment)) {
                ((BoxFragment) targetFragment).addItem(itemValue, mStatusVal);
            }
            dismiss();
        } else {
            // Only while attached, since getActivity() supplies both the resources and the color.
            if (mInFragment) {
                String message = getActivity().getResources().getString(R.string.box_need_to_pick_quantity);
                showSnack(message, ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
            }
        }
    }
    
    /**
     * Builds a multi-line snackbar with white text on the given background color, shown on the
     * host activity through SnackbarManager.
     */
    private void showSnack(String message, final int color) {
        if (mInFragment) {
            Snackbar snackbar = Snackbar.with(getActivity())
                    .text(message)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }
    
}

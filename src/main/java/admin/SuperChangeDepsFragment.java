/*
 * Lists a school's departments, lets a super user open one for editing or add a new one, and keeps
 * three parallel lists in step with the server. getSchoolClasses resolves the current role,
 * queries "dep_con" rows flagged isDep for that school, and fills names, records and picture files
 * at matching indexes before installing a SuperDepsAdapter. A row click stores its index in mWhich
 * and passes the record to the host activity; onBackUpdateFields later applies the edit or removal
 * at that index, and onBackAddedDep appends. AddDepDialog calls a cloud function, saves the new
 * record, sends a silent push to the school's other active users and appends it to the lists.
 */
package admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;
import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import login.model.UserRoleStatus;

import model.UserRole;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import push.PQKey;
import push.PQTable;
import push.PushHelper;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class SuperChangeDepsFragment extends Fragment {

    private ListView mSuperDepsListView;
    private ProgressWheel mProgWheel;

    /**
     * Both listeners are the attached context, cast in onAttach, and both are cleared in onDetach.
     */
    private OnGoToSuperEditDepFragment mOnGoToSuperEditDepFragment;
    private OnGoToAddDepartmentFragment mOnGoToAddDepartmentFragment;

    public interface OnGoToSuperEditDepFragment {
        void OnGoTSuperEditDepFragment(ParseObject parseObject);
    }

    public interface OnGoToAddDepartmentFragment {
        void OnGoTAddDepartmentFragment();
    }

    private Typeface mTf;
    /**
     * True between onAttach and onDetach. Async callbacks check it before using getString,
     * getActivity or views, because those need an attached fragment.
     */
    private boolean mInFragment = true;

    /**
     * The three lists are parallel: index i of each describes the same department. Every add, set
     * and remove touches all three at the same index, and the adapter reads them by row position.
     */
    private LinkedList<String> mSuperDepsListItems;
    private LinkedList<ParseObject> mSuperDepsObjects;
    /**
     * Holds null for a department without a picture, so the adapter shows the blank avatar
     * instead.
     */
    private List<ParseFile> mSuperDepsPFiles;

    /**
     * Index of the last clicked row. onBackUpdateFields uses it to find the edited department, so
     * it must still point at the same row when the edit screen returns.
     */
    private int mWhich = 0;

    /**
     * FROM and SILENT_PUSH are the only non-null values in the payload built by getQuery.
     */
    private static final String FROM = "addRemDep";
    private static final String SILENT_PUSH = "silentpush";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement the first interface, that cast throws before the
        // second is assigned. The exception is only printed, and both listeners stay null.
        try {
            mOnGoToSuperEditDepFragment = (OnGoToSuperEditDepFragment) context;
            mOnGoToAddDepartmentFragment = (OnGoToAddDepartmentFragment) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnGoToSuperEditDepFragment = null;
        mOnGoToAddDepartmentFragment = null;
        mInFragment = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_change_deps_fragment, container, false);

        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        // The lists are recreated on each view creation, so returning to this screen reloads from
        // scratch instead of appending duplicates.
        mSuperDepsListItems = new LinkedList<>();
        mSuperDepsObjects = new LinkedList<>();
        mSuperDepsPFiles = new LinkedList<>();

        mSuperDepsListView = (ListView) view.findViewById(R.id.super_change_deps_list_view);
        mProgWheel = (ProgressWheel) view.findViewById(R.id.super_change_deps_prog_wheel);

        FloatingActionButton addDepFab = (FloatingActionButton) view.findViewById(R.id.super_change_deps_fab);
        addDepFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGoToAddDepartmentFragment.OnGoTAddDepartmentFragment();
            }
        });

        // Loading starts here. The progress wheel stays visible until one of the callbacks hides
        // it.
        getSchoolClasses();

        setHasOptionsMenu(true);

        return view;
    }

    private void getSchoolClasses() {
        RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                if (e == null) {
                    if (userRole != null) {
                        // Selects dep_con rows whose school equals the role's school name and
                        // whose isDep is true, sorted by klassName, so the initial list is
                        // alphabetical.
                        ParseQuery<ParseObject> getClasses = ParseQuery.getQuery("dep_con");
                        getClasses.whereEqualTo("school", userRole.getSchool());
                        getClasses.orderByAscending("klassName");
                        getClasses.whereEqualTo("isDep", true);
                        getClasses.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                // The query finishes later. Skipping all work when the fragment is
                                // detached keeps getString and getActivity from running on a
                                // detached fragment.
                                if (mInFragment) {
                                    if (e == null) {
                                        if (objects.size() > 0) {
                                            for (int i = 0; i < objects.size(); i++) {
                                                // Appends each row to all three lists at the same
                                                // position so they stay aligned.
                                                mSuperDepsListItems.add(objects.get(i).get("klassName").toString());
                                                mSuperDepsObjects.add(objects.get(i));
                                                if (objects.get(i).get("contactPic") != null) {
                                                    ParseFile parseFile;
                                                    // Prefers the thumbnail when one exists. For
                                                    // example, a row with only contactPic stores
                                                    // contactPic, and a row with both stores
                                                    // contactPic_thumb.
                                                    if (objects.get(i).get("contactPic_thumb") == null) {
                                                        parseFile = objects.get(i).getParseFile("contactPic");
                                                    } else {
                                                        parseFile = objects.get(i).getParseFile("contactPic_thumb");
                                                    }
                                                    mSuperDepsPFiles.add(parseFile);
                                                } else {
                                                    mSuperDepsPFiles.add(null);
                                                }
                                            }
                                            mProgWheel.setVisibility(View.GONE);

                                            mSuperDepsListView.setAdapter(new SuperDepsAdapter(getActivity()));
                                        } else {
                                            // A query that returns zero departments shows the same
                                            // failure message as a query error.
                                            if (mInFragment) {

                                                mProgWheel.setVisibility(View.GONE);

                                                String msg = getString(R.string.tyra_failed_getting_objs);
                                                int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                                showSnack(msg, color);
                                            }
                                        }
                                    } else {
                                        Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
                                        if (mInFragment) {
                                            mProgWheel.setVisibility(View.GONE);

                                            String msg = getString(R.string.tyra_failed_getting_objs);
                                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                            showSnack(msg, color);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // The role lookup reported no error but returned no role, which is treated
                        // as a failure.
                        if (mInFragment) {

                            mProgWheel.setVisibility(View.GONE);

                            String msg = getString(R.string.tyra_failed_getting_objs);
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(msg, color);
                        }
                    }
                } else {
                    if (mInFragment) {
                        Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());

                        mProgWheel.setVisibility(View.GONE);

                        String msg = getString(R.string.tyra_failed_getting_objs);
                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                        showSnack(msg, color);
                    }
                }
            }
        });
    }

    /**
     * Called by the host after another screen adds a department. The department is appended to all
     * three lists and the adapter is rebuilt, so the new row appears at the end, not in sorted
     * position.
     */
    public void onBackAddedDep(ParseObject parseObject) {
        if (mInFragment) {
            // The message reuses the tyra_added_child string, with the department name as its
            // argument.
            String addStr = getString(R.string.tyra_added_child, parseObject.get("klassName").toString());
            int color = getResources().getColor(R.color.green_check_in_color);

            mSuperDepsObjects.add(parseObject);
            mSuperDepsListItems.add(parseObject.get("klassName").toString());
            // Here getParseFile is the presence test, while the initial load uses get; both prefer
            // the thumbnail.
            if (parseObject.getParseFile("contactPic") != null) {
                Timber.v("CONTACTPIC IS NOT NULL!!!");

                ParseFile parseFile;
                if (parseObject.get("contactPic_thumb") == null) {
                    parseFile = parseObject.getParseFile("contactPic");
                } else {
                    parseFile = parseObject.getParseFile("contactPic_thumb");
                }
                mSuperDepsPFiles.add(parseFile);
            } else {
                Timber.v("CONTACTPIC IS NULL!!!");
                mSuperDepsPFiles.add(null);
            }
            mSuperDepsListView.setAdapter(new SuperDepsAdapter(getActivity()));
            if (mInFragment) {
                SnackbarManager.show(Snackbar.with(getActivity()).text(addStr).textColor(Color.WHITE).color(color).type(SnackbarType.MULTI_LINE));
            }
        }
    }

    /**
     * Applies the edit screen's result at index mWhich. If changesSaved is true, the record, name
     * and picture at that index are replaced. If it is false and a record is given, that
     * department was removed and all three lists drop the index. If it is false and null, nothing
     * changed and no snackbar is shown. Example: clicking the third row sets mWhich to 2, and a
     * removal then deletes index 2 from each list, shifting later rows up by one.
     */
    public void onBackUpdateFields(ParseObject parseObject, boolean changesSaved) {
        if (mInFragment) {
            String str = "";
            boolean showSnack = true;
            int color = getResources().getColor(R.color.green_check_in_color);
            if (changesSaved) {
                str = getString(R.string.tyra_change_saved);
                mSuperDepsObjects.set(mWhich, parseObject);
                if (!parseObject.get("klassName").toString().equals(mSuperDepsListItems.get(mWhich))) {
                    mSuperDepsListItems.set(mWhich, parseObject.get("klassName").toString());
                }
                if (parseObject.getParseFile("contactPic") != null) {
                    Timber.v("CONTACTPIC IS NOT NULL!!!");

                    ParseFile parseFile;
                    if (parseObject.get("contactPic_thumb") == null) {
                        parseFile = parseObject.getParseFile("contactPic");
                    } else {
                        parseFile = parseObject.getParseFile("contactPic_thumb");
                    }
                    mSuperDepsPFiles.set(mWhich, parseFile);
                } else {
                    Timber.v("CONTACTPIC IS NULL!!!");
                    mSuperDepsPFiles.set(mWhich, null);
                }
            } else {
                if (parseObject != null) {
                    String place;
                    // A removed record without a klassName gives an empty name in the removal
                    // message.
                    if (parseObject.get("klassName") != null) {
                        place = parseObject.getString("klassName");
                    } else place = "";

                    str = getString(R.string.tyra_was_removed, place);
                    mSuperDepsListItems.remove(mWhich);
                    mSuperDepsObjects.remove(mWhich);
                    mSuperDepsPFiles.remove(mWhich);

                } else {
                    showSnack = false;
                }
            }
            // The adapter is replaced rather than notified; it holds no data of its own and reads
            // the lists directly.
            mSuperDepsListView.setAdapter(new SuperDepsAdapter(getActivity()));
            if (mInFragment && showSnack) {
                SnackbarManager.show(Snackbar.with(getActivity()).text(str).textColor(Color.WHITE).color(color).type(SnackbarType.MULTI_LINE));
            }
        }
    }

    /**
     * Reads the enclosing fragment's lists by position. getCount follows mSuperDepsListItems, so
     * the other two lists must be at least as long. getItem and getItemId return fixed values; the
     * click handler uses the row's position tag instead.
     */
    private class SuperDepsAdapter extends BaseAdapter {

        Context mContext;

        SuperDepsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mSuperDepsListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View row;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            row = inflater.inflate(R.layout.contact_item, null);

            // The position is stored as the tag so the click listener can read the row index back
            // from the clicked view.
            row.setTag(position);

            TextView contactWorkLabel = (TextView) row.findViewById(R.id.contact_work_title_label);
            contactWorkLabel.setText(mSuperDepsListItems.get(position));

            contactWorkLabel.setTypeface(mTf);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Object tagPos = v.getTag();

                    Timber.v("TAG POS: %s", tagPos.toString());

                    // pos stays -1 when the tag is not an Integer, and the click is then ignored.
                    int pos = -1;
                    if (tagPos instanceof Integer) {
                        pos = (Integer) tagPos;
                    }

                    if (pos > -1) {
                        // Set before navigating, so the later onBackUpdateFields result applies to
                        // this row.
                        mWhich = pos;
                        mOnGoToSuperEditDepFragment.OnGoTSuperEditDepFragment(mSuperDepsObjects.get(pos));
                    }
                }
            });

            TextView nameLabel = (TextView) row.findViewById(R.id.contact_name_label);
            // Department rows show only the title label, so the name label is hidden.
            nameLabel.setVisibility(View.GONE);

            ImageView profilePic = (ImageView) row.findViewById(R.id.contact_prof_image_view);

            // Picasso loads the file's URL cropped by CircleTransform, showing the round
            // placeholder while loading. A null entry gets the bundled blank avatar.
            if (mSuperDepsPFiles.get(position) != null) {
                Picasso.get().load(mSuperDepsPFiles.get(position).getUrl())
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(new CircleTransform())
                        .into(profilePic);

            } else {
                Picasso.get().load(R.drawable.blank_user_small_round)
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(new CircleTransform())
                        .into(profilePic);
            }
            return row;
        }
    }

    /**
     * Inner, non-static dialog that reads and writes the enclosing fragment's lists, font and
     * views. The flow is: an OK press reaches addDep, which validates the name; setAllNeedRefresh
     * calls the cloud function and then saves; onDismiss refreshes the list after a successful
     * save.
     */
    public class AddDepDialog extends DialogFragment {

        private Context mContext;
        private TextView mAddDepHeader;
        private EditText mDepNameET;
        private TextView mDismiss;
        private CircularProgressButton mOkBut;

        /**
         * Blocks repeat submits. It is set false on each accepted press and set true again when the
         * attempt fails, or in onDismiss after a completed save.
         */
        private boolean mDone = true;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses the Holo dialog theme without an action bar.
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.add_dep_dialog, container);

            mAddDepHeader = (TextView) view.findViewById(R.id.add_dep_dialog_curr_pw_header);
            mDepNameET = (EditText) view.findViewById(R.id.add_dep_dialog_dep_name_edit_text);
            mDismiss = (TextView) view.findViewById(R.id.add_dep_dialog_dismiss_button_label);
            mOkBut = (CircularProgressButton) view.findViewById(R.id.add_dep_dialog_ok_prog_button);

            mAddDepHeader.setTypeface(mTf);
            mDepNameET.setTypeface(mTf);
            mDismiss.setTypeface(mTf);
            mOkBut.setTypeface(mTf);

            mDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mOkBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Timber.v("OK BUTTON PRESSED!");

                    if (mDone) {
                        mDone = false;
                        addDep();
                    }
                }
            });

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity()).setView(view);

            return view;
        }

        private void addDep() {
            // The name is trimmed, so input that is only whitespace counts as empty and shows the
            // need-content message.
            final String mDepName = mDepNameET.getText().toString().trim();

            if (mDepName.length() > 0) {
                RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback() {
                    @Override
                    public void done(UserRole userRole, ParseException e) {
                        if (e == null) {
                            if (userRole != null) {

                                // Duplicates are checked only against names already in the list,
                                // with an exact, case-sensitive String match, so "Room A" and
                                // "room a" can both be added.
                                if (!mSuperDepsListItems.contains(mDepName)) {

                                    // Switches the button to an indeterminate spinner while the
                                    // requests run.
                                    mOkBut.setIndeterminateProgressMode(true);
                                    mOkBut.setProgress(2);

                                    ParseObject addDepObj = ParseObject.create("dep_con");
                                    addDepObj.put("school", userRole.getSchool());
                                    addDepObj.put("isDep", true);
                                    addDepObj.put("klassName", mDepName);

                                    // The object is not saved yet; setAllNeedRefresh saves it only
                                    // after the cloud function returns "true".
                                    setAllNeedRefresh(addDepObj, userRole.getSchool());
                                } else {
                                    // For a duplicate name, the header shows the message and mDone
                                    // is reset so the user can enter another name.
                                    mAddDepHeader.setText(getString(R.string.admin_add_dep_dep_already_exists));
                                    mDone = true;
                                }
                            } else {
                                mDone = true;
                                if (mInFragment) {

                                    // Role-lookup failures report through the fragment's own
                                    // progress wheel and snackbar, not the dialog.
                                    mProgWheel.setVisibility(View.GONE);

                                    String msg = getString(R.string.tyra_something_went_wrong_base_less);
                                    int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                    showSnack(msg, color);
                                }
                            }
                        } else {
                            mDone = true;
                            if (mInFragment) {
                                Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());

                                mProgWheel.setVisibility(View.GONE);

                                String msg = getString(R.string.tyra_something_went_wrong_base_less);
                                int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                                showSnack(msg, color);
                            }
                        }
                    }
                });
            } else {
                mAddDepHeader.setText(getString(R.string.admin_need_content));
                mDone = true;
            }
        }

        /**
         * Calls the cloud function "addDepartment" with the school name. Only the exact result
         * string "true" leads to saving the new record. Any other result, a cloud error or a save
         * error resets mDone and shows a toast, so the user can press OK again.
         */
        private void setAllNeedRefresh(final ParseObject addDepObj, final String school) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("schoolName", school);
            ParseCloud.callFunctionInBackground("addDepartment", params, new FunctionCallback<String>() {
                @Override
                public void done(final String success, ParseException parseE) {
                    if (parseE == null) {
                        if (success.equals("true")) {
                            addDepObj.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        Timber.v("DONE CREATING DEP CHECK PARSE IF CHANGES BEEN MADE: RESULT IS: %s", success);
                                        // A progress of 100 is the marker onDismiss checks to tell
                                        // that a department was added.
                                        mOkBut.setProgress(100);
                                        // The push is sent without waiting for it and before the
                                        // local lists are updated.
                                        sendPushFunction(school);
                                        mSuperDepsListItems.add(addDepObj.get("klassName").toString());
                                        mSuperDepsObjects.add(addDepObj);
                                        // A new department has no picture yet
                                        mSuperDepsPFiles.add(null);
                                        // The lists are updated before dismiss, so the adapter
                                        // rebuilt in onDismiss already includes the new row.
                                        dismiss();
                                    } else {
                                        // revert discards the unsaved local fields on the object
                                        // after a failed save.
                                        addDepObj.revert();
                                        mDone = true;
                                        if (mInFragment) {
                                            Toast.makeText(getActivity(), getString(R.string.admin_add_dep_something_went_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            mDone = true;
                            if (mInFragment) {
                                Toast.makeText(getActivity(), getString(R.string.admin_add_dep_something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mDone = true;
                        if (mInFragment) {
                            Toast.makeText(getActivity(), getString(R.string.admin_add_dep_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Closing with the dismiss label leaves progress below 100, so there is no refresh or
            // snackbar.
            if (mOkBut.getProgress() == 100) {
                mDone = true;
                mSuperDepsListView.setAdapter(new SuperDepsAdapter(getActivity()));

                String msg = getString(R.string.admin_dep_added);
                int color = getResources().getColor(R.color.green_check_in_color);

                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .text(msg)
                                .textColor(Color.WHITE)
                                .color(color)
                                .type(SnackbarType.MULTI_LINE));
            }
        }
    }

    /**
     * Places the installation filters under "array" and the silent payload under "pushData", then
     * hands them to PushHelper with a null callback, so the result is not handled here.
     */
    private void sendPushFunction(String schoolName) {
        List<List<Object>> install = getInstallParams(schoolName);
        HashMap<String, Object> query = getQuery();
        HashMap<String, Object> params = new HashMap<>();
        params.put("array", install);
        params.put("pushData", query);
        PushHelper.sendPushInBackground(params, null);
    }

    /**
     * Every argument is null except the FROM marker and the SILENT_PUSH type, so the payload
     * carries no title or alert text.
     */
    private static HashMap<String, Object> getQuery() {
        String startActivity = null;
        String title = null;
        ArrayList<Object> alert = null;

        return PushHelper.getPushQuery(
                startActivity,
                FROM,
                title,
                alert,
                null,
                null,
                null,
                SILENT_PUSH,
                null);
    }

    /**
     * Each inner list is one filter in this order: comparison key, field name, value, table.
     * Together they name installations whose deviceToken differs from this device's, plus user
     * role settings for the given school whose status is Active.
     */
    private List<List<Object>> getInstallParams(String schoolName) {

        final List<List<Object>> outerListTables = new ArrayList<>();

        final List<Object> deviceTokenList = new ArrayList<>();
        deviceTokenList.add(PQKey.NOTEQUALTO.getValue());
        deviceTokenList.add("deviceToken");
        // This device's own token is the value in the not-equal filter, which leaves the sending
        // device out.
        deviceTokenList.add(ParseInstallation.getCurrentInstallation().get("deviceToken"));
        deviceTokenList.add(PQTable.INSTALLATION.getValue());

        final List<Object> childNameList = new ArrayList<>();
        childNameList.add(PQKey.EQUALTO.getValue());
        childNameList.add("school");
        childNameList.add(schoolName);
        childNameList.add(PQTable.USER_ROLE_SETTINGS.getValue());

        final List<Object> statusList = new ArrayList<>();
        statusList.add(PQKey.EQUALTO.getValue());
        statusList.add("status");
        statusList.add(UserRoleStatus.Active.getValue());
        statusList.add(PQTable.USER_ROLE_SETTINGS.getValue());

        outerListTables.add(deviceTokenList);
        outerListTables.add(childNameList);
        outerListTables.add(statusList);

        return outerListTables;
    }

    /**
     * Shows a multi-line snackbar with white text on the given color, and does nothing once the
     * fragment is detached.
     */
    private void showSnack(String msg, int color) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE));
        }
    }
}

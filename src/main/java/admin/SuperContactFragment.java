/*
 * Shows a school's non-department contacts in a vertical list and passes edit and add requests up
 * to the host activity. onCreateView gets the current user role through RealmController, then runs
 * a Parse query for that school's contacts. The results fill four parallel lists: display names,
 * work titles, picture files and source objects, kept in step so index i describes the same
 * contact in each. The adapter is given only the names and reads the other lists by position when
 * binding. A row click records its position and hands the object to the host. The host later calls
 * updateList or updateListContactAdded, which rebuild the lists and adapter in place. mInFragment
 * gates the async callbacks so they skip UI work once the fragment has detached.
 */
package admin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;
import custom.ProgressWheel;
import custom.adapter.RecyclerArrayAdapter;

import java.util.LinkedList;
import java.util.List;

import model.UserRole;

import schedule.DividerItemDecoration;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class SuperContactFragment extends Fragment {
    private static final String PREFS_ID = "1002";
    private Typeface mTf;
    /**
     * True between onAttach and onDetach. The async Parse callbacks check it so they don't call
     * getString, toast or touch views after the fragment has left its activity.
     */
    private boolean mInFragment = true;
    /**
     * Adapter position of the last tapped row, -1 until a row is clicked. updateList sets or
     * removes at this index, so a click must come first or the LinkedList calls throw
     * IndexOutOfBoundsException.
     */
    private int mCurrPosPressed = -1;
    private OnGoToSuperChangeContact mOnGoToChangeContactFragment;
    private OnGoToAddContactFragment mOnGoToAddAddContactFragment;

    private ProgressWheel mContactProgWheel;
    /**
     * Parallel to mContactPicPFile and mParseObjects: every load, edit, add and remove touches all
     * four lists at the same index.
     */
    private List<String> mContactsName, mWorkTitle;
    /**
     * Holds null for a contact without a picture, so indexes stay aligned with the other lists.
     */
    private List<ParseFile> mContactPicPFile;
    private List<ParseObject> mParseObjects;
    private FloatingActionButton mSuperContactFAB;
    private SuperContactRecylerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mScrollListener;


    public interface OnGoToSuperChangeContact {
        void OnGoToSupChangeContact(ParseObject parseObjectContact);
    }

    public interface OnGoToAddContactFragment {
        void OnGoToSupAddContact();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is expected to implement both interfaces. If a cast fails, the
        // exception is only printed and the listener stays null. A failing first cast also skips
        // the second cast.
        try {
            mOnGoToChangeContactFragment = (OnGoToSuperChangeContact) context;
            mOnGoToAddAddContactFragment = (OnGoToAddContactFragment) context;
        } catch (ClassCastException cc) {
            cc.printStackTrace();
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host references here means anything calling them after detach must be
        // guarded by mInFragment.
        mOnGoToAddAddContactFragment = null;
        mOnGoToChangeContactFragment = null;
        mInFragment = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_super_contact, container, false);

        String font_path = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font_path);

        // The lists must exist before getContactsAndImages, whose callback appends to them.
        // Recreating them on each view creation also drops entries from an earlier view.
        initLists();

        mContactProgWheel = fragView.findViewById(R.id.super_contact_prog_wheel);

        mSuperContactFAB = fragView.findViewById(R.id.super_contact_fab);
        mSuperContactFAB.setRippleColor(getResources().getColor(R.color.fab_pressed_color));
        mSuperContactFAB.setOnClickListener(v -> mOnGoToAddAddContactFragment.OnGoToSupAddContact());

        mRecyclerView = fragView.findViewById(R.id.super_contact_recyclerview);
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // Starts the async load. The progress wheel stays visible until one of that chain's
        // callbacks hides it.
        getContactsAndImages();

        setHasOptionsMenu(true);

        initScrollListener();

        return fragView;
    }

    private void initLists() {
        mWorkTitle = new LinkedList<>();
        mContactsName = new LinkedList<>();
        mParseObjects = new LinkedList<>();
        mContactPicPFile = new LinkedList<>();
    }

    private void initScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy (scrolling down, e.g. 12) hides a visible FAB. A negative dy (e.g.
                // -5) shows a hidden one, and a dy of 0 changes nothing. The visibility checks
                // stop hide or show from being re-issued on every scroll frame.
                if (dy > 0) {
                    if (mSuperContactFAB.getVisibility() == View.VISIBLE) {
                        Timber.v("22233 SCROLL SHOW!");
                        mSuperContactFAB.hide();
                    }
                } else if (dy < 0) {
                    if (mSuperContactFAB.getVisibility() != View.VISIBLE) {
                        Timber.v("22233 SCROLL HIDE!");
                        mSuperContactFAB.show();
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Two-step async chain: the current user role supplies the school, then a background Parse
     * query loads that school's contacts. Each failure path (role error, null role, query error,
     * empty result) hides the progress wheel and shows a short toast instead of setting an
     * adapter.
     */
    private void getContactsAndImages() {
        if (mInFragment) {
            RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {
                @Override
                public void done(UserRole currentUserRole, ParseException pe) {
                    if (pe == null) {
                        if (currentUserRole != null) {
                            // Only rows for the role's school with isDep false are fetched. Since
                            // every returned row has the same isDep, the effective order is
                            // klassName ascending.
                            ParseQuery<ParseObject> contactQuery = ParseQuery.getQuery("dep_con");
                            contactQuery.whereEqualTo("school", currentUserRole.getSchool());
                            contactQuery.whereEqualTo("isDep", false);
                            contactQuery.orderByDescending("isDep");
                            contactQuery.addAscendingOrder("klassName");
                            contactQuery.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> list, ParseException e) {
                                    // Checked again because the query result can arrive after the
                                    // fragment has detached.
                                    if (mInFragment) {
                                        if (e == null) {
                                            if (list.size() > 0) {
                                                Timber.v("NO ERROR");

                                                for (int i = 0; i < list.size(); i++) {

                                                    // workTitle and klassName are read with toString, so
                                                    // each row must have both; lastName is optional.
                                                    String workTitle = list.get(i).get("workTitle").toString();
                                                    String klassName = list.get(i).get("klassName").toString();

                                                    // The display name is klassName plus a space and
                                                    // lastName when one exists. For example, "Anna" with
                                                    // "Berg" gives "Anna Berg", and "Anna" alone stays
                                                    // "Anna".
                                                    String lastName = "";
                                                    if (list.get(i).get("lastName") != null) {
                                                        lastName = " " + list.get(i).get("lastName").toString();
                                                    }

                                                    mWorkTitle.add(workTitle);
                                                    mContactsName.add(klassName + lastName);
                                                    mParseObjects.add(list.get(i));

                                                    // The thumbnail is preferred when both files exist,
                                                    // and a row with only contactPic uses the full
                                                    // image. A row without contactPic gets null even if
                                                    // contactPic_thumb is set.
                                                    if (list.get(i).get("contactPic") != null) {

                                                        ParseFile file;

                                                        if (list.get(i).get("contactPic_thumb") == null) {
                                                            file = list.get(i).getParseFile("contactPic");
                                                        } else {
                                                            file = list.get(i).getParseFile("contactPic_thumb");
                                                        }

                                                        mContactPicPFile.add(file);
                                                    } else {
                                                        mContactPicPFile.add(null);
                                                    }
                                                }

                                                // The wheel is hidden only after all four lists are
                                                // filled, so the adapter binds complete data.
                                                mContactProgWheel.setVisibility(View.GONE);

                                                setAdapter();
                                            } else {
                                                if (mInFragment) {
                                                    Toast.makeText(getActivity(), getString(R.string.admin_contact_no_contacts_available), Toast.LENGTH_SHORT).show();
                                                    mContactProgWheel.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (mInFragment) {
                                                mContactProgWheel.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), getString(R.string.tyra_failed_getting_objs), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            if (mInFragment) {
                                mContactProgWheel.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), getString(R.string.tyra_failed_getting_objs), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (mInFragment) {
                            mContactProgWheel.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getString(R.string.tyra_failed_getting_objs), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void setAdapter() {
        if (mInFragment) {
            // A fresh adapter is built on each call and given only the names. Binding reads titles
            // and pictures straight from the fragment's lists.
            mAdapter = new SuperContactRecylerAdapter();

            Timber.v("CONTACTS SIZE: %d", mContactsName.size());

            mAdapter.addAll(mContactsName);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Called by the host after the change screen finishes. With deletedOrEdited true, the entry at
     * mCurrPosPressed is replaced from the saved object; with false, that index is removed from
     * all four lists. Either way the adapter is emptied first and refilled from mContactsName,
     * then a green snackbar reports the result.
     */
    public void updateList(ParseObject object, boolean deletedOrEdited) {
        if (mInFragment) {
            // The adapter's items are emptied before the lists change, so it is refilled only from
            // the updated names.
            mAdapter.removeAll(mContactsName);

            String message;
            int color;

            if (deletedOrEdited) {
                mParseObjects.set(mCurrPosPressed, object);

                // check if image isn't null first
                if (object.getParseFile("contactPic") != null) {
                    Timber.v("CONTACTPIC IS NOT NULL!!!");

                    ParseFile file;

                    // Same picture choice as the initial load: the thumbnail wins when present.
                    if (object.get("contactPic_thumb") == null) {
                        file = object.getParseFile("contactPic");
                    } else {
                        file = object.getParseFile("contactPic_thumb");
                    }
                    mContactPicPFile.set(mCurrPosPressed, file);
                } else {
                    Timber.v("CONTACTPIC IS NULL!!!");
                    mContactPicPFile.set(mCurrPosPressed, null);
                }

                // Same name rule as the initial load: klassName, then a space and lastName if set.
                if (object.get("lastName") != null) {
                    mContactsName.set(mCurrPosPressed,
                            object.get("klassName").toString() + " " + object.get("lastName").toString());
                } else {
                    mContactsName.set(mCurrPosPressed,
                            object.get("klassName").toString());
                }
                mWorkTitle.set(mCurrPosPressed, object.get("workTitle").toString());

                message = getString(R.string.tyra_change_saved);
                color = getResources().getColor(R.color.green_check_in_color);
            } else {
                // Both outcomes use the same green snackbar colour; only the text differs.
                message = getString(R.string.tyra_removed) + "\ud83d\udc4d";
                color = getResources().getColor(R.color.green_check_in_color);

                // All four removals use the same index to keep the lists aligned. For example,
                // removing position 2 of 5 shifts the former positions 3 and 4 to 2 and 3.
                mContactPicPFile.remove(mCurrPosPressed);
                mWorkTitle.remove(mCurrPosPressed);
                mContactsName.remove(mCurrPosPressed);
                mParseObjects.remove(mCurrPosPressed);
            }

            mAdapter.addAll(mContactsName);
            // Full refresh, because items may have shifted and there is no single-item notify.
            mRecyclerView.getAdapter().notifyDataSetChanged();

            if (mInFragment) {
                SnackbarManager.show(
                        Snackbar.with(getActivity()) // context
                                .text(message) // text to display
                                .textColor(Color.WHITE)
                                .color(color)
                                .type(SnackbarType.MULTI_LINE));
            }
        }
    }

    /**
     * Appends a newly created contact to the end of every list, regardless of the klassName sort,
     * so it shows last until the next full load. If no adapter exists yet, one is created and
     * attached here. That happens when the initial load found no contacts or has not finished.
     */
    public void updateListContactAdded(ParseObject parseObject) {
        if (mInFragment) {
            // With an empty list there is nothing to clear, and mAdapter may still be null.
            if (mContactsName.size() > 0) {
                mAdapter.removeAll(mContactsName);
            }

            // check if image isn't null first
            if (parseObject.getParseFile("contactPic") != null) {
                ParseFile file;

                if (parseObject.get("contactPic_thumb") == null) {
                    file = parseObject.getParseFile("contactPic");
                } else {
                    file = parseObject.getParseFile("contactPic_thumb");
                }
                mContactPicPFile.add(file);
            } else {
                mContactPicPFile.add(null);
            }

            Timber.v("FIRST NAME: %s", parseObject.get("klassName").toString());

            mWorkTitle.add(parseObject.get("workTitle").toString());
            // Uses the same "klassName lastName" rule as the load path, with the space added only
            // when lastName is set.
            String name = parseObject.getString("klassName") + (parseObject.get("lastName") == null ? "" :
                    (" " + parseObject.getString("lastName")));
            mContactsName.add(name);

            mParseObjects.add(parseObject);

            if (mAdapter != null) {
                mAdapter.addAll(mContactsName);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mAdapter = new SuperContactRecylerAdapter();
                mAdapter.addAll(mContactsName);
                mRecyclerView.setAdapter(mAdapter);
            }

            // lastName becomes an empty string when absent, so the tyra_added format always gets
            // two arguments.
            String lName = parseObject.get("lastName") == null ? "" : parseObject.getString("lastName");

            String success_added_contact_text = getString(R.string.tyra_added,
                    parseObject.get("klassName").toString(), lName);

            int savedC = getResources().getColor(R.color.green_check_in_color);

            if (mInFragment) {
                SnackbarManager.show(
                        Snackbar.with(getActivity()) // context
                                .text(success_added_contact_text) // text to display
                                .textColor(Color.WHITE)
                                .color(savedC)
                                .type(SnackbarType.MULTI_LINE));
            }
        }
    }

    /**
     * Adapter items are the display names. Each position also indexes the fragment's title,
     * picture and object lists.
     */
    private class SuperContactRecylerAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
            return new ViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;

            vh.getmCName().setText(mContactsName.get(position));
            vh.getmCWorkTitle().setText(mWorkTitle.get(position));

            vh.getmCName().setTypeface(mTf);
            vh.getmCWorkTitle().setTypeface(mTf);

            // A null entry shows the local blank avatar. Otherwise Picasso loads the file's URL,
            // shows a round placeholder while loading and crops the result to a circle.
            if (mContactPicPFile.get(position) != null) {
                Picasso.get()
                        .load(mContactPicPFile.get(position).getUrl())
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(new CircleTransform())
                        .into(vh.getmCImage());
            } else {
                vh.getmCImage().setImageResource(R.drawable.blank_user_small_round);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView mCImage;
            TextView mCName, mCWorkTitle;

            public ViewHolder(View itemView) {
                super(itemView);

                mCImage = itemView.findViewById(R.id.contact_prof_image_view);
                mCName = itemView.findViewById(R.id.contact_work_title_label);
                mCWorkTitle = itemView.findViewById(R.id.contact_name_label);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks that arrive while the holder has no adapter position, such as during an
                // item removal, are ignored. The position is stored before the object goes to the
                // host, so a later updateList knows which row to change.
                if (getPosition() != RecyclerView.NO_POSITION) {
                    mCurrPosPressed = getPosition();
                    mOnGoToChangeContactFragment.OnGoToSupChangeContact(mParseObjects.get(getPosition()));
                }
            }

            ImageView getmCImage() {
                return mCImage;
            }

            TextView getmCName() {
                return mCName;
            }

            TextView getmCWorkTitle() {
                return mCWorkTitle;
            }
        }
    }
}

/*
 * Shows a week-by-week lunch menu. Creating the view clears the stored menu rows and looks up the
 * current user's role. It then queries the Parse "schools" class by school name and hands the
 * first match's menu JSON string to FetchFoodIntentService. A CursorLoader on WEEK_ONE_URI feeds
 * onLoadFinished, which re-queries that URI and normalises each food text. It then fills four
 * parallel lists and binds a FoodAdapter to the sticky-header list, where rows are grouped under
 * week headers and today's row is tinted. The mInFragment flag gates the asynchronous callbacks so
 * that they skip view work after detach.
 */
package food;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import custom.EmptyResultView;
import custom.ProgressWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import model.UserRole;

import se.weltalor.android.tyra.FetchFoodIntentService;
import se.weltalor.android.tyra.R;
import se.weltalor.android.tyra.SchoolAppContentProvider.Contract;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ColorUtilKt;

public class FoodModuleFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int FOOD_MENU_LOADER_ID = 2002;
    private static final String PREFS_ID = "1002";

    /**
     * Starts true, is set true on attach and false on detach, and is checked before callbacks
     * touch views or call getString, which need an attached fragment.
     */
    private boolean mInFragment = true;
    private Typeface mTf;
    private ListView mFoodListView;
    private ScrollView mScrollView;
    private StickyListHeadersListView mStickyFoodList;
    private ProgressWheel mFoodProgWheel;
    private EmptyResultView mEmptyResultView;

    /**
     * These four lists are parallel: index i in each describes the same row. They are cleared and
     * refilled together in onLoadFinished and read lazily by FoodAdapter.
     */
    private ArrayList<String> mDayList = new ArrayList<>();
    private ArrayList<String> mDateList = new ArrayList<>();
    private ArrayList<String> mFoodList = new ArrayList<>();
    private ArrayList<String> mWeekList = new ArrayList<>();

    /**
     * Today's day of month, 1 to 31, compared with the leading number of each row's date.
     */
    private int mDayOfMonth;
    /**
     * Index of the row whose date matches today; getView ignores the value 38, so this initial
     * value means no row is highlighted.
     */
    private int mSameDayPos = 38;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
    }

    public View onCreateView(LayoutInflater vi, ViewGroup rootView, Bundle savedState) {
        View v = vi.inflate(R.layout.food_menu_fragment, rootView, false);
        getActivity().getSharedPreferences(PREFS_ID, 0);
        mStickyFoodList = v.findViewById(R.id.food_menu_sticky_food_menu);

        // From API 26 the sticky list and its descendants are excluded from autofill, and the
        // framework does not save or restore this view's state.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            mStickyFoodList.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            mStickyFoodList.setSaveEnabled(false);
        }

        // Only the day of month is read, for example 14 on the 14th; the locale does not change
        // that number.
        Locale mLocale = new Locale("sv", "SE");
        Calendar mCalendar = Calendar.getInstance(mLocale);
        mDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);

        mFoodListView = v.findViewById(R.id.food_menu_list_view);
        mScrollView = v.findViewById(R.id.food_menu_first_scroll_view);
        mFoodProgWheel = v.findViewById(R.id.food_menu_prog_wheel);
        mEmptyResultView = v.findViewById(R.id.food_menu_empty);

        // Called after the progress wheel and empty view are found, because its error paths change
        // their visibility.
        getSchoolFood();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstantState) {
        super.onActivityCreated(savedInstantState);

        // Starts with no cursor, and onLoadFinished neither gives it one nor shows this list: it
        // hides the list once rows arrive.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.food_menu_item, null,
                new String[] {"date", "day", "food"},
                new int[] {R.id.menu_food_date_label, R.id.menu_food_week_day_label,
                        R.id.food_menu_content_label}, 0);

        mFoodListView.setAdapter(adapter);
        mFoodListView.setScrollContainer(false);

        Bundle args = new Bundle();
        args.putString("wButton", "first");

        // If a loader with this id already exists it is reused, otherwise onCreateLoader builds
        // one; its cursor then arrives in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(FOOD_MENU_LOADER_ID, args, this);
    }

    /**
     * Deletes through the content provider under WEEK_ONE_URI with no selection or arguments.
     */
    private void deleteFoodFromDB() {
        getActivity().getContentResolver().delete(Contract.WEEK_ONE_URI,
                null, null);
    }

    /**
     * Fetches the school's menu JSON in the background and hands it to FetchFoodIntentService.
     * Nothing happens when the role lookup gives a null role. A lookup error shows the empty view.
     */
    public void getSchoolFood() {
        // The whole method does nothing while detached, including the delete.
        if (mInFragment) {
            RealmController.INSTANCE.getCurrent(getContext(),null, null, new UserRoleCallback() {
                @Override
                public void done(UserRole role, ParseException e) {
                    if (e == null) {
                        if (role != null) {
                            ParseQuery<ParseObject> query = ParseQuery
                                    .getQuery("schools");
                            query.whereEqualTo("schoolName", role.getSchool());

                            query.findInBackground(new FindCallback<ParseObject>() {
                                public void done(List<ParseObject> itemList, ParseException e) {
                                    // Checked again because the fragment can detach while the
                                    // background query runs.
                                    if (mInFragment) {
                                        // Only the first matching school is used. An empty result
                                        // is ignored; an error shows the empty view.
                                        if (e == null && itemList.size() > 0) {
                                            String foodJSONString = itemList.get(0).getString("foodMenuJSON");
                                            FetchFoodIntentService.startActionGetFood(getActivity(), foodJSONString);
                                        } else if (e != null) {
                                            Timber.v("ERROR TASK: %s:%s", e.getCode(), e.getMessage());
                                            mFoodProgWheel.setVisibility(View.GONE);
                                            mEmptyResultView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // The error is always logged, but the views change only while attached.
                        Timber.v("ERROR TASK: %s:%s", e.getCode(), e.getMessage());
                        if (mInFragment) {
                            mFoodProgWheel.setVisibility(View.GONE);
                            mEmptyResultView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Runs right after the role lookup is requested, without waiting for its callback.
            deleteFoodFromDB();
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Asks for five columns with no selection and no sort order, so row order, and therefore
        // list positions and header grouping, follow the provider's default order.
        return new CursorLoader(
                getActivity(),
                Contract.WEEK_ONE_URI,
                new String[] {
                        "_id",
                        "date",
                        "_week",
                        "day",
                        "food"
                },
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With no rows nothing changes, so the progress wheel stays visible.
        if (cursor.getCount() > 0) {
            mDateList.clear();
            mDayList.clear();
            mFoodList.clear();
            mWeekList.clear();

            // A second query for all columns under the same URI; it is read from the start and
            // closed on both the error return and the normal end.
            final Cursor FoodCursor = getActivity().getContentResolver()
                    .query(Contract.WEEK_ONE_URI, null, null, null, null);

            int i = 0;
            Timber.v("BEFORE CHECK CURSOR");
            if (FoodCursor != null)
                while (FoodCursor.moveToNext()) {
                    String foodPopulated = FoodCursor.getString(cursor.getColumnIndex("food"));
                    // A single row whose food is exactly "error" abandons the load: the empty view
                    // shows, the lists keep only the rows added so far, and no new adapter is set.
                    if (foodPopulated.equals("error")) {
                        mFoodProgWheel.setVisibility(View.GONE);
                        mEmptyResultView.setVisibility(View.VISIBLE);
                        FoodCursor.close();
                        return;
                    }

                    // Collapses every whitespace run, newlines included, to one space and trims
                    // the ends, e.g. "  Fisk\n  med   potatis " becomes "Fisk med potatis".
                    String formattedFood = foodPopulated.replaceAll("\\s+", " ").trim();
                    // HTML line breaks become blank lines
                    formattedFood = formattedFood.replaceAll("<br/>", "\n\n");

                    // Only a text that is exactly "Sommarlov" is swapped for the localized string
                    // resource.
                    if (formattedFood.equals("Sommarlov"))
                        formattedFood = getString(R.string.tyra_food_summers_break);
                    // Removes the space left after a blank line so the label starts its line;
                    // "Pasta <br/> Veg: Sallad" becomes "Pasta \n\n Veg: Sallad" and then "Pasta
                    // \n\nVeg: Sallad". Every occurrence is replaced.
                    if (formattedFood.contains("Fläskfritt:"))
                        formattedFood = formattedFood.replace(" Fläskfritt:", "Fläskfritt:");
                    if (formattedFood.contains("Veg:"))
                        formattedFood = formattedFood.replace(" Veg:", "Veg:");

                    String foodDateStr = FoodCursor.getString(cursor.getColumnIndex("date"));

                    // The date must begin with a number followed by a space or the end, or
                    // parseInt throws; the round trip through int drops leading zeros, so "05 maj"
                    // shows as "5".
                    int foodDateInt = Integer.parseInt(foodDateStr.split(" ")[0]);
                    String day = Integer.toString(foodDateInt);

                    // If several rows share today's day number, the last of them wins.
                    if (mDayOfMonth == foodDateInt) mSameDayPos = i;

                    // All four lists are appended in the same order so that index i stays aligned
                    // across them.
                    mDayList.add(FoodCursor.getString(cursor.getColumnIndex("day")));
                    mWeekList.add(FoodCursor.getString(cursor.getColumnIndex("_week")));
                    mDateList.add(day);
                    mFoodList.add(formattedFood);

                    i++;
                }

            // Uses the views' current sizes, which are 0 if they have not been laid out yet.
            mFoodListView.setLayoutParams(new RelativeLayout.LayoutParams(mFoodListView.getWidth(),
                    mScrollView.getHeight()));
            mFoodListView.setVisibility(View.GONE);
            mFoodProgWheel.setVisibility(View.GONE);
            mEmptyResultView.setVisibility(View.GONE);


            mStickyFoodList.setLayoutParams(new RelativeLayout.LayoutParams(mStickyFoodList.getWidth(),
                    mScrollView.getHeight()));

            if (cursor.getCount() > 0) {
                // A fresh adapter is built on each load; it reads the outer lists at draw time.
                mStickyFoodList.setAdapter(new FoodAdapter(getActivity()));
            }

            // Only the second query's cursor is closed here; the loader's cursor stays with the
            // loader.
            if (FoodCursor != null) FoodCursor.close();
        }
    }

    /**
     * Nothing needs releasing because no adapter holds the loader's cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /**
     * Maps the capitalised or lower-case names Måndag to Fredag to the weekday string resources.
     * Any other text, and every name while detached, is returned unchanged, since getString needs
     * an attached fragment.
     */
    private String translateAndAbr(String day) {
        if (mInFragment) {
            switch (day) {
                case "Måndag":
                case "måndag":
                    return getString(R.string.schedule_monday);
                case "Tisdag":
                case "tisdag":
                    return getString(R.string.schedule_tuesday);
                case "Onsdag":
                case "onsdag":
                    return getString(R.string.schedule_wednesday);
                case "Torsdag":
                case "torsdag":
                    return getString(R.string.schedule_thursday);
                case "Fredag":
                case "fredag":
                    return getString(R.string.schedule_friday);
            }
        }
        return day;
    }

    /**
     * Maps indexes 0 to 4 to per-day drawables, with 2 getting the white bordered circle; any
     * other index gets the blue date circle.
     */
    private int getRightColor(int i) {
        switch (i) {
            case 0:
                return R.drawable.week_mon_ball;
            case 1:
                return R.drawable.week_tue_ball;
            case 2:
                return R.drawable.white_circle_w_border;
            case 3:
                return R.drawable.week_thu_ball;
            case 4:
                return R.drawable.week_fri_ball;
            default:
                return R.drawable.ab_blue_date_circle;
        }
    }

    /**
     * An inner class, so it reads the fragment's lists directly; row count comes from mDateList,
     * which matches the other three in length.
     */
    class FoodAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;

        FoodAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDateList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDateList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so the tint and
            // white date text given to today's row cannot carry over to a recycled row.
            convertView = inflater.inflate(R.layout.food_list_n_frag_ux, parent, false);

            TextView food = convertView.findViewById(R.id.food_menu_content_n_label);
            TextView date = convertView.findViewById(R.id.menu_food_date_n_label);
            TextView day = convertView.findViewById(R.id.menu_food_week_day_n_label);
            ImageView circle = convertView.findViewById(R.id.food_menu_n_circle_img);

            food.setText(mFoodList.get(position));
            date.setText(mDateList.get(position));
            day.setText(translateAndAbr(mDayList.get(position)));

            // Only when a real match was recorded; position 2 keeps the layout's own date colour.
            if (mSameDayPos == position && mSameDayPos != 38) {
                ColorUtilKt.setTint(circle, R.color.secondary_tyra_purple_ux);
                if (position != 2) {
                    date.setTextColor(Color.WHITE);
                }
            }

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // The holder caches the header label in the view's tag, so recycled headers skip
            // findViewById.
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.events_list_view_header_ux, parent, false);
                holder.text = convertView.findViewById(R.id.events_header_label);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The week text is shown with one leading space added.
            String headLabel = " " +mWeekList.get(position);

            holder.text.setText(headLabel);
            holder.text.setTypeface(mTf);

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Positions with the same week text get the same id and so share a header; distinct
            // texts whose hashes collide would also share one, and Math.abs leaves
            // Integer.MIN_VALUE negative.
            return Math.abs(mWeekList.get(position).hashCode());
        }

        class HeaderViewHolder {
            TextView text;
        }
    }
}

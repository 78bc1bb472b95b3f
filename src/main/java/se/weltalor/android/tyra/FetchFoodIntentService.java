package se.weltalor.android.tyra;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.SchoolAppContentProvider.Contract;
import timber.log.Timber;

/**
 * Turns the school's food menu (the schools.foodMenuJSON text) into rows of the provider's food
 * table, off the main thread. The menu is a JSON array with one object per day:
 * {"week": "Week 19", "date": "6 May", "day": "Monday", "food": "Fish<br/>Veg: Soup"}, in the order
 * shown; the date starts with the day of the month. A missing or unreadable menu is stored as a
 * single row whose food is "error", which the food screen shows as empty.
 */
public class FetchFoodIntentService extends IntentService {

    private static final String ACTION_GET_FOOD = "se.weltalor.android.tyra.action.GET_FOOD";
    private static final String EXTRA_FOOD_JSON = "se.weltalor.android.tyra.extra.FOOD_JSON";
    private static final String ERROR_FOOD = "error";

    public FetchFoodIntentService() {
        super("FetchFoodIntentService");
    }

    /**
     * Starts the service to store the given menu. A null context (a detached screen) does nothing.
     */
    public static void startActionGetFood(Context context, String foodJson) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FetchFoodIntentService.class);
        intent.setAction(ACTION_GET_FOOD);
        intent.putExtra(EXTRA_FOOD_JSON, foodJson);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_GET_FOOD.equals(intent.getAction())) {
            handleActionGetFood(intent.getStringExtra(EXTRA_FOOD_JSON));
        }
    }

    private void handleActionGetFood(String foodJson) {
        List<ContentValues> rows = new ArrayList<>();
        if (foodJson != null) {
            try {
                JSONArray days = new JSONArray(foodJson);
                for (int i = 0; i < days.length(); i++) {
                    JSONObject day = days.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put(Contract.COLUMN_WEEK, day.optString("week"));
                    values.put(Contract.COLUMN_DATE, day.optString("date"));
                    values.put(Contract.COLUMN_DAY, day.optString("day"));
                    values.put(Contract.COLUMN_FOOD, day.optString("food"));
                    rows.add(values);
                }
            } catch (JSONException e) {
                Timber.e(e);
                rows.clear();
            }
        }
        if (rows.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(Contract.COLUMN_FOOD, ERROR_FOOD);
            rows.add(values);
        }
        getContentResolver().delete(Contract.WEEK_ONE_URI, null, null);
        getContentResolver().bulkInsert(Contract.WEEK_ONE_URI, rows.toArray(new ContentValues[0]));
    }
}

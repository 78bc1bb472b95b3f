/*
 * Serves one SQLite table through the content-provider interface. A static UriMatcher accepts only
 * the table's own uri, and tableFor turns that uri into the table name or throws for anything
 * else, so every operation passes the same check. DatabaseHelper creates the table on first open
 * and rebuilds it when the version rises. Each write calls notifyChange on the uri it was given,
 * and each query cursor registers for that uri, so open cursors learn of changes.
 */
package se.weltalor.android.tyra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Local store for data the app keeps between screens. It holds the school's food menu, one row
 * per day (date, week, weekday and the food text), which FetchFoodIntentService fills and the
 * food screen reads through a loader. Every change is announced on the table's uri.
 */
public class SchoolAppContentProvider extends ContentProvider {

    /**
     * Uris and columns of the provider.
     */
    public static final class Contract {
        /**
         * Has to equal the authority the provider is declared with in the manifest, or resolvers
         * will not reach it.
         */
        public static final String AUTHORITY = "se.weltalor.android.tyra.schoolapp";

        public static final String TABLE_WEEK_ONE = "week_one";

        public static final Uri WEEK_ONE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WEEK_ONE);

        /**
         * _id is the key column name Android's cursor adapters expect; it also orders queries that
         * pass no sort order.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_WEEK = "_week";
        public static final String COLUMN_DAY = "day";
        public static final String COLUMN_FOOD = "food";

        private Contract() {
        }
    }

    private static final String DATABASE_NAME = "school_app.db";
    /**
     * Raising the version makes onUpgrade drop and recreate the table, so every stored row is
     * lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final int WEEK_ONE = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path matches. A row uri such as .../week_one/5, the kind insert
        // returns, is unknown to tableFor and makes it throw.
        URI_MATCHER.addURI(Contract.AUTHORITY, Contract.TABLE_WEEK_ONE, WEEK_ONE);
    }

    private DatabaseHelper databaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Contract.TABLE_WEEK_ONE + " ("
                    + Contract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Contract.COLUMN_DATE + " TEXT, "
                    + Contract.COLUMN_WEEK + " TEXT, "
                    + Contract.COLUMN_DAY + " TEXT, "
                    + Contract.COLUMN_FOOD + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_WEEK_ONE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily, so the file and table are created on the
        // first query or write, not here.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String tableFor(Uri uri) {
        if (URI_MATCHER.match(uri) == WEEK_ONE) {
            return Contract.TABLE_WEEK_ONE;
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown uri throws IllegalArgumentException before any database is opened.
        String table = tableFor(uri);
        Cursor cursor = databaseHelper.getReadableDatabase()
                .query(table, projection, selection, selectionArgs, null, null,
                        sortOrder != null ? sortOrder : Contract.COLUMN_ID);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For the table uri this gives
        // vnd.android.cursor.dir/vnd.se.weltalor.android.tyra.schoolapp.week_one.
        return "vnd.android.cursor.dir/vnd." + Contract.AUTHORITY + "." + tableFor(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insert(tableFor(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null uri; the change is
        // announced either way.
        return id < 0 ? null : Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableFor(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = 0;
        // One transaction makes the rows appear together. If an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A single insert returns -1 on a constraint failure rather than throwing; such
                // rows are skipped and not counted.
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers hear once for the whole batch, after the commit.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row.
        int count = databaseHelper.getWritableDatabase().delete(tableFor(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = databaseHelper.getWritableDatabase().update(tableFor(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

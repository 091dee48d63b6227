// Stand-in for LitePal's Connector (LitePal is not served by Maven Central): opens the app's SQLite
// database. The app ships no litepal.xml, so the database has one fixed name; DataSupport makes each
// model's table when it is first used.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase database;
    private static Context openedFor;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || openedFor != context) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedFor = context;
        }
        return database;
    }
}

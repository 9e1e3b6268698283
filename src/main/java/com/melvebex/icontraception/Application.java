/*
 * Process-wide application object. On the first request it builds the app's Database from a
 * bundled raw JSON resource, using Gson with a custom adapter for Condition. It keeps that
 * instance for later calls, and it obtains the analytics instance at startup.
 */
package com.melvebex.icontraception;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.ConditionTypeAdapter;

import java.io.IOException;
import java.io.InputStreamReader;

public class Application extends android.app.Application {
    private static final String logTag = "Application";
    private Database database;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The cast works only while this class is the running application object.
     */
    public static Application from(Context context) {
        return (Application) context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls parse only once. If parsing throws, database stays
     * null and the next call tries again.
     */
    public final synchronized Database getDatabase() {
        if (database == null) {
            InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.database));
            try {
                database = new GsonBuilder().registerTypeAdapter(Condition.class, new ConditionTypeAdapter()).create().fromJson(reader, Database.class);
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // The reading is over; a failed close loses nothing.
                }
            }
            // init runs once, after a successful parse and before any caller receives the
            // instance.
            database.init();
        }
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}

package com.melvebex.icontraception;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.DefaultDateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.ConditionTypeAdapter;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Application extends android.app.Application {
    private static final String logTag = "Application";
    private Database database;
    private FirebaseAnalytics firebaseAnalytics;

    public static Application from(Context context) {
        return (Application) context.getApplicationContext();
    }

    /**
     * The raw database is parsed once, on first call. Synchronization makes concurrent first
     * callers wait and then share the same instance.
     */
    public final synchronized Database getDatabase() {
        if (database == null) {
            InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.database));
            GsonBuilder gsonBuilder = new GsonBuilder();
            Object conditionTypeAdapter = new ConditionTypeAdapter();
            $Gson$Preconditions.a(true);
            if (conditionTypeAdapter instanceof InstanceCreator) {
                gsonBuilder.d.put(Condition.class, (InstanceCreator) conditionTypeAdapter);
            }
            if (conditionTypeAdapter instanceof JsonSerializer || conditionTypeAdapter instanceof JsonDeserializer) {
                TypeToken get2 = TypeToken.a((Type) Condition.class);
                gsonBuilder.e.add(TreeTypeAdapter.a(get2, conditionTypeAdapter));
            }
            // The adapter is cast to TypeAdapter unconditionally, so ConditionTypeAdapter must be
            // one, or this throws ClassCastException.
            gsonBuilder.e.add(TypeAdapters.a(TypeToken.a((Type) Condition.class), (TypeAdapter) conditionTypeAdapter));
            // The three extra slots hold the Date, Timestamp and java.sql.Date adapters that may
            // be added below.
            List factories = new ArrayList(gsonBuilder.e.size() + gsonBuilder.f.size() + 3);
            factories.addAll(gsonBuilder.e);
            // The list is reversed so that factories registered later come first. Gson uses the
            // first factory that matches a type.
            Collections.reverse(factories);
            List hierarchyFactories2 = new ArrayList(gsonBuilder.f);
            Collections.reverse(hierarchyFactories2);
            // Hierarchy factories follow the type-specific ones, so an exact-type adapter wins
            // over a hierarchy match.
            factories.addAll(hierarchyFactories2);
            String datePattern = gsonBuilder.h;
            int dateStyle = gsonBuilder.i;
            int timeStyle = gsonBuilder.j;
            DefaultDateTypeAdapter dateTypeAdapter;
            DefaultDateTypeAdapter dateTypeAdapter2;
            DefaultDateTypeAdapter dateTypeAdapterFactory;
            // When no pattern is set, style-based date adapters are added only if neither style is
            // 2. Otherwise no date adapter is added here.
            if (datePattern == null || "".equals(datePattern.trim())) {
                if (!(dateStyle == 2 || timeStyle == 2)) {
                    dateTypeAdapter = new DefaultDateTypeAdapter(Date.class, dateStyle,timeStyle);
                    dateTypeAdapter2 = new DefaultDateTypeAdapter(Timestamp.class, dateStyle,timeStyle);
                    dateTypeAdapterFactory = new DefaultDateTypeAdapter(java.sql.Date.class, dateStyle,timeStyle);
                    factories.add(TypeAdapters.a(Date.class, dateTypeAdapter));
                    factories.add(TypeAdapters.a(Timestamp.class, dateTypeAdapter2));
                    factories.add(TypeAdapters.a(java.sql.Date.class, dateTypeAdapterFactory));
                }
            } else {
                dateTypeAdapter = new DefaultDateTypeAdapter(Date.class, datePattern);
                dateTypeAdapter2 = new DefaultDateTypeAdapter(Timestamp.class, datePattern);
                dateTypeAdapterFactory = new DefaultDateTypeAdapter(java.sql.Date.class, datePattern);
                factories.add(TypeAdapters.a(Date.class, dateTypeAdapter));
                factories.add(TypeAdapters.a(Timestamp.class, dateTypeAdapter2));
                factories.add(TypeAdapters.a(java.sql.Date.class, dateTypeAdapterFactory));
            }
            // The builder's settings and the assembled factories build the Gson instance, which
            // reads the whole Database from the raw resource.
            database = new Gson(
                    gsonBuilder.a,
                    gsonBuilder.c,
                    gsonBuilder.d,
                    gsonBuilder.g,
                    gsonBuilder.k,
                    gsonBuilder.o,
                    gsonBuilder.m,
                    gsonBuilder.n,
                    gsonBuilder.p,
                    gsonBuilder.l,
                    gsonBuilder.b, factories).a(reader, Database.class);
            // init runs only on this first load. Later calls return the cached instance without
            // calling it again.
            database.init();
        }
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The analytics instance is obtained once, when the process starts.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}

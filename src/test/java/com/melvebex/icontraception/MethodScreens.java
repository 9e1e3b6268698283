package com.melvebex.icontraception;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public final class MethodScreens {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) texts.add(t);
        }
        return String.join("|", texts);
    }

    public static List<View> rowViews(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 30000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) rows.add(text(row));
        return rows;
    }

    public static View row(RecyclerView list, String start) {
        for (View row : rowViews(list)) if (text(row).startsWith(start)) return row;
        throw new AssertionError("no row " + start + " in " + rows(list));
    }

    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void assertRows(List<String> rows, String... expected) {
        assertEquals(rows.toString(), expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            String e = expected[i];
            assertTrue(rows.toString(), e.endsWith("...") ? rows.get(i).startsWith(e.substring(0, e.length() - 3)) : rows.get(i).equals(e));
        }
    }

    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static MainActivity activate(String condition) {
        MainActivity main = main();
        main.findViewById(R.id.action_add).performClick();
        ConditionsActivity conditions = next(main, ConditionsActivity.class);
        row(find(conditions.getWindow().getDecorView(), RecyclerView.class), condition).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return main;
    }
}

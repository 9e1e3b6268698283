/*
 * Drives the app the way a user would in Robolectric tests. Each step acts on real views, then
 * runs the main looper so posted work, animations and dialogs settle before the next check.
 * Navigation steps read the intent the current activity started and build the next activity from
 * it. List steps force a RecyclerView to lay out so its rows exist as children, then flatten each
 * row to "|"-joined text, the form that assertRows expectations are written in.
 */
package com.melvebex.icontraception;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;
import java.time.Duration;
import java.util.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public final class UserSteps {
    public static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    /**
     * Runs only the tasks already due on the main looper, without advancing its clock.
     */
    public static void idle() {
        idle(0);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that comes due in that
     * span, such as delayed posts.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Steps the clock in 16 ms slices and redraws the whole root view after each, so time-driven
     * animations advance frame by frame; for 600 ms the loop runs 38 times, 608 ms in all. The
     * root must already have a nonzero size, since Bitmap.createBitmap rejects a zero width or
     * height.
     */
    public static void frames(View v, long ms) {
        View w = v.getRootView();
        Canvas c = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            w.draw(c);
        }
    }

    /**
     * Depth-first search, first hit wins, on the exact full text of a TextView; returns null when
     * nothing matches.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Climbs to the nearest clickable ancestor because the matched text is often a label inside a
     * clickable row, so some ancestor must be clickable. The 600 ms of frames afterwards lets
     * drawer and click animations run.
     */
    public static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        frames(v, 600);
    }

    /**
     * Finds the toolbar's drawer toggle by its content description; throws
     * IndexOutOfBoundsException when the toolbar has none.
     */
    public static View navButton(MainActivity m) {
        ArrayList<View> found = new ArrayList<>();
        m.findViewById(R.id.toolbar).findViewsWithText(found, m.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /**
     * Opens the drawer, taps the item whose text is the given string resource, and returns the
     * intent that tap started, or null if it started none.
     */
    public static Intent choose(MainActivity m, int title) {
        click(navButton(m));
        click(find(m.findViewById(R.id.nav_view), m.getString(title)));
        return shadowOf(m).getNextStartedActivity();
    }

    public static List<ViewGroup> tips(Activity a) {
        List<ViewGroup> tips = new ArrayList<>();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Only direct children of the decor view are checked, so views of this type nested deeper
        // are not collected.
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof a.a.a.a.e) tips.add((ViewGroup) decor.getChildAt(i));
        return tips;
    }

    public static List<String> tipTexts(Activity a) {
        List<String> texts = new ArrayList<>();
        for (ViewGroup t : tips(a)) texts.add(((TextView) t.getChildAt(0)).getText().toString());
        return texts;
    }

    /**
     * Clicks child 1 of each collected view whose child 0 reads the given string, then runs 500 ms
     * of the looper; with no match only the wait happens.
     */
    public static void dismiss(Activity a, int text) {
        for (ViewGroup t : tips(a))
            if (((TextView) t.getChildAt(0)).getText().toString().equals(a.getString(text))) t.getChildAt(1).performClick();
        idle(500);
    }

    /**
     * Asserts that the next started intent targets type, then builds a fully set-up activity from
     * that intent so it receives the same extras.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return next;
    }

    /**
     * Same depth-first walk as the text lookup but matched by class, so subclasses count and the
     * root itself is checked first.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A TextView gives its own text, and a group joins its descendants' non-empty texts with "|"
     * in child order, so TextViews reading Y, Y and 2 give "Y|Y|2".
     */
    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) texts.add(t);
        }
        return String.join("|", texts);
    }

    /**
     * Idles first so adapter changes posted to the looper are applied, then lays out at a fixed
     * 1000 by 30000 pixels so the layout manager binds rows; only rows that fit in that height
     * become children.
     */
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

    /**
     * Matches by prefix on the flattened text, so "Body mass index" finds "Body mass index|26.4
     * kg/m²"; on failure the message lists every row.
     */
    public static View row(RecyclerView list, String start) {
        for (View row : rowViews(list)) if (text(row).startsWith(start)) return row;
        throw new AssertionError("no row " + start + " in " + rows(list));
    }

    /**
     * Casts to the support AlertDialog, so if the latest dialog is a platform dialog this fails
     * with ClassCastException.
     */
    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Checks the count first, then each row in order. An expectation ending in "..." matches any
     * row starting with the part before the dots, so "Ga..." accepts "Ga|more"; every other
     * expectation must match exactly.
     */
    public static void assertRows(List<String> rows, String... expected) {
        assertEquals(rows.toString(), expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            String e = expected[i];
            assertTrue(rows.toString(), e.endsWith("...") ? rows.get(i).startsWith(e.substring(0, e.length() - 3)) : rows.get(i).equals(e));
        }
    }

    /**
     * Walks the whole add flow from a fresh main activity: the toolbar add action, the condition
     * list, the first row whose text starts with condition, then the dialog's positive button.
     */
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

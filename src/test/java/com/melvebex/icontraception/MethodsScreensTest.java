/*
 * Covers the methods list with its sort and legend, a single method's swipeable pages, and Up
 * navigation. Each test starts from a MainActivity built through UserSteps. Helpers open the
 * methods screen from the nav button, find the RecyclerView, and compare rows as pipe-joined
 * texts. Once a condition is activated, each method row shows that condition's categories and
 * colours instead of the default 1 or A. settle draws the window and idles the looper, which lets
 * the pager's pages and tab strip catch up before texts are read.
 */
package com.melvebex.icontraception;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.melvebex.icontraception.data.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import static com.melvebex.icontraception.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MethodsScreensTest {
    /**
     * Activating this condition turns Cu-IUD's categories into I4 and C2, and female
     * sterilization's into D.
     */
    private static final String PID = "Pelvic inflammatory disease (current)";

    /**
     * Clicks the methods nav button on main and returns the MethodsActivity that the click
     * started.
     */
    private static MethodsActivity methods(MainActivity main) {
        main.findViewById(R.id.nav_methods).performClick();
        return next(main, MethodsActivity.class);
    }

    private static RecyclerView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Compares the view's ColorDrawable background, and unless text is 0 its text colour, with
     * colour resources. Pass 0 for views that are not TextViews.
     */
    private static void assertColours(View view, int background, int text) {
        assertEquals(view.getContext().getColor(background), ((ColorDrawable) view.getBackground()).getColor());
        if (text != 0) assertEquals(view.getContext().getColor(text), ((TextView) view).getCurrentTextColor());
    }

    /**
     * Opens the sort dialog from the menu, clicks the option at index choice and returns the
     * list's rows after sorting. The tests use 0 for by group, 1 for ascending and 2 for
     * descending.
     */
    private static List<String> sorted(MethodsActivity methods, int choice) {
        shadowOf(methods).clickMenuItem(R.id.action_sort);
        shadowOf(dialog().getListView()).performItemClick(choice);
        return rows(list(methods));
    }

    /**
     * The pager keeps neighbouring fragments alive, so the page on screen is the one whose
     * user-visible hint is set.
     */
    private static RecyclerView page(MethodActivity method) {
        for (Fragment f : method.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint()) return find(f.getView(), RecyclerView.class);
        throw new AssertionError("no page shown");
    }

    /**
     * Three rounds of a full draw into a bitmap, each followed by a simulated second of idling,
     * let layout, the pager scroll and the tab strip settle.
     */
    private static void settle(Activity activity) {
        for (int i = 0; i < 3; i++) {
            View window = activity.getWindow().getDecorView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    // Groups, methods and badges in category colours, following the patient's conditions.
    @Test
    public void methodsListShowsCategoriesOfActiveConditions() {
        // With no condition active, hormonal and IUD methods show category 1, the
        // fertility-awareness and sterilization methods show A, and each group header is a row of
        // its own.
        assertRows(rows(list(methods(main()))), "Hormonal contraception", "COC|Combined oral contraceptives|1",
                "POP|Progestogen-only pills|1", "DMPA|Injectable DMPA|1", "Intrauterine devices", "Cu-IUD|Copper IUD|1",
                "LNG-IUD|Levonorgestrel IUD|1", "Fertility awareness-based methods", "SDM|Standard days method|A",
                "SBM|Symptom-based methods|A", "Sterilization", "Female sterilization|Female sterilization|A");
        RecyclerView list = list(methods(activate(PID)));
        View cuIud = row(list, "Cu-IUD");
        // Cu-IUD splits into an initiation and a continuation category, each in its own badge: I4
        // in category 4's colour and C2 in category 2's.
        assertEquals("Cu-IUD|Copper IUD|I4|C2", text(cuIud));
        assertColours(cuIud.findViewById(R.id.category_I), R.color.category_4, R.color.white);
        assertColours(cuIud.findViewById(R.id.category_C), R.color.category_2, R.color.white);
        View ster = row(list, "Female");
        assertEquals("Female sterilization|Female sterilization|D", text(ster));
        assertColours(ster.findViewById(R.id.category), R.color.category_D, R.color.white);
    }

    // Sort by category ascending, descending, and back by group.
    @Test
    public void sortOrdersMethodsByCategoryOrGroup() {
        MethodsActivity methods = methods(activate("History of hypertension"));
        List<String> byGroup = rows(list(methods));
        // Option 1 adds a "Sorted by category" header and lists methods from the lowest category
        // up, so DMPA at 2 comes before COC at 3. The fertility-awareness and sterilization groups
        // follow as before.
        assertRows(sorted(methods, 1), "Sorted by category", "LNG...", "Cu...", "DMPA|Injectable DMPA|2", "POP...", "COC|Combined oral contraceptives|3",
                "Fertility...", "SDM...", "SBM...", "Sterilization...", "Female...");
        // Option 2 reverses that order, so COC comes first.
        assertRows(sorted(methods, 2), "Sorted by category", "COC...", "DMPA...", "POP...", "LNG...", "Cu...", "Fertility...", "SDM...", "SBM...",
                "Sterilization...", "Female...");
        // Option 0 restores exactly the grouped rows seen before any sort.
        assertEquals(byGroup, sorted(methods, 0));
    }

    // The legend shows each category, what it means, in its colours.
    @Test
    public void legendShowsEachCategoryInItsColours() {
        MethodsActivity methods = methods(main());
        shadowOf(methods).clickMenuItem(R.id.nav_legend);
        LegendActivity legend = next(methods, LegendActivity.class);
        LinearLayout rows = (LinearLayout) find(legend.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        // The thirteen category ids the legend must list, in display order.
        String[] ids = {"1", "1/2", "2", "2/3", "3", "3/4", "4", "A", "C", "C/D", "D", "S", "NA"};
        // The legend has one child more than there are ids, because its first child is not a
        // category row, so row i sits at child i + 1.
        assertEquals(ids.length + 1, rows.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            Category category = Category.create(ids[i]);
            TextView row = (TextView) rows.getChildAt(i + 1);
            // Each row starts with the category's name, then either a colon or a space and an
            // opening parenthesis, then more text.
            assertTrue(row.getText().toString().matches(legend.getString(category.getNameResId()) + "(:| \\().+"));
            assertColours(row, category.getColorResId(), category.getTextColorResId());
        }
    }

    // Tapping a method logs it and opens its criteria, info and references pages.
    @Test
    public void methodShowsCriteriaInfoAndReferences() {
        MethodsActivity methods = methods(activate(PID));
        row(list(methods), "Cu-IUD").performClick();
        // Opening a method logs a select_content event, which is read back here through the
        // FirebaseAnalytics log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals(
                "select_content group_id=Method item_category=iud item_id=cu_iud item_list=Methods item_name=Copper IUD")));
        MethodActivity method = next(methods, MethodActivity.class);
        ViewPager pager = method.findViewById(R.id.container);
        PagerTabStrip strip = method.findViewById(R.id.container_pager);
        settle(method);
        assertEquals("Criteria|Cu-IUD", text(strip));
        // The criteria page shows the active condition as a header and as a row, then its advice.
        // The first row carries category 4's background.
        assertRows(rows(page(method)), PID, PID, "Starting and continuing|Do not insert an IUD...");
        assertColours(rowViews(page(method)).get(0), R.color.category_4, 0);
        // This builds a swipe by hand: a down event 10 px from the right edge, five moves 20 ms
        // apart, and an up event at x = 10. At i = 5, w - 10 - 5 * (w - 20) / 5 also comes to 10,
        // so the gesture spans the pager.
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 300, 0));
        for (int i = 1; i <= 5; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 5f, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 300, 0));
        settle(method);
        // The swipe lands on page 1, the info page, and the strip then shows titles on both sides
        // of it.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Criteria|Cu-IUD|References", text(strip));
        assertRows(rows(page(method)), "Intrauterine devices|Devices placed in the uterus...", "Continuation rate at one year",
                "Generic|78.00%", "Efficacy with typical use", "Generic|99.20%", "Efficacy with perfect use", "Generic|99.40%", PID,
                "Infection at insertion|Treat the infection first...");
        // Clicking the strip's third child, the next page's title, jumps to the references page.
        strip.getChildAt(2).performClick();
        settle(method);
        assertEquals("Cu-IUD|References", text(strip));
        assertRows(rows(page(method)), "1. World Health Organization. Medical eligibility criteria...");
    }

    /**
     * Checks that pressing Home navigates up to parent. A proxy replaces the activity client
     * controller: it records the intent passed to each navigateUpTo, and returns false from
     * boolean methods and null from the rest.
     */
    private static void assertUp(Activity activity, Class<?> parent) {
        List<Intent> ups = new ArrayList<>();
        IActivityClientController system = ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[] {IActivityClientController.class}, (p, m, args) -> {
                    if (m.getName().equals("navigateUpTo")) ups.add((Intent) args[1]);
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        try {
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        } finally {
            ActivityClient.setActivityClientController(system);
        }
        // Exactly one up navigation must happen, and it must target parent.
        assertEquals(1, ups.size());
        assertEquals(parent.getName(), ups.get(0).getComponent().getClassName());
    }

    // Up from the legend, a method and the methods list returns to the screen that opened it.
    @Test
    public void upReturnsToTheOpeningScreen() {
        MethodsActivity methods = methods(main());
        shadowOf(methods).clickMenuItem(R.id.nav_legend);
        assertUp(next(methods, LegendActivity.class), MethodsActivity.class);
        row(list(methods), "COC").performClick();
        assertUp(next(methods, MethodActivity.class), MethodsActivity.class);
        assertUp(methods, MainActivity.class);
    }
}

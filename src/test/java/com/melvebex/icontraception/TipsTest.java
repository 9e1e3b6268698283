/*
 * Tests the tip sequences shown over MainActivity, MethodsActivity and MethodActivity. Tips are
 * dismissed through UserSteps, and the tests check which tip texts remain on screen and on a later
 * start. Progress lives in the shared preferences file that record opens, under keys built from a
 * screen's class name and the app's versionName. keyIsTitleAndVersion writes that file directly to
 * test the key format.
 */
package com.melvebex.icontraception;

import static com.melvebex.icontraception.UserSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;
import com.melvebex.icontraception.data.Database;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    private final SharedPreferences record = RuntimeEnvironment.getApplication().getSharedPreferences("a.a.a.a", 0);

    /**
     * Resolves each string resource in order, for comparison with tipTexts.
     */
    private static List<String> texts(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(a.getString(id));
        return texts;
    }

    /**
     * The main sequence's first tip only appears after this wait; right after main(), only the
     * first-start tip shows.
     */
    private static MainActivity shownMain() {
        MainActivity m = main();
        idle(500);
        return m;
    }

    private static MethodsActivity methods() {
        MainActivity m = main();
        click(m.findViewById(R.id.nav_methods));
        return next(m, MethodsActivity.class);
    }

    private static MethodActivity method() {
        MethodsActivity a = methods();
        Database db = Application.from(a).getDatabase();
        // Opens the first method of the first group by clicking the view that shows its name.
        click(find(a.getWindow().getDecorView(), db.methodGroups().get(0).methods().get(0).getName()));
        return next(a, MethodActivity.class);
    }

    // The health-care-provider tip shows with its Yes on the first start, never again once dismissed.
    @Test
    public void healthCareProviderTipShowsUntilDismissed() {
        MainActivity m = main();
        assertEquals(texts(m, R.string.health_care_provider_assertion), tipTexts(m));
        // The tip's second child holds its Yes button text.
        assertEquals("Yes", ((TextView) tips(m).get(0).getChildAt(1)).getText().toString());
        dismiss(m, R.string.health_care_provider_assertion);
        // After dismissal, a new start shows only the main sequence's first tip.
        assertEquals(texts(m, R.string.tip_tap_to_view_methods), tipTexts(shownMain()));
    }

    // MainActivity's sequence shows nav_methods' tip, then action_add's, once.
    @Test
    public void mainSequenceShowsOnce() {
        MainActivity m = shownMain();
        assertEquals(texts(m, R.string.health_care_provider_assertion, R.string.tip_tap_to_view_methods), tipTexts(m));
        dismiss(m, R.string.tip_tap_to_view_methods);
        // The first-start tip stays while the sequence moves from the methods tip on to the add
        // tip.
        assertEquals(texts(m, R.string.health_care_provider_assertion, R.string.tip_tap_to_add_conditions), tipTexts(m));
        dismiss(m, R.string.tip_tap_to_add_conditions);
        // A new start shows no sequence tip, so finishing the sequence is remembered across
        // starts.
        assertEquals(texts(m, R.string.health_care_provider_assertion), tipTexts(shownMain()));
    }

    // MethodsFragment's sequence shows the legend's tip, then sort's, once.
    @Test
    public void methodsSequenceShowsOnce() {
        MethodsActivity a = methods();
        assertEquals(texts(a, R.string.tip_tap_to_know_more_about_categories), tipTexts(a));
        dismiss(a, R.string.tip_tap_to_know_more_about_categories);
        assertEquals(texts(a, R.string.tip_tap_to_sort), tipTexts(a));
        dismiss(a, R.string.tip_tap_to_sort);
        assertTrue(tipTexts(a).isEmpty());
        assertTrue(tipTexts(methods()).isEmpty());
    }

    // MethodActivity's sequence shows the swipe tip once.
    @Test
    public void methodSequenceShowsOnce() {
        MethodActivity a = method();
        assertEquals(texts(a, R.string.tip_swipe_to_view_more), tipTexts(a));
        dismiss(a, R.string.tip_swipe_to_view_more);
        assertTrue(tipTexts(method()).isEmpty());
    }

    // Rule: a sequence's key is the class name and versionName, the bare class name without package info.
    @Test
    public void keyIsTitleAndVersion() {
        // A value stored under MainActivity1.0 does not apply once versionName becomes 2.0, so the
        // main sequence shows again.
        record.edit().putInt("MainActivity1.0", 2).commit();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.melvebex.icontraception").versionName = "2.0";
        MainActivity m = shownMain();
        assertTrue(tipTexts(m).contains(m.getString(R.string.tip_tap_to_view_methods)));
        MethodActivity a = method();
        // The key joins the bare class name and versionName, with no separator.
        assertEquals("MethodActivity2.0", a.getTitleWithVersion());
        shadowOf(pm).removePackage("com.melvebex.icontraception");
        // With the package removed, the version cannot be read, and only the class name remains.
        assertEquals("MethodActivity", a.getTitleWithVersion());
    }
}

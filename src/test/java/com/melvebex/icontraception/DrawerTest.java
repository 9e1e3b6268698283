/*
 * Drives MainActivity's navigation drawer through the UserSteps helpers and checks what each menu
 * entry starts or opens. A fresh activity m is built for each test. The tests read the intent that
 * choose returns for an item title and check its action, data and extras. handle registers a
 * resolver for an intent in Robolectric's package manager, so a test can move from no app handling
 * a mail or web intent to one that does.
 */
package com.melvebex.icontraception;

import static com.melvebex.icontraception.UserSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final MainActivity m = main();

    /**
     * Makes the package manager resolve intents matching this one to an activity of this
     * application, so a lookup for a handler finds one.
     */
    private static void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Shared check for entries that open a web or store page: the intent must be an ACTION_VIEW
     * whose data string equals uri.
     */
    private void assertView(String uri, int item) {
        Intent i = choose(m, item);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    // The navigation button opens the drawer, Back closes it first, an item closes it.
    @Test
    public void drawerOpensClosesOnBackAndOnChoice() {
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout);
        click(navButton(m));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        m.onBackPressed();
        // Back only starts the closing animation; frames lets it play out before the drawer state
        // is read.
        frames(drawer, 600);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back is spent on closing the drawer, so the activity must not finish.
        assertFalse(m.isFinishing());
        choose(m, R.string.menu_privacy_policy);
        // Choosing an item closes the drawer at once, so the next Back finishes the activity.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    // About: opens AboutActivity, which shows the app's text and version.
    @Test
    public void aboutOpensAboutActivity() {
        // The intent from the About entry is handed to Robolectric to build the AboutActivity it
        // targets.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, choose(m, R.string.menu_about)).setup().get();
        assertNotNull(find(about.getWindow().getDecorView(), about.getString(R.string.about_text)));
        // 1.0 is the version name the test build reports.
        assertNotNull(find(about.getWindow().getDecorView(), "1.0"));
    }

    // Contact: a mailto to the address with the subject, only when an app handles it.
    @Test
    public void contactMailsOnlyWhenHandled() {
        // With no mail app registered, the contact entry starts nothing.
        assertNull(choose(m, R.string.menu_contact));
        handle(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        Intent i = choose(m, R.string.menu_contact);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:", i.getDataString());
        assertArrayEquals(new String[] {"contact@developer.example"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("iContraception Android", i.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Privacy policy: views privacy_policy_uri.
    @Test
    public void privacyPolicyViewsItsPage() {
        assertView("https://www.app.example/privacy", R.string.menu_privacy_policy);
    }

    // FAQ: views faq_uri.
    @Test
    public void faqViewsItsPage() {
        assertView("https://www.app.example/faq", R.string.menu_faq);
    }

    // Rate: views the store's page for the package, the web page when no store app handles it.
    @Test
    public void rateViewsStoreOrWebPage() {
        // Robolectric by default starts intents without resolving them, so the store intent is
        // taken as it is.
        assertView("market://details?id=com.melvebex.icontraception", R.string.menu_rate);
        String web = "http://play.google.com/store/apps/details?id=com.melvebex.icontraception";
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // checkActivities(true) makes starting an unresolvable intent throw. The store intent now
        // fails, and the entry falls back to the registered web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertView(web, R.string.menu_rate);
    }

    // Share: a chooser offering the share text.
    @Test
    public void shareOffersChooser() {
        Intent i = choose(m, R.string.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals("Share this app", i.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://www.app.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Report a bug: a mailto with the [BUG] subject.
    @Test
    public void reportMailsBug() {
        handle(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        Intent i = choose(m, R.string.menu_report);
        assertArrayEquals(new String[] {"contact@developer.example"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("iContraception Android [BUG]", i.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Tips: forgets the dismissed sequence and shows it again.
    @Test
    public void tipsShowsSequenceAgain() {
        dismiss(m, R.string.health_care_provider_assertion);
        dismiss(m, R.string.tip_tap_to_view_methods);
        dismiss(m, R.string.tip_tap_to_add_conditions);
        // Dismissing the first-start tip and both steps of the main sequence leaves no tips
        // showing.
        assertTrue(tipTexts(m).isEmpty());
        choose(m, R.string.menu_tips);
        // The tips entry clears the sequence's recorded progress, so it restarts at its first tip,
        // while the dismissed first-start tip stays away.
        assertEquals(asList(m.getString(R.string.tip_tap_to_view_methods)), tipTexts(m));
    }

    // Survey: opens SurveyActivity.
    @Test
    public void surveyOpensSurveyActivity() {
        // The survey entry starts an explicit intent naming SurveyActivity.
        assertEquals(SurveyActivity.class.getName(), choose(m, R.string.menu_survey).getComponent().getClassName());
    }
}

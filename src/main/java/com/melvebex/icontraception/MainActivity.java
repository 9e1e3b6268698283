/*
 * Home screen. It sets up the toolbar, navigation drawer and options menu, and runs tip sequences
 * tied to a string made of the class name and app version. Drawer items launch mail, browser,
 * store, share and in-app screens. It also counts launches toward a survey prompt stored in
 * SurveyPreferences. While no submission has been recorded, each onCreate either lowers a
 * countdown or, once it reaches zero, resets it and opens the survey.
 */
package com.melvebex.icontraception;

import a.a.a.a.d;
import a.a.a.a.f;
import a.a.a.a.h;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.melvebex.icontraception.survey.SurveyPreferences;
import com.melvebex.icontraception.text.LabelPair;
import com.melvebex.icontraception.text.TextPair;
import com.melvebex.icontraception.text.TextValue;
import com.melvebex.icontraception.text.TextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The result is the simple class name followed directly by versionName, with no separator. If
     * the package lookup fails, it falls back to the bare name.
     */
    private String getTitleWithVersion() {
        try {
            return getClass().getSimpleName() + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getClass().getSimpleName();
        }
    }

    private void showTips() {
        // The Handler is created on the main thread, so the runnable runs after the current call
        // finishes, once onCreate's setup is in place.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                h config = new h();
                config.e = ContextCompat.getColor(MainActivity.this, R.color.accent);
                config.b = 500L;
                a.a.a.a.e.a_2 builder = new a.a.a.a.e.a_2(MainActivity.this);
                a.a.a.a.e.a(builder.c, "healthcare_provider_assertion");
                builder = builder.a(MainActivity.this.findViewById(R.id.toolbar));
                builder = builder.b(builder.d.getString(R.string.health_care_provider_assertion));
                builder = builder.a(builder.d.getString(R.string.i18n_Yes));
                a.a.a.a.e.a(builder.c, ContextCompat.getColor(MainActivity.this, R.color.accent));
                builder.b = 1;
                builder.a_5 = false;
                builder.a().a(MainActivity.this);
                // Built with the versioned title. Each target is added only when findViewById
                // finds its view, so if nav_methods is absent only the action_add tip is added.
                d sequence = new d(MainActivity.this, MainActivity.this.getTitleWithVersion());
                sequence.d = config;
                View navigationMethodsListView = MainActivity.this.findViewById(R.id.nav_methods);
                if (navigationMethodsListView != null) {
                    sequence.a(navigationMethodsListView, MainActivity.this.getString(R.string.tip_tap_to_view_methods), MainActivity.this.getString(R.string.i18n_OK));
                }
                View actionAddButton = MainActivity.this.findViewById(R.id.action_add);
                if (actionAddButton != null) {
                    sequence.a(actionAddButton, MainActivity.this.getString(R.string.tip_tap_to_add_conditions), MainActivity.this.getString(R.string.i18n_OK));
                }
                sequence.a();
            }
        });
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        Intent intent;

        // Every branch returns true, unknown ids included, so any selection is reported as handled
        // once the drawer is closed.
        switch (item.getItemId()) {
            case R.id.action_contact:
                // ACTION_SENDTO with a bare mailto: URI limits handlers to mail apps. The address
                // and subject travel as extras.
                TextPair contactMail = new TextPair("contact@developer.example", "iContraception Android");
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactMail.first});
                intent.putExtra(Intent.EXTRA_SUBJECT, contactMail.second);
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get just
                // NO_HISTORY and MULTIPLE_TASK.
                intent.addFlags(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // resolveActivity returns null when no app can handle the intent. In that case
                // nothing is started and no ActivityNotFoundException is thrown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;

            case R.id.action_privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_uri))));
                return true;

            case R.id.action_faq:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.faq_uri))));
                return true;

            case R.id.action_rate:
                TextValue appPackage = new TextValue(getPackageName());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage.text)).addFlags(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser instead
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage.text)));
                }
                return true;

            case R.id.action_share:
                TextWrapper shareLink = new TextWrapper("https://www.app.example");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink.text);
                sendIntent.setType("text/plain");
                // createChooser always shows the picker, titled from a string resource, instead of
                // going straight to a default handler.
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.i18n_Share_this_App)));
                return true;

            case R.id.action_report:
                // Same mail flow as contact. Here LabelPair's label holds the address and value
                // holds the bug-marked subject.
                LabelPair bugReportMail = new LabelPair("contact@developer.example", "iContraception Android [BUG]");
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{bugReportMail.label});
                intent.putExtra(Intent.EXTRA_SUBJECT, bugReportMail.value);
                intent.addFlags(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;

            case R.id.action_tips:
                // This call runs synchronously, while showTips only posts its work, so it
                // completes before any tip code runs.
                new f(this, getTitleWithVersion()).b();

                showTips();
                return true;

            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;

            case R.id.action_survey:
                // Opens the survey on demand, outside the launch countdown in onCreate.
                new SurveyPreferences(this).startSurvey();
                return true;

            default:
                return true;
        }
    }

    public void onActionAddClicked(View v) {
        startActivity(new Intent(this, ConditionsActivity.class));
    }

    public void onActionCategoriesClicked(View v) {
        startActivity(new Intent(this, MethodsActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. It leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two strings describe the open and close actions. Registering the toggle as a
        // listener lets it follow the drawer's movement.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sync the drawer indicator with the drawer's current state
        toggle.syncState();

        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // Runs on each onCreate, so also when the activity is recreated, for example after
        // rotation.
        showTips();

        SurveyPreferences surveyPreferences = new SurveyPreferences(this);
        boolean showSurvey = false;
        // The countdown runs only while SubmittedTimes is 0 or absent, so after any recorded
        // submission onCreate no longer prompts.
        if (surveyPreferences.prefs.getInt(SurveyPreferences.SurveyKey.SubmittedTimes.key, 0) <= 0) {
            // Ask for the survey once the countdown has run out, then restart it
            if (surveyPreferences.getShowCountdown() <= 0) {
                // After a prompt the next 16 launches lower the count from 16 to 0, and the 17th
                // launch prompts again.
                surveyPreferences.setShowCountdown(16);
                showSurvey = true;
            } else {
                surveyPreferences.setShowCountdown(surveyPreferences.getShowCountdown() - 1);
            }
        }
        if (showSurvey) {
            surveyPreferences.startSurvey();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Thin Robolectric helpers for the condition tests. Each action clicks a real view and then runs
 * due looper tasks, and each read returns what is on screen, either as row strings or as the
 * newest dialog. Rows are identified by their R.id.title text, and analytics events are read back
 * from log output captured under the FirebaseAnalytics tag.
 */
package com.melvebex.icontraception.condition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melvebex.icontraception.ConditionsActivity;
import com.melvebex.icontraception.MainActivity;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.UserSteps;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.ConditionTypeAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public final class Screen {
    public static void idle() {
        UserSteps.idle();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as stop and restart.
     */
    public static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    /**
     * Builds ConditionsActivity from the intent the add button started, so it receives the same
     * extras.
     */
    public static ConditionsActivity add(MainActivity main) {
        main.findViewById(R.id.action_add).performClick();
        idle();
        ConditionsActivity a = Robolectric.buildActivity(ConditionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    static List<View> views(Activity a, int id) {
        return UserSteps.rowViews(a.findViewById(id));
    }

    /**
     * Each row gives its title, plus "|" and the body text when the row has a body view, for
     * example "Age|25 years".
     */
    public static List<String> rows(Activity a, int id) {
        List<String> l = new ArrayList<>();
        for (View v : views(a, id)) {
            TextView b = v.findViewById(R.id.body);
            l.add(((TextView) v.findViewById(R.id.title)).getText() + (b == null ? "" : "|" + b.getText()));
        }
        return l;
    }

    /**
     * Clicks every row whose title equals title exactly; if none matches, the dialog returned is
     * whichever one was shown last.
     */
    public static AlertDialog tap(Activity a, int id, String title) {
        for (View v : views(a, id))
            if (((TextView) v.findViewById(R.id.title)).getText().toString().equals(title)) v.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /**
     * Passes i as both the position and the id, with no view.
     */
    public static void pick(AlertDialog d, int i) {
        d.getListView().performItemClick(null, i, i);
        idle();
    }

    public static List<String> events() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FirebaseAnalytics")) l.add(i.msg);
        return l;
    }

    /**
     * Writes the JSON with single quotes and swaps them for double quotes, so extra must use
     * single quotes too: ("integer", "j", ",'min':3") gives
     * {"id":"j","group":"g","name":"N","order":1,"type":"integer","min":3}.
     */
    public static Condition parse(String type, String id, String extra) throws Exception {
        return (Condition) new ConditionTypeAdapter().fromJson(("{'id':'" + id
                + "','group':'g','name':'N','order':1,'type':'" + type + "'" + extra + "}").replace('\'', '"'));
    }
}

package com.melvebex.icontraception;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

final class UserSteps {
    static MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return m;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void frames(View v, long ms) {
        View w = v.getRootView();
        Canvas c = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            w.draw(c);
        }
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        frames(v, 600);
    }

    static View navButton(MainActivity m) {
        ArrayList<View> found = new ArrayList<>();
        m.findViewById(R.id.toolbar).findViewsWithText(found, m.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    static Intent choose(MainActivity m, int title) {
        click(navButton(m));
        click(find(m.findViewById(R.id.nav_view), m.getString(title)));
        return shadowOf(m).getNextStartedActivity();
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        T a = Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
        idle(500);
        return a;
    }

    static List<ViewGroup> tips(Activity a) {
        List<ViewGroup> tips = new ArrayList<>();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof a.a.a.a.e) tips.add((ViewGroup) decor.getChildAt(i));
        return tips;
    }

    static List<String> tipTexts(Activity a) {
        List<String> texts = new ArrayList<>();
        for (ViewGroup t : tips(a)) texts.add(((TextView) t.getChildAt(0)).getText().toString());
        return texts;
    }

    static void dismiss(Activity a, int text) {
        for (ViewGroup t : tips(a))
            if (((TextView) t.getChildAt(0)).getText().toString().equals(a.getString(text))) t.getChildAt(1).performClick();
        idle(500);
    }
}

// Stand-in for the tips library's tip sequence: shows its tips one at a time, each once.
package a.a.a.a;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The record (f) under the sequence's id holds how many tips were dismissed, so showing it again
 * resumes at the first tip not yet dismissed, and shows nothing once all were.
 */
public class d {
    /** Delay and overlay colour used for each tip. */
    public h d = new h();
    private final Activity activity;
    private final String id;
    private final List<e> tips = new ArrayList<e>();

    public d(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void a(View target, String text, String dismissWord) {
        tips.add(new e.a_2(activity).a(target).b(text).a(dismissWord).a());
    }

    public void a() {
        show(new f(activity, id).a());
    }

    private void show(final int index) {
        if (index >= tips.size()) {
            return;
        }
        e tip = tips.get(index);
        e.a(tip, d.e);
        tip.delay = d.b;
        tip.listener = new Runnable() {
            @Override
            public void run() {
                new f(activity, id).a(index + 1);
                show(index + 1);
            }
        };
        tip.a(activity);
    }
}

// Stand-in for the tips library's record of tips seen: per id, how many tips were dismissed.
package a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One count per id, in one preferences file. For a single tip (e) a count above 0 means it was
 * dismissed; for a sequence (d) the count is how many of its tips were dismissed.
 */
public class f {
    private final SharedPreferences preferences;
    private final String id;

    public f(Context context, String id) {
        this.preferences = context.getSharedPreferences("a.a.a.a", Context.MODE_PRIVATE);
        this.id = id;
    }

    /** How many tips were dismissed under this id. */
    final int a() {
        return preferences.getInt(id, 0);
    }

    final void a(int dismissed) {
        preferences.edit().putInt(id, dismissed).apply();
    }

    /** Forgets what was dismissed under this id, so its tip or sequence shows again from the start. */
    public void b() {
        preferences.edit().remove(id).apply();
    }
}

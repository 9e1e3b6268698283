// Stand-in for the tips library's single tip: a plain overlay with the text and a dismiss button.
package a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown, it is a child of the activity's decor view, a band along its bottom. Its only children are the text
 * (child 0, a TextView) and the dismiss button (child 1, a Button).
 * In tests: find the child of (ViewGroup) activity.getWindow().getDecorView() that is an
 * a.a.a.a.e, then call ((ViewGroup) tip).getChildAt(1).performClick() to dismiss it.
 */
public class e extends LinearLayout {
    private final TextView text;
    private final Button button;
    /** Single-use id, or null if the tip shows every time. */
    private String id;
    /** The view the tip is about. Kept, not highlighted. */
    View target;
    long delay;
    /** Run after the tip is dismissed; the sequence sets it to show its next tip. */
    Runnable listener;

    e(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setPadding(16, 16, 16, 16);
        setBackgroundColor(new h().e);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text);
        button = new Button(context);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(button);
    }

    /** Makes the tip single-use: once dismissed, it does not show again under this id. */
    public static void a(e tip, String id) {
        tip.id = id;
    }

    /** Sets the overlay colour. */
    public static void a(e tip, int colour) {
        tip.setBackgroundColor(colour);
    }

    /** Shows the tip over the activity, after its delay if any, unless its id was dismissed before. */
    public void a(final Activity activity) {
        if (id != null && new f(activity, id).a() > 0) {
            return;
        }
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(activity);
                }
            }, delay);
        } else {
            show(activity);
        }
    }

    private void show(Activity activity) {
        if (activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (id != null) {
            new f(getContext(), id).a(1);
        }
        if (listener != null) {
            listener.run();
        }
    }

    /** Builds a tip. */
    public static class a_2 {
        /** Shape setting. Kept, not drawn. */
        public boolean a_5 = true;
        /** Shape setting. Kept, not drawn. */
        public int b;
        /** The tip being built. */
        public final e c;
        public final Activity d;

        public a_2(Activity activity) {
            this.d = activity;
            this.c = new e(activity);
        }

        public a_2 a(View target) {
            c.target = target;
            return this;
        }

        public a_2 b(String text) {
            c.text.setText(text);
            return this;
        }

        public a_2 a(String dismissWord) {
            c.button.setText(dismissWord);
            return this;
        }

        public e a() {
            return c;
        }
    }
}

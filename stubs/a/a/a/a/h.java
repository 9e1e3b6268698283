// Stand-in for the tips library's tip configuration, used by a sequence (d) for each tip.
package a.a.a.a;

import a.a.a.a.a.c;

public class h {
    /** Delay in milliseconds before a tip shows. */
    public long b = 0L;
    /** Overlay colour. */
    public int e = 0xDD000000;
    /** Highlight shape. Kept, not drawn. */
    public c g = new c();

    public h() {
    }
}

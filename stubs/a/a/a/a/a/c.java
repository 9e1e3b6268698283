// Stand-in for the tips library's highlight shape: the stand-in draws no highlight.
package a.a.a.a.a;

public class c {
    public c() {
    }
}

// Shim: the short compiled name the files use for rx.functions.Action1.
package rx.b;

public interface b_2<T> extends rx.functions.Action1<T> {
}

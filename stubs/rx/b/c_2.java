// Shim: the short compiled name the files use for rx.functions.Action2.
package rx.b;

public interface c_2<T1, T2> extends rx.functions.Action2<T1, T2> {
}

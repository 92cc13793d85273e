// Shim: the short compiled name the files use for rx.functions.Action0.
package rx.b;

public interface a_2 extends rx.functions.Action0 {
}

// Shim: the short compiled name the files use for javax.inject.Provider.
package javax.a;

public interface a_2<T> extends javax.inject.Provider<T> {
}

// Shim: the short compiled name the files use for dagger.Lazy.
package a;

public interface a_2<T> extends dagger.Lazy<T> {
}

// Shim: the short compiled name the files use for dagger.MembersInjector; a(T) plays injectMembers(T).
package a;

public interface b_2<T> extends dagger.MembersInjector<T> {
    void a(T instance);

    @Override
    default void injectMembers(T instance) {
        a(instance);
    }
}

// Shim: the short compiled name the files use for butterknife.internal.Utils; b(...) plays findRequiredViewAsType.
package butterknife.a;

import android.view.View;

public final class b_2 {
    private b_2() {
    }

    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.findRequiredViewAsType(source, id, who, cls);
    }
}

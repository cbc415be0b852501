// Stand-in for Google Play Billing internals (shortened names): l = an unmodifiable copy of a list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class B_2 {
    public static final y_2 j = new y_2();

    private B_2() {
    }

    public static List l(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}

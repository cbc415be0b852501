// Stand-in for Google Play Billing internals (shortened name): m = the empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class Q_2 {
    public static final List m = Collections.emptyList();

    private Q_2() {
    }
}

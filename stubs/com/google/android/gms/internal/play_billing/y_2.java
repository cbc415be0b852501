// Stand-in for Google Play Billing internals (shortened name); only the type is used.
package com.google.android.gms.internal.play_billing;

public class y_2 {
}

// Stand-in for Google Mobile Ads (flag reader, shortened name): every flag reads false.
package p0;

public final class r_2 {
    public static final class Flags {
        public Object a(com.google.android.gms.internal.ads.N7 flag) {
            return Boolean.FALSE;
        }
    }

    public static final r_2 d = new r_2();

    public final Flags c = new Flags();
}

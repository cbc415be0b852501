// Stand-in for Google Play Billing (its fixed results, shortened names).
package T;

public final class z_2 {
    /** OK. */
    public static final f_2 a = new f_2(0);
    /** BILLING_UNAVAILABLE. */
    public static final f_2 b = new f_2(3);
    /** DEVELOPER_ERROR. */
    public static final f_2 f = new f_2(5);
    /** SERVICE_DISCONNECTED. */
    public static final f_2 k = new f_2(-1);
    /** SERVICE_TIMEOUT. */
    public static final f_2 m = new f_2(-3);

    private z_2() {
    }
}

// Stand-in for Google Mobile Ads (AdRequest, shortened name).
package i0;

public final class e_2 extends adkit.AdLoadRequest {
    /** The built request as the loaders take it. */
    public final Object a;

    public e_2(B0.a_2 builder) {
        super(builder);
        this.a = builder;
    }
}

package app.ui2;

import com.google.android.gms.internal.ads.dF;

public final class PriceMapping {
    public final int name, selling, wholesale, stock, discount;

    public PriceMapping(int n, int s, int w, int st, int d) {
        this.name = n; this.selling = s; this.wholesale = w;
        this.stock = st; this.discount = d;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PriceMapping)) return false;
        PriceMapping p = (PriceMapping) o;
        return name == p.name && selling == p.selling && wholesale == p.wholesale &&
                stock == p.stock && discount == p.discount;
    }

    /**
     * Plain 31-multiplier hash in field order. For example, (1,0,0,0,0) gives 31^4 = 923521, while
     * (0,0,0,0,1) gives 1.
     */
    @Override public final int hashCode() {
        int result = Integer.hashCode(name);
        result = 31 * result + Integer.hashCode(selling);
        result = 31 * result + Integer.hashCode(wholesale);
        result = 31 * result + Integer.hashCode(stock);
        result = 31 * result + Integer.hashCode(discount);
        return result;
    }

    @Override public final String toString() {
        return dF.j(new StringBuilder("Mapping(name=").append(name).append(", selling=").append(selling)
                .append(", wholesale=").append(wholesale).append(", stock=").append(stock)
                .append(", discount="), discount, ")");
    }
}

package app.ui2;

/** One stock move of a sale, with the product's prices, used to rebuild the sale's lines. */
public final class StockLine {
    public final long productId;
    public final double qty;
    public final long selling;
    public final long cost;
    public final long wholesale;

    public StockLine(long productId, double qty, long selling, long cost, long wholesale) {
        this.productId = productId;
        this.qty = qty;
        this.selling = selling;
        this.cost = cost;
        this.wholesale = wholesale;
    }
}

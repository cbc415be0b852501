/*
 * Unchecked exception carrying a list of StockShortage entries: the message joins them through
 * LineFormatter.STOCK_SHORTAGE_LINE, and items keeps the list itself.
 */
package app.ui2;

import collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class NotEnoughStockException extends IllegalStateException {
    public final List items;

    public NotEnoughStockException(ArrayList items) {
        super("not enough stock: " + CollectionUtils.joinToString(items, null, null, null, LineFormatter.STOCK_SHORTAGE_LINE, 31));
        this.items = items;
    }
}

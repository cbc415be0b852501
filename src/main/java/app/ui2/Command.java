/*
 * Names nine command kinds: price lookup, update and list import, sale, report, inventory,
 * product, expense, plus UNKNOWN.
 */
package app.ui2;

public enum Command {
    GET_PRICE,
    UPDATE_PRICE,
    IMPORT_PRICE_LIST,
    RECORD_SALE,
    REPORT,
    INVENTORY,
    PRODUCT_MANAGEMENT,
    EXPENSE,
    UNKNOWN
}

package result;

/**
 * What a unit conversion gives back (j1.DefaultUnits.convertPrice): app.ui2.QtyTotal with the
 * quantity, or app.ui2.Err with the message to show.
 */
public abstract class ConvertedQty {
}

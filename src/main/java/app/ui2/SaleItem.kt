package app.ui2

/** A row of the sales history (the SALES screen hands one to ActionTask3 to show its lines). */
typealias SaleItem = Sale

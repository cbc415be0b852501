package app.ui2

// The Kotlin callers' names of classes the app holds under one name each.

/** A debt row (debts table). */
typealias DebtItem = Debt

/** An expense row (expenses table). */
typealias ExpenseItem = Expense

/** A loaded report of the reports screen. */
typealias ReportData = ReportSnapshot

// Stand-in for Google Mobile Ads (a request field's type, renamed); only the type is used.
package app.adrequest;

public class BillingManager {
}

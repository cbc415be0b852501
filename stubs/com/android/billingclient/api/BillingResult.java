// Stand-in for Google Play Billing (BillingResult): a response code, 0 = OK.
package com.android.billingclient.api;

public class BillingResult extends app.client.ClientResult {
    public BillingResult(int responseCode) {
        super(responseCode);
    }

    public int getResponseCode() {
        return code;
    }
}

// Stand-in for the payment SDK (not served): the lookup's callback.
package com.ma.paymentsdk.interfaces;

public interface MA_OnLookUp {
    void lookupResult(int status, String message, Boolean isDebugOn, String domain, String shortDomain);
}

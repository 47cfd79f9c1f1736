package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play Billing's Purchase: the purchase's JSON, in the field the code reads. */
public final class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike Play Billing's Purchase.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}

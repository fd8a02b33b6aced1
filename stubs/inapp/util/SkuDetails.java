// Stand-in for the billing service's helper: a product the store lists, kept as its JSON.
package inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    final String mSku;
    private final String mJson;

    SkuDetails(String json) throws JSONException {
        mJson = json;
        mSku = new JSONObject(json).getString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}

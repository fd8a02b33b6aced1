// Stand-in for the billing service's helper: an owned purchase. It carries no signature.
package inapp.util;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mPackageName;
    private final String mOrderId;
    private final String mToken;

    /**
     * Takes each field directly, unlike the billing helper's Purchase, which parses them from the
     * purchase's JSON and signature.
     */
    Purchase(String sku, String developerPayload, String packageName, String orderId, String token) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mPackageName = packageName;
        mOrderId = orderId;
        mToken = token;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getPackageName() { return mPackageName; }
    public String getOrderId() { return mOrderId; }
    public String getToken() { return mToken; }
}

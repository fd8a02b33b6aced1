// Stand-in for the billing service and its helper, which are not rebuilt here. The store lists only
// what listProducts names, and answers unpaid: a purchase screen is only ever answered by whoever
// plays the store (a test), and nothing here answers it RESULT_OK. No signature is made or checked.
package inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** The store's purchase screen, started with the sku and payload as extras. */
    public static final String ACTION_PURCHASE = "inapp.util.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "payload";

    // The store: the products it lists and the purchases owned, by sku.
    private static final Map<String, SkuDetails> sListed = new LinkedHashMap<String, SkuDetails>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Lists the store's products, each given as its details' JSON with a "productId"; the store
     * starts anew, with nothing owned.
     */
    public static void listProducts(String... skuDetailsJson) throws JSONException {
        sListed.clear();
        sOwned.clear();
        for (String json : skuDetailsJson) {
            SkuDetails details = new SkuDetails(json);
            sListed.put(details.mSku, details);
        }
    }

    private final Context mContext;
    private boolean mSetupDone;
    private int mRequestCode;
    private String mPurchasingSku;
    private String mPurchasingPayload;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * The public key is ignored here, while the real helper keeps it to verify purchase
     * signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    /**
     * This does nothing in the stub, while the real helper turns debug logging on or off.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Setup succeeds at once on the calling thread here, whereas the real helper binds to the
     * billing service and reports later, possibly with a failure.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void disposeWhenFinished() {
        mSetupDone = false;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        checkNotAsync("launchPurchaseFlow");
        if (!sListed.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                    "Item unavailable: " + sku), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchasingPayload = extraData;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_PAYLOAD, extraData), requestCode);
    }

    /**
     * The result data is ignored here: success depends on resultCode alone and the purchase is
     * made up with random ids. The real helper instead reads and checks the purchase from the
     * data.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_OK) {
            Purchase purchase = new Purchase(mPurchasingSku, mPurchasingPayload, mContext.getPackageName(),
                    "GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
            sOwned.put(mPurchasingSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                    "Purchase not completed, result code " + resultCode), null);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    /** The owned purchases, and the details of each requested sku the store lists (all when none is named). */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
            QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The listener is answered at once on the calling thread, unlike the real helper, which
        // runs the query on a background thread.
        checkNotAsync("queryInventory");
        Inventory inventory = new Inventory();
        inventory.mPurchaseMap.putAll(sOwned);
        for (SkuDetails details : sListed.values()) {
            if (moreItemSkus == null || moreItemSkus.contains(details.mSku)) {
                inventory.mSkuMap.put(details.mSku, details);
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkNotAsync("consume");
        if (purchase != null && sOwned.remove(purchase.getSku(), purchase)) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
                    "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
        }
    }

    private void checkNotAsync(String operation) throws IabAsyncInProgressException {
        if (mPurchaseListener != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because the purchase flow is in progress.");
        }
    }
}

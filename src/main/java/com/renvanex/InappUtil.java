/*
 * Drives in-app billing through an IabHelper owned by one lazily created shared instance. init
 * creates the helper once and starts setup. A successful setup sets a ready flag and registers a
 * broadcast receiver whose notifications re-query the inventory. getProductDetails parses a JSON
 * config whose values each carry a "googleplay_id", queries the inventory for those ids, then
 * reports the details and replays one unconsumed purchase through the repair callback. purchase
 * launches the billing flow, and the game later calls consumePurchase to consume whatever purchase
 * was stored last. The hosting activity must forward onActivityResult and onDestroy.
 */
package com.renvanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import inapp.util.IabBroadcastReceiver;
import inapp.util.IabHelper;
import inapp.util.IabResult;
import inapp.util.Inventory;
import inapp.util.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InappUtil implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Null before init and after onDestroy; every listener returns early while it is null.
     */
    private IabHelper mHelper = null;
    /**
     * Replaced on each purchase call; receives both purchase and consume results.
     */
    private ResultCallBack callBack = null;
    /**
     * Adopted only while null, in getProductDetails; cleared when no leftover purchase remains or
     * the game declines consumption.
     */
    private ResultCallBack repairCallBack = null;
    private ProductDetailsCallBack productDetailsCallBack = null;
    private String base64Key;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Becomes true only after a successful setup; getProductDetails does nothing until then.
     */
    private Boolean _iabHelperStartFinsh = false;
    static private InappUtil instance;
    /**
     * Passed to the purchase flow so the helper's handleActivityResult recognises the returning
     * result.
     */
    static final int RC_REQUEST = 11001;
    private Activity context;
    /**
     * Result of the last successful inventory query, read by repairPurchase and
     * analysisProductDetails.
     */
    private Inventory _inventory;
    /**
     * The purchase consumePurchase will consume; overwritten by a purchase result, by
     * repairPurchase and by a consume result.
     */
    private Purchase _purchase;
    public static String TAG = "InappUtil";
    /**
     * Replaced on every getProductDetails call; its keys are the names used in the details JSON
     * sent back to the game.
     */
    JSONObject purchaseCfg = null;

    public interface ResultCallBack{
        /**
         * On failure, only goodsId may be non-empty, and the other strings are passed as empty.
         */
        void purchaseResult(boolean result, String goodsId, String token, String orderId, String packageName, String developerPayload);
        void consumeResult(boolean result, String goodsId, String token, String orderId, String packageName, String developerPayload);
    }

    public interface ProductDetailsCallBack{
        void productDetailsResult(String data);
    }

    static public InappUtil getInstance(){
        if(instance == null){
            instance = new InappUtil();
        }
        return instance;
    }

    /**
     * Repeated calls keep the first helper and key but update the activity and restart setup.
     */
    public void init(Activity activity, String base64Key){
        this.context = activity;
        if (mHelper == null) {
            this.base64Key = base64Key;
            Log.d(TAG, "Creating IAB helper.");
            mHelper = new IabHelper(context, base64Key);
            mHelper.enableDebugLogging(false);
        }
        setupHelper();
    }

    private void setupHelper(){
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // A failed setup leaves the ready flag false, so product queries stay blocked
                // until init is called again.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Covers onDestroy disposing the helper while setup was still running.
                if (mHelper == null) return;

                _iabHelperStartFinsh = true;

                // The receiver is registered only after setup succeeds, so its inventory
                // re-queries never reach an unprepared helper.
                mBroadcastReceiver = new IabBroadcastReceiver(InappUtil.instance);
                IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
                instance.context.registerReceiver(mBroadcastReceiver, broadcastFilter);

                Log.d(TAG, "Setup successful. Querying inventory.");
            }
        });

    }

    /**
     * When the helper is not ready, failure is reported at once and setup restarts with the stored
     * key, so the game must retry the purchase. When another async operation is running, only a
     * log line is written and the callback is not called.
     */
    public void purchase(String goodsId, String payload, ResultCallBack callback){
        this.callBack = callback;

        if( mHelper == null || !mHelper.isSetupDone()){
            Toast.makeText(context, "Inapp not ready, please try again later", Toast.LENGTH_LONG).show();
            callback.purchaseResult(false,goodsId,"","","","");
            init(context, base64Key);
            return;
        }

        Log.d(TAG, "Launching purchase flow for " + goodsId);

        try {
            mHelper.launchPurchaseFlow(context, goodsId, RC_REQUEST, mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * Consumes _purchase, whichever purchase was stored last. Passing false drops the repair
     * callback, so leftover purchases are not replayed again until getProductDetails supplies a
     * new one.
     */
    public void consumePurchase(boolean isConsume){
        if ( isConsume ){
            try {
                mHelper.consumeAsync(_purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                complain("Error consuming. Another async operation in progress.");
                return;
            }
        } else {
            instance.repairCallBack = null;
        }
    }

    /**
     * Walks the config keys in the JSONObject's iteration order and reports only the first
     * inventory purchase with a non-empty payload, storing it for consumption. Example: with
     * leftovers A and B, the first call reports A. Consuming A erases it from the cached inventory
     * and calls this again, which reports B. After B is consumed, nothing matches and the repair
     * callback is cleared.
     */
    public void repairPurchase(){
        if ( _inventory == null || purchaseCfg == null){
            return;
        }
        try{
            Purchase p = null;
            boolean hasConsume = false;
            Iterator keys = purchaseCfg.keys();
            String key = null;
            while(keys.hasNext()) {
                key = (String) keys.next();
                JSONObject iap = purchaseCfg.getJSONObject(key);
                String skuId = iap.getString("googleplay_id");
                p = _inventory.getPurchase(skuId);
                if( p!= null && !"".equals(p.getDeveloperPayload()) ){ // 로컬에 소모되지 않고 남아있는 자원 복구 아직 처리하지 않는 구매가 존재할 경우
                    _purchase = p;
                    instance.repairCallBack.purchaseResult(true, p.getSku(), p.getToken(), p.getOrderId(), p.getPackageName(), p.getDeveloperPayload());
                    hasConsume = true;
                    break;
                }
            }
            if (!hasConsume) {
                instance.repairCallBack = null;
            }
        }catch (JSONException e){
            e.printStackTrace();
            instance.repairCallBack = null;
        }

    }

    /**
     * Does nothing before setup finishes, and only the first non-null callbacks are kept. A JSON
     * error stops parsing and leaves the ids collected so far. The same id list is given to the
     * helper as both of its id lists, with details requested.
     */
    public void getProductDetails(String purchaseConfig, ResultCallBack callBack, ProductDetailsCallBack productDetailsCallBack){
        if (! _iabHelperStartFinsh)
            return;
        if (instance.repairCallBack == null){
            instance.repairCallBack = callBack;
        }
        if( instance.productDetailsCallBack == null){
            instance.productDetailsCallBack = productDetailsCallBack;
        }

        List<String> goodsIds = new ArrayList<String>();
        try{
            purchaseCfg = new JSONObject( purchaseConfig);
            Iterator keys = purchaseCfg.keys();
            String key;
            while( keys.hasNext()){
                key = (String) keys.next();
                JSONObject iap = purchaseCfg.getJSONObject(key);
                String goodId = iap.getString("googleplay_id");
                goodsIds.add(goodId);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            mHelper.queryInventoryAsync(true, goodsIds, goodsIds, mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }


    // This is the callback method when inventory complete query.
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On success the inventory is cached before the details are reported and the repair runs,
        // because both of those read _inventory and purchaseCfg.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            } else{
                _inventory = inventory;
                Log.d(TAG, "Query inventory was successful.");
            }

            instance.analysisProductDetails();
            instance.repairPurchase();
        }
    };

    /**
     * Builds a JSON object mapping each config key to the text of its SKU details, minus the first
     * 11 characters; ids without details are left out. Example: a config with key "coins100" whose
     * id has details yields {"coins100":"..."}.
     */
    public void analysisProductDetails() {
        JSONObject data = new JSONObject();
        try{
            Iterator keys = purchaseCfg.keys();
            String key;
            while( keys.hasNext()){
                key = (String) keys.next();
                JSONObject iap = purchaseCfg.getJSONObject(key);
                String goodId = iap.getString("googleplay_id");
                if ( _inventory.hasDetails(goodId)){
                    data.put(key, _inventory.getSkuDetails(goodId).toString().substring(11));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.productDetailsCallBack.productDetailsResult(data.toString());
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Success only stores the purchase and reports it; consumption waits for the game's
        // consumePurchase call. Failure reports false with the SKU when a purchase object exists,
        // and an empty string otherwise.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                if( instance.callBack != null){
                    _purchase = purchase;
                    instance.callBack.purchaseResult(true,
                            purchase.getSku(),
                            purchase.getToken(),
                            purchase.getOrderId(),
                            purchase.getPackageName(),
                            purchase.getDeveloperPayload()
                    );
                }

            } else {
                complain("Error purchasing: " + result);
                if( instance.callBack != null)
                    instance.callBack.purchaseResult(false,purchase != null ? purchase.getSku() : "","","","","");
            }

            Log.d(TAG, "Purchase is consumable. Starting consumption.");

        }
    };


    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success both callbacks may fire for the same consumption. The repair branch erases
        // the SKU from the cached inventory so repairPurchase does not find it again, then looks
        // for the next leftover purchase.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess() ) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                if ( instance.callBack != null)
                {
                    _purchase = purchase;
                    instance.callBack.consumeResult( true,
                            purchase.getSku(),
                            purchase.getToken(),
                            purchase.getOrderId(),
                            purchase.getPackageName(),
                            purchase.getDeveloperPayload()
                    );
                }

                if ( instance.repairCallBack != null ){
                    _inventory.erasePurchase(_purchase.getSku());
                    instance.repairCallBack.consumeResult( true,
                            purchase.getSku(),
                            purchase.getToken(),
                            purchase.getOrderId(),
                            purchase.getPackageName(),
                            purchase.getDeveloperPayload()
                    );

                    repairPurchase();
                }
            }
            else {
                // Failures reach only the purchase callback; the repair callback stays set.
                complain("Error purchasing: " + result);
                if( instance.callBack != null){
                    instance.callBack.consumeResult(false, purchase != null ? purchase.getSku() : "", "", "","", "");
                }
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Returns true for any purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void onDestroy() {

        // The receiver is unregistered before the helper is disposed. The helper reference is set
        // to null so late listener calls return early.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * Only logs; no message is shown to the user.
     */
    void complain(String message) {
        Log.e(TAG, "**** Inapp Error: " + message);
    }

    /**
     * Builds a dialog with a single OK button; as with any Android dialog, it must be shown on the
     * UI thread.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Re-queries without the id lists; the shared listener again reports details and runs the
     * repair on success.
     */
    @Override
    public void receivedBroadcast() {

        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Everything is handed to the helper, which recognises its own request code; results it does
     * not handle are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            return;
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
}

/*
 * Tests billing as the scripts see it. Before each test the store lists two coin products, and
 * product details are requested for three keys, one of which the store lacks. Paid purchases are
 * made by answering the store's screen with RESULT_OK. Each callback script is parsed back into
 * JSON to check cancelled, paid, unknown, not-ready, consumed and restored purchases.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import inapp.util.IabBroadcastReceiver;
import inapp.util.IabHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends LaunchedGame {
    /**
     * Game keys mapped to store ids. The store below does not list miner.gem, so this key
     * exercises the missing-product paths.
     */
    private static final String CFG = "{\"coin100\":{\"googleplay_id\":\"miner.coin100\"},"
            + "\"coin500\":{\"googleplay_id\":\"miner.coin500\"},\"gem\":{\"googleplay_id\":\"miner.gem\"}}";

    @Before
    public void listProducts() throws Exception {
        // listProducts also empties the owned purchases, so each test starts owning nothing.
        IabHelper.listProducts("{\"productId\":\"miner.coin100\",\"type\":\"inapp\",\"price\":\"$0.99\"}",
                "{\"productId\":\"miner.coin500\",\"type\":\"inapp\",\"price\":\"$3.99\"}");
        Sdk.getProductDetails(CFG);
    }

    /** Buys sku as a test that answers the store's purchase screen paid, and returns what the scripts got. */
    private JSONObject buyPaid(String sku, String payload) throws Exception {
        Sdk.purchase(sku, payload);
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(InappUtil.RC_REQUEST, screen.requestCode);
        answer(screen, Activity.RESULT_OK, null);
        return callBack("window.Pay.purchaseCallBack(");
    }

    private static JSONObject callBack(String prefix) throws Exception {
        String script = lastScript();
        assertTrue(script, script.startsWith(prefix));
        // Strips the prefix and the closing parenthesis, so "window.Pay.purchaseCallBack({...})"
        // leaves "{...}" to parse.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void productDetailsListEachConfiguredProductTheStoreHas() throws Exception {
        JSONObject details = callBack("window.Pay.productDetailsCallBack(");
        // Each key's details arrive as a JSON string that must be parsed again, and they are keyed
        // by the game key rather than the store id.
        assertEquals("miner.coin100", new JSONObject(details.getString("coin100")).getString("productId"));
        assertEquals("$3.99", new JSONObject(details.getString("coin500")).getString("price"));
        assertFalse(details.has("gem"));
    }

    @Test
    public void purchaseReportsCancelPaidAndUnknownSku() throws Exception {
        Sdk.purchase("miner.coin100", "order-1");
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertEquals("false", callBack("window.Pay.purchaseCallBack(").getString("success"));

        JSONObject paid = buyPaid("miner.coin100", "order-2");
        assertEquals("true", paid.getString("success"));
        assertEquals("miner.coin100", paid.getString("sku"));
        assertEquals("order-2", paid.getString("payload"));
        assertEquals("com.top1.studio.miner", paid.getString("packageName"));
        assertFalse(paid.getString("token").isEmpty());
        assertFalse(paid.getString("orderId").isEmpty());

        Sdk.purchase("miner.gem", "order-3");
        // The store does not list miner.gem, so no purchase screen opens and the failure comes
        // straight back.
        assertNull(nextScreen());
        assertEquals("false", callBack("window.Pay.purchaseCallBack(").getString("success"));
    }

    @Test
    public void purchaseBeforeBillingIsReadyToastsAndFails() throws Exception {
        // Tearing billing down first makes the purchase find it not ready.
        InappUtil.getInstance().onDestroy();
        Sdk.purchase("miner.coin100", "order-1");
        assertEquals("Inapp not ready, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("false", callBack("window.Pay.purchaseCallBack(").getString("success"));
    }

    @Test
    public void consumedPurchaseIsNoLongerOwned() throws Exception {
        buyPaid("miner.coin100", "order-1");
        Sdk.consumePurchase(true);
        JSONObject consumed = callBack("window.Pay.consumePurchaseCallBack(");
        assertEquals("true", consumed.getString("success"));
        assertEquals("miner.coin100", consumed.getString("sku"));

        // With the purchase consumed, the last script is the details callback rather than a
        // restored purchaseCallBack.
        Sdk.getProductDetails(CFG);
        callBack("window.Pay.productDetailsCallBack(");
    }

    @Test
    public void unconsumedPurchaseIsRestoredAndBroadcastRequeries() throws Exception {
        String token = buyPaid("miner.coin500", "order-1").getString("token");
        // Passing false leaves the purchase owned, so the next details request restores it with
        // the same token.
        Sdk.consumePurchase(false);

        Sdk.getProductDetails(CFG);
        JSONObject restored = callBack("window.Pay.purchaseCallBack(");
        assertEquals("true", restored.getString("success"));
        assertEquals(token, restored.getString("token"));

        // Scripts logged before the broadcast are skipped, so only a requery the broadcast caused
        // can match.
        int before = scripts().size();
        activity.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts().subList(before, scripts().size()).stream()
                .anyMatch(s -> s.startsWith("window.Pay.productDetailsCallBack(")));
    }
}

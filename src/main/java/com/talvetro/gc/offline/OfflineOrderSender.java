/*
 * Reports each pending offline payment order in OfflineSupport.sOrderList to "paymentcallback/sdk"
 * by POST, issuing the requests one after another in list order. Orders the server confirms are
 * gathered in removingOrders and removed only after the loop ends, so this code never changes the
 * list while iterating it. The removal and OfflineSupport.save run together while holding the lock
 * on OfflineSupport.class.
 */
package com.talvetro.gc.offline;

import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gc.request.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;

class OfflineOrderSender implements Runnable {
    @Override
    public void run() {
        // Collects the orders the server has acknowledged; every other order stays in the list for
        // a later run.
        final ArrayList<OfflineSupport.Order> removingOrders = new ArrayList<OfflineSupport.Order>();
        for (final OfflineSupport.Order order : OfflineSupport.sOrderList) {
            DataRequest request = new DataRequest() {
                @Override
                public String getPath() {
                    return "paymentcallback/sdk";
                }

                @Override
                public String getMethod() {
                    return "POST";
                }

                @Override
                public HashMap<String, String> getData() {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("order_id", order.orderId);
                    // The order's status field is sent under the parameter name "paymentstate".
                    data.put("paymentstate", order.status);
                    return data;
                }

                @Override
                public void onFail(String msg) {
                    // A failed send only logs, and only in debug builds; the order is kept and
                    // sent again the next time this runs.
                    if (Configuration.DEBUG_VERSION) {
                        Log.w("OfflineSupport", "failed, response is " + getResponse());
                    }
                }

                @Override
                protected int getDefaultTimeout() {
                    return -1;
                }

                @Override
                public void onSuccess(String data) {
                    if (Configuration.DEBUG_VERSION) {
                        Log.i("OfflineSupport", "send order [" + order.orderId
                                + ", " + order.status
                                + "], response is " + data);
                    }
                    // Any response that contains the substring "true" counts as an
                    // acknowledgement, for example {"result":true}; anything else leaves the order
                    // pending.
                    if (data.contains("true")) {
                        removingOrders.add(order);
                        if (Configuration.DEBUG_VERSION) {
                            Log.i("OfflineSupport", "Removing order: " + order);
                        }
                    }
                }
            };
            request.makeBlockRequest();
        }
        synchronized (OfflineSupport.class) {
            // removeAll matches orders by Order.equals. save then persists the shortened list.
            OfflineSupport.sOrderList.removeAll(removingOrders);
            OfflineSupport.save();
            if (Configuration.DEBUG_VERSION) {
                Log.i("OfflineSupport", "After request launched, there are "
                        + OfflineSupport.sOrderList.size() + " orders");
            }
        }
    }
}

package com.talvetro.gamecenter.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Payment;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.ApiCallQueue;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.LoginMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's products and purchases. Products are the player's items on the game centre; a
 * purchase creates a payment order on the server, kept in PaymentDB until LoginMode's pay check
 * finds it paid, failed or dropped.
 */
public class PaymentAPI {
	private static final String TAG = "PaymentAPI";
	/** The order is paid through the payment page, not with the player's coins. */
	private static final int PAYMETHOD_DEFAULT = -1;
	private static PaymentAPI sInstance;

	private PaymentDelegate mDelegate;
	private List<Item> mProducts;
	private List<Payment> mPurchaseRequests;

	private PaymentAPI() {
	}

	public static synchronized PaymentAPI getInstance() {
		return getInstance(DGCInternal.getInstance().getApplicationConext());
	}

	public static synchronized PaymentAPI getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PaymentAPI();
		}
		if (context != null) {
			PaymentDB.createDB(context.getApplicationContext());
		}
		return sInstance;
	}

	public void setDelegate(PaymentDelegate delegate) {
		mDelegate = delegate;
	}

	public PaymentDelegate getDelegate() {
		return mDelegate;
	}

	/**
	 * Syncs the products now when a player is signed in, otherwise once the sign-in has finished.
	 */
	public void syncProducts() {
		if (DGCInternal.getInstance().isAuthorized()) {
			syncProductsInternal();
		} else {
			ApiCallQueue.getDefault().addApi("syncProducts", new Runnable() {
				@Override
				public void run() {
					syncProductsInternal();
				}
			});
		}
	}

	public void syncProductsInternal() {
		Item.list(new Item.ListCallback() {
			@Override
			public void onSuccess(List<Item> items) {
				List<Item> products = new ArrayList<Item>();
				List<PayableProduct> payables = new ArrayList<PayableProduct>();
				if (items != null) {
					for (Item item : items) {
						if (item.product != null) {
							products.add(item);
							payables.add(item.toPayableProduct());
						}
					}
				}
				mProducts = products;
				if (mDelegate != null) {
					mDelegate.onProductsSynced(payables);
				}
			}

			@Override
			public void onFail(String error) {
				LogUtil.e(TAG, "sync products failed: " + error);
				if (mDelegate != null) {
					mDelegate.onProductsSyncFailed(new PaymentError(-1));
				}
			}
		});
	}

	/**
	 * Creates an order for one unit of the product and opens its payment page. The result comes
	 * later through the delegate, when LoginMode's pay check reads the order's state.
	 */
	public void purchaseProduct(final Activity activity, String identifier) {
		final Item item = findItemByIdentifier(identifier);
		if (item == null || !DGCInternal.getInstance().isAuthorized()) {
			if (mDelegate != null) {
				mDelegate.onProductPurchaseFailed(item == null ? null : item.toPayableProduct(),
						new PaymentError(-1));
			}
			return;
		}
		Payment.create(PAYMETHOD_DEFAULT, Payment.TYPE_PURCHASE_PRODUCT_SDK, -1, 1,
				item.product.identifier, new Payment.PaymentCallback() {
			@Override
			public void onSuccess(Payment payment) {
				List<Payment> requests = purcharseRequests();
				try {
					PaymentDB.saveRequestOrder(payment.id, payment.generate());
				} catch (Exception e) {
					LogUtil.e(TAG, "saving order failed", e);
				}
				synchronized (PaymentAPI.this) {
					requests.add(payment);
				}
				LoginMode.getInstance().getPayHandler().removeMessages(LoginMode.MSG_START_MONITOR);
				LoginMode.getInstance().getPayHandler().sendEmptyMessageDelayed(
						LoginMode.MSG_START_MONITOR, 30000);
				if (payment.paymentUrl != null && payment.paymentUrl.length() > 0) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(payment.paymentUrl)));
					} catch (Exception e) {
						LogUtil.e(TAG, "no activity for the payment page", e);
					}
				}
			}

			@Override
			public void onFail(String error) {
				if (mDelegate != null) {
					mDelegate.onProductPurchaseFailed(item.toPayableProduct(), new PaymentError(-1));
				}
			}
		});
	}

	/**
	 * The synced products, or null before the first successful sync.
	 */
	public List<Item> productsList() {
		return mProducts;
	}

	/**
	 * The orders not yet settled, read from PaymentDB on first use.
	 */
	public synchronized List<Payment> purcharseRequests() {
		if (mPurchaseRequests == null) {
			mPurchaseRequests = PaymentDB.storeHelper != null ? PaymentDB.getAllPayments()
					: new ArrayList<Payment>();
		}
		return mPurchaseRequests;
	}

	public Item findItemByIdentifier(String identifier) {
		if (mProducts != null && identifier != null) {
			for (Item item : mProducts) {
				if (identifier.equals(item.product.identifier)) {
					return item;
				}
			}
		}
		return null;
	}

	public synchronized void removePurchaseRequest(String orderId) {
		List<Payment> requests = purcharseRequests();
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (orderId != null && orderId.equals(requests.get(i).id)) {
				requests.remove(i);
			}
		}
		PaymentDB.deleteRequestOrder(orderId);
	}
}

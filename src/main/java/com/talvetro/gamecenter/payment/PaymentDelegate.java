package com.talvetro.gamecenter.payment;

import java.util.List;

/**
 * Results of {@link PaymentAPI}: product syncs, purchases and consumes.
 */
public interface PaymentDelegate {
	void onProductsSynced(List<PayableProduct> products);

	void onProductsSyncFailed(PaymentError error);

	void onProductPurchased(PayableProduct product);

	void onProductPurchaseFailed(PayableProduct product, PaymentError error);

	void onProductConsumed(PayableProduct product);

	void onProductConsumeFailed(PayableProduct product, PaymentError error);
}

/*
 * Callbacks through which the purchase wrapper reports the outcome of product sync, purchase and
 * consume requests, with one success and one failure method for each.
 */
package com.fenbenia.coregame;

import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentError;

public interface InAppPurchaseDelegate
{
	void syncListSuccess();
	void syncListFail(PaymentError error);
	
	void purchaseSuccess(PayableProduct product);
	void purchaseFail(PayableProduct product, PaymentError error);
	
	void consumeSuccess(PayableProduct product);
	void consumeFail(PayableProduct product, PaymentError error);
}

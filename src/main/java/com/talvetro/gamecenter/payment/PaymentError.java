package com.talvetro.gamecenter.payment;

/**
 * Why a product sync, purchase or consume failed.
 */
public class PaymentError {
	public final int errorCode;

	public PaymentError(int errorCode) {
		this.errorCode = errorCode;
	}
}

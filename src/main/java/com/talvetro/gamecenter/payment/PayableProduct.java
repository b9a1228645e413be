package com.talvetro.gamecenter.payment;

/**
 * A product as the game sees it, built from an Item by Item.toPayableProduct().
 */
public class PayableProduct {
	public String icon;
	public String identifier;
	public String name;
	public boolean isConsumable;
	public boolean isOwned;
	public boolean enableCoinsPay;
	public boolean isFree;
	public int num;
	public float price;
}

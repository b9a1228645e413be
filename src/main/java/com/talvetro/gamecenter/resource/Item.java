/*
 * Represents a player's stock of one product, with the server calls that list, show and consume
 * that stock. Each static call builds an anonymous JsonRequest or UpdateRequest. Its getPath and
 * getData supply the endpoint and parameters, and its onSuccess casts the parsed result and passes
 * it to the caller's callback, skipping a null callback. getResourceClass maps JSON keys onto the
 * public fields so the parser can fill new Item instances. toPayableProduct then turns a filled
 * Item, including its nested Product, into the payment layer's PayableProduct.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.IntProperty;
import com.talvetro.gc.property.LongProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;
import com.talvetro.gc.request.JsonRequest;
import com.talvetro.gc.request.UpdateRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Item extends Property {

	public static final String CLASS_NAME = "Item";
	private static final long serialVersionUID = -824550331057897653L;

	private static final String KEY_PRODUCT = "product";
	private static final String KEY_EXPIREDATE = "expiredate";
	private static final String KEY_ITEMCOUNT = "itemcount";
	private static final String KEY_CREATED = "created";
	private static final String KEY_UPDATED = "updated";

	/**
	 * Nested product record filled from the product key; toPayableProduct dereferences it without
	 * a null check, so it must be set before that call.
	 */
	public Product product;
	/**
	 * Compared against System.currentTimeMillis in toPayableProduct, so it is read as epoch
	 * milliseconds there.
	 */
	public long expireDate;
	public long updated;
	public long created;
	public int itemCount;

	/**
	 * Raw JSON text read by getKey, which parses it again on every lookup.
	 */
	public String params;
	public boolean isFree;
	public boolean enableCoinsPay;

	public String myId;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	/**
	 * Returns the string under key in the params JSON, or null when params is null, is not valid
	 * JSON or lacks the key. org.json's getString throws JSONException for a missing key, and that
	 * exception is caught here. For example, params {"color":"red"} gives red for color and null
	 * for size.
	 */
	public String getKey(String key) {
		String value = null;
		if (params != null) {
			try {
				JSONObject obj = new JSONObject(params);
				value = obj.getString(key);
			} catch (JSONException e) {
				return null;
			}
		}
		return value;
	}

	public interface ItemCallback extends RequestCallback {
		public void onSuccess(Item item);
	}

	public interface ListCallback extends RequestCallback {
		public void onSuccess(List<Item> items);
	}

	/**
	 * Copies display fields from the nested product and derives ownership. The local variable
	 * shadows the field, so the nested product is reached through this.product. isOwned needs a
	 * positive count and, when the product type is 2, an expireDate not yet passed. Type 2 with
	 * itemCount 3 and an expireDate an hour ago gives false, while any other type with itemCount 3
	 * gives true.
	 */
	public PayableProduct toPayableProduct() {
		PayableProduct product = new PayableProduct();
		product.icon = this.product.icon;
		product.identifier = this.product.identifier;
		product.isConsumable = (1 == this.product.type);
		product.isOwned = (itemCount > 0 && ((2 != this.product.type) || (this.expireDate >= System
				.currentTimeMillis())));
		product.name = this.product.name;
		product.num = this.itemCount;
		product.price = this.product.price;
		product.enableCoinsPay = this.enableCoinsPay;
		product.isFree = this.isFree;
		return product;
	}

	/**
	 * Fetches the list endpoint with no parameters; onSuccess casts the result to List<Item>
	 * unchecked, so the parser selected by getParserType must hand back a list.
	 */
	public final static void list(final ListCallback cb) {
		JsonRequest request = new JsonRequest() {

			@Override
			public String getPath() {
				return "items";
			}

			@Override
			public HashMap<String, String> getData() {
				return null;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((List<Item>) obj);
				}
			}

			@Override
			public void onFail(String error) {
				if (cb != null) {
					cb.onFail(error);
				}
			}

			@Override
			public int getParserType() {
				return 118;
			}
		};
		request.makeRequest();
	}

	/**
	 * The parameter map is built once and captured, so getData returns the same map on every call.
	 */
	public final static void show(String product_id, final ItemCallback cb) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		JsonRequest request = new JsonRequest() {

			@Override
			public String getPath() {
				return "items/show";
			}

			@Override
			public HashMap<String, String> getData() {
				return params;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((Item) obj);
				}
			}

			@Override
			public void onFail(String error) {
				if (cb != null) {
					cb.onFail(error);
				}
			}

			@Override
			public int getParserType() {
				return 117;
			}
		};
		request.makeRequest();

	}

	/**
	 * Sends product_id and count as strings, so count 2 becomes "2"; parseJsonRequired returning
	 * true asks for the reply to be parsed, and onSuccess casts that result to Item.
	 */
	public final static void consume(String product_id, int count, final ItemCallback cb) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("count", String.valueOf(count));
		UpdateRequest request = new UpdateRequest() {

			@Override
			public String getPath() {
				return "items/consume";
			}

			@Override
			protected boolean parseJsonRequired() {
				return true;
			}

			@Override
			public HashMap<String, String> getData() {
				return params;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((Item) obj);
				}
			}

			@Override
			public void onFail(String error) {
				if (cb != null) {
					cb.onFail(error);
				}
			}

			@Override
			public int getParserType() {
				return 117;
			}
		};
		request.makeRequest();
	}

	public final static void reset() {
		UpdateRequest request = new UpdateRequest() {

			@Override
			public String getPath() {
				return "items/reset";
			}

			@Override
			public HashMap<String, String> getData() {
				return null;
			}

			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFail(String error) {
			}

			@Override
			public int getParserType() {
				return 0;
			}

			@Override
			protected boolean parseJsonRequired() {
				return false;
			}

		};
	}

	/**
	 * Builds the descriptor the parser uses: factory supplies an empty Item, and each properties
	 * entry binds one JSON key to a setter and getter on a field. Keys such as enable_coin_payment
	 * and is_free differ from the Java field names. Renaming a field therefore leaves the wire
	 * format alone, but changing a key string does not.
	 */
	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Item.class, Item.CLASS_NAME) {

			@Override
			public Property factory() {
				return new Item();
			}

		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		// Unlike the scalar entries, this accessor is constructed from Product.class instead of a
		// key string, and set casts the parsed value to Product.
		properties.put(KEY_PRODUCT, new NestedProperty(Product.class) {

			@Override
			public void set(Property obj, Property value) {
				((Item) obj).product = (Product) value;
			}

			@Override
			public Property get(Property obj) {
				return ((Item) obj).product;
			}

		});
		properties.put(KEY_EXPIREDATE, new LongProperty(KEY_EXPIREDATE) {
			@Override
			public void set(Property obj, long value) {
				((Item) obj).expireDate = value;
			}

			@Override
			public long get(Property obj) {
				return ((Item) obj).expireDate;
			}
		});
		properties.put(KEY_ITEMCOUNT, new IntProperty(KEY_ITEMCOUNT) {
			@Override
			public void set(Property obj, int value) {
				((Item) obj).itemCount = value;
			}

			@Override
			public int get(Property obj) {
				return ((Item) obj).itemCount;
			}
		});

		properties.put(KEY_CREATED, new LongProperty(KEY_CREATED) {
			@Override
			public void set(Property obj, long value) {
				((Item) obj).created = value;
			}

			@Override
			public long get(Property obj) {
				return ((Item) obj).created;
			}
		});

		properties.put(KEY_UPDATED, new LongProperty(KEY_UPDATED) {
			@Override
			public void set(Property obj, long value) {
				((Item) obj).updated = value;
			}

			@Override
			public long get(Property obj) {
				return ((Item) obj).updated;
			}
		});

		properties.put("enable_coin_payment", new BooleanProperty("enable_coin_payment") {

			@Override
			public void set(Property obj, boolean value) {
				((Item) obj).enableCoinsPay = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Item) obj).enableCoinsPay;
			}
		});

		properties.put("is_free", new BooleanProperty("is_free") {

			@Override
			public void set(Property obj, boolean value) {
				((Item) obj).isFree = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Item) obj).isFree;
			}
		});

		properties.put("params", new StringProperty("params") {

			@Override
			public void set(Property obj, String value) {
				((Item) obj).params = value;
			}

			@Override
			public String get(Property obj) {
				return ((Item) obj).params;
			}
		});

		return klass;
	}
}

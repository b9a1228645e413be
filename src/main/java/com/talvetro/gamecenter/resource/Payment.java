/*
 * Represents a payment order, with the server calls that create orders and check their state.
 * create turns its arguments into string parameters, leaving out recharge, paymethod and
 * product_id when they hold -1 or null. It sends them through an UpdateRequest whose reply is cast
 * to Payment. checkOrder posts the ids of earlier Payment objects as one JSON array and passes the
 * parsed results to the callback as a list of PaymentResult. getResourceClass binds JSON keys to
 * the public fields so parsed replies become Payment objects.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.FloatProperty;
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

import org.json.JSONArray;

public class Payment extends Property {

	public static final String CLASS_NAME = "Payment";
	private static final long serialVersionUID = -4903670005770847323L;

	/**
	 * JSON key names, several of which differ from their constant names: KEY_BUYCOINSSTATE is
	 * buycoinstate and KEY_PLAYID is player_id. The strings, not the constant names, define what
	 * is read from the reply.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_PRODUCT = "product";
	private static final String KEY_TYPE = "type";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_PRICE = "price";
	private static final String KEY_ORDERSTATE = "orderstate";
	private static final String KEY_PAYMENTSTATE = "paymentstate";
	private static final String KEY_BUYCOINSSTATE = "buycoinstate";
	private static final String KEY_DECUTCOINSTATE = "decutcoinstate";
	private static final String KEY_PRODUCTSTATE = "productstate";
	private static final String KEY_CREATED = "created";
	private static final String KEY_QUANTITY = "quantity";
	private static final String KEY_PAYMENT_URL = "payment_url";
	private static final String KEY_PLAYERCOINS = "playercoins";
	private static final String KEY_PAYMETHOD = "paymethod";
	private static final String KEY_UPDATED = "updated";
	private static final String KEY_CODE = "code";
	private static final String KEY_GAMEID = "game_id";
	private static final String KEY_PLAYID = "player_id";

	/**
	 * Purchase product with ledou.
	 */
	public static final int TYPE_PURCHASE_PRODUCT_WITH_LEDOU = 0;

	/**
	 * pay ledou.
	 */
	public static final int TYPE_PAY_LEDOU = 1;

	/**
	 * Purchase product without pay ledou.
	 */
	public static final int TYPE_PURCHASE_PRODUCT_SDK = 2;
	
	/**
	 * 聚合支付直购
	 */
	public static final int TYPE_PAY_AND_PURCHASE = 3;

	/**
	 * The value checkOrder collects into the order_id array.
	 */
	public String id;
	public int type;
	public float amount;
	public float price;
	public Product product;

	/**
	 * Each state flag is filled from its own JSON key by getResourceClass; nothing in this class
	 * reads them.
	 */
	public boolean orderState;
	public boolean paymentState;
	public boolean buyCoinState;
	public boolean decutCoinState;
	public boolean productState;

	public long created;
	public long updated;

	/**
	 * Read back as an int, while create sends quantity as a float string.
	 */
	public int quantity;
	public String paymentUrl;
	public int playerCoins;
	public int paymethod;
	public int code;
	public String gameId;
	public String playId;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public interface PaymentCallback extends RequestCallback {
		public void onSuccess(Payment payment);
	}

	public interface CheckOrderCallback extends RequestCallback {
		public void onSuccess(List<PaymentResult> result);
	}

	/**
	 * Each argument becomes a string parameter. recharge is left out when it equals -1 exactly,
	 * paymethod when pay_id is -1, and product_id when it is null, so -1 marks a value as not
	 * supplied. String.valueOf formats floats, so quantity 1 is sent as 1.0 and recharge 6 as 6.0.
	 * channel_id is read from DGCInternal when create is called.
	 */
	public final static void create(int pay_id, int type, float recharge, float quantity, String product_id,
			final PaymentCallback cb) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		if (recharge != -1) {
			params.put("recharge", String.valueOf(recharge));
		}
		params.put("quantity", String.valueOf(quantity));
		params.put("channel_id", DGCInternal.getInstance().getChannelIdentifier());
		if (-1 != pay_id) {
			params.put("paymethod", String.valueOf(pay_id));
		}
		if (product_id != null) {
			params.put("product_id", product_id);
		}
		UpdateRequest request = new UpdateRequest() {

			@Override
			public String getPath() {
				return "payments/create";
			}

			@Override
			public HashMap<String, String> getData() {
				return params;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					cb.onSuccess((Payment) obj);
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
				return 121;
			}

			// Asks for the reply to be parsed as JSON so onSuccess can cast the result to Payment.
			@Override
			protected boolean parseJsonRequired() {
				return true;
			}
		};
		request.makeRequest();
	}

	/**
	 * Uses POST and an Object-valued parameter map because the order ids go out as a JSONArray
	 * rather than as a plain string.
	 */
	public static void checkOrder(final List<Payment> orders, final CheckOrderCallback cb) {
		JsonRequest request = new JsonRequest() {

			@Override
			public String getPath() {
				return "payments/check";
			}

			@Override
			public String getMethod() {
				return "POST";
			}

			// Builds the array when the request asks for data, taking ids in list order. An empty
			// list sends an empty array, and a null orders list throws NullPointerException here.
			// For orders with ids a and b, the map holds order_id mapped to ["a","b"].
			@Override
			public HashMap<String, Object> getData() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				JSONArray array = new JSONArray();
				for (int i = 0, len = orders.size(); i < len; i++) {
					array.put(orders.get(i).id);
				}
				params.put("order_id", array);
				return params;
			}

			@Override
			public void onSuccess(Object obj) {
				if (cb != null) {
					// The cast to List<PaymentResult> is unchecked, so the parser chosen by
					// getParserType must produce that list.
					cb.onSuccess((List<PaymentResult>) obj);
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
				return 133;
			}

		};
		request.makeRequest();
	}

	/**
	 * Builds the parser descriptor: factory yields an empty Payment, and each properties entry
	 * binds one JSON key to a field setter and getter. Every public instance field has an entry.
	 * amount and price use FloatProperty, created and updated use LongProperty, and product uses
	 * NestedProperty.
	 */
	public static final PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Payment.class, CLASS_NAME) {

			@Override
			public Property factory() {
				return new Payment();
			}

		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put(KEY_ID, new StringProperty(KEY_ID) {
			@Override
			public void set(Property obj, String value) {
				((Payment) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Payment) obj).id;
			}
		});
		properties.put(KEY_TYPE, new IntProperty(KEY_TYPE) {
			@Override
			public void set(Property obj, int value) {
				((Payment) obj).type = value;
			}

			@Override
			public int get(Property obj) {
				return ((Payment) obj).type;
			}
		});
		properties.put(KEY_PRICE, new FloatProperty(KEY_PRICE) {
			@Override
			public void set(Property obj, float value) {
				((Payment) obj).price = value;
			}

			@Override
			public float get(Property obj) {
				return ((Payment) obj).price;
			}
		});
		properties.put(KEY_QUANTITY, new IntProperty(KEY_QUANTITY) {
			@Override
			public void set(Property obj, int value) {
				((Payment) obj).quantity = value;
			}

			@Override
			public int get(Property obj) {
				return ((Payment) obj).quantity;
			}
		});
		properties.put(KEY_AMOUNT, new FloatProperty(KEY_AMOUNT) {
			@Override
			public void set(Property obj, float value) {
				((Payment) obj).amount = value;
			}

			@Override
			public float get(Property obj) {
				return ((Payment) obj).amount;
			}
		});
		properties.put(KEY_ORDERSTATE, new BooleanProperty(KEY_ORDERSTATE) {
			@Override
			public void set(Property obj, boolean value) {
				((Payment) obj).orderState = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Payment) obj).orderState;
			}
		});
		properties.put(KEY_PAYMENTSTATE, new BooleanProperty(KEY_PAYMENTSTATE) {
			@Override
			public void set(Property obj, boolean value) {
				((Payment) obj).paymentState = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Payment) obj).paymentState;
			}
		});
		properties.put(KEY_BUYCOINSSTATE, new BooleanProperty(KEY_BUYCOINSSTATE) {
			@Override
			public void set(Property obj, boolean value) {
				((Payment) obj).buyCoinState = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Payment) obj).buyCoinState;
			}
		});
		properties.put(KEY_DECUTCOINSTATE, new BooleanProperty(KEY_DECUTCOINSTATE) {
			@Override
			public void set(Property obj, boolean value) {
				((Payment) obj).decutCoinState = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Payment) obj).decutCoinState;
			}
		});
		properties.put(KEY_PRODUCTSTATE, new BooleanProperty(KEY_PRODUCTSTATE) {
			@Override
			public void set(Property obj, boolean value) {
				((Payment) obj).productState = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Payment) obj).productState;
			}
		});
		properties.put(KEY_CREATED, new LongProperty(KEY_CREATED) {
			@Override
			public void set(Property obj, long value) {
				((Payment) obj).created = value;
			}

			@Override
			public long get(Property obj) {
				return ((Payment) obj).created;
			}
		});
		properties.put(KEY_UPDATED, new LongProperty(KEY_UPDATED) {
			@Override
			public void set(Property obj, long value) {
				((Payment) obj).updated = value;
			}

			@Override
			public long get(Property obj) {
				return ((Payment) obj).updated;
			}
		});
		properties.put(KEY_PAYMENT_URL, new StringProperty(KEY_PAYMENT_URL) {
			@Override
			public void set(Property obj, String value) {
				((Payment) obj).paymentUrl = value;
			}

			@Override
			public String get(Property obj) {
				return ((Payment) obj).paymentUrl;
			}
		});
		properties.put(KEY_PLAYERCOINS, new IntProperty(KEY_PLAYERCOINS) {
			@Override
			public void set(Property obj, int value) {
				((Payment) obj).playerCoins = value;
			}

			@Override
			public int get(Property obj) {
				return ((Payment) obj).playerCoins;
			}
		});
		// This accessor is constructed from Product.class instead of a key string, and set casts
		// the parsed nested value to Product.
		properties.put(KEY_PRODUCT, new NestedProperty(Product.class) {

			@Override
			public void set(Property obj, Property value) {
				((Payment) obj).product = (Product) value;
			}

			@Override
			public Property get(Property obj) {
				return ((Payment) obj).product;
			}

		});

		properties.put(KEY_CODE, new IntProperty(KEY_CODE) {

			@Override
			public void set(Property obj, int value) {
				((Payment) obj).code = value;
			}

			@Override
			public int get(Property obj) {
				return ((Payment) obj).code;
			}

		});

		properties.put(KEY_PAYMETHOD, new IntProperty(KEY_PAYMETHOD) {

			@Override
			public void set(Property obj, int value) {
				((Payment) obj).paymethod = value;
			}

			@Override
			public int get(Property obj) {
				return ((Payment) obj).paymethod;
			}
		});

		properties.put(KEY_GAMEID, new StringProperty(KEY_GAMEID) {

			@Override
			public void set(Property obj, String value) {
				((Payment) obj).gameId = value;
			}

			@Override
			public String get(Property obj) {
				return ((Payment) obj).gameId;
			}
		});

		properties.put(KEY_PLAYID, new StringProperty(KEY_PLAYID) {

			@Override
			public void set(Property obj, String value) {
				((Payment) obj).playId = value;
			}

			@Override
			public String get(Property obj) {
				return ((Payment) obj).playId;
			}
		});

		return klass;
	}

}

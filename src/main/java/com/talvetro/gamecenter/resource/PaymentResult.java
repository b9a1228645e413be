package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.IntProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * The state of one order, as payments/check answers it: status 1 is paid, 3 failed, 4 ended
 * without either; any other is still pending.
 */
public class PaymentResult extends Property {

	public static final String CLASS_NAME = "PaymentResult";
	private static final long serialVersionUID = 3503056700120324568L;

	public Product product;
	public int status;
	public String order_id;
	public String paymethod;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(PaymentResult.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new PaymentResult();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("product", new NestedProperty(Product.class) {
			@Override
			public void set(Property obj, Property value) {
				((PaymentResult) obj).product = (Product) value;
			}

			@Override
			public Property get(Property obj) {
				return ((PaymentResult) obj).product;
			}
		});
		properties.put("status", new IntProperty("status") {
			@Override
			public void set(Property obj, int value) {
				((PaymentResult) obj).status = value;
			}

			@Override
			public int get(Property obj) {
				return ((PaymentResult) obj).status;
			}
		});
		properties.put("order_id", new StringProperty("order_id") {
			@Override
			public void set(Property obj, String value) {
				((PaymentResult) obj).order_id = value;
			}

			@Override
			public String get(Property obj) {
				return ((PaymentResult) obj).order_id;
			}
		});
		properties.put("paymethod", new StringProperty("paymethod") {
			@Override
			public void set(Property obj, String value) {
				((PaymentResult) obj).paymethod = value;
			}

			@Override
			public String get(Property obj) {
				return ((PaymentResult) obj).paymethod;
			}
		});
		return klass;
	}
}

package com.talvetro.gc.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Payment;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {

	@Test
	@SuppressWarnings("unchecked")
	public void serverItemListBecomesItemsWithTheirProducts() throws Exception {
		String answer = "{\"result\":[{\"itemcount\":\"2\",\"expiredate\":1700000000000,\"is_free\":0,"
				+ "\"enable_coin_payment\":true,\"params\":{\"k\":\"v\"},\"unknown\":5,"
				+ "\"product\":{\"identifier\":\"com.x.IAP01\",\"name\":\"Sword\",\"type\":1,"
				+ "\"price\":\"1.5\",\"icon\":null}}]}";

		List<Item> items = (List<Item>) ParserFactory.createParser(118, answer).parse();

		assertEquals(1, items.size());
		Item item = items.get(0);
		assertEquals(2, item.itemCount);
		assertEquals(1700000000000L, item.expireDate);
		assertFalse(item.isFree);
		assertEquals("v", item.getKey("k"));
		assertTrue(item.enableCoinsPay);
		assertEquals("com.x.IAP01", item.product.identifier);
		assertNull(item.product.icon);
		assertEquals(1, item.product.type);
		assertEquals(1.5f, item.product.price, 0f);
	}

	@Test
	public void generatedPaymentParsesBackToTheSamePayment() throws Exception {
		String answer = "{\"result\":{\"id\":\"order-7\",\"type\":2,\"price\":0.1,\"quantity\":3,"
				+ "\"orderstate\":\"1\",\"created\":1700000000123,\"payment_url\":null,"
				+ "\"product\":{\"identifier\":\"com.x.IAP02\",\"type\":2,\"price\":0.1}}}";
		Payment payment = (Payment) ParserFactory.createParser(121, answer).parse();

		Payment stored = (Payment) ParserFactory.createParser(121, payment.generate()).parse();

		assertEquals("order-7", stored.id);
		assertEquals(2, stored.type);
		assertEquals(0.1f, stored.price, 0f);
		assertEquals(3, stored.quantity);
		assertTrue(stored.orderState);
		assertEquals(1700000000123L, stored.created);
		assertNull(stored.paymentUrl);
		assertEquals("com.x.IAP02", stored.product.identifier);
		assertEquals(2, stored.product.type);
	}

	@Test
	public void answersOfTheWrongShapeFail() throws Exception {
		String[] answers = { "{\"result\":{\"itemcount\":1}}", "[{\"itemcount\":\"many\"}]", "" };
		for (String answer : answers) {
			try {
				ParserFactory.createParser(118, answer).parse();
				fail("parsed " + answer);
			} catch (JSONException e) {
				// expected
			}
		}
	}
}

package com.talvetro.gamecenter.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.resource.Payment;
import com.talvetro.gc.jsonparser.ParserFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pending orders kept in payment.db: read back at the next start, each removed by its id. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDBTest {

	@Test
	public void keptOrdersAreReadAtTheNextStartAndRemovedOneByOne() throws Exception {
		// the game centre, initialized as the game does, opens payment.db and the key it is kept under
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DGC.initialize(activity, new DGCSettings("YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET"), null);
		Context context = activity.getApplicationContext();
		PaymentDB.saveRequestOrder("order-1", order("order-1", "IAP01").generate());
		PaymentDB.saveRequestOrder("order-2", order("order-2", "IAP02").generate());

		// kept encrypted
		try (SQLiteDatabase db = context.openOrCreateDatabase(PaymentDB.DBNAME, 0, null);
				Cursor c = db.rawQuery("select order_id, payment from payment", null)) {
			assertEquals(2, c.getCount());
			while (c.moveToNext()) {
				assertFalse(c.getString(0).contains("order-"));
				assertFalse(c.getString(1).contains("IAP0"));
			}
		}

		// PaymentAPI reads them on first use, as after a restart
		PaymentAPI api = PaymentAPI.getInstance(context);
		List<Payment> pending = api.purcharseRequests();
		assertEquals(2, pending.size());
		assertEquals("order-1", pending.get(0).id);
		assertEquals("com.fenbenia.threekingdoms.IAP01", pending.get(0).product.identifier);

		api.removePurchaseRequest("order-1");
		assertEquals(1, pending.size());
		List<Payment> kept = PaymentDB.getAllPayments();
		assertEquals(1, kept.size());
		assertEquals("order-2", kept.get(0).id);
		assertEquals("com.fenbenia.threekingdoms.IAP02", kept.get(0).product.identifier);
	}

	/** An order as payments/create answers it. */
	private static Payment order(String id, String product) throws Exception {
		return (Payment) ParserFactory.createParser(121, "{\"result\":{\"id\":\"" + id + "\",\"type\":2,\"quantity\":1,"
				+ "\"price\":6,\"product\":{\"identifier\":\"com.fenbenia.threekingdoms." + product + "\",\"type\":0}}}")
				.parse();
	}
}

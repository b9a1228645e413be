/*
 * Stores pending payment orders in a local SQLite database, encrypting both the order id and the
 * payment JSON before they are written and decrypting the JSON when rows are read back. createDB
 * must run first, because every other method uses the shared static helper and would throw a
 * NullPointerException while it is null. Each call opens the database, runs one statement or query
 * inside a transaction, ends the transaction and closes the database. getAllPayments turns each
 * stored JSON back into a Payment through the parser factory. Rows it cannot decode are dropped.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.resource.Payment;
import com.talvetro.gamecenter.utils.DesUtils;
import com.talvetro.gc.jsonparser.AbstractParser;
import com.talvetro.gc.jsonparser.ParserFactory;

import java.util.ArrayList;

public class PaymentDB {

	public static final String DBNAME = "payment.db";
	private static final String TABLE_PAYMENT = "payment";

	private static final String COLUMN_ORDER_ID = "order_id";
	private static final String COLUMN_PAYMENT = "payment";

	/**
	 * Shared by every static method and set only once by createDB; later calls with another
	 * Context keep the first helper.
	 */
	public static DataStorageHelper storeHelper;
	/**
	 * One cipher instance serves both writes and reads, so stored values can be decrypted only
	 * with the same DesUtils setup.
	 */
	static DesUtils des = DesUtils.getInstance();

	public static void createDB(Context ctx) {
		if (storeHelper == null) {
			storeHelper = new DataStorageHelper(ctx, DBNAME, null, 1);
		}
	}

	/**
	 * The order id and payment JSON are bound as parameters after encryption, so neither is ever
	 * stored in plain text. An exception is only printed, and the transaction is then ended
	 * without being marked successful, which rolls the insert back.
	 */
	public static void saveRequestOrder(String order,
			String paymentJson) {
		SQLiteDatabase db = storeHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("insert into " + TABLE_PAYMENT + "("
					+ COLUMN_ORDER_ID + "," + COLUMN_PAYMENT
					+ ")"
					+ " values(?,?)", new Object[] {
					des.encrypt(order),
					des.encrypt(paymentJson) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Rows match only on the encrypted order id, so a row is found only when encrypt returns the
	 * same text for the same order as it did at insert time. If no row matches, nothing is deleted
	 * and no error is raised.
	 */
	public static void deleteRequestOrder(String order) {
		SQLiteDatabase db = storeHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from " + TABLE_PAYMENT + " where "
					+ COLUMN_ORDER_ID + " = ?",
					new Object[] { des.encrypt(order) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Returns an empty list when the table is empty or the query fails. Only the payment column is
	 * read; the order id is not restored into the result.
	 */
	public static ArrayList<Payment> getAllPayments() {
		SQLiteDatabase db = storeHelper.getWritableDatabase();
		ArrayList<Payment> aList = new ArrayList<Payment>();
		db.beginTransaction();
		try {
			Cursor cursor = db.rawQuery("select * from " + TABLE_PAYMENT, null);
			String payment_json = null;
			while (cursor.moveToNext()) {
				payment_json = cursor.getString(cursor
						.getColumnIndexOrThrow(COLUMN_PAYMENT));
				// A row with a null payment column is skipped without being counted or logged.
				if (payment_json != null) {
					payment_json = des.decrypt(payment_json);
					// The decrypted JSON is handed to the factory with parser type 121, and the
					// result is cast to Payment.
					AbstractParser parser = ParserFactory
							.createParser(121, payment_json);
					// A parse failure drops only this row, so the loop goes on with the rest; the
					// trace is printed only in debug builds.
					try {
						Payment object = (Payment) parser.parse();
						aList.add(object);
					} catch (Exception e) {
						if(Configuration.DEBUG_VERSION) {
							e.printStackTrace();
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		return aList;
	}

	/**
	 * 
	 * 数据库助手类,辅助创建数据
	 */
	private static class DataStorageHelper extends SQLiteOpenHelper {

		public DataStorageHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			PaymentDB.onCreate(db);
		}

		/**
		 * Version 1 is the only version passed in, so no upgrade step exists; raising the version
		 * would leave the table as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * 建表.
	 * 
	 * @param db
	 *            来自SQLiteOpenHelper.onCreate()
	 */
	private static void onCreate(SQLiteDatabase db) {

		// Both columns are plain TEXT with no key or uniqueness rule, so saving the same order
		// twice stores two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PAYMENT
				+ " ( " + COLUMN_ORDER_ID + " TEXT, " + COLUMN_PAYMENT + "  TEXT)");

	}
}

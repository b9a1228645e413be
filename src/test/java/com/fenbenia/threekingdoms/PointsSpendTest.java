package com.fenbenia.threekingdoms;

import static org.junit.Assert.assertEquals;

import com.waps.AppConnect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A points spend goes through only with at least the amount held, read fresh from the points service. */
@RunWith(RobolectricTestRunner.class)
public class PointsSpendTest {

	@Test
	public void spendNeedsTheWholeAmount() {
		GameHost host = new GameHost();
		host.idle(1);
		MainActivity activity = (MainActivity) host.top();
		final List<String> results = new ArrayList<String>();
		WAPSDelegate delegate = new WAPSDelegate() {
			public void spendSuccess() {
				results.add("success");
			}

			public void spendFail() {
				results.add("fail");
			}
		};

		// one point short: refused, nothing taken
		AppConnect.getInstance(activity).awardPoints(99, null);
		activity.spendPoint(100, delegate);
		host.idle(0.5f);
		activity.getPoint();
		host.idle(0.5f);
		assertEquals("fail", results.get(0));
		assertEquals(99, activity.pointTotal_);

		// exactly enough: spent, none left
		AppConnect.getInstance(activity).awardPoints(1, null);
		activity.spendPoint(100, delegate);
		host.idle(0.5f);
		activity.getPoint();
		host.idle(0.5f);
		assertEquals("success", results.get(1));
		assertEquals(0, activity.pointTotal_);
	}
}

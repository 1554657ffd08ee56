/*
 * Checks that a gift sync keeps the manager in Loading until a failure or success arrives, and
 * that listeners are then told the outcome while the gift ID is still set and the state already
 * reads Waiting.
 */
package com.quatelin.dating.flowergift.mycart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MyCartGiftsSynManagerTest {

	@Test
	public void syncLocksUntilResultThenNotifiesAndResets() {
		MyCartGiftsSynManager manager = new MyCartGiftsSynManager();
		List<String> seen = new ArrayList<>();
		manager.addListener(isSuccess -> seen.add(isSuccess + ":" + manager.giftId + ":" + manager.getState()));

		manager.startSync("W1", "G1", 1, 3);
		assertEquals(MyCartGiftsSynManager.SynState.Loading, manager.getState());
		assertEquals(3, manager.newSum);

		// The failure ends the first sync, so the manager can start a second sync for another gift
		// straight away.
		manager.onSynFailure();
		manager.startSync("W1", "G2", 3, 2);
		manager.onSynSuccess();

		assertEquals(List.of("false:G1:Waiting", "true:G2:Waiting"), seen);
		// After a success the gift ID is cleared to empty, and newSum, which read 3 during the
		// first sync, now reads 1.
		assertEquals("", manager.giftId);
		assertEquals(1, manager.newSum);
	}
}

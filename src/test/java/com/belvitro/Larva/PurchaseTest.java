/*
 * Checks two purchase paths. A Google purchase reaches the game as command 100 only when billing
 * answers paid and the game is started. The T store path logs its product id, shows a failure
 * toast and sends nothing.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.billing.BillingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTest {

	/**
	 * idle lets any queued billing response run before the caller checks.
	 */
	private static void buy(String productId) {
		NativeHelper.onCommand(NativeHelper.CMD_PURCHASE, 0, 0, productId);
		idle();
	}

	@Test
	public void googlePurchaseReachesTheGameOnlyWhenPaid() throws Exception {
		ActivityController<Larva> game = startGame();
		buy("larva_coin_1500");
		assertFalse(gameGot("100,"));

		// setPaid is static, so it is reset in finally to keep later tests unpaid.
		BillingService.setPaid(true);
		try {
			// A stopped game must not forward a paid purchase, but after start the same purchase
			// goes through, exactly once.
			game.pause().stop();
			buy("larva_coin_1500");
			assertFalse(gameGot("100,"));
			game.start();
			buy("larva_coin_1500");
		} finally {
			BillingService.setPaid(false);
		}
		assertEquals("[100,0,0,larva_coin_1500]", ShadowNativeHelper.sent.toString());
		game.stop().destroy();
	}

	@Test
	public void tstorePurchaseSendsItsPidAndIsRefused() {
		// Replacing m_iLarva before Larva is built makes getMarket report TSTORE, which sends the
		// purchase through the T store plugin.
		Larva.m_iLarva = new iLarva() {
			public void setContext(Context context) {
			}

			public String getApkExpansionPath() {
				return null;
			}

			public int getMarket() {
				return Larva.TSTORE;
			}

			public void trackView(String viewName) {
			}
		};
		ActivityController<Larva> game = Robolectric.buildActivity(Larva.class).setup();
		buy("larva_star_48");
		assertTrue(ShadowLog.getLogsForTag("IapPlugin").get(0).msg.contains("product_id=0910022102"));
		assertEquals("Failed to request to purchase a item", ShadowToast.getTextOfLatestToast());
		assertFalse(gameGot("100,"));
		game.pause().stop().destroy();
	}
}

/*
 * Exercises the cart screen against the test backend. Stickers go into the pack through backend
 * calls. The cart is then opened from the home bag button, and each action is checked both on
 * screen and by querying the backend again. Each test sets the uid field before it calls pack,
 * because pack builds its requests from it. A pack holds 15 stickers, so the badge shows how many
 * are still needed.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.json.JSONArray;
import org.junit.Test;

public class CartTest extends AppTestCase {

	String uid;

	/**
	 * Goes through home so that the cart is started from the intent the bag button sends, not from
	 * one built by the test.
	 */
	private CartActivity openCart() {
		HomeActivityFrame home = start(HomeActivityFrame.class);
		click(home, R.id.cart_bag);
		return start(CartActivity.class, nextStarted(home));
	}

	private void pack(String... sids) throws Exception {
		for (String sid : sids) {
			call("addToCart?uid=" + uid + "&sid=" + sid);
		}
	}

	@Test
	public void thePack() throws Exception {
		uid = loggedIn();
		pack("103", "104", "105");
		CartActivity cart = openCart();
		GridView grid = (GridView) cart.findViewById(R.id.mCart);
		assertEquals(3, grid.getAdapter().getCount());
		// The badge counts what is still missing: 15 minus the 3 packed gives 12, the same number
		// the purchase dialog asks for.
		assertEquals("12", text(cart, R.id.cartBadge));

		click(cart, R.id.mInAppPurchase);
		assertTrue(dialogText(R.id.t1).contains("you will need to select 12 more stickers"));
		click(dialog(), R.id.mClose);

		clickItem(grid, 0);
		click(dialog(), R.id.mRemoveFromPack);
		assertEquals("Successfuly deleted !!", toast());
		assertEquals(2, grid.getAdapter().getCount());
		// The server is queried as well, so the delete is checked beyond the adapter.
		assertEquals("2", call("getCart?uid=" + uid).getString("count"));

		clickItem(grid, 1);
		click(dialog(), R.id.mPreview);
		PreviewCart preview = start(PreviewCart.class, nextStarted(cart));
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager opens on the page of the tapped cell, which is position 1.
		assertEquals(1, pager.getCurrentItem());

		call("deleteCart?uid=" + uid + "&sid=104");
		call("deleteCart?uid=" + uid + "&sid=105");
		openCart();
		assertEquals("No item found in your cart.", dialogText(R.id.txt));
	}

	@Test
	public void aFullPackIsBoughtOnlyWhenPaid() throws Exception {
		uid = loggedIn();
		pack("103", "104", "105", "107", "108", "109", "203", "204", "205", "207", "208", "210", "303", "304", "305");
		CartActivity cart = openCart();
		// Fifteen stickers fill the pack, so 15 minus 15 leaves a badge of 0.
		assertEquals("0", text(cart, R.id.cartBadge));

		// no store here: billing answers unpaid and nothing is bought
		click(cart, R.id.mInAppPurchase);
		assertEquals("15", call("getCart?uid=" + uid).getString("count"));
		assertEquals("0", call("AllMySticker?uid=" + uid).getString("status"));

		// a paid answer, made by the test alone
		cart.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		// settle lets the work started by the result run before the dialog, the next screen and
		// the server are read.
		settle();
		assertEquals("Pack of stickers are successfully purchased and added to All My Stickers", dialogText(R.id.txt));
		assertEquals(HomeActivityFrame.class.getName(), nextStarted(cart).getComponent().getClassName());
		assertTrue(cart.isFinishing());
		JSONArray mine = call("AllMySticker?uid=" + uid).getJSONArray("data");
		// All 15 packed stickers move to the owned list, and the cart count drops to 0.
		assertEquals(15, mine.length());
		assertEquals("3", mine.getJSONObject(0).getString("type"));
		assertEquals("0", call("getCart?uid=" + uid).getString("count"));
	}
}

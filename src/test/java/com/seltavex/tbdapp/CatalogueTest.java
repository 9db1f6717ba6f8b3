/*
 * Drives the sticker catalogue on the home screen. The More grid first lists categories, and a tap
 * on one refills the same grid with that category's stickers. Each sticker opens a dialog whose
 * buttons add it to the owned list or the paid pack, or open a preview. The home and grid fields
 * are shared by openAnimals, cell and the tests, so one of them must be set before cell is used.
 * Results are checked on screen and by querying the backend with call.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;

import tbd.util.CommonFunction;

public class CatalogueTest extends AppTestCase {

	/**
	 * Set by openAnimals or directly by a test, and read by cell and by later assertions.
	 */
	HomeActivityFrame home;
	GridView grid;

	/** Home with the More tab, opened on the Animals category. */
	private void openAnimals() throws Exception {
		home = start(HomeActivityFrame.class);
		grid = (GridView) home.findViewById(R.id.gridviewMore);
		clickItem(grid, 0);
	}

	/**
	 * Builds a fresh cell from the adapter with no view to reuse, so its labels reflect the
	 * adapter's data at that position.
	 */
	private View cell(int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static int visibility(View parent, int id) {
		return parent.findViewById(id).getVisibility();
	}

	@Test
	public void browseByCategory() throws Exception {
		loggedIn();
		openAnimals();
		assertEquals("Category > Animals (10)", text(home, R.id.catNAme));
		assertEquals(10, grid.getAdapter().getCount());
		// Position 0 is a free sticker and position 2 a paid one, labelled FREE and $; the other
		// tests rely on these two positions.
		assertEquals("FREE", ((android.widget.TextView) cell(0).findViewById(R.id.txt)).getText());
		assertEquals("$", ((android.widget.TextView) cell(2).findViewById(R.id.txt)).getText());
		assertEquals(View.GONE, visibility(cell(0), R.id.newTxt));
		// Only some stickers carry the new label: it is hidden at position 0 and shown at position
		// 6.
		assertEquals(View.VISIBLE, visibility(cell(6), R.id.newTxt));
		assertEquals(View.VISIBLE, home.findViewById(R.id.back).getVisibility());

		click(home, R.id.back);
		assertEquals("Category (5)", text(home, R.id.catNAme));
		assertEquals(View.GONE, home.findViewById(R.id.back).getVisibility());
		assertEquals("Animals", ((android.widget.TextView) cell(0).findViewById(R.id.category_name)).getText());

		// The fifth category, at position 4, has no stickers, so a tap gives a notice instead of a
		// grid.
		clickItem(grid, 4);
		assertEquals("There is no Sticker's under this category.", dialogText(R.id.txt));
	}

	@Test
	public void takeStickersFromTheCatalogue() throws Exception {
		String uid = loggedIn();
		openAnimals();
		clickItem(grid, 0);
		Dialog item = dialog();
		// A free sticker offers only adding to the owned list; the pack button is hidden.
		assertEquals(View.VISIBLE, visibility(item.getWindow().getDecorView(), R.id.mAddToAll));
		assertEquals(View.GONE, visibility(item.getWindow().getDecorView(), R.id.mAddPack));
		click(item, R.id.mAddToAll);
		assertEquals("Successfuly added !!", toast());
		assertEquals("101", call("AllMySticker?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));
		// Adding the same sticker a second time is refused with a toast.
		clickItem(grid, 0);
		click(dialog(), R.id.mAddToAll);
		assertEquals("Already added", toast());

		clickItem(grid, 2);
		item = dialog();
		// A paid sticker shows the pack button instead.
		assertEquals(View.VISIBLE, visibility(item.getWindow().getDecorView(), R.id.mAddPack));
		click(item, R.id.mAddPack);
		assertEquals("Successfuly added !!", toast());
		assertEquals("1", text(home, R.id.cartBadge));
		assertEquals("1", call("getCart?uid=" + uid).getString("count"));

		clickItem(grid, 2);
		click(dialog(), R.id.mPreview);
		assertEquals(PreviewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void aPackHoldsFifteenPaidStickers() throws Exception {
		String uid = loggedIn();
		// Fourteen paid stickers from other categories, one short of a full pack.
		String[] paid = { "203", "204", "205", "207", "208", "210", "303", "304", "305", "307", "308", "310", "403", "404" };
		for (String sid : paid) {
			call("addToCart?uid=" + uid + "&sid=" + sid);
		}
		openAnimals();
		// 14 in the pack: the request goes out, and reaching exactly 15 offers checkout
		clickItem(grid, 2);
		click(dialog(), R.id.mAddPack);
		// The count reaching 15 shows the request was sent even though the pack is now full.
		assertEquals("15", call("getCart?uid=" + uid).getString("count"));
		assertEquals("Successfuly added !!", toast());
		// After the toast a second dialog offers checkout, and cancelling only closes it.
		Dialog full = dialog();
		assertTrue(full.isShowing());
		click(full, R.id.mCancel);
		assertTrue(!full.isShowing());

		// 15 in the pack: no request, the full-pack alert at once; checkout opens the pack
		clickItem(grid, 3);
		click(dialog(), R.id.mAddPack);
		full = dialog();
		assertTrue(full.findViewById(R.id.mCheckout) != null);
		click(full, R.id.mCheckout);
		// Checkout starts the cart, and the count stays at 15, so the extra sticker was never
		// sent.
		assertEquals(CartActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		JSONObject cart = call("getCart?uid=" + uid);
		assertEquals("15", cart.getString("count"));
	}

	@Test
	public void mostPopularAndNewStickers() throws Exception {
		String uid = loggedIn();
		// Two uses of sticker 307 put it first in the Most Popular list.
		call("usage?uid=" + uid + "&sid=307");
		call("usage?uid=" + uid + "&sid=307");
		home = start(HomeActivityFrame.class);
		click(home, R.id.moreSticker);
		click(dialog(), R.id.mPoplr);
		assertEquals("Most Popular", text(home, R.id.popularTxt));
		assertEquals("(40)", text(home, R.id.categoryCount));
		grid = (GridView) home.findViewById(R.id.newPopular);
		assertEquals(40, grid.getAdapter().getCount());
		// The shared sticker list is read to check the order, since the grid cells show only
		// images and price labels.
		assertEquals("307", CommonFunction.sAllSticker.get(0).get_Id());
		assertEquals("$", ((android.widget.TextView) cell(0).findViewById(R.id.txt)).getText());
		assertEquals("FREE", ((android.widget.TextView) cell(1).findViewById(R.id.txt)).getText());
		clickItem(grid, 0);
		click(dialog(), R.id.mAddPack);
		// Adding the first popular sticker puts it in the pack.
		assertEquals("1", call("getCart?uid=" + uid).getString("count"));

		click(home, R.id.moreSticker);
		click(dialog(), R.id.mNewSticker);
		assertEquals("New Stickers", text(home, R.id.popularTxt));
		assertEquals("(6)", text(home, R.id.categoryCount));
		assertEquals(6, ((GridView) home.findViewById(R.id.newPopular)).getAdapter().getCount());
	}

	@Test
	public void previewFromTheCatalogue() throws Exception {
		String uid = loggedIn();
		openAnimals();
		clickItem(grid, 2);
		click(dialog(), R.id.mPreview);
		Intent intent = nextStarted(home);
		PreviewActivity preview = start(PreviewActivity.class, intent);
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(10, pager.getAdapter().getCount());
		// The preview opens on the page that matches the tapped grid cell, position 2.
		assertEquals(2, pager.getCurrentItem());

		// instantiateItem builds the page for position 2 so its buttons can be clicked without
		// swiping.
		View paidPage = (View) pager.getAdapter().instantiateItem(pager, 2);
		assertEquals("$", ((android.widget.TextView) paidPage.findViewById(R.id.freePaid)).getText());
		// A paid page hides the add-to-owned button and keeps the pack button.
		assertEquals(View.GONE, visibility(paidPage, R.id.mAllStickerFrag));
		click(paidPage.findViewById(R.id.mAddpack));
		assertEquals("1", text(preview, R.id.cartBadge));
		assertEquals("1", call("getCart?uid=" + uid).getString("count"));

		View freePage = (View) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals("FREE", ((android.widget.TextView) freePage.findViewById(R.id.freePaid)).getText());
		click(freePage.findViewById(R.id.mAllStickerFrag));
		assertEquals("101", call("AllMySticker?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));

		click(preview, R.id.delete);
		assertTrue(preview.isFinishing());
		// Closing the preview leaves the grid selection on the page held in PreviewActivity's
		// static field.
		assertEquals(PreviewActivity.sPagerPageItem2, grid.getSelectedItemPosition());
	}
}

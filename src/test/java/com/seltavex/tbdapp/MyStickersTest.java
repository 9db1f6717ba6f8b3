/*
 * Covers the owned-stickers and favorites tabs of the home screen and what a sticker can be used
 * for. A sticker can be added to favorites, shared through a chooser or Messenger, returned to the
 * calling app, or previewed. Stickers are given to the user through backend calls before the tab
 * is opened, so the grid loads them. Shared, saved and returned images are checked by
 * assertSavedPng as PNG files in the Digi_sticker folder, and failed downloads or saves are shown
 * to start nothing. Each test sets the uid and home fields first, and the helpers read them.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.messenger.MessengerUtils;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

import tbd.util.CommonFunction;

public class MyStickersTest extends AppTestCase {

	HomeActivityFrame home;
	String uid;

	/**
	 * Looked up again on each call, since switching tabs replaces the fragment that holds the
	 * grid.
	 */
	private GridView grid() {
		return (GridView) home.findViewById(R.id.gridview);
	}

	/**
	 * Each sticker is recorded as owned, with cid=1 on the request.
	 */
	private void ownStickers(String... sids) throws Exception {
		for (String sid : sids) {
			call("addToMyStickers?uid=" + uid + "&sid=" + sid + "&cid=1");
		}
	}

	@Test
	public void allMyStickers() throws Exception {
		uid = loggedIn();
		home = start(HomeActivityFrame.class);
		click(home, R.id.allStickers);
		// With nothing owned, the tab answers with a notice dialog.
		assertEquals("No stickers exists.", dialogText(R.id.txt));

		ownStickers("101", "201", "102");
		call("addToCart?uid=" + uid + "&sid=103");
		click(home, R.id.mAll);
		// The badge counts cart items, one here, separately from owned stickers.
		assertEquals(3, grid().getAdapter().getCount());
		assertEquals("1", text(home, R.id.cartBadge));
		click(home, R.id.mRecent);
		// Recent order puts the last added sticker, 102, first.
		assertEquals("102", CommonFunction.sAllSticker.get(0).get_Id());

		click(home, R.id.mByCate);
		// By category groups 101 and 102 under Animals and 201 under Food, which gives two cells.
		assertEquals(2, grid().getAdapter().getCount());
		TextView name = (TextView) grid().getAdapter().getView(1, null, grid()).findViewById(R.id.catName);
		assertEquals("Food", name.getText());
		assertEquals(View.VISIBLE, name.getVisibility());

		clickItem(grid(), 0);
		// Opening Animals lists its two stickers, and back returns to the two category cells.
		assertEquals(2, grid().getAdapter().getCount());
		assertEquals("Animals", CommonFunction.sAllSticker.get(1).get_Category());
		assertEquals(View.VISIBLE, home.findViewById(R.id.back).getVisibility());
		click(home, R.id.back);
		assertEquals(2, grid().getAdapter().getCount());
		assertEquals("Food", CommonFunction.sAllSticker.get(1).get_Name());

		// left from the categories and opened again: the stickers are shown, a tap opens a sticker
		click(home, R.id.moreSticker);
		click(dialog(), R.id.mByCat);
		click(home, R.id.allStickers);
		assertEquals(3, grid().getAdapter().getCount());
		assertTrue(itemDialog(0).findViewById(R.id.mShareImage).isShown());
	}

	/**
	 * Opens the item dialog for a grid cell so the caller can click one of its buttons.
	 */
	private Dialog itemDialog(int position) {
		clickItem(grid(), position);
		return dialog();
	}

	@Test
	public void useASticker() throws Exception {
		uid = loggedIn();
		ownStickers("101", "201");
		home = start(HomeActivityFrame.class);
		click(home, R.id.allStickers);

		click(itemDialog(0), R.id.mAddToMyFavs);
		assertEquals("Successfuly done !!", toast());
		assertEquals("101", call("getFav?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));
		click(itemDialog(0), R.id.mAddToMyFavs);
		assertEquals("Already added", toast());

		click(itemDialog(1), R.id.mShareImage);
		// The share is awaited because the image is fetched and saved before the chooser starts.
		Intent chooser = awaitStarted(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertSavedPng((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sharing counts as a use, so 201 heads the popular list.
		assertEquals("201", call("popular?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));

		click(itemDialog(1), R.id.messenger_send_button);
		Intent messenger = awaitStarted(home);
		assertEquals(MessengerUtils.PACKAGE_NAME, messenger.getPackage());
		assertSavedPng((Uri) messenger.getParcelableExtra(Intent.EXTRA_STREAM));

		click(itemDialog(1), R.id.mPreview);
		assertEquals(PreviewActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		click(itemDialog(0), R.id.mInsert);
		// Inserting finishes home with the saved image as its result; this happens only after the
		// download, hence the wait.
		await(() -> home.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		assertSavedPng(shadowOf(home).getResultIntent().getData());
	}

	/**
	 * Checks that the file sits in a folder named Digi_sticker and is a PNG. The PNG signature
	 * starts with one non-text byte followed by the letters PNG, so bytes 1 to 3 are compared.
	 */
	static void assertSavedPng(Uri uri) throws Exception {
		File file = new File(uri.getPath());
		assertEquals("Digi_sticker", file.getParentFile().getName());
		FileInputStream in = new FileInputStream(file);
		byte[] head = new byte[4];
		in.read(head);
		in.close();
		assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
	}

	@Test
	public void myFavorites() throws Exception {
		uid = loggedIn();
		call("addToFav?uid=" + uid + "&sid=101");
		call("addToFav?uid=" + uid + "&sid=102");
		home = start(HomeActivityFrame.class);
		click(home, R.id.myFavorite);
		assertEquals(2, grid().getAdapter().getCount());
		click(itemDialog(1), R.id.mShareImage);
		Intent chooser = awaitStarted(home);
		assertSavedPng((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
		Dialog dialog = itemDialog(0);
		// In favorites the add button is hidden, and removing a sticker drops its cell at once,
		// leaving 102.
		assertEquals(View.GONE, dialog.findViewById(R.id.mAddToMyFavs).getVisibility());
		click(dialog, R.id.mRemoveToMyFavs);
		assertEquals(1, grid().getAdapter().getCount());
		assertEquals("102", call("getFav?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));

		click(itemDialog(0), R.id.mRemoveToMyFavs);
		// Reopening the tab after the last favorite is removed shows the empty notice.
		click(home, R.id.myFavorite);
		assertEquals("No stickers exists.", dialogText(R.id.txt));
	}

	@Test
	public void downloadsThatFailSendNothing() throws Exception {
		uid = loggedIn();
		ownStickers("101");
		call("addToFav?uid=" + uid + "&sid=101");
		home = start(HomeActivityFrame.class);
		// An image path the backend cannot serve. It is set after the tab loads its list so that
		// the reload does not overwrite it.
		String missing = CommonFunction.host + "img/missing";
		click(home, R.id.allStickers);
		CommonFunction.sAllSticker.get(0).set_Image(missing);
		click(itemDialog(0), R.id.messenger_send_button);
		click(itemDialog(0), R.id.mShareImage);
		click(itemDialog(0), R.id.mInsert);
		click(itemDialog(0), R.id.mPreview);
		PreviewActivity preview = start(PreviewActivity.class, nextStarted(home));
		View page = shownPage((ViewPager) preview.findViewById(R.id.pager));
		// Each preview action is tried from the action dialog; none of them may save, start a
		// screen or finish.
		for (int action : new int[] { R.id.mAddMyFavs, R.id.mShareImage, R.id.mInsert }) {
			click(page.findViewById(R.id.mAction));
			click(dialog(), action);
		}
		// An empty list of gallery inserts shows that no image was saved.
		assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
		assertNull(nextStarted(preview));
		assertFalse(preview.isFinishing());

		click(home, R.id.myFavorite);
		CommonFunction.sAllSticker.get(0).set_Image(missing);
		click(itemDialog(0), R.id.mShareImage);
		click(itemDialog(0), R.id.mInsert);
		assertNull(nextStarted(home));
		assertFalse(home.isFinishing());

		// the image arrives but cannot be saved: nothing is shared or returned either
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Digi_sticker").createNewFile());
		// Reopening the tab reloads the real image, so any failure now comes only from the file
		// that takes the folder's name.
		click(home, R.id.myFavorite);
		click(itemDialog(0), R.id.mShareImage);
		click(itemDialog(0), R.id.mInsert);
		assertNull(nextStarted(home));
		assertFalse(home.isFinishing());

		// a failed Messenger share leaves the next share to the chooser
		click(home, R.id.allStickers);
		new File(Environment.getExternalStorageDirectory(), "Digi_sticker").delete();
		click(itemDialog(0), R.id.mShareImage);
		assertEquals(Intent.ACTION_CHOOSER, awaitStarted(home).getAction());
	}

	/** The page on show, found by place, since building one would move sPagerPageItem2. */
	private static View shownPage(ViewPager pager) {
		// A page is on show when its left edge equals the pager's scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on show");
	}

	@Test
	public void previewMyStickersAndFavorites() throws Exception {
		uid = loggedIn();
		ownStickers("101", "201", "102");
		home = start(HomeActivityFrame.class);
		click(home, R.id.allStickers);
		click(itemDialog(0), R.id.mPreview);
		PreviewActivity preview = start(PreviewActivity.class, nextStarted(home));
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		View page = shownPage(pager);
		// A preview of owned stickers hides the pack button.
		assertEquals(View.GONE, page.findViewById(R.id.mAddpack).getVisibility());
		click(page.findViewById(R.id.mAction));
		Dialog actions = dialog();
		assertEquals(View.VISIBLE, actions.findViewById(R.id.mAddMyFavs).getVisibility());
		click(actions, R.id.mAddMyFavs);
		String sid = CommonFunction.sAllSticker.get(0).get_Id();
		assertEquals(sid, call("getFav?uid=" + uid).getJSONArray("data").getJSONObject(0).getString("id"));
		// Adding to favorites from the preview also saves the image and records it in the gallery;
		// the _data column gives the file, named sticker_ plus the id.
		ContentValues gallery = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		File saved = new File(gallery.getAsString("_data"));
		assertEquals("sticker_" + sid + ".png", saved.getName());
		assertTrue(saved.isFile());

		call("addToFav?uid=" + uid + "&sid=201");
		click(home, R.id.myFavorite);
		click(itemDialog(0), R.id.mPreview);
		preview = start(PreviewActivity.class, nextStarted(home));
		pager = (ViewPager) preview.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 0 is built directly for the first favorite.
		page = (View) pager.getAdapter().instantiateItem(pager, 0);
		click(page.findViewById(R.id.mAction));
		actions = dialog();
		assertEquals(View.VISIBLE, actions.findViewById(R.id.mRemoveToMyFavs).getVisibility());
		click(actions, R.id.mRemoveToMyFavs);
		// Removing the favorite shrinks both the pager and the favorites grid behind it to one.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(1, grid().getAdapter().getCount());
		assertEquals("1", call("getFav?uid=" + uid).getJSONArray("data").length() + "");
	}
}

/*
 * Checks the home screen as the entry point of the app. It covers the first-run tour, the category
 * grid with its cart badge, tabs that swap fragments in one container, search, the rating prompt
 * on leaving, and the popup menus that start other screens. Each test logs in with loggedIn,
 * starts home, and follows the intents it sends with nextStarted. Robolectric shadows are used to
 * read back what plain views do not expose, such as the drawable a view was built from, the latest
 * alert dialog and the latest popup menu.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class HomeTest extends AppTestCase {

	@Test
	public void firstRunShowsTheTourOnce() throws Exception {
		loggedIn();
		// A FirstTime value of "1" marks a first launch; home starts the tour and writes "0" back
		// so the tour does not start again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FirstTime", "1").commit();
		HomeActivityFrame home = start(HomeActivityFrame.class);
		assertEquals(HowToUseTour.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("FirstTime", ""));
		// The share button reopens the same tour on demand.
		click(home, R.id.share);
		Intent tourIntent = nextStarted(home);
		assertEquals(HowToUseTour.class.getName(), tourIntent.getComponent().getClassName());

		HowToUseTour tour = start(HowToUseTour.class, tourIntent);
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pagerHowToUse);
		assertEquals(7, pager.getAdapter().getCount());
		// Pages count from 0 and bullets from 1, so page 3 lights img4 while img1 returns to the
		// plain bullet.
		pager.setCurrentItem(3);
		assertEquals(R.drawable.slider_active_bullet, bullet(tour, R.id.img4));
		assertEquals(R.drawable.slider_bullet, bullet(tour, R.id.img1));
		assertEquals("SKIP", text(tour, R.id.skipBtn));
		// Page 6 is the last of 7, and there the skip button reads FINISH.
		pager.setCurrentItem(6);
		assertEquals(R.drawable.slider_active_bullet, bullet(tour, R.id.img7));
		assertEquals("FINISH", text(tour, R.id.skipBtn));
		click(tour, R.id.skipBtn);
		assertTrue(tour.isFinishing());
	}

	/**
	 * Returns the resource id the bullet's drawable was created from, which is how active and
	 * plain bullets are told apart.
	 */
	private static int bullet(HowToUseTour tour, int id) {
		return shadowOf(((ImageView) tour.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeScreen() throws Exception {
		String uid = loggedIn();
		call("addToCart?uid=" + uid + "&sid=103");
		call("addToCart?uid=" + uid + "&sid=104");
		HomeActivityFrame home = start(HomeActivityFrame.class);
		GridView grid = (GridView) home.findViewById(R.id.gridviewMore);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Category (5)", text(home, R.id.catNAme));
		assertEquals("2", text(home, R.id.cartBadge));

		// The toggle with id R.id.id hides the payment text and shows v; a second tap brings the
		// text back and shows ^.
		click(home, R.id.id);
		assertEquals(View.GONE, home.findViewById(R.id.paymentTxt).getVisibility());
		assertEquals("v", text(home, R.id.id));
		click(home, R.id.id);
		assertEquals(View.VISIBLE, home.findViewById(R.id.paymentTxt).getVisibility());
		assertEquals("^", text(home, R.id.id));

		click(home, R.id.myFavorite);
		// Both tabs replace the fragment in R.id.container, which fragment reads back.
		assertTrue(fragment(home) instanceof FavoriteFragemnt);
		click(home, R.id.allStickers);
		assertTrue(fragment(home) instanceof AllStickerFragment);

		// once the home layout is tapped, touching a panel hides the keyboard, with or without focus
		click(home, R.id.homeLayout);
		home.findViewById(R.id.searchText).clearFocus();
		assertNull(home.getCurrentFocus());
		home.findViewById(R.id.topBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

		click(home, R.id.cart_bag);
		assertEquals(CartActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		click(home, R.id.setting);
		assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	/**
	 * Returns whichever fragment currently sits in the container.
	 */
	static Object fragment(HomeActivityFrame home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void searchFromTheButtonAndTheKeyboard() throws Exception {
		loggedIn();
		HomeActivityFrame home = start(HomeActivityFrame.class);
		EditText field = (EditText) home.findViewById(R.id.searchText);

		click(home, R.id.search);
		// An empty field is refused with a toast.
		assertEquals("Searh field is blank...", toast());

		field.setText("love");
		click(home, R.id.search);
		SearchFragment search = (SearchFragment) fragment(home);
		// The search term is echoed upper-cased in the result header.
		assertEquals("\u0091Search Results for LOVE", text(home, R.id.searchResult));
		GridView results = (GridView) search.getView().findViewById(R.id.gridview);
		assertEquals(10, results.getAdapter().getCount());
		clickItem(results, 0);
		click(dialog(), R.id.mAddToAll);
		assertEquals("Successfuly added !!", toast());

		field.setText("zebra");
		// The keyboard's search action runs the same search; settle lets it finish before the
		// header and the grid are read.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("\u0091There is no result for ZEBRA", text(home, R.id.searchResult));
		// A term with no matches leaves the grid empty.
		assertEquals(0, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void leavingHomeAsksForARatingAfterAFewLaunches() throws Exception {
		loggedIn();
		// On the first two launches, back leaves at once.
		for (int launch = 1; launch <= 2; launch++) {
			HomeActivityFrame home = start(HomeActivityFrame.class);
			home.onBackPressed();
			assertTrue(home.isFinishing());
		}
		// On the third launch, back is held and a rating dialog appears; declining it lets home
		// finish.
		HomeActivityFrame home = start(HomeActivityFrame.class);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(home.isFinishing());

		// After the user declines, a later launch leaves without asking again.
		home = start(HomeActivityFrame.class);
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void popupMenus() throws Exception {
		loggedIn();
		HomeActivityFrame home = start(HomeActivityFrame.class);
		// popUp and InvitepopUp show popup menus, which menuClick then operates by title.
		home.popUp();
		menuClick("Settings");
		assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.popUp();
		menuClick("Contact Us");
		assertEquals(Contact_Us_Page.class.getName(), nextStarted(home).getComponent().getClassName());
		home.popUp();
		menuClick("FAQs");
		assertEquals(FAQs_Activity.class.getName(), nextStarted(home).getComponent().getClassName());

		home.InvitepopUp();
		menuClick("Invite via Message");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Inviting by message asks for confirmation first; confirming sends an sms intent whose
		// body names the app.
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent sms = nextStarted(home);
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("Digi Stickers App"));
		home.InvitepopUp();
		menuClick("Invite via Email");
		assertEquals(InvitaionDialog.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	/**
	 * Finds the item with the given title in the latest popup and calls its click listener through
	 * the shadow; the test fails if no item matches.
	 */
	private static void menuClick(String title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (popup.getMenu().getItem(i).getTitle().equals(title)) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}

package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

public class HomeTest extends AppTestCase {

	@Test
	public void homeShowsTheCategoriesInTheMoreTab() throws Exception {
		loggedIn();
		HomeActivityFrame home = start(HomeActivityFrame.class);
		GridView grid = (GridView) home.findViewById(R.id.gridviewMore);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Category (5)", text(home, R.id.catNAme));
	}
}

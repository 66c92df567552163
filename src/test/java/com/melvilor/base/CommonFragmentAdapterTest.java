/*
 * Checks that CommonFragmentAdapter keeps fragments in the order they were added and takes each
 * page title from the fragment's getTitle. A small CommonV4Fragment subclass carries a fixed title
 * for this.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentAdapterTest {

	public static class Page extends CommonV4Fragment {
		private final String title;

		/**
		 * Public no-argument constructor, which the fragment framework needs to recreate a page;
		 * the page gets an empty title.
		 */
		public Page() {
			this("");
		}

		Page(String title) {
			this.title = title;
		}

		@Override
		public String getTitle() {
			return title;
		}
	}

	@Test
	public void pagesKeepTheirOrderAndTitles() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CommonFragmentAdapter adapter = new CommonFragmentAdapter(activity.getSupportFragmentManager());
		Page table = new Page("Table");
		Page map = new Page("Map");
		adapter.addFragment(table);
		adapter.addFragment(map);

		// Two adds give two pages; position 1 is the second fragment added, returned as the same
		// instance.
		assertEquals(2, adapter.getCount());
		assertSame(map, adapter.getItem(1));
		assertEquals("Table", adapter.getPageTitle(0));
		assertEquals("Map", adapter.getPageTitle(1));
	}
}

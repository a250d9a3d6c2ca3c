/*
 * Exercises the launcher under Robolectric and reads back the intents its shadow records. The
 * first test checks the title and the four list rows. It then taps each row: the first three
 * should start page activities and the fourth a market view. The second test walks the same three
 * pages. Each must show the up arrow, and Home must start the launcher with CLEAR_TOP. The photo
 * viewer and the launcher itself must show no up arrow.
 */
package com.mivorio.dev654764.app1046502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherListsItsEntriesAndOpensEach() {
        // setup() takes the activity through create, start and resume, so the list is laid out and
        // its row views exist for performItemClick.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Feliz Aniversário Neta", launcher.getSupportActionBar().getTitle());
        ListView entries = (ListView) launcher.findViewById(R.id.entries);
        // Four rows: three pages followed by the store entry at position 3.
        assertEquals(4, entries.getCount());
        assertEquals("Photos", entries.getItemAtPosition(0));
        assertEquals("Rate this app", entries.getItemAtPosition(3));

        // Order matters: row i is tapped and its started activity is compared with pages[i].
        Class<?>[] pages = {Gallery221156.class, Gallery225215.class, Custompage_1596194769_de48e38688.class};
        for (int i = 0; i < pages.length; i++) {
            // Position and id are both passed as i; getChildAt(i) relies on every row being laid
            // out as a child.
            entries.performItemClick(entries.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each tap's intent is
            // consumed before the next row is tapped.
            assertEquals(pages[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        entries.performItemClick(entries.getChildAt(3), 3, 3);
        // The store row starts no activity of the app, only a VIEW intent whose market URI carries
        // the package name.
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mivorio.dev654764.app1046502", store.getDataString());
    }

    @Test
    public void entriesShowTheUpArrowBackToTheLauncherAndTheViewerNone() {
        Class<?>[] entries = {Gallery221156.class, Gallery225215.class, Custompage_1596194769_de48e38688.class};
        for (Class<?> page : entries) {
            // asSubclass throws ClassCastException if a page is not a MivorioActivity, so a wrong
            // base class fails here.
            MivorioActivity activity = (MivorioActivity) Robolectric.buildActivity(page.asSubclass(MivorioActivity.class)).setup().get();
            // The page's simple name is the assertion message, so a failure names the page.
            assertTrue(page.getSimpleName(), (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // Home arrives as android.R.id.home, and returning true shows the activity handled it.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP brings back the launcher already on the back stack, closing the pages
            // above it, instead of stacking a second launcher.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }

        // These are the two screens expected without an up arrow.
        MivorioActivity viewer = Robolectric.buildActivity(Gallery221156_Content.class).setup().get();
        assertFalse((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        MivorioActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse((launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}

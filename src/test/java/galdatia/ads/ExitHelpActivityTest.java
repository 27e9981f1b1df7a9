/*
 * Robolectric tests for the exit screen. The screen downloads an app feed from the URL in
 * Global.HelptodeveloperURL and lists its entries with a featured app taken from Global, and it
 * has yes, no and back actions. open() points the global at a local file URI, builds the activity
 * and polls the main looper until the list gets an adapter. The other tests read that list's rows,
 * started intents and finishing state.
 */
package galdatia.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdatia.jewellery.makeup.fashion.ClickToStart;
import com.galdatia.jewellery.makeup.fashion.Global;
import com.galdatia.jewellery.makeup.fashion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExitHelpActivityTest {

	/**
	 * Set by open() so the tests can read the intents this screen starts.
	 */
	ExitHelpActivity exit;

	// Opens the exit screen on the feed at url and waits for its download.
	ListView open(String url) throws Exception {
		// The URL is set before the activity is built so its download reads this feed.
		Global.HelptodeveloperURL = url;
		exit = Robolectric.setupActivity(ExitHelpActivity.class);
		ListView list = exit.findViewById(R.id.list);
		// Polls for about 5 seconds at most (500 x 10 ms), idling the main looper so posted
		// results run. It returns even if no adapter arrived.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	ListView openStandInFeed() throws Exception {
		// The path is relative to the test's working directory.
		return open(new File("stubs/feed/feed.xml").toURI().toString());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFeedsAppsWithTheFeaturedOneAsGlobalSays() throws Exception {
		ListView list = openStandInFeed();
		ListAdapter adapter = list.getAdapter();
		// The feed file yields three rows. Row 1 is the featured app, filled from Global rather
		// than from the feed.
		assertEquals(3, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("Frame Maker", text(first, R.id.title));
		assertEquals("Put frames around your photos", text(first, R.id.discription));
		View featured = adapter.getView(1, null, list);
		assertEquals(Global.appsname, text(featured, R.id.title));
		assertEquals("Cool Try " + Global.appsname + " App", text(featured, R.id.discription));
		// An item with a tag missing or empty is still listed.
		File feed = File.createTempFile("feed", ".xml");
		// The single item has a name and an empty link and no description tag, yet it must still
		// produce a row.
		Files.write(feed.toPath(), "<apps><item><name>Bare</name><Applink></Applink></item></apps>".getBytes());
		list = open(feed.toURI().toString());
		assertEquals("Bare", text(list.getAdapter().getView(0, null, list), R.id.title));
	}

	@Test
	public void tappingAnAppOpensItsStoreLink() throws Exception {
		ListView list = openStandInFeed();
		// Row 2 must open its store link with ACTION_VIEW.
		list.getAdapter().getView(2, null, list).performClick();
		Intent view = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.collage", view.getDataString());
		list.getAdapter().getView(1, null, list).performClick();
		// The featured row opens Global.appslink.
		assertEquals(Global.appslink, shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	public void unreadableFeedOrOfflineLeavesTheListEmpty() throws Exception {
		// An unreadable feed still sets an adapter, but one with zero rows.
		assertEquals(0, open(new File("stubs/feed/missing.xml").toURI().toString()).getAdapter().getCount());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, no adapter is set at all. A single short wait suffices because nothing is
		// expected to arrive.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView list = Robolectric.setupActivity(ExitHelpActivity.class).findViewById(R.id.list);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(list.getAdapter());
	}

	@Test
	public void yesAndBackCloseNoGoesBackToStart() throws Exception {
		// This local variable hides the field; each step below builds a fresh screen.
		ExitHelpActivity exit = Robolectric.setupActivity(ExitHelpActivity.class);
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
		exit = Robolectric.setupActivity(ExitHelpActivity.class);
		// The back key alone must finish the screen.
		exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(exit.isFinishing());
		exit = Robolectric.setupActivity(ExitHelpActivity.class);
		exit.findViewById(R.id.btnno).performClick();
		// No must reopen the start screen and also finish this one.
		assertEquals(ClickToStart.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}
}

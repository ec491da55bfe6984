/*
 * Robolectric tests that drive FirstGridPage and ViewpagerActivity on the database built from the
 * seed script. Some tests first insert an extra image row through database() so that the counts
 * change. Each test builds activities through Robolectric and reads the resulting grid, pager,
 * dialog and menu state through shadows. The @Before hook parks AsyncTask work on a paused
 * executor, so the start's network tasks never run here and the counts reflect only the seed data
 * plus any rows a test adds.
 */
package marathi.birthday.wishes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The grid, the viewer, the exit dialog and the menu, and the database rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The store page that both the exit dialog's rate button and the rateUs menu item must open.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=marathi.birthday.wishes.frames";
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void holdBackgroundTasks() {
		// The start's network tasks stay queued: NetworkTest runs them against the stub server.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
	}

	/**
	 * Opens the same database file that the activities use, creating it from the raw script first
	 * if it is missing.
	 */
	TestAdapter database() {
		return new TestAdapter(app, "BW110219.sqlite").createDatabase().open();
	}

	/**
	 * Builds the tile's view directly from the grid's adapter, so the check does not need the grid
	 * to be laid out.
	 */
	static String tileCount(GridView grid, int tile) {
		View item = grid.getAdapter().getView(tile, null, grid);
		return ((TextView) item.findViewById(R.id.tv_cat_count)).getText().toString();
	}

	@Test
	public void startShowsTenTilesCountedFromTheDatabase() {
		// Adds a second image to category 3 before the grid is built, so tile 3 shows 2 and the
		// all-frames count rises by one.
		database().InsertImageData(200, "frame2.np2", "http://frames.example/marathi_birthday_frames/frame2.png", "2025-10-01 10:00:00", 3, "Y", "Y");
		GridView grid = Robolectric.buildActivity(FirstGridPage.class).setup().get().findViewById(R.id.gridview);

		// Tile index equals category id, with tile 0 as the all-frames tile: tiles 1 to 9 sum to
		// 2+1+2+1+2+1+1+1+2 = 13, which matches tile 0 (the seed's 12 images plus the inserted
		// one).
		String[] counts = { "13", "2", "1", "2", "1", "2", "1", "1", "1", "2" };
		assertEquals(counts.length, grid.getAdapter().getCount());
		for (int tile = 0; tile < counts.length; tile++) {
			assertEquals("tile " + tile, counts[tile], tileCount(grid, tile));
		}
	}

	@Test
	public void tileOpensItsCategoryOrEveryFrameInTheViewer() {
		FirstGridPage page = Robolectric.buildActivity(FirstGridPage.class).setup().get();
		GridView grid = page.findViewById(R.id.gridview);

		// Position 5 opens category 5 alone, whose two images give two pages; position 0 instead
		// sets all_images, so its pager holds all 12 seeded frames.
		grid.performItemClick(null, 5, 5);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(ViewpagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("cat", -1));
		assertEquals("मित्र", intent.getStringExtra("cat_name"));
		ViewPager pager = Robolectric.buildActivity(ViewpagerActivity.class, intent).setup().get().findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		intent = shadowOf(page).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("all_images", false));
		pager = Robolectric.buildActivity(ViewpagerActivity.class, intent).setup().get().findViewById(R.id.pager);
		assertEquals(12, pager.getAdapter().getCount());
	}

	@Test
	public void viewerBadgesOnlyLatestFramesAndShowsNowifiOffline() {
		database().InsertImageData(200, "frame2.np2", "http://frames.example/marathi_birthday_frames/frame2.png", "2025-10-01 10:00:00", 3, "Y", "Y");
		// With no active network the frame cannot be fetched, and the test expects the image view
		// to show the nowifi drawable.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ViewPager pager = Robolectric.buildActivity(ViewpagerActivity.class, new Intent().putExtra("cat", 3)).setup().get().findViewById(R.id.pager);

		// Sorting by date descending puts the inserted, newer row, flagged Y, on page 0 and the
		// seeded category-3 row on page 1.
		View latest = (View) pager.getAdapter().instantiateItem(pager, 0);
		View older = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals(View.VISIBLE, latest.findViewById(R.id.imgNew).getVisibility());
		assertEquals(View.INVISIBLE, older.findViewById(R.id.imgNew).getVisibility());
		ImageView frame = older.findViewById(R.id.img_main);
		assertEquals(R.drawable.nowifi, shadowOf(frame.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backShowsTheExitDialogWhoseButtonsOpenStorePages() {
		FirstGridPage page = Robolectric.buildActivity(FirstGridPage.class).setup().get();
		// onKeyDown must return true, consuming back instead of finishing the activity, and must
		// show the exit dialog.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.rate_button).performClick();
		assertEquals(STORE, shadowOf(page).getNextStartedActivity().getDataString());
		// The rate button also dismisses the dialog; the image view still takes the click that
		// follows.
		assertFalse(dialog.isShowing());
		dialog.findViewById(R.id.imageDialog).performClick();
		assertEquals("market://details?id=com.example.hindi.status", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void eachMenuItemDoesItsJob() {
		FirstGridPage page = Robolectric.buildActivity(FirstGridPage.class).setup().get();
		ShadowActivity shadow = shadowOf(page);

		// getNextStartedActivity removes each intent as it returns it, so every assertion sees
		// only the intent from the click just before.
		shadow.clickMenuItem(R.id.about);
		assertEquals(About.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.Diss);
		assertEquals(Disclaim.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.rateUs);
		assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.other);
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps", shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.share);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void insertedDesignsAreFoundCountedAndDatedAndSetAllImageOldClearsLatest() {
		TestAdapter db = database();
		assertEquals("2025-09-30 21:00:00", db.GetImageMaxDate());
		// Design id 300 is absent from the seed, so the insert below adds a new design rather than
		// a duplicate.
		assertFalse(db.IsDesignIdExist(300));

		db.InsertImageData(300, "frame1.np2", "http://frames.example/marathi_birthday_frames/frame1.png", "2026-02-02 10:00:00", 4, "Y", "Y");
		assertTrue(db.IsDesignIdExist(300));
		// Category 4 had one seeded image, so the live count becomes 2; the insert does not touch
		// cat_total.
		assertEquals(2, db.GetPrempatraCatTotal(4));
		assertEquals("2026-02-02 10:00:00", db.GetImageMaxDate());

		db.SetAllImageOld();
		// cat is ignored when allImages is true, so every row's is_latest column is checked for N.
		Cursor images = db.GetPrempatraImages(0, true);
		while (images.moveToNext()) {
			assertEquals("N", images.getString(2));
		}
	}
}

/*
 * Robolectric tests of the app's start-up network work, run against StubServer, which the JVM
 * reaches through http.proxyHost and http.proxyPort. These properties are set before each test and
 * cleared after it. AsyncTasks go to a paused executor, so nothing runs until
 * finishBackgroundTasks runs the queued tasks and then idles the main looper to deliver their
 * results. The tests cover the feed notification and its remembered id, the download dialog and
 * the inserted designs, an online frame load, and a start with the server down.
 */
package marathi.birthday.wishes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/** The start's notification, the download of new frames and the image check, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Installed as the AsyncTask executor in startStub, so queued tasks run only when a test calls
	 * background.runAll.
	 */
	PausedExecutorService background = new PausedExecutorService();
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	ShadowNotificationManager notifications = shadowOf(manager);
	StubServer stub;

	@Before
	public void startStub() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(background);
		stub = new StubServer(new File("stubs/server"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The server binds port 0 and so gets a free port, which means the proxy port must be read
		// from it after it has started.
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
	}

	@After
	public void stopStub() {
		stub.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the grid and lets its background tasks finish. */
	FirstGridPage start() {
		FirstGridPage page = Robolectric.buildActivity(FirstGridPage.class).setup().get();
		finishBackgroundTasks();
		return page;
	}

	void finishBackgroundTasks() {
		background.runAll();
		// The order matters: the tasks run first, then idling delivers the main-thread callbacks
		// that they posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerFeedIdPostsOneNotificationAndIsRememberedAndTheDownloadPromptWaits48Hours() {
		start();
		// The feed's id, 7, is saved under Notification, which is why the second start below posts
		// nothing.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("New birthday frames", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Three new Marathi birthday frames are ready to download.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(7, app.getSharedPreferences("marathi.birthday.wishes.frames", Context.MODE_PRIVATE).getInt("Notification", 0));
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		manager.cancelAll();
		start();
		assertEquals(0, notifications.size());
		// Still one shown dialog in total: the second start, moments after the first, does not
		// prompt again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void yesDownloadsTheNewDesignsAndRestartsTheGrid() {
		TestAdapter db = new TestAdapter(app, "BW110219.sqlite").createDatabase().open();
		// An existing category-3 row lets the test check that older rows lose their latest flag
		// once the download finishes.
		db.InsertImageData(200, "frame2.np2", "http://frames.example/marathi_birthday_frames/frame2.png", "2025-10-01 10:00:00", 3, "Y", "Y");
		FirstGridPage page = start();
		// getImageAvilable reports false before the download and true after it, as checked at the
		// end.
		assertFalse(new WebService(app).getImageAvilable());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Images", shadowOf(dialog).getTitle());
		// The download starts from the negative button; idling delivers the click before
		// finishBackgroundTasks runs the download it queued.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		finishBackgroundTasks();

		// Designs 113 to 115 of designs.json are all inserted, the newest date comes from them,
		// and the total at index 8 becomes 3.
		for (int design = 113; design <= 115; design++) {
			assertTrue(db.IsDesignIdExist(design));
		}
		assertEquals("2026-11-20 18:30:00", db.GetImageMaxDate());
		assertEquals(Integer.valueOf(3), db.GetEachCatCount().get(8));
		// Newest first: the earlier category-3 row now reads N, while category 1's newest row
		// reads Y, so only the new designs stay latest.
		Cursor category3 = db.GetPrempatraImages(3, false);
		assertTrue(category3.moveToFirst());
		assertEquals("N", category3.getString(2));
		Cursor category1 = db.GetPrempatraImages(1, false);
		assertTrue(category1.moveToFirst());
		assertEquals("Y", category1.getString(2));

		// After the download the grid starts a fresh FirstGridPage and finishes the old one.
		Intent restart = shadowOf(page).getNextStartedActivity();
		assertEquals(FirstGridPage.class.getName(), restart.getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertTrue(new WebService(app).getImageAvilable());
	}

	@Test
	public void viewerLoadsTheFrameJpegOnline() throws InterruptedException {
		ViewPager pager = Robolectric.buildActivity(ViewpagerActivity.class, new Intent().putExtra("cat", 2)).setup().get().findViewById(R.id.pager);
		ImageView frame = pager.getChildAt(0).findViewById(R.id.img_main);
		// Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
		// so a posted image can reach the view.
		for (int wait = 0; wait < 100 && frame.getDrawable() == null; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(frame.getDrawable());
	}

	@Test
	public void withTheServersDownTheStartPostsNothingAndNoImageIsAvailable() {
		// With the server stopped before the start, every request fails, so no notification is
		// posted and getImageAvilable stays false.
		stub.stop();
		start();
		assertEquals(0, notifications.size());
		assertFalse(new WebService(app).getImageAvilable());
	}
}

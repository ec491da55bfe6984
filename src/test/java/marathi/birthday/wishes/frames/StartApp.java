/*
 * Runs the app's start the way the launcher does and prints what the first screen shows, without
 * asserting anything. It parks AsyncTasks on a paused executor, starts StubServer and routes HTTP
 * through it as a proxy, and drives FirstGridPage through create, start, resume and visible. It
 * then runs the queued background work and idles the main looper before stopping the server.
 * Finally it prints the title, each grid tile's name and frame count, every posted notification,
 * and the latest alert dialog if it is still showing.
 */
package marathi.birthday.wishes.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/**
 * The README's start, not a test: runs the stub server, starts FirstGridPage as the launcher does,
 * waits for the start's background work and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		StubServer stub = new StubServer(new File("stubs/server"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Launched with a MAIN intent in the LAUNCHER category, as it would be from the home
		// screen.
		FirstGridPage page = Robolectric.buildActivity(FirstGridPage.class, launcher).create().start().resume().visible().get();
		// Runs the queued start-up tasks, then delivers their posted results, both before the
		// server is stopped.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		stub.stop();

		System.out.println("Title: " + page.getTitle());
		GridView grid = page.findViewById(R.id.gridview);
		for (int tile = 0; tile < grid.getAdapter().getCount(); tile++) {
			View item = grid.getAdapter().getView(tile, null, grid);
			System.out.println("Tile " + tile + ": " + ((TextView) item.findViewById(R.id.text)).getText() + ", "
					+ ((TextView) item.findViewById(R.id.tv_cat_count)).getText() + " frames");
		}
		for (Notification notification : shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns null when no alert was built, and an alert that was already
		// dismissed is not printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}
}

/*
 * Reads the category id, the category name and the all-images flag from the launching intent, and
 * loads the matching image rows through TestAdapter. It hands those rows to a ViewPagerNewAdapter
 * as parallel string lists. The database is created if missing, opened, read and closed inside
 * onCreate, so the pager holds copied strings and no live cursor.
 */
package marathi.birthday.wishes.frames;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/** Shows one category's frames, or all of them, as the pages of a ViewPagerNewAdapter. */
public class ViewpagerActivity extends Activity {
	private static String DB_NAME = "BW110219.sqlite";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);

		// A missing cat extra falls back to 0, and when all_images is true the query ignores the
		// id altogether.
		int cat_id = getIntent().getIntExtra("cat", 0);
		String cat_name = getIntent().getStringExtra("cat_name");
		boolean all_images = getIntent().getBooleanExtra("all_images", false);

		TestAdapter myTestAdapter = new TestAdapter(getApplicationContext(), DB_NAME);
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		ArrayList<String> Img = new ArrayList<String>();
		ArrayList<String> is_downloaded = new ArrayList<String>();
		ArrayList<String> is_latest = new ArrayList<String>();
		ArrayList<String> Cat_Ids = new ArrayList<String>();
		// Each list index is one row, in newest-first order, so entry i of all four lists
		// describes the same frame.
		Cursor cursor = myTestAdapter.GetPrempatraImages(cat_id, all_images);
		while (cursor.moveToNext()) {
			Img.add(cursor.getString(0));
			is_downloaded.add(cursor.getString(1));
			is_latest.add(cursor.getString(2));
			Cat_Ids.add(cursor.getString(3));
		}
		cursor.close();
		myTestAdapter.close();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerNewAdapter(this, Img.size(), 0, Img, cat_name, cat_id, is_downloaded, is_latest, Cat_Ids,
				new ArrayList<String>(), new ArrayList<String>()));
	}
}

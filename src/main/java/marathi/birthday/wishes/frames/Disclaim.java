/*
 * Shows the disclaimer screen by inflating the disclaim layout when the activity is created, and
 * does nothing else.
 */
package marathi.birthday.wishes.frames;

import android.app.Activity;
import android.os.Bundle;

/** The options menu's disclaimer screen. */
public class Disclaim extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaim);
	}
}

/*
 * Shows a grid of ten category tiles whose counts come from TestAdapter, and opens
 * ViewpagerActivity for the tapped tile. On creation it starts a background fetch of a JSON
 * notification feed, which posts a system notification when the first entry's id is greater than
 * the id stored in private preferences. It then compares a stored timestamp with the instant
 * captured in onCreate. When they are more than 48 hours apart, it offers a SOAP-based download
 * that records new image rows and restarts the activity. The database adapter is opened in
 * onCreate and closed in onDestroy, and the back key opens an exit/rate dialog instead of leaving.
 */
package marathi.birthday.wishes.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

@SuppressLint("SimpleDateFormat") 
@SuppressWarnings("deprecation")
public class FirstGridPage extends Activity {
	String imageTitle;
	TestAdapter myTestAdapter;
	ArrayList<String> CatListArray;
	ImageButton btnAllImages;
	/**
	 * Formatted once, when the class is first loaded, so it keeps that day's value for the life of
	 * the process rather than being recomputed per activity.
	 */
	private static String T_DATE= new SimpleDateFormat("yyyyMMdd").format(new Date());
	ArrayList<Integer> CatCountArray;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	private static final String MY_PREF="marathi.birthday.wishes.frames";
	boolean res=false;

	private NotificationManager mNotificationManager;
	/**
	 * sendNotification always posts under this id, so a newer notification replaces the earlier
	 * one instead of stacking beside it.
	 */
	private static final int FM_NOTIFICATION_ID = 1; 

	// Notification Class JSON Parsing
	JSONArray noteArray = null;
	/**
	 * The id removeNotification cancels; it holds the same value, 1, as FM_NOTIFICATION_ID, so it
	 * matches what sendNotification posts.
	 */
	private int NOTFICATION_ID = 1;
	private static String STR_NOTIFICATION_URL = "http://notifications.example/mm_json/MarathiDpNotification.json";

	// Notifications JSONArray
	private static final String TAG_NOTIFICATION = "notifications";

	// Notification JSON keys
	private static final String TAG_ID = "id";
	private static final String TAG_TICKER = "tickerTxt";
	private static final String TAG_NAME = "name";
	private static final String TAG_URL = "url";
	private static final String TAG_TEXT = "text";
	private static final String TAG_DT = "date";

	/**
	 * Set once in onCreate; every later time comparison in this activity uses this same captured
	 * instant, not a fresh clock reading.
	 */
	Calendar c;
	/**
	 * Last notification id seen, loaded before GetNotification starts so the background task
	 * compares the feed id against it.
	 */
	int nId;

	/**
	 * Format of the stored download-box timestamp; setDownloadBoxViewed writes with it and
	 * CheckAutoDownloadAndThenDowmload parses with it, so both must stay in step.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Download Files
	String NAMESPACE;
	String WEB_METHOD_NAME;
	String WS_NAME;
	private static String DB_NAME= "BW110219.sqlite";
	String maxdate;
	/**
	 * Overwritten for every JSON row in AutoDownloadFile.doInBackground, so after the loop they
	 * hold only the last row's values.
	 */
	String design_id, img_date_time,n_image_url,n_cat_id,update_flag;
	String fromColor, toColor;
	String[] cat_listarray;
	Dialog dialog;

	/**
	 * Assigned on the background thread and read in onProgressUpdate on the UI thread.
	 */
	JSONArray arrJsonArray;
	String targetFileName;
	Intent intent;
	/**
	 * Parsed from a string preference defaulting to "20"; a stored value that is not an integer
	 * makes parseInt throw NumberFormatException in onCreate.
	 */
	int countPrefs;
	Context context; 
	private static final String TAG_DATE_TIME="db_date_time";
	private static final String TAG_IMAGE_URL="image_url_1";
	private static final String TAG_CATEGORY_ID="category_id";
	private static final String TAG_UPDATE_FLAG="update_flag";
	private static final String TAG_COLOR_1="color_1";
	private static final String TAG_COLOR_2="color_2";
	private static final String TAG_IMAGE_NAME="image_name";
	private static final String TAG_DESIGN_ID="design_id";

	/**
	 * Order matters: nId is loaded before the notification task starts, the adapter is opened and
	 * totals refreshed before the grid lists are read, and the auto-download check runs last
	 * because it needs c, the adapter and a live activity for its dialog.
	 */
	@SuppressWarnings("unchecked")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_list_page);

		c = Calendar.getInstance();

		mNotificationManager = (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);

		nId = GetNotificationViewed();

		// Without an active connection no fetch happens on this launch, and the stored id stays
		// unchanged.
		if (isInternetConnected()) {
			new GetNotification().execute();
		}	

		setTitle("Marathi Birthday Wishes Frames");
		context = this;
		SharedPreferences sharedPrefsval = PreferenceManager.getDefaultSharedPreferences(this);
		countPrefs = Integer.parseInt(sharedPrefsval.getString("downloadCount","20"));

		btnAllImages=(ImageButton) findViewById(R.id.ib_all_image);
		myTestAdapter = new TestAdapter(getApplicationContext(), DB_NAME);
		// createDatabase must precede open so the adapter has a database file to open.
		myTestAdapter.createDatabase();
		myTestAdapter.open();


		// For Set Total Category Count
		for (int i=0;i<=9;i++){
			// For each index 0 through 9 (ten values), the total read by GetPrempatraCatTotal is
			// written back through SetPrempatraCatTotal.
			int catTotalCount=myTestAdapter.GetPrempatraCatTotal(i);
			myTestAdapter.SetPrempatraCatTotal(i,catTotalCount);
		}

		CatListArray =myTestAdapter.GetPrempatraCategories();
		cat_listarray = CatListArray.toArray(new String[0]);
		// MyAdapter reads indices 0 to 8 of this list, so it must hold at least nine entries or
		// the constructor throws IndexOutOfBoundsException.
		CatCountArray = myTestAdapter.GetEachCatCount();

		GridView gridview = (GridView) findViewById(R.id.gridview);
		// MyAdapter's constructor reads CatCountArray, so this must come after the list is filled.
		gridview.setAdapter(new MyAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				selectItem(position);
			}

			// Position 0 is the "all" tile. Other tiles shift by one, so position 3 sends cat_name
			// cat_listarray[2], while "cat" always carries the raw position.
			private void selectItem(int position) {

				Intent intent = new Intent(FirstGridPage.this, ViewpagerActivity.class);
				intent.putExtra("cat", position);

				if (position==0){
					intent.putExtra("cat_name", getResources().getString(R.string.all_in_marathi));
					intent.putExtra("all_images", true);
				}
				else{
					intent.putExtra("cat_name", cat_listarray[position-1]);
					intent.putExtra("all_images", false);
				}	

				startActivity(intent);  
			}
		});

		final Context context = this;
		// Built once here and reused by onKeyDown each time back is pressed.
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog);

		Button dialogRateBtn = (Button) dialog.findViewById(R.id.rate_button);
		Button dialogExitBtn = (Button) dialog.findViewById(R.id.later_button);


		dialog.setTitle("Exit");
		TextView text = (TextView) dialog.findViewById(R.id.textDialog);
		text.setText("Custom dialog Android example.");
		ImageButton image = (ImageButton) dialog.findViewById(R.id.imageDialog);
		image.setBackgroundResource(R.drawable.app_ad);

		image.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.example.hindi.status"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		dialogRateBtn.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=marathi.birthday.wishes.frames"));
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// Exit button closes the activity and the process
		dialogExitBtn.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {
				FirstGridPage.this.finish();
				System.exit(0);

			}
		});

		// After the user answers, the download prompt can lead to a restart of this activity.
		CheckAutoDownloadAndThenDowmload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key so the activity is not finished; leaving goes
		// through the dialog's exit button.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			// Show the dialog 
			dialog.show();
			return true;
		}


		return super.onKeyDown(keyCode, event); 
	}

	protected void onStop() {
		super.onStop();        

	}

	protected void onDestroy() {
		super.onDestroy();
		// The adapter opened in onCreate is closed here; AutoDownloadFile finishes this instance
		// after a download, so the replacement instance opens its own.
		myTestAdapter.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, including ids not matched by any case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) 
		{

		case R.id.about:
			intent = new Intent(FirstGridPage.this, About.class);  
			startActivity(intent);
			break;
		case R.id.rateUs:
			RateUs();
			break;
		case R.id.Diss:
			intent = new Intent(FirstGridPage.this, Disclaim.class);  
			startActivity(intent);
			break;
		case R.id.other:
			OurOtherApp();
			break;
		case R.id.share:
			ShareThisApp();
			break;
		}
		return true;
	}
	/**
	 * The negative "Later" button ends the whole process via System.exit; the positive button
	 * opens a store listing and dismisses the dialog.
	 */
	private void ExitApp(){

		AlertDialog.Builder builder = new AlertDialog.Builder(FirstGridPage.this) ;
		builder.setTitle("Confirm");
		builder.setMessage(getString(R.string.exit_msg));
		builder.setIcon(R.drawable.exit);

		builder.setNegativeButton("Later", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		builder.setPositiveButton("Rate Now",
				new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.hindi.dpstatus"));
				startActivity(intent);
				dialog.dismiss();
			}
		}); 	   

		builder.show();
	}
	/**
	 * Shows a titled dialog whose only button dismisses it.
	 */
	private void About()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this) ;

		builder.setIcon(R.drawable.ic_launcher);

		builder.setTitle("About");

		builder.setPositiveButton( "Ok",
				new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}); 	
		builder.show();
	}
	/**
	 * Opens the store page through ACTION_VIEW; with no app able to handle the URI, startActivity
	 * throws ActivityNotFoundException.
	 */
	private void RateUs()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=marathi.birthday.wishes.frames"));
		startActivity(intent);
	}
	private void OurOtherApp()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
		startActivity(intent);
	}
	/**
	 * Wraps the plain-text share in a chooser, so the user picks a target app each time.
	 */
	private void ShareThisApp() 
	{
		String shareBody = getResources().getString(R.string.share_msg);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_marathi));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
	}
	public void showToastMessage(String message)
	{
		Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * commit writes synchronously; it is called from GetNotification's background thread, not the
	 * UI thread.
	 */
	public void setNotificationViewed(int i)
	{
		SharedPreferences shr = getSharedPreferences(MY_PREF,MODE_PRIVATE);
		SharedPreferences.Editor edt=shr.edit();
		edt.putInt("Notification", i);
		edt.commit();
	}
	/**
	 * Returns 0 when the key is unset; the catch covers a ClassCastException from getInt when the
	 * key holds a non-int value, also yielding 0.
	 */
	public int GetNotificationViewed()
	{
		SharedPreferences shr = getSharedPreferences(MY_PREF,MODE_PRIVATE);
		int notNum =0;
		try
		{
			notNum = shr.getInt("Notification", 0);
		}
		catch (Exception e) 
		{
			notNum = 0;	
		}

		return notNum;
	}
	/**
	 * Builds a notification with contentTitle and text, using the app icon as both small and large
	 * icon; tapping it opens link through ACTION_VIEW.
	 */
	private void sendNotification(String ticker,String contentTitle,String link,String text) 
	{
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);


		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.icon)
		.setContentTitle(contentTitle)
		.setLargeIcon(bm)
		.setContentText(text);

		Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

		// Because clicking the notification opens a new ("special") activity, there's
		// no need to create an artificial back stack.
		PendingIntent resultPendingIntent =PendingIntent.getActivity(this, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT );

		// FLAG_UPDATE_CURRENT with request code 0 means a later notification's link replaces the
		// extras of the earlier pending intent.
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotifyMgr = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification =mBuilder.build(); 
		// auto cancel when pressed
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed id means a newer notification overwrites the previous one in the shade.
		mNotifyMgr.notify(FM_NOTIFICATION_ID, notification);

	}
	private void removeNotification()
	{
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTFICATION_ID );
	}
	/**
	 * Wraps the single active network in a one-element array; returns true only if it is non-null,
	 * connected and available. A null manager or no active network gives false.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		if (connectivity != null) {
			NetworkInfo[] netInfos = new NetworkInfo[] {
					connectivity.getActiveNetworkInfo() };
			if (netInfos != null) {
				for (NetworkInfo netInfo : netInfos) {
					if (netInfo != null) {
						if (netInfo.isConnected()) {
							if (netInfo.isAvailable()) {
								connected = true;
								break;
							}
						}
					}
				}
			}
		}
		return connected;
	}

	/**
	 * All work happens in doInBackground; onPreExecute and onPostExecute add nothing beyond the
	 * superclass calls.
	 */
	private class GetNotification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Instantiate the Custom Server Handler Class
			ServiceHandler sh = new ServiceHandler();

			// Make request to url and get json String
			String jsonStr = sh.makeServiceCall(STR_NOTIFICATION_URL, ServiceHandler.GET);

			// A null string means the request produced no body, so nothing is parsed or stored.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Get the Array of Notifications
					noteArray = jsonObj.getJSONArray(TAG_NOTIFICATION);

					// Accessing a single notification in the array (i.e, the notification)
					JSONObject n = noteArray.getJSONObject(0);

					// Only entry 0 is read. An empty array or any missing or mistyped key throws
					// JSONException before anything is posted or stored.
					int id = n.getInt(TAG_ID);
					String tickerTxt = n.getString(TAG_TICKER);
					String name = n.getString(TAG_NAME);
					String url = n.getString(TAG_URL);
					String text = n.getString(TAG_TEXT);
					int date = n.getInt(TAG_DT);
					// With stored nId 3, a feed id of 4 posts a notification, while 3 or lower
					// posts nothing.
					if (id > nId)
					{
						sendNotification(tickerTxt,name,url,text);
					}
					// Stored even when nothing was posted, so the stored id follows the feed. If
					// the feed drops to 2, the stored value becomes 2 and a later id of 3 notifies
					// again.
					setNotificationViewed(id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		private Context getBaseContext() {
			return null;
		}

	}

	// Set Download Box Opened
	public void setDownloadBoxViewed(String i)
	{
		// Uses its own preferences file, separate from MY_PREF; the value is a df-formatted
		// timestamp string.
		SharedPreferences shr = getSharedPreferences("marathi.birthday.wishes.frames.DownloadBoxPref",MODE_PRIVATE);
		SharedPreferences.Editor edt=shr.edit();
		edt.putString("downloadBox", i);
		edt.commit();
	}

	//Get the Date On Which Download Box has been Opened Previous
	public String GetDownloadBoxViewed()
	{
		String viewedDate ="";
		SharedPreferences shr = getSharedPreferences("marathi.birthday.wishes.frames.DownloadBoxPref",MODE_PRIVATE);
		Date c_date = c.getTime();
		// When the key is absent, this value becomes the default. It must parse with df, or the
		// caller keeps the current instant and sees a 0-hour difference.
		String maxDate=myTestAdapter.GetImageMaxDate();
		try
		{
			viewedDate = shr.getString("downloadBox", maxDate);
		}
		catch (Exception e) 
		{
			// Reached when getString throws, for example a ClassCastException if the key holds a
			// non-string; it falls back to the current instant formatted with df.
			viewedDate = df.format(c_date);	
		}


		return viewedDate;
	} 

	// Get Difference of Current Date and Previously Opened Date
	private static int hoursDifference(Date date1, Date date2) {

		// 3,600,000 ms per hour. Integer division truncates toward zero, so 49.9 hours gives 49
		// and -47.5 gives -47; the result is positive when date1 is later.
		final int MILLI_TO_HOUR = 1000 * 60 * 60;
		return (int)((date1.getTime() - date2.getTime()) / MILLI_TO_HOUR);
	}

	public void AutoDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(FirstGridPage.this) ;
		builder.setTitle("Download Images");
		builder.setMessage(Html.fromHtml(getString(R.string.download_msg)));
		// The positive button carries the "no" label and only dismisses; the negative button
		// carries "yes" and starts the download.
		builder.setPositiveButton(getString(R.string.no),
				new android.content.DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which){

				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// A fresh task each time, since an AsyncTask instance can execute only once.
				new AutoDownloadFile().execute();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * isFailed is set only when doInBackground catches an exception, and onPostExecute reads it to
	 * pick the toast text.
	 */
	class AutoDownloadFile extends AsyncTask<String, Integer, Boolean>
	{
		ProgressDialog mProgressDialog;
		String strFolderName; 
		boolean isFailed;

		public AutoDownloadFile()
		{
			mProgressDialog = new ProgressDialog(FirstGridPage.this);
		}
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog.setMessage("Downloading New Images");
			// Not cancelable, so the user cannot dismiss it while the download runs.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			maxdate=myTestAdapter.GetImageMaxDate();
			// Request input is the latest stored image date, a pipe, then the count, e.g. "<max
			// date>|20" with the default count.
			String input_value = maxdate+"|"+countPrefs;
			NAMESPACE = getResources().getString(R.string.namespace_name);
			WS_NAME = getResources().getString(R.string.ws_name);
			WEB_METHOD_NAME= getResources().getString(R.string.method_name);
			boolean DownloadComplete = false;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
			Calendar calendar = Calendar.getInstance();
			try
			{
				
				SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);

				PropertyInfo inputval = new PropertyInfo();
				inputval.setName("input_values");
				inputval.setValue(input_value);
				inputval.setType(String.class);
				request.addProperty(inputval);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// With dotNet set, ksoap2 serializes in the style .NET services expect.
				envelope.dotNet = true;

				// The endpoint is NAMESPACE followed by WS_NAME, and the SOAP action is NAMESPACE
				// followed by the method name.
				AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(NAMESPACE+WS_NAME);
				androidHttpTransport.debug=true;

				androidHttpTransport.call(NAMESPACE + WEB_METHOD_NAME, envelope);
				// The response must be a primitive holding a JSON array string; any other type
				// throws ClassCastException, caught below and marking the run failed.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

				String result_data = response.toString();
				arrJsonArray = new JSONArray(result_data);

				// An empty array leaves max unset and skips the loop, so the task returns false
				// and the toast reads "Images Already Downloaded".
				if(arrJsonArray.length()>0)
				{
					mProgressDialog.setMax(arrJsonArray.length());
				}

				boolean isFirst = true;

				for (int i = 0; i < arrJsonArray.length(); i++) 
				{
					JSONObject d = arrJsonArray.getJSONObject(i);
					design_id = d.getString(TAG_DESIGN_ID);
					int n_design_id = Integer.parseInt(design_id);
					img_date_time = d.getString(TAG_DATE_TIME);
					n_image_url = d.getString(TAG_IMAGE_URL);
					int img_startIndex= n_image_url.lastIndexOf("/");
					// Takes the text after the last '/', e.g. ".../x/pic.jpg" gives "pic.jpg".
					// With no slash, lastIndexOf returns -1 and the whole URL is used.
					String image_name = n_image_url.substring(img_startIndex + 1, n_image_url.length());
					n_cat_id = d.getString(TAG_CATEGORY_ID);
					int n_ctg_id = Integer.parseInt(n_cat_id);
					update_flag=d.getString(TAG_UPDATE_FLAG);
					imageTitle =d.getString(TAG_IMAGE_NAME);

					URL url = new URL(n_image_url);
					// A connection is opened for every row, including ids already stored; a
					// failure throws and abandons the remaining rows.
					URLConnection connection = url.openConnection();
					connection.connect();

					// Drops the last three characters and appends "np2", so "pic.jpg" becomes
					// "pic.np2"; a name shorter than three characters throws
					// StringIndexOutOfBoundsException.
					String s = image_name.substring(0, image_name.length()-3);

					final String sFileName = s + "np2";
					targetFileName=sFileName;

					// Only design ids not yet stored are inserted. SetAllImageOld runs at most
					// once per run, just before the first new insert, and not at all when no row
					// is new.
					if(!myTestAdapter.IsDesignIdExist(n_design_id))
					{	
						if(isFirst)
						{
							myTestAdapter.SetAllImageOld();
							isFirst=false;
						}

						// Reports the zero-based row index, so the final row of an n-row array
						// reports n-1.
						publishProgress(i);

						myTestAdapter.InsertImageData(n_design_id,sFileName,n_image_url,img_date_time,n_ctg_id,"Y","Y");
						// Once any row is inserted the result stays true, even if a later row
						// throws and isFailed is set, so the toast then reads "Images Download
						// Complete".
						DownloadComplete=true;
					}	
				}

				// Category totals are refreshed for indices 0 through 9 only when the whole loop
				// finished without an exception.
				for (int j=0;j<=9;j++)
				{ 
					int catTotalCount=myTestAdapter.GetPrempatraCatTotal(j);
					myTestAdapter.SetPrempatraCatTotal(j,catTotalCount);
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				isFailed = true;
			}
			return DownloadComplete;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) 
		{
			mProgressDialog.setProgress(progress[0]);
			mProgressDialog.setMessage("Downloading "+targetFileName);

			if(mProgressDialog.getProgress() == arrJsonArray.length())
			{
				mProgressDialog.dismiss();
			}

		}

		/**
		 * The toast is "complete" for true, "failed" for false with isFailed, and "already
		 * downloaded" otherwise; in every case the activity restarts afterwards.
		 */
		protected void onPostExecute(final Boolean value) 
		{
			super.onPostExecute(value);

			if(value)
			{
				mProgressDialog.dismiss();
				Toast.makeText(FirstGridPage.this,"Images Download Complete",Toast.LENGTH_SHORT).show();
			}
			else
			{
				mProgressDialog.dismiss();
				Toast.makeText(FirstGridPage.this,isFailed ? "Images Download Failed" : "Images Already Downloaded",Toast.LENGTH_SHORT).show();
			}

			// Restart the page so the category totals are refreshed
			Intent intent = new Intent(FirstGridPage.this,FirstGridPage.class);
			intent.putExtra("is_once_downloaded",true);
			// The new instance reruns onCreate and rebuilds the grid with fresh counts. Its
			// auto-download check reads the timestamp just stored, so the prompt does not
			// reappear.
			startActivity(intent);
			finish();
		}
	}

	// check for Auto Downloads
	public void CheckAutoDownloadAndThenDowmload() {
		if (isInternetConnected()) {
			Date c_date = c.getTime();
			String dateFrmShared = GetDownloadBoxViewed();

			try {
				// On a ParseException c_date keeps the captured instant, giving a 0-hour
				// difference and no prompt.
				c_date = df.parse(dateFrmShared);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int diffrnce = hoursDifference(c_date, c.getTime());

			// Either direction counts. A stored time 50 hours earlier gives -50 and prompts, while
			// 30 hours gives -30 and does not.
			if (diffrnce > 48 || diffrnce < -48) {
				Date c_date1 = c.getTime();
				// Stored before the dialog appears, so declining the download still restarts the
				// 48-hour window.
				setDownloadBoxViewed(df.format(c_date1));

				AutoDownloadDialog();
			}
		}

	}
	/**
	 * Holds a fixed list of ten tiles; tile 0 shows the sum of all counts and tiles 1 to 9 show
	 * CatCountArray entries 0 to 8.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Item> items = new ArrayList<Item>();

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			int allCount = 0;
			// Sums every entry of CatCountArray, so entries past index 8 add to the total even
			// though they have no tile of their own.
			for (int catCount : CatCountArray) allCount += catCount;
			items.add(new Item(getString(R.string.app_name), R.drawable.cat10, Integer.toString(allCount)));
			// Tile k reads CatCountArray index k-1, the same offset selectItem applies to
			// cat_listarray.
			items.add(new Item(getString(R.string.app_name), R.drawable.cat1, Integer.toString(CatCountArray.get(0))));
			items.add(new Item(getString(R.string.app_name_marathi), R.drawable.cat2, Integer.toString(CatCountArray.get(1))));
			items.add(new Item(getString(R.string.app_name),R.drawable.cat3, Integer.toString(CatCountArray.get(2))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat4, Integer.toString(CatCountArray.get(3))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat5, Integer.toString(CatCountArray.get(4))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat6, Integer.toString(CatCountArray.get(5))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat7, Integer.toString(CatCountArray.get(6))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat8, Integer.toString(CatCountArray.get(7))));
			items.add(new Item(getString(R.string.app_name), R.drawable.cat9, Integer.toString(CatCountArray.get(8))));
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Uses the tile's drawable resource id as its item id.
			return items.get(i).drawableId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ImageView picture;
			TextView name;
			TextView catcount;

			// Child views are found once on inflation and cached as tags keyed by their own ids;
			// recycled views skip the lookups.
			if (v == null) {
				v = inflater.inflate(R.layout.gridview_items, parent, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
				v.setTag(R.id.text, v.findViewById(R.id.text));
				v.setTag(R.id.tv_cat_count, v.findViewById(R.id.tv_cat_count));
			}

			picture = (ImageView) v.getTag(R.id.picture);
			name = (TextView) v.getTag(R.id.text);
			catcount = (TextView) v.getTag(R.id.tv_cat_count);

			Item item = (Item) getItem(position);

			picture.setImageResource(item.drawableId);
			name.setText(item.name);
			catcount.setText(item.catcount);

			return v;
		}

		private class Item {
			final String name;
			final int drawableId;
			final String catcount;

			public Item(String name, int drawableId, String catcount) {
				this.name = name;
				this.drawableId = drawableId;
				this.catcount = catcount;
			}
		}
	}
}

/*
 * Supplies the pages of a ViewPager, one per entry in the image URL list. The constructor builds a
 * parallel list of JPG URLs from the given PNG URLs. instantiateItem inflates a page, loads that
 * JPG with Glide when a network is connected, or shows a no-wifi drawable otherwise. It also shows
 * a "new" badge from the matching is_latest entry. destroyItem removes the page view again, and
 * the page view itself serves as the key object.
 */
package marathi.birthday.wishes.frames;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPagerNewAdapter extends PagerAdapter {
    // layouts
    ImageView iv;
    View layout;
    Button btn_Title;
    WebView myWebView;
    ImageView ivUserPic;
    Context context;
    String imagePath;
    Activity act;

    int size, pos, cat;
    ArrayList<String> Img;
    String cat_name;
    int cat_id;
    ArrayList<String> is_downloaded;
    ArrayList<String> is_latest;
    ArrayList<String> Img_Jpg;
    int currentPage;
    ArrayList<String> Cat_Ids;
    ArrayList<String> savedGifList;
    ArrayList<String> localUrlList;

    public ViewPagerNewAdapter(ViewpagerActivity act, int size, int pos, ArrayList<String> Img, String cat_name, int cat_id, ArrayList<String> is_downloaded, ArrayList<String> is_latest, ArrayList<String> Cat_Ids, ArrayList<String> savedGifList, ArrayList<String> localUrlList) {
        this.size = size;
        this.pos = pos;
        this.act = act;
        this.Img = Img;
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.is_downloaded = is_downloaded;
        this.is_latest = is_latest;
        Img_Jpg = new ArrayList<String>();
        String temp = "";
        // Each URL is rewritten by plain substring replacement, so
        // "marathi_birthday_frames/12.png" becomes "marathi_birthday_frames_jpg/12.jpg"; the index
        // k keeps Img_Jpg aligned with Img.
        for (int k = 0; k < Img.size(); k++) {
            temp = Img.get(k);
            temp = temp.replace("marathi_birthday_frames", "marathi_birthday_frames_jpg");
            temp = temp.replace(".png", ".jpg");
            Img_Jpg.add(k, temp);
        }
        this.Cat_Ids = Cat_Ids;
        this.savedGifList = savedGifList;
        this.localUrlList = localUrlList;
    }

    @Override
    public int getCount() {
        // The count comes from Img, so is_latest must hold at least as many entries, or
        // instantiateItem fails for the extra positions.
        return Img.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A fresh layout is inflated for every position, and the layout, iv and currentPage fields
        // are overwritten each time. ViewPager also creates neighbouring pages in advance, so
        // these fields hold the most recently created page, which is not necessarily the visible
        // one.
        layout = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_page_new, null);
        currentPage = position;
        iv = (ImageView) layout.findViewById(R.id.img_main);
        // Connectivity is checked only when a page is created, so a page built while offline keeps
        // the placeholder until it is destroyed and created again.
        if (isInternetConnected()) {
            Glide.with(act.getApplicationContext()).load(Img_Jpg.get(position)).into(iv);
        } else {
            iv.setImageResource(R.drawable.nowifi);
        }
        final ImageView imgNew = (ImageView) layout.findViewById(R.id.imgNew);
        // Only the exact string "Y" shows the badge. INVISIBLE rather than GONE keeps the badge's
        // space in the layout.
        if (is_latest.get(position).equals("Y")) {
            imgNew.setVisibility(View.VISIBLE);
        } else {
            imgNew.setVisibility(View.INVISIBLE);
        }

        // add the page into the viewpager
        ((ViewPager) container).addView(layout, 0);

        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    static final int NONE = 0;
    private static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[] {
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_CENTER };

    public void SetImageToWebview(String ImageUrl) {
        String message;
        message = "<html><body style=\" margin:0;padding:0; text-align: center; background-color: "
                + "#EF9A9A"
                + "; vertical-align: middle;\">"
                + "<img style=\"width: 100%;\" src= \""
                + ImageUrl
                + "\" /></body></html>";
        myWebView.loadDataWithBaseURL("", message, "text/html", "UTF-8", null);
        myWebView.clearCache(true);
    }

    /**
     * Returns true only when a ConnectivityManager exists, an active network is reported, and that
     * network is both connected and available. With no active network, the first assignment yields
     * true, but the final check forces false.
     */
    public boolean isInternetConnected() {
        boolean isInternetPresent;
        ConnectivityManager connectivityManager = (ConnectivityManager) act
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            isInternetPresent = activeNetworkInfo != null ? activeNetworkInfo
                    .isConnected() : true;
            if (activeNetworkInfo != null && !activeNetworkInfo.isAvailable()) {
                isInternetPresent = false;
            }
            isInternetPresent = activeNetworkInfo != null
                    && isInternetPresent;
        } else {
            isInternetPresent = false;
        }
        return isInternetPresent;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state of its own across a restore.
        return null;
    }
}

/*
 * Asks a SOAP service whether there are images to fetch, based on the newest image date stored in
 * the local SQLite database. getImageAvilable reads the namespace, service and method names from
 * resources, and reads the max date through TestAdapter. It then sends "date|1" as the single
 * input_values parameter and makes a blocking HTTP call, so callers need to run it off the UI
 * thread.
 */
package marathi.birthday.wishes.frames;

import android.content.Context;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebService {
    TestAdapter myTestAdapter;
    private static final String TAG = "DELETE_IMAGES";
    private static final String TAG_DESIGN_ID = "design_id";
    private static final String TAG_DATE_TIME = "db_date_time";
    private static final String TAG_IMAGE_URL = "image_url_1";
    private static final String TAG_CATEGORY_ID = "category_id";
    String NAMESPACE, WEB_METHOD_NAME, WS_NAME, WEB_METHOD_NAME2, design_id,
            img_date_time, n_image_url, targetFileName, n_cat_id, maxdate;
    Context mContext;
    private static String DB_NAME = "BW110219.sqlite";

    public WebService(Context c) {
        mContext = c;
    }

    public boolean getImageAvilable() {
        NAMESPACE = mContext.getResources().getString(R.string.namespace_name);
        WS_NAME = mContext.getResources().getString(R.string.ws_name);
        WEB_METHOD_NAME = mContext.getResources()
                .getString(R.string.method_name);

        // The database is created if needed before being opened, and it is closed before the
        // network call so it is not held open during the request.
        myTestAdapter = new TestAdapter(mContext, DB_NAME);
        myTestAdapter.createDatabase();
        myTestAdapter.open();

        String lastDate = myTestAdapter.GetImageMaxDate();
        myTestAdapter.close();

        String is_test = "1";
        // If GetImageMaxDate returns D, the value sent is D followed by "|1".
        String querString = lastDate + "|" + is_test;

        SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);
        PropertyInfo pi = new PropertyInfo();
        pi.setName("input_values");
        pi.setValue(querString);
        pi.setType(String.class);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The dotNet flag makes ksoap2 serialize the request in the style .NET services expect.
        envelope.dotNet = true;

        boolean isImgAvilable = false;
        String res = "";

        AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
                NAMESPACE + WS_NAME);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call(NAMESPACE + WEB_METHOD_NAME, envelope);
            // The cast assumes a primitive reply. Any other reply type throws inside the try
            // block, so the method returns false.
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            res = sResult.toString();

            // Only a reply equal to "[]" (case-insensitive) returns true; any other text returns
            // false.
            if (res.equalsIgnoreCase("[]")) {
                Log.i(TAG, "No request for delete");
                isImgAvilable = true;
            } else {
                isImgAvilable = false;
            }
        } catch (Exception exception) {
            // Any failure leaves the result false, so callers cannot tell a network error from a
            // non-empty reply.
            exception.printStackTrace();
        }

        return isImgAvilable;
    }
}

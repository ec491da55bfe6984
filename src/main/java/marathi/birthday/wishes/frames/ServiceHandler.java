/*
 * Fetches a URL's whole body as one string through HttpURLConnection, returning null on any status
 * other than 200 or on an IOException.
 */
package marathi.birthday.wishes.frames;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Fetches a URL's body over HTTP. */
public class ServiceHandler {
	public final static int GET = 1;

	/** The response body, or null when the call fails. */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any method value other than GET sends the request as POST.
			connection.setRequestMethod(method == GET ? "GET" : "POST");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The \A delimiter matches only at the start of input, so one next() returns the whole
			// body, and an empty body yields an empty string rather than null.
			Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String response = body.hasNext() ? body.next() : "";
			body.close();
			return response;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/* Stand-in for the ksoap2 library: see org.ksoap2.SoapEnvelope. */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Posts SOAP 1.1 requests to one service URL. */
public class AndroidHttpTransport {
    final String url;
    public boolean debug;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    /** Posts the envelope's request with the SOAPAction header and reads the reply into it. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = connection.getOutputStream();
        out.write(envelope.write().getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        envelope.parse(connection.getInputStream());
    }
}

/*
 * Stand-in for the app's servers, which can't be had here: the notification feed, the SOAP web
 * service that lists new designs, and the image host. It listens on 127.0.0.1 and answers from the
 * files beside it; the app reaches it through the JVM's http.proxyHost and http.proxyPort.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class StubServer {
    /** The SOAP method that the app's method_name names. */
    static final String METHOD = "GetNewDesigns";

    final File dir;
    final HttpServer server;

    /** Starts on a free port, serving the files under dir. */
    public StubServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** GET: the file at the request's path, else 404. POST: a SOAP call of METHOD. */
    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                body = soap(exchange).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            } else {
                File file = new File(dir, exchange.getRequestURI().getPath());
                status = file.isFile() ? 200 : 404;
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * input_values is "maxdate|count": the designs of designs.json (kept oldest first) dated after
     * maxdate, at most count, as a JSON array in the method's result.
     */
    String soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element call = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS("*", METHOD).item(0);
        String[] input = call.getElementsByTagNameNS("*", "input_values").item(0).getTextContent().split("\\|");
        JSONArray catalog = new JSONArray(new String(Files.readAllBytes(new File(dir, "designs.json").toPath()), StandardCharsets.UTF_8));
        JSONArray newer = new JSONArray();
        for (int i = 0; i < catalog.length() && newer.length() < Integer.parseInt(input[1]); i++) {
            JSONObject design = catalog.getJSONObject(i);
            if (design.getString("db_date_time").compareTo(input[0]) > 0) {
                newer.put(design);
            }
        }
        String result = newer.toString().replace("&", "&amp;").replace("<", "&lt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + METHOD + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + METHOD + "Result>" + result + "</" + METHOD + "Result></"
                + METHOD + "Response></soap:Body></soap:Envelope>";
    }
}

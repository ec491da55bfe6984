/* Stand-in for the ksoap2 library: see org.ksoap2.SoapEnvelope. */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SoapObject as a SOAP 1.1 request and reads the reply's result as a SoapPrimitive. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Parameters in the method's namespace, as .NET services expect, rather than unqualified. */
    public boolean dotNet;
    SoapObject bodyOut;
    SoapPrimitive bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return bodyIn;
    }

    /** The request document. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
        String method = dotNet ? bodyOut.name + " xmlns=\"" + escape(bodyOut.namespace) + "\"" : "n0:" + bodyOut.name + " xmlns:n0=\"" + escape(bodyOut.namespace) + "\"";
        xml.append('<').append(method).append('>');
        for (PropertyInfo property : bodyOut.properties) {
            xml.append('<').append(property.name).append('>').append(escape(String.valueOf(property.value))).append("</").append(property.name).append('>');
        }
        return xml.append("</").append(method.substring(0, method.indexOf(' '))).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads the reply: the first element in the body's response element becomes the response. */
    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            Element result = firstElement(firstElement(body));
            bodyIn = new SoapPrimitive(result.getTextContent());
        } catch (Exception e) {
            throw new IOException("Not a SOAP reply", e);
        }
    }

    private static Element firstElement(Node parent) {
        Node child = parent.getFirstChild();
        while (!(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

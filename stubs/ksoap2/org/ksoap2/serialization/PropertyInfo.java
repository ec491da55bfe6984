/* Stand-in for the ksoap2 library: see org.ksoap2.SoapEnvelope. */
package org.ksoap2.serialization;

/** One named parameter of a SOAP call. */
public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value is always written as its text, so the type is not kept. */
    public void setType(Object type) {
    }
}

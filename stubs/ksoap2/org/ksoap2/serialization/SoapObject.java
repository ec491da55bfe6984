/* Stand-in for the ksoap2 library: see org.ksoap2.SoapEnvelope. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP call: the method's namespace and name, and its parameters in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }
}

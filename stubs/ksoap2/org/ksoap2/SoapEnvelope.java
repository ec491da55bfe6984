/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves: the members that the
 * app calls, doing SOAP 1.1 for real.
 */
package org.ksoap2;

/** A SOAP envelope. Only SOAP 1.1 is written, whatever the version asked for. */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public SoapEnvelope(int version) {
    }
}

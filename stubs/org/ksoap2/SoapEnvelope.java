// Stand-in for ksoap2's SoapEnvelope: the SOAP version and the request and response bodies.
package org.ksoap2;

public class SoapEnvelope {

    /** 110 for SOAP 1.1. */
    public int version;
    /** The request body, written by the transport. */
    public Object bodyOut;
    /** The response body, set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}

// Stand-in for ksoap2's SoapEnvelope: the request and response bodies (always SOAP 1.1).
package org.ksoap2;

public class SoapEnvelope {

    /** The request body, written by the transport. */
    public Object bodyOut;
    /** The response body, set by the transport. */
    public Object bodyIn;

    /** version: 110 for SOAP 1.1, the only one the stand-in speaks. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}

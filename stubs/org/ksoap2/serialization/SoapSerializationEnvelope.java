// Stand-in for ksoap2's SoapSerializationEnvelope: writes the request body (bodyOut, a
// SoapObject) into a SOAP 1.1 envelope as ksoap2 does, and reads a response envelope's body into
// bodyIn. With dotNet the method element declares its namespace as the default one, so its
// parameter elements (written unqualified) belong to it, as .NET services expect.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds the SOAP 1.1 request text from bodyOut's SoapObject in write() and turns a response
 * envelope into bodyIn in parse(), which walks elements recursively through readElement(); unlike
 * ksoap2, write() takes no XmlSerializer and returns the request as a String, and a Fault raises a
 * plain IOException rather than ksoap2's SoapFault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /** Set for .NET (ASMX) services. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request as text. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        String methodTag = dotNet ? body.name : "n0:" + body.name;
        xml.append('<').append(methodTag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(body.namespace)).append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < body.propertyNames.size(); i++) {
            String name = escape(body.propertyNames.get(i));
            Object value = body.propertyValues.get(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:null=\"true\" />");
            } else {
                // Only Integer is typed d:int and every other value is sent as d:string, whereas
                // ksoap2 also gives types such as boolean and long their own XML Schema types.
                String type = value instanceof Integer ? "d:int" : "d:string";
                xml.append('<').append(name).append(" i:type=\"").append(type).append("\">")
                        .append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        xml.append("</").append(methodTag).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    /**
     * Reads a response envelope: bodyIn becomes the body's first element. A SOAP Fault raises an
     * IOException carrying its faultstring.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapObject fault = (SoapObject) readElement(parser);
            throw new IOException("SOAP Fault: " + fault);
        }
        bodyIn = readElement(parser);
    }

    /** Reads the element at the parser's start tag, leaving the parser on its end tag. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (hasChildren) {
            return object;
        }
        if (text.length() == 0) {
            return new SoapObject(XSD, "anyType");
        }
        // A text-only element comes back as a plain String, where ksoap2 gives a SoapPrimitive.
        return text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}

// Replacement for ksoap2's SoapEnvelope (ksoap2 is not served by the registry): the SOAP 1.2
// envelope around a body, written as text and read back with an XmlPullParser.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

    public static final int VER12 = 120;

    public static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC = "http://www.w3.org/2003/05/soap-encoding";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    /** The reply's body content: the response element. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(StringBuilder xml) {
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
                .append("\"><v:Header /><v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
    }

    /** Reads a reply envelope; XML that is not an envelope with a Body raises XmlPullParserException. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (!(event == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the reply");
            }
            event = parser.next();
        }
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            parseBody(parser);
        }
    }

    protected abstract void writeBody(StringBuilder xml);

    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}

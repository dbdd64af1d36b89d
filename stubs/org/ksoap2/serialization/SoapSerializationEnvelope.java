// Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by the registry):
// writes the request object's properties as typed parameters in the .NET style (unprefixed, in
// the method's default namespace) and reads the reply's response element back.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /**
     * The first child of the response element: a SoapPrimitive when it holds text, a SoapObject
     * when it is empty or has child elements; null when the response element is empty.
     */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        xml.append('<').append(bodyOut.getName()).append(" xmlns=\"").append(escape(bodyOut.getNamespace()))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.getPropertyName(i);
            Object value = bodyOut.getProperty(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" i:nil=\"true\" />");
                continue;
            }
            xml.append(" i:type=\"d:").append(value instanceof Integer ? "int" : "string").append("\">")
                    .append(escape(value.toString())).append("</").append(name).append('>');
        }
        xml.append("</").append(bodyOut.getName()).append('>');
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = readElement(parser);
    }

    /** Reads the element the parser stands on, up to and including its end tag. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unterminated element " + name);
            }
        }
        if (object == null && text.length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return object != null ? object : new SoapObject(namespace, name);
    }
}

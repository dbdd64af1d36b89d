// Replacement for ksoap2's SoapFault (ksoap2 is not served by the registry): a Fault in a reply,
// raised as an IOException like the transport errors the callers catch.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}

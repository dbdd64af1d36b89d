// Replacement for ksoap2's SoapPrimitive (ksoap2 is not served by the registry): an element of a
// reply that holds only text; toString() gives that text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

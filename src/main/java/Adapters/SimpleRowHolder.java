/*
 * Caches the single title text view of one list row.
 */
package Adapters;

import android.widget.TextView;

class SimpleRowHolder {
    TextView titleText;
}

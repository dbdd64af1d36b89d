/*
 * Caches a notification row's three text views and its background layout.
 */
package Adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class NotificationRowHolder {
    TextView dateText;
    TextView bodyText;
    TextView titleText;
    LinearLayout rowLayout;
}

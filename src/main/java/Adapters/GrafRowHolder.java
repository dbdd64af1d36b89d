package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a row with title, date, body, status, avatar and button.
 */
class GrafRowHolder {
    TextView titleText;
    TextView dateText;
    TextView bodyText;
    TextView statusText;
    ImageView avatar;
    Button actionButton;
}

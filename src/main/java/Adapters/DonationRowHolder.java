/*
 * Caches one donation row's name, amount and image views.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class DonationRowHolder {
    TextView donorName;
    TextView amount;
    ImageView avatar;
}

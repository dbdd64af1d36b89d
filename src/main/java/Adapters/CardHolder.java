/*
 * Plain holder for a row's title, subtitle and image views, with no logic of its own.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class CardHolder {

    TextView title;
    ImageView image;
    TextView subtitle;
}

/*
 * Plain holder for a cell's text and image views. It has no logic of its own.
 */
package Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ReflexHolder {

    TextView text;
    ImageView image;
}

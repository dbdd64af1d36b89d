/*
 * Plain holder for a row's label, image and action button views. It has no behavior of its own.
 */
package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder
{
    TextView label;
    ImageView image;
    Button actionButton;
}

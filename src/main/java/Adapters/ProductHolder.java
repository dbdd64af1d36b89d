package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's text, image and two button views. It has no logic of its own.
 */
class ProductHolder
{
    ImageView text;
    TextView image;
    Button firstButton;
    Button secondButton;
}

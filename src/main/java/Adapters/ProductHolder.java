package Adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's avatar, name and two button views. It has no logic of its own.
 */
class ProductHolder
{
    ImageView avatar;
    TextView nameText;
    Button firstButton;
    Button secondButton;
}

/*
 * Caches the single text view of an option row.
 */
package Adapters;

import android.widget.TextView;

class OptionRowHolder {
    TextView optionText;
}

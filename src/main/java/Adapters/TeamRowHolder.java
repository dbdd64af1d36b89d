/*
 * Caches the team name view of one row.
 */
package Adapters;

import android.widget.TextView;

class TeamRowHolder {
    TextView teamName;
}

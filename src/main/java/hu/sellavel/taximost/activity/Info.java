/*
 * Only inflates the info_screen layout when created; the activity keeps no state and handles no
 * input of its own.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.os.Bundle;

import hu.sellavel.taximost.R;

/**
 * Shows the info screen: the application's version, maker and contacts, all from the layout.
 * The back key closes it.
 */
public class Info extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.info_screen);
    }

}

/*
 * Android activity that shows the clan layout and sets up the header with its class name.
 */
package galravel.com.craftingheroessaga;

import android.os.Bundle;

public final class ClanScreen
extends BaseGameActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_clan);
        // getLocalClassName drops the application package prefix from this activity's class name.
        setupHeader(getLocalClassName());
    }
}

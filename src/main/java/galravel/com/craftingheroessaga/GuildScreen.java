/*
 * Shows the guild layout and fills its header with the activity's local class name, finding views
 * through a lazily built map from id to view.
 */
package galravel.com.craftingheroessaga;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GuildScreen extends BaseGameActivity {
    private HashMap viewCache;

    /**
     * Each id is looked up once with findViewById and later calls read it from the map. A null
     * lookup is stored but reads back as null, so that id is searched again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_guild);
        String localClassName = this.getLocalClassName();
        Intrinsics.checkExpressionValueIsNotNull(localClassName, "localClassName");
        this.setupHeader(localClassName);
    }
}

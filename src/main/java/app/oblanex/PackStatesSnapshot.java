/*
 * Abstract snapshot pairing each pack name's AssetPackState with a total byte count.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public abstract class PackStatesSnapshot {

    public abstract Map<String, AssetPackState> getPackStates();

    public abstract long getTotalBytes();
}

package com.miteto.cutin.tasker;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards plugin bundles whose contents cannot be read.
 */
public final class TaskerBundles {

	/**
	 * Checks whether an intent's extras in the Bundle are corrupt.
	 * <p/>
	 * This method is the same as {@link #clearIfCorrupt(android.os.Bundle)}
	 * except it accepts an Intent parameter.
	 *
	 * @param intent Intent to check; if null, this method no-ops.
	 * @return True if the Intent's extras were corrupt and removed.
	 */
	public static boolean isIntentBundleCorrupt(final Intent intent) {
		if (null == intent) {
			return false;
		}

		return clearIfCorrupt(intent.getExtras());
	}

	/**
	 * Checks whether a Bundle is corrupt.
	 *
	 * @param bundle Bundle to check; may be null.
	 * @return True if the bundle was corrupt and its data was cleared, false in any other case.
	 */
	public static boolean clearIfCorrupt(final Bundle bundle) {
		if (null != bundle) {
			try {
				// Reading a key forces the bundle's contents to load, which throws when they can't
				// be read. Clearing it leaves callers an empty bundle instead of a later crash.
				bundle.containsKey(null);
			} catch (final Exception e) {
				bundle.clear();
				return true;
			}
		}

		return false;
	}

}

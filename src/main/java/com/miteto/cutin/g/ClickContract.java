package com.miteto.cutin.g;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Deprecated content URI for the click path under the com.miteto.cutin authority.
 */
@Deprecated
public class ClickContract implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.miteto.cutin/click");
}

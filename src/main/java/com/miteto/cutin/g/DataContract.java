package com.miteto.cutin.g;

import android.net.Uri;
import android.provider.BaseColumns;

@Deprecated
public class DataContract implements BaseColumns {
	/**
	 * Deprecated content URI for the data path under the com.miteto.cutin authority.
	 */
	public static final Uri contentUri = Uri.parse("content://com.miteto.cutin/data");
}

// Stand-in for the Google Analytics screen-view hit builder (obfuscated name p), not the real library.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class p {

    public Map<String, String> a() {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("type", "screenview");
        return hit;
    }
}

/*
 * Builds the default cut-in engine from the intent's cut-in data. A missing title or message is
 * replaced with placeholder text before both are passed to DefaultCutinView.
 */
package com.miteto.cutin.services;

import android.content.Intent;

import com.miteto.cutin.overlay.CutinData;
import com.miteto.cutin.overlay.CutinEngine;
import com.miteto.cutin.overlay.CutinService;

public class DefaultCutinService extends CutinService {
    @Override
    protected CutinEngine createEngine(Intent intent, long cutinId) {
        CutinData data = CutinData.fromIntent(intent);
        if (data.title == null) {
            data.title = "SAMPLE";
        }
        if (data.message == null) {
            data.message = "Message is empty";
        }
        return new DefaultCutinView(this, data.title, data.message);
    }

}

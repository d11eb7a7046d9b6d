/*
 * Names the ways the app can be entered; trackEntryPoint reports the constant's name.
 */
package com.miteto.cutin.ext;

public enum EntryPoint {
    LAUNCHER,

    SETTINGS,

    TASKER,

    PLAYLIST,

    TRIGGER
}

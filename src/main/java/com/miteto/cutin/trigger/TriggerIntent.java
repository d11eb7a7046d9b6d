package com.miteto.cutin.trigger;

/**
 * The result a trigger extension app returns: its package name and the version of its settings.
 */
public class TriggerIntent {
	private final String packageName;
	private final int version;

	public TriggerIntent(String packageName, int version) {
		this.packageName = packageName;
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersion() {
		return version;
	}
}

package com.talrinor.maframe.bury;

/**
 * The module of the SDK that analytics events are recorded for.
 */
public class BuryModule {

	public String moduleId;
	public String moduleName;
}

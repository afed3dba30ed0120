/*
 * Stand-in for the licence client's configuration factory (com.bradania.licensing), which is not
 * served by any package registry. It keeps the configuration it is given; the stand-in licence
 * manager refuses every check whatever the configuration says.
 */
package com.bradania.licensing;

public class LicensingConfigurationFactory
{
	private final String configResource;
	private final Object application;
	private final boolean interactive;

	public LicensingConfigurationFactory(String configResource, Object application, boolean interactive)
	{
		this.configResource = configResource;
		this.application = application;
		this.interactive = interactive;
	}
}

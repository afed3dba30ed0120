/*
 * Stand-in for the licence client's licence properties (com.bradania.licensing.config), which are not
 * served by any package registry. With no licence ever granted, there is no activation ID and the
 * licence names no property.
 */
package com.bradania.licensing.config;

public class LicenseProperties
{
	public String getActivationID()
	{
		return "";
	}

	/**
	 * @return the value the licence gives the named property; none without a licence
	 */
	public String getProperty(String name)
	{
		return null;
	}
}

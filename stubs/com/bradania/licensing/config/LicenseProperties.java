/*
 * Stand-in for the licence client's licence properties (com.bradania.licensing.config), which are not
 * served by any package registry. With no licence ever granted, there is no activation ID.
 */
package com.bradania.licensing.config;

public class LicenseProperties
{
	public String getActivationID()
	{
		return "";
	}
}

/*
 * Stand-in for the licence client's state change event (com.bradania.licensing.event), which is not
 * served by any package registry.
 */
package com.bradania.licensing.event;

import java.util.EventObject;

public class EPLicenseStateChangeEvent extends EventObject
{
	private final boolean licensed;

	public EPLicenseStateChangeEvent(Object source, boolean licensed)
	{
		super(source);
		this.licensed = licensed;
	}

	public boolean isLicensed()
	{
		return licensed;
	}
}

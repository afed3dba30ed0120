/*
 * Stand-in for the licence client's state change listener (com.bradania.licensing.event), which is not
 * served by any package registry.
 */
package com.bradania.licensing.event;

import java.util.EventListener;

public interface EPLicenseStateChangeListener extends EventListener
{
	void licenseStateChanged(EPLicenseStateChangeEvent e);
}

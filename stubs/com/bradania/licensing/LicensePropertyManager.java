/*
 * Stand-in for the licence client's property manager (com.bradania.licensing), which is not served by
 * any package registry. It holds the registered listeners and answers every licence check with the
 * unlicensed state: this stand-in always refuses.
 */
package com.bradania.licensing;

import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.bradania.licensing.event.EPLicenseStateChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicensePropertyManager
{
	private static final LicensePropertyManager instance = new LicensePropertyManager();

	private final List<EPLicenseStateChangeListener> listeners = new CopyOnWriteArrayList<EPLicenseStateChangeListener>();
	private final LicenseProperties properties = new LicenseProperties();

	public static LicensePropertyManager getInstance()
	{
		return instance;
	}

	public void addLicenseStateChangeListener(EPLicenseStateChangeListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Checks the licence: with no licence server to ask, the state reported to every listener is
	 * always unlicensed.
	 */
	public void checkLicense()
	{
		EPLicenseStateChangeEvent event = new EPLicenseStateChangeEvent(this, false);
		for (EPLicenseStateChangeListener listener : listeners)
			listener.licenseStateChanged(event);
	}

	public LicenseProperties getLicenseProperties()
	{
		return properties;
	}
}

/*
 * Callback contract for reporting whether the user accepted or canceled the EULA.
 */
package com.talrira.fsadsdk.advertising;

public interface EULAListener {
	public abstract void onEULAAccepted();
	public abstract void onEULACanceled();
}

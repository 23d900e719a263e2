package com.gallarix.core.app_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wrapper class for lists of applications
 *
 */

public class AndroidAppsWrapper implements Serializable{

	private List<OnlyWifiAppInfo> appList;
	private OnlyWifiAppInfo installedApp;
	private ArrayList<OnlyWifiAppInfo> newApps;
	private ArrayList<OnlyWifiAppInfo> updatedApps;
	private ArrayList<OnlyWifiAppInfo> removedApps;
	private boolean isAggregated;
	
	/** A flag indicating whether it's a new install. */
    private boolean isNewInstall = false;

	/**
	 * Instantiates a new android apps wrapper.
	 *
	 * @param appList the apps list
	 */
	public AndroidAppsWrapper(List<OnlyWifiAppInfo> appList) {
		super();
		this.appList = appList;
	}

	/**
	 * Instantiates a new android apps wrapper.
	 *
	 * @param appList the apps list
	 * @param newApps the list of new installed apps
	 * @param updatedApps the list of updated apps
	 * @param removedApps the list of removed apps
	 */
	public AndroidAppsWrapper(List<OnlyWifiAppInfo> appList,
			ArrayList<OnlyWifiAppInfo> newApps, ArrayList<OnlyWifiAppInfo> updatedApps,
			ArrayList<OnlyWifiAppInfo> removedApps) {
		super();
		this.appList = appList;
		this.newApps = newApps;
		this.updatedApps = updatedApps;
		this.removedApps = removedApps;
	}
	
	/**
	 * Instantiates a new android apps wrapper.
	 *
	 * @param installedApp the installed app
	 */
	public AndroidAppsWrapper(OnlyWifiAppInfo installedApp) {
		super();
		// Only this constructor sets appList to an empty list and installedApp. newApps,
		// updatedApps and removedApps stay null.
		appList = new LinkedList<OnlyWifiAppInfo>();
		this.installedApp = installedApp;
	}

	/**
	 * returns all the applications in the list or an empty list if there are no
	 * apps.
	 * 
	 * @return the list of apps
	 */
	public List<OnlyWifiAppInfo> getAppList() {
		// Creating the list lazily means this never returns null, even after setAppList(null) or a
		// null list passed to a constructor. The caller gets the internal list itself, so its
		// changes show in this wrapper.
		if (appList == null) {
			appList = new LinkedList<OnlyWifiAppInfo>();
		}
		return appList;
	}
	
	/**
	 * Returns the installed app.
	 *
	 * @return the installed app
	 */
	public OnlyWifiAppInfo getInstalledApp() {
		// Null unless the single-app constructor was used.
		return installedApp;
	}

	/**
	 * The new apps.
	 *
	 * @return the list of new installed apps
	 */
	public ArrayList<OnlyWifiAppInfo> getNewApps() {
		// Null unless the four-list constructor was used, and there is no setter. The same holds
		// for removedApps and updatedApps.
		return newApps;
	}

	/**
	 * Removed apps.
	 *
	 * @return the list of uninstalled apps
	 */
	public ArrayList<OnlyWifiAppInfo> getRemovedApps() {
		return removedApps;
	}

	/**
	 * The updated apps.
	 *
	 * @return the list of apps that updated
	 */
	public ArrayList<OnlyWifiAppInfo> getUpdatedApps() {
		return updatedApps;
	}
	
	/**
	 * Returns true if it's aggregated information 
	 *
	 * @return if it's aggregated information 
	 */
	public boolean isAggregated() {
		return isAggregated;
	}

	public boolean isNewInstall() {
		return isNewInstall;
	}

	public void setAggregated(boolean isAggregated) {
		this.isAggregated = isAggregated;
	}

	public void setAppList(List<OnlyWifiAppInfo> appList) {
		this.appList = appList;
	}

	public void setNewInstall(boolean isNewInstall) {
		this.isNewInstall = isNewInstall;
	}
}

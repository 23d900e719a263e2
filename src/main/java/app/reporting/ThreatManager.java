/*
 * Wraps the detection store and answers queries, additions, updates and removals of threats,
 * serializing most of them on the manager's monitor. BaseThreatProcessor drives it while
 * reconciling scans. getValidThreats filters the stored list further by install or file checks,
 * the active flag and exclusion. Most write methods catch and log store failures, returning false
 * or doing nothing instead of throwing. Removing an application threat increments a removed-apps
 * counter in the config store.
 */
package app.reporting;

import android.content.pm.PackageManager;

import app.conversion.AppInfo;
import app.conversion.DetectionDataSource;
import app.events.SecurityConfigStore;
import app.events.SecurityConfigStore.IntConfigKey;
import app.util.CollectionUtils;
import yd.ArtifactType;
import app.model.AppDetection;
import app.model.Threat;
import logging.AppLog;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThreatManager {
	private final SecurityConfigStore prefs;
	private final PackageManager packageManager;

	private final Object lock = new Object();
	private final Set<Object> observers = new HashSet<>();
	private final AppInfo packageSource;
	private final DetectionDataSource database;

    public ThreatManager(SecurityConfigStore prefs, AppInfo packageSource, DetectionDataSource database, PackageManager packageManager) {
		this.prefs = prefs;
		this.packageSource = packageSource;
		this.database = database;
		this.packageManager = packageManager;
	}

	/**
	 * Checks apply only when checkIfInstalled is set and the threat is an AppDetection; everything
	 * else counts as valid. APPLICATION threats are valid while PackageManager knows the package.
	 * Other app detections are valid when the file at filePath exists, or when filePath is null.
	 */
	private boolean isThreatValid(boolean checkIfInstalled, Threat threat) {
		// this only affects local apps and local files
		if (checkIfInstalled && (threat instanceof AppDetection)) {
			AppDetection appDetection = (AppDetection) threat;
			if (appDetection.getType() == ArtifactType.APPLICATION) {
				try {
					packageManager.getApplicationInfo(appDetection.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException ex) {
					// app is not installed anymore
					appDetection.toString();
					return false;
				}
			}
			// check if file exist
			else if (appDetection.filePath != null) {
				return new File(appDetection.filePath).exists();
			}
		}
		return true;
	}

	/**
	 * build a copy of the current list of threats and return it
	 *
	 * @return a list of malware detected
	 */
	public ArrayList<Threat> getValidThreats(boolean checkIfInstalled) {
		// Builds a new list on every call, keeping a threat only if it is valid, active and not
		// excluded.
		ArrayList<Threat> validThreats = new ArrayList<Threat>();
		List<Threat> threats = getAllThreats();
		for (Threat threat : threats) {
			if (isThreatValid(checkIfInstalled, threat) && threat.isActive() && !threat.isExcluded()) {
				validThreats.add(threat);
			}
		}
		return validThreats;
	}

	/**
	 * Get all the current threats.
	 *
	 * @return All the current threats.
	 */
	synchronized public List<Threat> getAllThreats() {
		return database.getAllDetections();
	}

	synchronized public List<Threat> getThreatsByPackage(String packageName) {
		return database.getDetectionsByType(packageName);
	}

	synchronized public List<Threat> getThreatsByIdsFiltered(ArtifactType type, Collection<String> ids, boolean isDetectedOnServer) {
		return database.getDetectionsForKeys(type.name(), ids, isDetectedOnServer);
	}

	/**
	 * Get the current malware by its type.
     *
	 * @return All the threats that belong to certain threat type.
	 */
	synchronized public List<Threat> getThreatsByType(ArtifactType type, boolean isDetectedOnServer) {
		return database.getDetectionsFiltered(type.name(), isDetectedOnServer);
	}

	/**
	 * Unlike most methods here it is not synchronized. It skips the store when there are no ids,
	 * and store exceptions propagate to the caller.
	 */
	public void deleteThreats(ArrayList<Threat> detectedMalware) {
		List<String> ids = new ArrayList<>();
		for (Threat threat : detectedMalware) {
			ids.add(threat.getId());
		}
		if (CollectionUtils.isNotEmpty(ids)) {
			database.removeByIds(ids);
		}
	}

	/**
	 * Remove all malware by type.
	 *
	 * @param type Malware type to remove.
	 */
	synchronized public void removeThreatsOfType(ArtifactType type) {
		try {
			database.removeByKey(type.name());
		} catch (Exception ex) {
			AppLog.exception("Could not remove malware", ex);
		}

	}

	/**
	 * Add a threat to the database.
	 *
	 * @param newThreat The newly detected malware.
	 */
	synchronized public boolean addThreat(Threat newThreat) {
		try {
			// Returns the store's result: true when the threat was newly stored, and false when it
			// already existed or the store threw.
			boolean threatExist = database.addDetection(newThreat);
			String id = newThreat.getId();
			if (threatExist) {
				AppLog.info("New threat added: " + id);
			} else {
				// threat exists
				AppLog.info("Threat already exists, skipping adding " + id);
			}
			return threatExist;
		} catch (Exception ex) {
			AppLog.exception("Could not add malware to malware list", ex);
		}
		return false;
	}

	synchronized public Threat getThreat(String id) {
		return database.getDetectionById(id);
	}

	public void removeAllPropertyThreats() {
		try {
			// The extra keys are appended to the list that getPropertyKeys returns, so that list
			// must accept additions. Any failure is logged, not thrown.
			List<String> propertyKeys = packageSource.getPropertyKeys();
			propertyKeys.addAll(packageSource.getExtraPropertyKeys());
			database.setValues(ArtifactType.PROPERTY.name(), propertyKeys);
		} catch (Exception ex) {
			AppLog.exception("Could not remove malware", ex);
		}
	}

	synchronized public boolean updateThreat(Threat threat) {
		try {
			// Returns false both when the store reports no update and when it throws.
			boolean updatedMalware = database.updateDetection(threat);

			if (updatedMalware) {
				AppLog.info("Updating malware: " + threat.getId());
				threat.toString();
			} else {
				AppLog.warn("Couldn't update malware: " + threat.getId());
			}
			return updatedMalware;
		} catch (Exception ex) {
			AppLog.error("Failed to updateDetectedMalware " + ex);
		}

		return false;
	}

	public void replacePropertyThreats() {

		try {
			// Passes only the extra keys. removeStalePropertyThreats passes only the main keys,
			// and removeAllPropertyThreats passes both through setValues.
			List<String> propertyKeys = packageSource.getExtraPropertyKeys();
			database.updateValues(ArtifactType.PROPERTY.name(), propertyKeys);
		} catch (Exception ex) {
			AppLog.exception("Could not remove malware", ex);
		}
	}


	synchronized public boolean hasThreat(String id) {
		return database.getDetectionById(id) != null;
	}

    public void removeStalePropertyThreats() {
        try {
            List<String> propertyKeys = packageSource.getPropertyKeys();
            database.updateValues(ArtifactType.PROPERTY.name(), propertyKeys);
        } catch (Exception ex) {
            AppLog.exception("Could not remove malware", ex);
        }
    }

    synchronized public void removeThreat(String id) {
        try {
            // removeType returns the type name of the removed record, and only an APPLICATION
            // removal increments the counter. The read-increment-write runs under this manager's
            // monitor, which serializes it against the other synchronized calls here.
            String removedType = database.removeType(id);
            if (StringUtils.isNotEmpty(removedType) && ArtifactType.APPLICATION.name().equals(removedType)) {
				int removedApps = prefs.getInt(IntConfigKey.MALWARE_APPS_REMOVED_COUNT);
				removedApps++;
				prefs.putInt(IntConfigKey.MALWARE_APPS_REMOVED_COUNT, removedApps);
            }
        } catch (Exception ex) {
            AppLog.exception("Could not remove malware", ex);
        }
    }

	public List<Threat> getThreatsByIds(ArtifactType artifactType, Collection<String> ids) {
		// Not synchronized. Looks records up by type name and the given ids; BaseThreatProcessor
		// passes package names here for app types.
		return database.getDetectionsForIds(artifactType.name(), ids);
	}
}

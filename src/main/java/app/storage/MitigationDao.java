package app.storage;

import java.util.Collection;
import java.util.List;

import app.entity.DetectionRow;

/**
 * The stored detections (malware_list). A detection is identified by its key (threat_id).
 */
public abstract class MitigationDao {

    /**
     * Stores the row unless a detection with its key is stored already. True when it was stored.
     */
    public synchronized boolean insertIfAbsent(DetectionRow row) {
        if (findByName(row.key) != null) {
            return false;
        }
        insert(row);
        return true;
    }

    /**
     * Replaces the stored detection with the same key, keeping its row id. False when there is
     * none.
     */
    public synchronized boolean updateMerged(DetectionRow row) {
        DetectionRow existing = findByName(row.key);
        if (existing == null) {
            return false;
        }
        row.id = existing.id;
        return update(row) > 0;
    }

    public abstract void insert(DetectionRow row);

    public abstract int update(DetectionRow row);

    public abstract List<DetectionRow> getAll();

    public abstract DetectionRow findByName(String key);

    /**
     * Deletes every detection of the given type.
     */
    public abstract void deleteByName(String type);

    /**
     * The detections of a type whose item id matches.
     */
    public abstract List<DetectionRow> findByNames(String type, String itemId);

    public abstract List<DetectionRow> getDetectionsFiltered(String type, boolean toRemove);

    /**
     * Deletes the detections of a type whose keys are given.
     */
    public abstract void deleteByNameAndGroups(String type, String[] keys);

    public abstract List<DetectionRow> findByGroupInFiltered(String type, Collection<String> keys, boolean toRemove);

    public abstract List<DetectionRow> findByGroupIn(String type, Collection<String> keys);

    public abstract void deleteByGroup(String key);

    /**
     * Deletes the detections of a type whose item ids are given.
     */
    public abstract void deleteByGroupAndNames(String type, String[] itemIds);

    public abstract void deleteByNames(String[] keys);
}

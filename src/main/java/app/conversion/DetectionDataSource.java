package app.conversion;

import app.model.Threat;

import java.util.Collection;
import java.util.List;

/**
 * Datasource for {@link Threat}
 */
public interface DetectionDataSource {

    /**
     * Fetch all detections from storage
     *
     * @return {@link List} of existing {@link Threat}
     */
    List<Threat> getAllDetections();

    /**
     * Attempts to retrieve a {@link Threat} from datasource given a valid id.
     *
     * @param id A valid event name
     * @return A Detection if found or null if not found at all
     */
    Threat getDetectionById(String id);

    /**
     * Remove from datasource a {@link Threat} by key
     *
     * @param key key of the stored detection
     */
    void removeByKey(String key);

    /**
     * Retrieves the device attribute detections for the given type
     *
     * @param type A valid and existing type
     * @return the matching detections
     */
    List<Threat> getDetectionsByType(String type);

    /**
     * Retrieves the detections of a given type with additional filtered parameter
     *
     * @param type       A valid and existing type
     * @param toRemove filter flag
     * @return the matching detections
     */
    List<Threat> getDetectionsFiltered(String type, boolean toRemove);

    /**
     * Applies the given values to the stored detections of a type
     *
     * @param type   A valid and existing type
     * @param values list holding the values
     */
    void updateValues(String type, List<String> values);

    /**
     * Retrieves the detections of a given type with additional filtered parameter
     * and extra keys
     *
     * @param type       A valid and existing type
     * @param keys       list of keys to filter the returning results
     * @param toRemove filter flag
     * @return the matching detections
     */
    List<Threat> getDetectionsForKeys(String type, Collection<String> keys, boolean toRemove);

    /**
     * Retrieves the detections of a given type with additional extra ids
     *
     * @param type A valid and existing type
     * @param ids  list of ids to filter the returning results
     * @return the matching detections
     */
    List<Threat> getDetectionsForIds(String type, Collection<String> ids);

    /**
     * Remove a specific entry by id.
     *
     * @param id Id of the stored entry
     * @return the type of the removed entry, or null if none was found.
     */
    String removeType(String id);

    /**
     * Applies the given values to the stored detections of a type
     *
     * @param type   A valid and existing type
     * @param values list holding the values
     */
    void setValues(String type, List<String> values);


    /**
     * Remove the entries with the given ids.
     *
     * @param ids Ids of the stored entries
     */
    void removeByIds(List<String> ids);


    /**
     * Add new {@link Threat} to the datasource
     *
     * @param detection A valid Detection to insert into the datasource
     * @return the result reported by the storage
     */
    boolean addDetection(Threat detection);

    /**
     * Update an existing {@link Threat}
     *
     * @param detection A valid Detection to update in the datasource.
     * @return the result reported by the storage
     */
    boolean updateDetection(Threat detection);
}

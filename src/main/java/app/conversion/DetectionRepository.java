/*
 * Stores and reads threat detections through the malware DAO of the database manager, converting
 * between Threat models and DetectionRow records. Reads map each row back to the concrete
 * detection class chosen by its artifact type, and writes flatten a detection into one row, with
 * type-specific fields in itemId, itemName and data. Command lists are stored as
 * semicolon-separated names, written by joinThreatActions and read by parseThreatActions. Most
 * interface methods delegate straight to the DAO, with list arguments turned into arrays first.
 */
package app.conversion;

import android.text.TextUtils;

import app.database.DatabaseManager;
import app.entity.DetectionRow;
import app.log.Logger;
import app.model.AppDetection;
import app.model.DeviceAttributes;
import app.model.DeviceDetection;
import app.model.FileDetection;
import app.model.PropertyDetection;
import app.model.Threat;
import app.storage.MitigationDao;
import yd.ArtifactType;
import yd.Command;
import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation for {@link DetectionDataSource}.
 */
public class DetectionRepository implements DetectionDataSource {

    /**
     * Obtained once in the constructor from getMalwareDao and used for all storage calls.
     */
    protected final MitigationDao dataStore;

    public DetectionRepository(DatabaseManager databaseManager) {
        dataStore = databaseManager.getMalwareDao();
    }

    private String[] toStringArray(ArrayList<String> values) {
        return values.toArray(new String[0]);
    }

    private List<Threat> toDetections(List<DetectionRow> input) {
        List<Threat> output = new ArrayList<>();
        // A null row converts to a null element, so the returned list has the input's size and can
        // hold nulls.
        for (DetectionRow entity : input) {
            Threat detection = toDetection(entity);
            output.add(detection);
        }

        return output;
    }


    @Override
    public List<Threat> getAllDetections() {
        return toDetections(dataStore.getAll());
    }

    @Override
    public Threat getDetectionById(String id) {
        // Yields null when no row has that name or the row has no type.
        return toDetection(dataStore.findByName(id));
    }

    @Override
    public void removeByKey(String key) {
        dataStore.deleteByName(key);
    }

    @Override
    public List<Threat> getDetectionsByType(String type) {
        // The query receives the DEVICE_DETECTED_ATTRIBUTE type name together with the requested
        // type.
        return toDetections(dataStore.findByNames(
                ArtifactType.DEVICE_DETECTED_ATTRIBUTE.name(), type));
    }


    public Threat toDetection(DetectionRow entity) {
        Threat detection;

        // A missing row or a row without a type yields null rather than an exception.
        if (entity == null || entity.type == null) {
            detection = null;
        } else {
            // A type string that is not an ArtifactType constant makes valueOf throw
            // IllegalArgumentException.
            ArtifactType type = ArtifactType.valueOf(entity.type);

            switch (type) {
                case APPLICATION:
                    // APPLICATION rows restore only app name, version and enabled flag; toRow
                    // writes item id and name only for APK, so the two branches mirror each other.
                    detection = new AppDetection(entity.appName, entity.appVersion, entity.getEnabled());
                    break;
                case APK:
                    detection = new AppDetection(entity.appName, entity.appVersion, entity.itemId,
                            entity.itemName, entity.getEnabled());
                    break;
                case PROPERTY:
                    detection = new PropertyDetection(entity.itemId, entity.itemName, entity.data);
                    break;
                case LOCAL_FILE:
                    detection = new FileDetection(entity.itemId, entity.itemName, entity.data);
                    break;

                case DEVICE_DETECTED_ATTRIBUTE:
                    // older events may hold the plain attribute value instead of the JSON attributes
                    if (StringUtils.isNotEmpty(entity.data)) {
                        Gson gson = new Gson();
                        try {
                            DeviceAttributes deviceAttributes = gson.fromJson(entity.data,
                                    DeviceAttributes.class);
                            detection = new DeviceDetection(entity.itemId, entity.itemName,
                                    deviceAttributes.getName(), deviceAttributes.getValue(),
                                    deviceAttributes.getType());
                        } catch (Exception e) {
                            // Any exception from parsing or from reading the parsed attributes
                            // lands here, and the raw data becomes the attribute value with empty
                            // name and type.
                            Logger.info("Probably an old event without the new extra data, setting to an " +
                                    "empty string");
                            detection = new DeviceDetection(entity.itemId, entity.itemName, "", entity.data,
                                    "");
                        }
                    } else {
                        detection = new DeviceDetection(entity.itemId, entity.itemName, null, null, null);
                    }
                    break;

                default:
                    // Other types get a plain Threat, so only the shared fields below are
                    // restored.
                    detection = new Threat();
                    break;
            }

            // These shared fields are copied for every type; actions are rebuilt from their stored
            // semicolon strings.
            detection.setKey(entity.key);
            detection.setType(type);
            detection.setActions(parseThreatActions(entity.actions));
            detection.setActionsOff(parseThreatActions(entity.actionsOff));
            detection.setTimestamp(entity.getTimestamp());
            detection.setHandled(entity.getHandled());
            detection.setReported(entity.getReported());
            detection.setEventId(entity.eventId);
            detection.setToRemove(entity.getToRemove());
            detection.setCategory(entity.category);
            detection.setSeverity(entity.severity);
            detection.setSource(entity.source);
            detection.setExtraData(entity.extraData);
            detection.setRiskLevel(entity.getRiskLevel());
            detection.setThreatFactors(entity.getThreatFactors());
            detection.setGroups(entity.getGroups());
            detection.setDetail(entity.getDetail());
        }

        return detection;
    }

    protected String joinThreatActions(List<Command> actions) {
        // Skips null commands, joins the rest with ";" and then drops the trailing separator; [A,
        // null, B] gives "A;B", and null or empty input gives an empty string.
        StringBuilder adjustedActions = new StringBuilder();

        if (actions != null) {
            for (Command action : actions) {
                if (action != null) {
                    adjustedActions.append(action.toString()).append(";");
                }
            }
        }

        if (adjustedActions.length() > 0) {
            adjustedActions.setLength(adjustedActions.length() - 1);
        }

        return adjustedActions.toString();
    }

    public DetectionRow toRow(Threat detection) {
        DetectionRow row;
        if (detection == null) {
            row = null;
        } else {
            row = new DetectionRow();

            row.key = detection.getKey();
            // getType must not be null here or toString throws.
            row.type = detection.getType().toString();
            String actions = joinThreatActions(detection.getActions());
            row.actions = actions;
            String actionsOff = joinThreatActions(detection.getActionsOff());
            row.actionsOff = actionsOff;
            row.setTimestamp(detection.getTimestamp());
            row.setHandled(detection.getHandled());
            row.setReported(detection.getReported());
            row.eventId = detection.getEventId();
            row.setToRemove(detection.getToRemove());
            row.category = detection.getCategory();
            row.severity = detection.getSeverity();
            row.source = detection.getSource();
            row.extraData = detection.getExtraData();
            row.setRiskLevel(detection.getRiskLevel());
            row.setThreatFactors(detection.getThreatFactors());
            row.setGroups(detection.getGroups());
            row.setDetail(detection.getDetail());

            // Only the first matching subtype adds its fields; a plain Threat leaves the item and
            // data fields untouched.
            if (detection instanceof AppDetection) {
                AppDetection appDetection = (AppDetection) detection;
                row.appName = appDetection.getAppName();
                row.appVersion = appDetection.getAppVersion();
                row.setEnabled(appDetection.getEnabled());
                if (detection.getType() == ArtifactType.APK) {
                    row.itemId = appDetection.itemId;
                    row.itemName = appDetection.itemName;
                }
            } else if (detection instanceof PropertyDetection) {
                PropertyDetection propertyDetection = (PropertyDetection) detection;
                row.itemId = propertyDetection.getItemId();
                row.itemName = propertyDetection.getItemName();
                row.data = propertyDetection.getData();
            } else if (detection instanceof DeviceDetection) {
                DeviceDetection deviceDetection = (DeviceDetection) detection;
                row.itemId = deviceDetection.getItemId();
                row.itemName = deviceDetection.getItemName();
                DeviceAttributes deviceAttributes = new DeviceAttributes(deviceDetection.getAttributeName(),
                        deviceDetection.getAttributeValue(), deviceDetection.getAttributeType());
                // Attribute name, value and type are saved as one JSON object, which toDetection
                // parses back.
                row.data = new Gson().toJson(deviceAttributes, DeviceAttributes.class);
            } else if (detection instanceof FileDetection) {
                FileDetection fileDetection = (FileDetection) detection;
                row.itemId = fileDetection.getItemId();
                row.itemName = fileDetection.getItemName();
                row.data = fileDetection.getData();
            }
        }

        return row;
    }


    /**
     * Reverses joinThreatActions: with A and B Command names and X not, "A;;B;X" gives [A, B],
     * since empty pieces are skipped and unknown names are logged and dropped; null or empty input
     * gives an empty list.
     */
    public List<Command> parseThreatActions(String values) {
        List<Command> output = new ArrayList<>();
        if (StringUtils.isNotEmpty(values)) {
            String[] splitValues = values.split(";");
            if (splitValues.length > 0) {
                for (String splitValue : splitValues) {
                    try {
                        if (!TextUtils.isEmpty(splitValue)) {
                            Command threadAction = Command.valueOf(splitValue);
                            output.add(threadAction);
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.warn(String.format("Wrong ThreatAction: %s", splitValue));
                    }
                }
            }
        }
        return output;
    }

    @Override
    public List<Threat> getDetectionsFiltered(String type, boolean toRemove) {
        return toDetections(dataStore.getDetectionsFiltered(type, toRemove));
    }

    @Override
    public void updateValues(String type, List<String> values) {
        // values must be an ArrayList or the cast throws ClassCastException; the same holds in
        // setValues and removeByIds.
        String[] valuesArray = toStringArray((ArrayList<String>) values);
        dataStore.deleteByNameAndGroups(type, valuesArray);
    }

    @Override
    public List<Threat> getDetectionsForKeys(String type, Collection<String> keys,
            boolean toRemove) {
        // Filtering by the key collection and the toRemove flag happens in the DAO query.
        return toDetections(dataStore.findByGroupInFiltered(type, keys, toRemove));
    }

    @Override
    public List<Threat> getDetectionsForIds(String type, Collection<String> ids) {
        return toDetections(dataStore.findByGroupIn(type, ids));
    }

    @Override
    public String removeType(String id) {
        String alternative = null;
        // The id is looked up by name, but deletion then goes by group using the found row's key;
        // null is returned when nothing matches.
        DetectionRow entry = dataStore.findByName(id);

        if (entry != null) {
            dataStore.deleteByGroup(entry.key);
            alternative = entry.type;
        }

        return alternative;
    }

    @Override
    public void setValues(String type, List<String> values) {
        String[] valuesArray = toStringArray((ArrayList<String>) values);
        dataStore.deleteByGroupAndNames(type, valuesArray);
    }

    @Override
    public void removeByIds(List<String> ids) {
        String[] idsArray = toStringArray((ArrayList<String>) ids);
        dataStore.deleteByNames(idsArray);
    }

    @Override
    public boolean addDetection(Threat detection) {
        // A null detection becomes a null row before it reaches the DAO; the boolean is whatever
        // insertIfAbsent reports.
        return dataStore.insertIfAbsent(toRow(detection));
    }

    @Override
    public boolean updateDetection(Threat detection) {
        // The boolean is whatever updateMerged reports for the converted row.
        return dataStore.updateMerged(toRow(detection));
    }

}

/*
 * Converts threat models to and from two database row types and runs the malware-list DAO calls
 * with them. Threats are stored as MalwareModel rows: action lists become semicolon-joined
 * strings, action parameters become JSON, and subtype data goes in the key, value, title and extra
 * columns. toBasicThreatModel rebuilds the matching subclass from the stored type name. Network
 * certificates take a separate path: updateAllNetworkCertificates turns each model into a
 * BasicThreat row and makes the BasicThreatDao table match the given list. Both DAOs are fetched
 * once from the DatabaseHandler in the constructor and reused by every call.
 */
package com.gallarix.core.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.converter.PathsConverter;
import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.dao.MalwareDao;
import com.gallarix.core.db.DatabaseHandler;
import com.gallarix.core.model.BasicThreat;
import com.gallarix.core.model.MalwareModel;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo;
import com.gallarix.core.shared.model.MalwareInfo;
import com.gallarix.core.shared.model.PropertyInfo;
import com.gallarix.core.shared.model.SMSPhishingExtraData;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicThreatUtils implements IThreatUtils {
    /**
     * Joins and splits the ThreatAction names in the threatOn and threatOff columns.
     */
    private final static String SEPARATOR = ";";
    private final BasicThreatDao mBasicThreatDao;
    private final MalwareDao mMalwareDao;

    /**
     * Captures the full nested generic type so that Gson keeps the inner String-to-String map when
     * reading or writing action parameters; Map.class alone would lose it. Shared by
     * actionsParamsToJson and jsonToActionParams.
     */
    private final Type _typeOfHashMap = new TypeToken<Map<String, Map<String, String>>>() {
    }.getType();

    public BasicThreatUtils(DatabaseHandler databaseHandler) {
        mBasicThreatDao = databaseHandler.basicThreatDao();
        mMalwareDao = databaseHandler.malwareDao();
    }

    /**
     * Copies the ids into an array sized exactly to the list, which is the argument form the DAO
     * delete methods take.
     */
    private String[] convertToStringArray(ArrayList<String> threatIds) {
        String[] threatIdsArray = new String[threatIds.size()];
        return threatIds.toArray(threatIdsArray);
    }

    /**
     * Inserts without an existence check; what happens on an existing threat id depends on the DAO
     * insert.
     */
    public void addToMalwareList(BasicThreatModel threatModel) {
        MalwareModel malwareModel = toMalwareListModel(threatModel);
        mMalwareDao.insert(malwareModel);
    }

    @Override
    public boolean addToMalwareListIfNotExist(BasicThreatModel threatModel) {
        MalwareModel malwareModel = toMalwareListModel(threatModel);
        return mMalwareDao.insertIfNotExist(malwareModel);
    }

    /**
     * Picks the model subclass from the type. APK and APPLICATION give MalwareInfo, and PROPERTY
     * gives PropertyInfo. NETWORK_CERTIFICATE and every other type, DEVICE_DETECTED_ATTRIBUTE
     * included, give a plain BasicThreatModel. A null type returns null.
     */
    public BasicThreatModel createThreatModel(String threatId, ThreatType threatType, List<ThreatAction> threatOn, List<ThreatAction> threatOff,
                                              long timestamp, String description, Map<String, Map<String, String>> paramsMap) {
        BasicThreatModel threatModel = null;
        if (threatType != null) {
            switch (threatType) {
                case APK:
                case APPLICATION:
                    threatModel = new MalwareInfo(threatId, threatOn, threatOff, timestamp, description, paramsMap);
                    break;
                case PROPERTY:
                    threatModel = new PropertyInfo(threatId, threatOn, threatOff, timestamp, description, paramsMap);
                    break;
                case NETWORK_CERTIFICATE:
                default:
                    threatModel = new BasicThreatModel(threatId, threatType, threatOn, threatOff, timestamp, description, paramsMap);
                    break;
            }
        }
        return threatModel;
    }

    @Override
    public void deleteByThreatIds(List<String> threatIds) {
        String[] threatIdsArray = convertToStringArray((ArrayList<String>) threatIds);
        mMalwareDao.deleteByThreatIds(threatIdsArray);
    }

    @Override
    public void deleteByTypeAndExcludedKeys(String threatType, List<String> dynamicValuesList) {
        String[] dynamicValuesArray = convertToStringArray((ArrayList<String>) dynamicValuesList);
        mMalwareDao.deleteByTypeAndExcludedKeys(threatType, dynamicValuesArray);
    }

    @Override
    public void deleteByTypeAndKeys(String threatType, List<String> threatIds) {
        String[] keysArray = convertToStringArray((ArrayList<String>) threatIds);
        mMalwareDao.deleteByTypeAndKeys(threatType, keysArray);
    }

    public void deleteByTypeAndThreatIds(String threatType, List<String> threatIds) {
        String[] threatIdsArray = convertToStringArray((ArrayList<String>) threatIds);
        mMalwareDao.deleteByTypeAndThreatIds(threatType, threatIdsArray);
    }

    @Override
    public String deleteFromMalwareList(String threatId) {
        MalwareModel malwareModel = mMalwareDao.getByThreatId(threatId);
        String deletedType = null;

        if (malwareModel != null) {
            mMalwareDao.deleteByThreatId(malwareModel.threatId);
            deletedType = malwareModel.threatType;
        }

        return deletedType;
    }

    @Override
    public void deleteFromMalwareListByType(String threatType) {
        mMalwareDao.deleteByType(threatType);
    }

    @Override
    public List<BasicThreatModel> getDDAMalwareListByType(String key) {
        List<MalwareModel> malwareList = mMalwareDao.getByTypeAndKey(ThreatType.DEVICE_DETECTED_ATTRIBUTE.name(), key);
        return toListOfBasicThreatModel(malwareList);
    }

    @Override
    public BasicThreatModel getFromMalwareListById(String threatId) {
        MalwareModel malwareModel = mMalwareDao.getByThreatId(threatId);
        return toBasicThreatModel(malwareModel);
    }

    @Override
    public List<BasicThreatModel> getMalwareList() {
        List<MalwareModel> malwareList = mMalwareDao.getAll();
        return toListOfBasicThreatModel(malwareList);
    }

    @Override
    public List<BasicThreatModel> getMalwareListByType(String threatType, boolean excludeDDA) {
        List<MalwareModel> malwareList = mMalwareDao.getByTypeFiltered(threatType, excludeDDA);
        return toListOfBasicThreatModel(malwareList);
    }

    /**
     * Collects the threat factors of every stored row into a set, so a factor shared by several
     * rows appears once. The returned order follows the HashSet, not the rows, and rows with null
     * factors are skipped.
     */
    public List<String> getTfList() {
        Set<String> tfList = new HashSet<>();
        List<MalwareModel> malwareList = mMalwareDao.getAll();
        for (MalwareModel malwareModel : malwareList) {
            if (malwareModel.threatFactors != null) {
                tfList.addAll(malwareModel.threatFactors);
            }
        }
        return new ArrayList<>(tfList);
    }

    /**
     * Converts row by row in the order the DAO returns them; an empty input gives an empty list.
     */
    private List<BasicThreatModel> toListOfBasicThreatModel(List<MalwareModel> malwareList) {
        List<BasicThreatModel> threatModelList = new ArrayList<>();
        for (MalwareModel propertyModelDb : malwareList) {
            threatModelList.add(toBasicThreatModel(propertyModelDb));
        }
        return threatModelList;

    }

    @Override
    public boolean markRemoveMalware(String threatId) {
        return mMalwareDao.markRemoved(threatId);
    }

    /**
     * Fills the shared columns from any threat, then the subtype columns chosen by instanceof. The
     * extra column has two meanings: for an APK MalwareInfo it holds the serialized paths, and for
     * a DeviceDetectedAttributeInfo it holds SMSPhishingExtraData JSON. toBasicThreatModel reads
     * extra back according to the stored type, so the two methods must change together. Returns
     * null for a null threat.
     */
    public MalwareModel toMalwareListModel(BasicThreatModel threat) {
        if (threat == null) {
            return null;
        } else {
            MalwareModel malwareListModel = new MalwareModel();
            malwareListModel.threatId = threat.getThreatId();
            malwareListModel.threatType = threat.getThreatType().toString();
            malwareListModel.threatOn = threatActionListToString(threat.getThreatOn());
            malwareListModel.threatOff = threatActionListToString(threat.getThreatOff());
            malwareListModel.setTimestamp(threat.getTimestamp());
            malwareListModel.setActive(threat.isActive());
            malwareListModel.setRemoved(threat.isRemoved());
            malwareListModel.description = threat.getDescription();
            malwareListModel.setDetectedOnServer(threat.isDetectedOnServer());
            // A null parameter map is stored as the JSON of an empty map.
            malwareListModel.actionsParameters = actionsParamsToJson(threat.getActionsParameters());
            malwareListModel.riskLevel = threat.getRiskLevel();
            malwareListModel.threatFactors = threat.getThreatFactors();
            malwareListModel.groups = threat.getGroups();
            malwareListModel.details = threat.getDetails();
            if (threat instanceof MalwareInfo) {
                MalwareInfo malwareInfo = (MalwareInfo) threat;
                malwareListModel.packageName = malwareInfo.getPackageName();
                malwareListModel.appName = malwareInfo.getAppName();
                malwareListModel.setDetectedByFastAnalysis(malwareInfo.isDetectedByFastAnalysis());
                if (threat.getThreatType() == ThreatType.APK) {
                    malwareListModel.extra = PathsConverter.serializePaths(malwareInfo.getPaths());
                }
            } else if (threat instanceof PropertyInfo) {
                PropertyInfo propertyInfo = (PropertyInfo) threat;
                malwareListModel.key = propertyInfo.getKey();
                malwareListModel.value = propertyInfo.getValue();
                malwareListModel.title = propertyInfo.getTitle();
            } else if (threat instanceof DeviceDetectedAttributeInfo) {
                DeviceDetectedAttributeInfo propertyInfo = (DeviceDetectedAttributeInfo) threat;
                malwareListModel.key = propertyInfo.getKey();
                malwareListModel.value = propertyInfo.getValue();
                malwareListModel.title = propertyInfo.getTitle();
                // Packs the three message fields into one JSON object so that they fit in the
                // single extra column.
                SMSPhishingExtraData extraData = new SMSPhishingExtraData(propertyInfo.getMsgThreadId(), propertyInfo.getMsgId(), propertyInfo.getMsgAddress());
                String phoneExtra = new Gson().toJson(extraData, SMSPhishingExtraData.class);
                malwareListModel.extra = phoneExtra;
            }
            return malwareListModel;
        }
    }

    /**
     * A null map becomes an empty map, so the stored value is "{}" rather than "null";
     * jsonToActionParams turns "{}" back into an empty map.
     */
    private String actionsParamsToJson(Map<String, Map<String, String>> actionsParamsMap) {
        if (actionsParamsMap == null) {
            actionsParamsMap = new HashMap<>();
        }

        return new Gson().toJson(actionsParamsMap, _typeOfHashMap);
    }

    /**
     * Builds the subclass named by the stored threatType, fills its subtype fields from the
     * columns written by toMalwareListModel, then sets the shared fields. A null row gives null,
     * and so does a row with a null type, because the switch and the shared setters are both
     * skipped. A type name that is not a ThreatType constant makes valueOf throw
     * IllegalArgumentException. Unlike createThreatModel, DEVICE_DETECTED_ATTRIBUTE rows come back
     * as DeviceDetectedAttributeInfo.
     */
    public BasicThreatModel toBasicThreatModel(MalwareModel burpModel) {
        BasicThreatModel basicThreatModel = null;

        if (burpModel == null) {
            return null;
        } else {
            String threatType = burpModel.threatType;
            if (threatType != null) {
                ThreatType threatTypeEnum = ThreatType.valueOf(threatType);
                switch (threatTypeEnum) {
                    case APK:
                    case APPLICATION:
                        MalwareInfo malwareInfo = new MalwareInfo();
                        basicThreatModel = malwareInfo;
                        malwareInfo.setPackageName(burpModel.packageName);
                        malwareInfo.setAppName(burpModel.appName);
                        malwareInfo.setDetectedByFastAnalysis(burpModel.isDetectedByFastAnalysis());

                        if (threatTypeEnum == ThreatType.APK) {
                            // Only APK rows carry paths in extra; APPLICATION rows leave the paths
                            // unset.
                            malwareInfo.setPaths(PathsConverter.parsePaths(burpModel.extra));
                        }
                        break;
                    case PROPERTY:
                        PropertyInfo propertyInfo = new PropertyInfo();
                        basicThreatModel = propertyInfo;
                        propertyInfo.setKey(burpModel.key);
                        propertyInfo.setValue(burpModel.value);
                        propertyInfo.setTitle(burpModel.title);
                        break;
                    case NETWORK_CERTIFICATE:
                        basicThreatModel = new BasicThreatModel();
                        break;
                    case DEVICE_DETECTED_ATTRIBUTE:
                        DeviceDetectedAttributeInfo ddaInfo = new DeviceDetectedAttributeInfo();
                        basicThreatModel = ddaInfo;
                        ddaInfo.setKey(burpModel.key);
                        ddaInfo.setValue(burpModel.value);
                        ddaInfo.setTitle(burpModel.title);
                        // An empty extra leaves the three message fields at whatever a new
                        // DeviceDetectedAttributeInfo holds.
                        if (StringUtils.isNotEmpty(burpModel.extra)) {
                            try {
                                // Valid JSON fills the thread id, message id and address from the
                                // object that toMalwareListModel wrote.
                                SMSPhishingExtraData smsPhishingExtraData = new Gson().fromJson(burpModel.extra, SMSPhishingExtraData.class);
                                ddaInfo.setMsgThreadId(smsPhishingExtraData.getMsgThreadId());
                                ddaInfo.setMsgId(smsPhishingExtraData.getMsgId());
                                ddaInfo.setMsgAddress(smsPhishingExtraData.getMsgAddress());

                            } catch (Exception e) {
                                // extra that can't be parsed is kept as the message address,
                                // thread and message ids are set to an empty string
                                Logger.debug("Probably an old event without the new extra data, setting to an empty string");
                                ddaInfo.setMsgThreadId("");
                                ddaInfo.setMsgId("");
                                ddaInfo.setMsgAddress(burpModel.extra);
                            }
                        }
                        break;
                    default:
                        basicThreatModel = new BasicThreatModel();
                        break;
                }

                basicThreatModel.setThreatId(burpModel.threatId);
                basicThreatModel.setThreatType(threatTypeEnum);
                basicThreatModel.setThreatOn(stringToThreatActionList(burpModel.threatOn));
                basicThreatModel.setThreatOff(stringToThreatActionList(burpModel.threatOff));
                basicThreatModel.setTimestamp(burpModel.getTimestamp());
                basicThreatModel.setActive(burpModel.isActive());
                basicThreatModel.setRemoved(burpModel.isRemoved());
                basicThreatModel.setDescription(burpModel.description);
                basicThreatModel.setDetectedOnServer(burpModel.isDetectedOnServer());
                basicThreatModel.setActionsParameters(jsonToActionParams(burpModel.actionsParameters));
                basicThreatModel.setRiskLevel(burpModel.riskLevel);
                basicThreatModel.setThreatFactors(burpModel.threatFactors);
                basicThreatModel.setGroups(burpModel.groups);
                basicThreatModel.setDetails(burpModel.details);
            }
            return basicThreatModel;
        }
    }

    @Override
    public Map<String, Map<String, String>> jsonToActionParams(String json) {
        Map<String, Map<String, String>> retMap;
        try {
            if (TextUtils.isEmpty(json) || "{}".equals(json)) {
                retMap = new HashMap<>();
            } else {
                retMap = new Gson().fromJson(json, _typeOfHashMap);
            }
        } catch (Exception ex) {
            retMap = new HashMap<>();
        }
        return retMap;
    }

    @Override
    public List<ThreatAction> stringToThreatActionList(String threats) {
        List<ThreatAction> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(threats)) {

            String[] split = threats.split(SEPARATOR);
            // String.split drops trailing empty strings, so input such as ";" yields a zero-length
            // array and the loop does not run.
            if (split.length > 0) {
                for (String s : split) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            list.add(ThreatAction.valueOf(s));
                        }
                    } catch (IllegalArgumentException ex) {
                        Logger.error(String.format("Wrong ThreatAction: %s", s));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Appends each non-null action name followed by ";", then trims the last character. So [X, Y]
     * becomes "X;Y", and a single action has no separator. A null or all-null list gives an empty
     * string, which stringToThreatActionList reads back as an empty list.
     */
    private String threatActionListToString(List<ThreatAction> threats) {
        StringBuilder retSb = new StringBuilder();
        if (threats != null) {
            for (ThreatAction threatAction : threats) {
                if (threatAction != null) {
                    retSb.append(threatAction.toString());
                    retSb.append(SEPARATOR);
                }
            }
        }
        if (retSb.length() > 0) {
            retSb.setLength(retSb.length() - 1);
        }

        return retSb.toString();
    }

    @Override
    public boolean updateInMalwareListIfExist(BasicThreatModel threatModel) {
        MalwareModel malwareModel = toMalwareListModel(threatModel);
        return mMalwareDao.updateIfExist(malwareModel);
    }

    /**
     * Calls getByType rather than the getByTypeFiltered used by the two-argument overload.
     */
    public List<BasicThreatModel> getMalwareListByType(String threatType) {
        List<MalwareModel> malwareModels = mMalwareDao.getByType(threatType);
        return toListOfBasicThreatModel(malwareModels);
    }

    /**
     * Maps a model to a certificate-table row with the shared columns and the subtype package,
     * key, value and title fields. Unlike toMalwareListModel, it writes no risk level, threat
     * factors, groups, details or extra.
     */
    private BasicThreat toBasicThreat(BasicThreatModel threatModel) {
        if (threatModel == null) {
            return null;
        }
        BasicThreat threat = new BasicThreat();
        threat.threatId = threatModel.getThreatId();
        threat.threatType = threatModel.getThreatType().toString();
        threat.threatOn = threatActionListToString(threatModel.getThreatOn());
        threat.threatOff = threatActionListToString(threatModel.getThreatOff());
        threat.setTimestamp(threatModel.getTimestamp());
        threat.setActive(threatModel.isActive());
        threat.setRemoved(threatModel.isRemoved());
        threat.description = threatModel.getDescription();
        threat.setDetectedOnServer(threatModel.isDetectedOnServer());
        threat.actionsParameters = actionsParamsToJson(threatModel.getActionsParameters());
        if (threatModel instanceof MalwareInfo) {
            MalwareInfo malwareInfo = (MalwareInfo) threatModel;
            threat.packageName = malwareInfo.getPackageName();
            threat.appName = malwareInfo.getAppName();
            threat.setDetectedByFastAnalysis(malwareInfo.isDetectedByFastAnalysis());
        } else if (threatModel instanceof PropertyInfo) {
            PropertyInfo propertyInfo = (PropertyInfo) threatModel;
            threat.key = propertyInfo.getKey();
            threat.value = propertyInfo.getValue();
            threat.title = propertyInfo.getTitle();
        } else if (threatModel instanceof DeviceDetectedAttributeInfo) {
            DeviceDetectedAttributeInfo propertyInfo = (DeviceDetectedAttributeInfo) threatModel;
            threat.key = propertyInfo.getKey();
            threat.value = propertyInfo.getValue();
            threat.title = propertyInfo.getTitle();
        }
        return threat;
    }

    /**
     * Makes the certificate table match the list: every given certificate is upserted, then each
     * earlier row whose id is not in the list is deleted. For example, with rows a and b stored
     * and certificates b and c given, b and c are upserted and a is deleted. An empty list deletes
     * every existing row, and a null list changes nothing.
     */
    public void updateAllNetworkCertificates(List<BasicThreatModel> certs) {
        if (certs == null) {
            return;
        }
        Logger.info(String.format("updating certs. count: %s", certs.size()));
        // Read before the upserts, so the delete pass checks only rows that existed before this
        // call.
        List<BasicThreat> dbList = mBasicThreatDao.getAll();
        List<BasicThreat> newList = new ArrayList<>();
        Map<String, BasicThreat> newMap = new HashMap<>();
        for (BasicThreatModel certThreat : certs) {
            BasicThreat threat = toBasicThreat(certThreat);
            newList.add(threat);
            // When ids repeat in the list, the map holds the last one, and each duplicate is still
            // upserted in list order.
            newMap.put(threat.threatId, threat);
        }

        for (BasicThreat basicThreat : newList) {
            mBasicThreatDao.upsert(basicThreat);
        }

        for (BasicThreat basicThreat : dbList) {
            if (!newMap.containsKey(basicThreat.threatId)) {
                mBasicThreatDao.deleteByThreatId(basicThreat.threatId);
            }
        }
    }
}

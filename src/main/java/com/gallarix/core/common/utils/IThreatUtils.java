/*
 * Contract for a store of BasicThreatModel entries called the malware list. Entries can be deleted
 * all at once, by ids, by type, or by type with kept or excluded keys, and looked up by id, type,
 * package or name. It has add-if-not-exist and update-if-exist methods that return booleans, marks
 * entries for removal, and parses action strings and JSON action parameters.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.shared.model.BasicThreatModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IThreatUtils {
    void deleteAll();

    void deleteByThreatIds(List<String> ids);

    void deleteFromMalwareListByType(String threatType);

    void deleteByTypeAndExcludedKeys(String threatType, List<String> ids);

    void deleteByTypeAndKeys(String threatType, List<String> ids);

    String deleteFromMalwareList(String threatId);

    List<BasicThreatModel> getThreatByTypeAndPackage(String threatType, Collection<String> ids);

    List<BasicThreatModel> getThreatByTypeAndIds(String threatType, Collection<String> threatNames, boolean excluded);

    boolean addToMalwareListIfNotExist(BasicThreatModel model);

    boolean updateInMalwareListIfExist(BasicThreatModel model);

    boolean markRemoveMalware(String threatId);

    List<BasicThreatModel> getMalwareList();

    BasicThreatModel getFromMalwareListById(String malwareId);

    List<BasicThreatModel> getMalwareListByType(String threatType, boolean excludeThreatTypes);

    List<ThreatAction> stringToThreatActionList(String actions);

    Map<String, Map<String, String>> jsonToActionParams(String jsonObject);

    List<BasicThreatModel> getDDAMalwareListByType(String threatType);
}

/*
 * Retries an app-list upload from a stored retry message. The JSON payload is parsed into app
 * entries. Each entry that also appears in the saved app list takes that saved entry's last
 * signature time, and then the list is sent to the server. After the server call returns, the sent
 * apps and the saved list are passed to the app list store. handleMsg returns true for an empty or
 * unparseable payload and for a successful send, rethrows the two server-down exceptions, and
 * returns false for any other failure.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AppInfo;
import com.gallarix.core.app_manager.AppList;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.retry.RetryMsgHandler;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.server.apis.AppListClientApiMethod;
import com.gallarix.core.shared.apis.AppListApi;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppListRetrySendMsgHandler implements RetryMsgHandler {
    
    private static final String TAG = "AppListRetrySendMsgHandler";

    private final GsonUtils mGsonUtils;

    protected final Utils mUtils;
    protected final AppList mAppList;
    protected final AppListClientApiMethod mAppListClientApiMethod;
    protected final PersistenceManager mPersistenceManager;

    public AppListRetrySendMsgHandler(Utils utils, AppList appList, AppListClientApiMethod appListClientApiMethod, PersistenceManager persistenceManager, GsonUtils gsonUtils) {
        mUtils = utils;
        mAppList = appList;
        mAppListClientApiMethod = appListClientApiMethod;
        mPersistenceManager = persistenceManager;
        mGsonUtils = gsonUtils;
    }

    /**
     * Subclasses can override this to change how the list is sent. The server output returned by
     * sendAppList is discarded here.
     */
    protected void uploadList(List<AppInfo> appList) throws IOException {
        Logger.info("Trying to send app list");

        sendAppList(appList);
    }

    /**
     * The sent-apps update runs only after clientSideInvoke returns, so an exception from the call
     * leaves the app list store untouched. A null saved list is passed on as an empty one.
     */
    private AppListApi.Output sendAppList(List<AppInfo> appsToSendList) throws IOException {
        AppListApi.Output output = mAppListClientApiMethod.clientSideInvoke(
                new AppListApi.Input(mUtils.getHashedDeviceId(),
                        AppInfo.toApiList(appsToSendList)),
                mPersistenceManager.getClientApiParams()
        );

        List<AppInfo> savedAppList = mAppList.getSavedAppList();

        mAppList.updateSentApps(appsToSendList, CollectionUtils.emptyIfNull(savedAppList));

        return output;
    }

    @Override
    public boolean handleMsg(RetryMsg unsendMsg) throws ServerDownException, ServerNoResponseException {

        Logger.info("Start handling app list message from retry mechanism");

        String unsentAppList = unsendMsg.payload;

        try {
            // An empty or null payload counts as handled: true is returned and nothing is sent.
            if (StringUtils.isEmpty(unsentAppList)) {
                Logger.error("Got app list message in retry mechanism with empty app list");
                return true;
            }

            AndroidAppsWrapper appsWrapper;
            try {
                Logger.info("Converting AndroidAppsWrapper");
                appsWrapper = mGsonUtils.toAndroidAppsWrapper(unsentAppList);
            } catch (Exception e) {
                Logger.error("Failed to convert AndroidAppsWrapper", e);
                return true;
            }

            List<AppInfo> appList = appsWrapper.getAppList();

            // This must run before uploadList because it changes the AppInfo objects in appList in
            // place, which makes the sent entries carry the saved signature times.
            updateSignatureTime(appList);

            uploadList(appList);

            return true;

        } catch (ServerDownException e) {
            // These exceptions are rethrown so the caller sees the server state. Because this
            // catch comes before the general one, they never turn into a false return.
            Logger.warn("Server is down. stop sending some messages to server.");
            throw e;

        } catch (ServerNoResponseException e) {
            Logger.warn("Server is down. stop sending some messages to server.");
            throw e;
        } catch (Exception e) {
            // Any other failure, including an IOException from the upload, falls through to the
            // false return below.
            Logger.error("Got the following error when retry sending app list message to server", e);
        }

        return false;
    }

    /**
     * Matching is by app ID. Example: the saved list has A with time 5 and B with time 9, and the
     * new list has A with time 0 and C. A gets 5, C keeps its own time, and B is ignored. If the
     * new list repeats an ID, the map keeps only the last of those entries, so only that one is
     * updated. A repeated ID in the saved list supplies the time of its last entry.
     */
    private void updateSignatureTime(List<AppInfo> newAppList) {
        Map<String, AppInfo> oldAppIdToAppInfoMap = new HashMap<String, AppInfo>();

        for (AppInfo item : mAppList.getSavedAppList()) {
            oldAppIdToAppInfoMap.put(item.getAppID(), item);
        }

        Map<String, AppInfo> newAppIdToAppInfoMap = new HashMap<String, AppInfo>();

        for (AppInfo item : newAppList) {
            newAppIdToAppInfoMap.put(item.getAppID(), item);
        }

        Set<String> newAppIdSet = newAppIdToAppInfoMap.keySet();

        for (String newAppID : newAppIdSet) {
            if (oldAppIdToAppInfoMap.containsKey(newAppID)) {
                AppInfo oldAppInfo = oldAppIdToAppInfoMap.get(newAppID);

                AppInfo newAppInfo = newAppIdToAppInfoMap.get(newAppID);
                newAppInfo.setLastSigTime(oldAppInfo.getLastSigTime());
            }
        }
    }
}

/*
 * Manages saved connection "sites." Each site is a JSON configuration file in the app-private
 * nemo_sites directory, plus in-memory state (status and tunnel id) kept in a static map guarded
 * by one lock. tryHandleIntent maps five service actions to add, connect, disconnect, status and
 * remove, each run off the main thread, and results go out through CgcHandler on the Nemo result
 * action. Adding stores the credentials (a key store copy or a stored secret) and writes the
 * configuration file. Connecting reloads that file, rebuilds parameters with the recovered
 * credentials and adds a tunnel to the manager. Removal needs the in-memory status to be
 * DISCONNECTED, so a site must have been connected and then disconnected in this process before it
 * can be removed.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.content.Intent;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.cgc.CgcHandler.DispatchResult;
import com.velrino.vpnsdk.core.EventBroadcaster;
import com.velrino.vpnsdk.core.EventWrapper;
import com.velrino.vpnsdk.model.Credentials;
import com.velrino.vpnsdk.model.LoginParameters;
import com.velrino.vpnsdk.model.NemoConfiguration;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.PKCS12FileCredentials;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.UserFilledSecretCredentials;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.utils.KeyStoreUtils;
import com.velrino.vpnsdk.utils.PasswordStore;
import com.velrino.vpnsdk.utils.ThreadUtils;
import app.vpn.ServiceActions;
import vpn.connect.NemoConfigBuilder;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NemoSiteHandler {

    /**
     * The enum name is sent as the action string of every result broadcast, so receivers can tell
     * which request a reply answers.
     */
    public enum SiteAction {
        ADD_SITE,
        CONNECT_SITE,
        DISCONNECT_SITE,
        GET_SITE_STATUS,
        REMOVE_SITE
    }

    /**
     * On failure, these names fill the status string of a broadcast. Successful replies carry
     * NO_ERROR instead, or a VpnStatus name for status requests.
     */
    public enum SiteError {
        NO_ERROR,
        ERROR_ADD_SITE_FAILED,
        ERROR_CONNECT_FAILED,
        ERROR_NO_SITE_CONFIGURATION,
        ERROR_SITE_NOT_CONNECTED,
        ERROR_GET_STATUS_FAILED,
        ERROR_SITE_NOT_DISCONNECTED
    }

    /**
     * Each of the five actions needs a manager and yields ERROR without one, even remove, whose
     * queued work never uses the manager. Any other action gives NOT_HANDLED.
     */
    public static DispatchResult tryHandleIntent(Intent intent, String action, Context context,
                                                 VpnSdkManager vpnSdkManager) {

        boolean handled = true;
        if (ServiceActions.addNemoSiteAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            queueAddSite(intent, context, vpnSdkManager);
        } else if (ServiceActions.connectNemoSiteAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            queueConnectSite(intent, vpnSdkManager);
        } else if (ServiceActions.disconnectNemoSiteAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            queueDisconnectSite(intent, vpnSdkManager);
        } else if (ServiceActions.nemoSiteStatusAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            queueGetSiteStatus(intent, vpnSdkManager);
        } else if (ServiceActions.removeNemoSiteAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            queueRemoveSite(intent);
        } else {
            handled = false;
        }
        return handled ? DispatchResult.HANDLED : DispatchResult.NOT_HANDLED;
    }

    /**
     * Stores the credentials, builds the configuration, then writes the conf file. Every early
     * exit broadcasts an ADD_SITE failure. An unexpected throw is printed and also broadcast as
     * an ADD_SITE failure.
     */
    private static void addSite(Intent intent, Context context, VpnSdkManager vpnSdkManager) {
        try {
            SiteAction action = SiteAction.ADD_SITE;
            NemoParameters params = intent.getParcelableExtra("extra_parameters");
            if (params == null) {
                UrlReputationSdk.LogE("NemoHandler", "addSite: parameters are null!");

                broadcastResult(action, false,
                                SiteError.ERROR_ADD_SITE_FAILED.name());
                return;
            }

            // A fresh random key store name is made on every add, so re-adding a site writes a new
            // key store file. The name only reaches the configuration for PKCS12 credentials.
            String keyStoreFileName = UUID.randomUUID().toString() + ".p12";
            File sitesDir = context.getDir("nemo_sites", Context.MODE_PRIVATE);

            // keep the site's credentials: a key store copy in the sites dir or the stored secret
            if (params.credentials instanceof PKCS12FileCredentials) {
                PKCS12FileCredentials pc = (PKCS12FileCredentials) params.credentials;
                PasswordStore.exportKeyStore(sitesDir, keyStoreFileName, pc.p12filename, pc.password,
                                             "nemo_key");
            } else if (params.credentials instanceof UserFilledSecretCredentials) {
                UserFilledSecretCredentials c = (UserFilledSecretCredentials) params.credentials;
                // The secret is stored under params.id. buildParameters later loads it by the site
                // id taken from the connect intent, so both ids must match, as saveSite also files
                // the configuration under params.id.
                PasswordStore.storePassword(params.id, c.secret, "nemo_key");
            }

            // toConfiguration returns null only when build throws UnknownHostException.
            // Credentials that are neither PKCS12 nor user-filled throw ClassCastException there,
            // which the outer catch turns into an ADD_SITE failure.
            NemoConfiguration conf = toConfiguration(vpnSdkManager.getNemoConfigurationBuilder(), params,
                                                     sitesDir.getAbsolutePath() +
                                                             File.separator + keyStoreFileName);
            if (conf == null) {
                UrlReputationSdk.LogW("NemoHandler", "addSite: error in configuration");
                broadcastResult(action, false,
                                SiteError.ERROR_ADD_SITE_FAILED.name());
                return;
            }

            // False when siteConfFile rejects the id or FileUtils fails to write. The credentials
            // stored above stay in place either way.
            boolean result = saveSite(params.id, conf);
            UrlReputationSdk.LogD("NemoHandler", "addSite: result " + result);
            broadcastResult(action, result,
                            result ? SiteError.NO_ERROR.name()
                                    : SiteError.ERROR_ADD_SITE_FAILED.name());

        } catch (Throwable th) {
            th.printStackTrace();
            broadcastResult(SiteAction.ADD_SITE, false,
                            SiteError.ERROR_ADD_SITE_FAILED.name());
        }
    }

    /**
     * Marks the site CONNECTING, which creates its map entry if missing, before asking the manager
     * for a NEMO tunnel. A returned id of -1 counts as failure. On success the tunnel id is
     * recorded before the success broadcast.
     */
    private static void connectSite(Intent intent, VpnSdkManager vpnSdkManager) {
        try {
            SiteAction action = SiteAction.CONNECT_SITE;
            String siteId = intent.getStringExtra("extra.site_id");
            LoginParameters loginParameters = intent.getParcelableExtra("extra.log_parameters");
            NemoConfiguration conf = loadSite(siteId);
            if (conf == null) {
                UrlReputationSdk.LogE("NemoHandler", "connectSite: failed to load site " + siteId);
                broadcastResult(action, false, SiteError.ERROR_NO_SITE_CONFIGURATION.name());
                return;
            }

            NemoParameters parameters = buildParameters(conf, loginParameters, siteId);
            if (parameters == null) {
                UrlReputationSdk.LogE("NemoHandler", "connectSite: failed to create configuration");
                broadcastResult(action, false, SiteError.ERROR_CONNECT_FAILED.name());
                return;
            }

            setSiteStatus(siteId, VpnStatus.Status.CONNECTING);

            try {
                int tunnelId = vpnSdkManager.addTunnel(TunnelType.NEMO, 10, siteId,
                                                       parameters,
                                                       new EventWrapper(new EventBroadcaster(ContextHolder.getContext()), TunnelType.NEMO));
                // This path resets the status to DISCONNECTED but keeps any tunnel id stored by an
                // earlier connect of this site. The handler below may then find and remove that
                // older tunnel.
                if (tunnelId == -1) {
                    setSiteStatus(siteId, VpnStatus.Status.DISCONNECTED);
                    throw new Exception("VpnManager");
                }
                setSiteTunnelId(siteId, tunnelId);
                broadcastResult(action, true, SiteError.NO_ERROR.name());

            } catch (Exception ex) {
                UrlReputationSdk.LogE("NemoHandler", "connectSite: failed to connect tunnel for site " +
                        siteId + ", error = " + ex.getMessage());
                broadcastResult(action, false, SiteError.ERROR_CONNECT_FAILED.name());
                int tunnelId = findTunnelId(siteId);
                if (tunnelId != -1) {
                    vpnSdkManager.removeTunnel(tunnelId);
                    markDisconnected(siteId);
                    broadcastResult(SiteAction.GET_SITE_STATUS, true, VpnStatus.Status.DISCONNECTED.name());
                } else {
                    setSiteStatus(siteId, VpnStatus.Status.DISCONNECTED);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Only failure is broadcast: when no tunnel id is recorded (unknown site or id -1). A
     * successful disconnect removes the tunnel and resets the entry to DISCONNECTED with id -1,
     * without any reply.
     */
    private static void disconnectSite(Intent intent, VpnSdkManager vpnSdkManager) {
        SiteAction action = SiteAction.DISCONNECT_SITE;
        String siteId = intent.getStringExtra("extra.site_id");
        int tunnelId = findTunnelId(siteId);
        if (tunnelId == -1) {
            UrlReputationSdk.LogE("NemoHandler", "disconnectSite: failed to find tunnel for site " + siteId);
            broadcastResult(action, false, SiteError.ERROR_SITE_NOT_CONNECTED.name());
            return;
        }

        vpnSdkManager.removeTunnel(tunnelId);
        markDisconnected(siteId);
    }

    /**
     * With a recorded tunnel, the live status comes from the manager. Otherwise the last stored
     * status is used, and the result is false only when the site has no entry. For example, after
     * a failed first connect the entry is DISCONNECTED with id -1, so the reply is true with
     * "DISCONNECTED".
     */
    private static void getSiteStatus(Intent intent, VpnSdkManager vpnSdkManager) {
        SiteAction action = SiteAction.GET_SITE_STATUS;
        String siteId = intent.getStringExtra("extra.site_id");
        int tunnelId = findTunnelId(siteId);
        VpnStatus.Status status = null;
        boolean result = true;
        if (tunnelId == -1) {
            status = findStatus(siteId);
            if (status == null) {
                UrlReputationSdk.LogE("NemoHandler", "getSiteStatus: failed to get status for site " + siteId);
                result = false;
            }
        } else {
            status = vpnSdkManager.getTunnelStatus(tunnelId).getStatus();
        }

        broadcastResult(action, result,
                        result ? status.name() : SiteError.ERROR_GET_STATUS_FAILED.name());
    }

    /**
     * An unknown site has a null status, so it fails this check like a connected one. The map
     * entry is dropped before the files are deleted.
     */
    private static void removeSite(Intent intent) {
        SiteAction action = SiteAction.REMOVE_SITE;
        String siteId = intent.getStringExtra("extra.site_id");
        VpnStatus.Status status = findStatus(siteId);
        if (status != VpnStatus.Status.DISCONNECTED) {
            UrlReputationSdk.LogE("NemoHandler", "removeSite: site is not disconnected");
            broadcastResult(action, false, SiteError.ERROR_SITE_NOT_DISCONNECTED.name());
            return;
        }
        synchronized (lock) {
            sites.remove(siteId);
        }

        File confFile = siteConfFile(siteId);
        // remove files
        NemoConfiguration conf = loadSite(siteId);
        if (conf != null && confFile != null) {
            confFile.delete();
            if (conf.getCertId() != null) {
                File key = new File(conf.getCertId());
                key.delete();
            }
        }
        broadcastResult(action, true, SiteError.NO_ERROR.name());
    }

    /**
     * Sends the action name, the success flag and the status or error string through CgcHandler on
     * the Nemo result action, passing null for the last two arguments.
     */
    private static void broadcastResult(SiteAction action, boolean result, String status) {
        String resultAction = ContextHolder.getNemoResultAction();
       CgcHandler.sendBroadcast(action.toString(), result, resultAction,
                status, null, null);
    }

    /**
     * Fills the supplied builder in place. PKCS12 credentials become a certificate-file site whose
     * cert id is the exported key store path. Every other credential type is cast to
     * UserFilledSecretCredentials for user/password authentication, so other types throw to the
     * caller. Auth realms are copied only when present.
     */
    private static NemoConfiguration toConfiguration(NemoConfigBuilder builder,
                                                     NemoParameters params,
                                                     String keyStoreFullPath) {
        UrlReputationSdk.LogD("NemoHandler", "fromParams");
        builder.setHost(params.host)
                .setCn(params.CN)
                .setFingerprint(params.fingerprint);

        if (params.credentials instanceof PKCS12FileCredentials) {
            builder.setCertId(keyStoreFullPath)
                    .setLegacyAuthMethod(NemoConfiguration.LegacyAuthMethod.CertificateFile);
        } else {
            builder.setUser(((UserFilledSecretCredentials) params.credentials).username)
                    .setCredentials(params.credentials)
                    .setLegacyAuthMethod(NemoConfiguration.LegacyAuthMethod.UserPassword);
        }

        if (params.authRealmsConfiguration != null) {
            builder.setAuthRealms(params.authRealmsConfiguration);
        }
        NemoConfiguration configuration = null;

        try {
            configuration = builder.build();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    /**
     * Rebuilds connection parameters from a stored configuration by recovering its credentials.
     * Certificate methods get a key derived from "nemo_key" and the key store path. User/password
     * loads the secret that addSite stored under this site id. Returns null when a credential is
     * missing, the method is unsupported, or the builder throws IllegalStateException. The port
     * comes from the configuration, and login parameters come from the connect intent.
     */
    private static NemoParameters buildParameters(NemoConfiguration conf, LoginParameters loginParameters, String siteId) {
        Credentials credentials = null;
        try {

            if (conf.getLegacyAuthMethod() == NemoConfiguration.LegacyAuthMethod.CertificateFile ||
                    conf.getLegacyAuthMethod() == NemoConfiguration.LegacyAuthMethod.CertificateToken) {
                // CertificateToken is currently bundled with CertificateFile
                char[] psd = KeyStoreUtils.deriveKeyChars("nemo_key", conf.getCertId());
                if (psd == null) {
                    UrlReputationSdk.LogE("NemoHandler",
                                          "failed to create configuration for " + conf.getHost());
                    return null;
                }
                credentials = new PKCS12FileCredentials(conf.getCertId(), psd);
            } else if (conf.getLegacyAuthMethod() == NemoConfiguration.LegacyAuthMethod.UserPassword) {
                char[] secret = PasswordStore.loadPassword(siteId, "nemo_key");
                if (secret == null) {
                    UrlReputationSdk.LogE("NemoHandler", "buildConnectConf: no secret for site");
                    return null;
                }
                credentials = new UserFilledSecretCredentials(conf.getUser(), secret);
            } else {
                UrlReputationSdk.LogW("NemoHandler", "buildConnectConf: authentication method not supported: " + conf.getLegacyAuthMethod());
                return null;
            }

            NemoParameters.Builder paramsBuilder = new NemoParameters.Builder()
                    .setHost(conf.getHost())
                    .setPort(conf.getPort())
                    .setCn(conf.getCN())
                    .setFingerprint(conf.getFingerprint())
                    .setUser(conf.getUser())
                    .setLoginParameters(loginParameters)
                    .setCredentials(credentials);

            NemoParameters p = null;
            if (conf.getAuthRealms() != null) {
                p = paramsBuilder.setAuthRealms(conf.getAuthRealms()).build();
            } else {
                p = paramsBuilder.build();
            }
            return p;
        } catch (IllegalStateException e) {
            UrlReputationSdk.LogE("NemoHandler",
                                  "failed to create configuration for " + conf.getHost() + "; " + e.getMessage());
            return null;
        }
    }

    /**
     * Logs and returns without effect when the site has no entry. connectSite always sets a status
     * first, so the entry exists on that path.
     */
    private static void setSiteTunnelId(String siteId, int tunnelId) {
        synchronized (lock) {
            SiteState s = sites.get(siteId);
            if (s == null) {
                UrlReputationSdk.LogE("NemoHandler", "setSiteTunnelId: failed to find site " + siteId);
                return;
            }
            s.tunnelId = tunnelId;
        }
    }

    /**
     * Creates an entry with tunnel id -1 when the site is absent. Otherwise it changes only the
     * status and keeps the stored tunnel id.
     */
    private static void setSiteStatus(String siteId, VpnStatus.Status status) {
        synchronized (lock) {
            if (!sites.containsKey(siteId)) {
                SiteState s = new SiteState();
                s.status = status;
                s.tunnelId = -1;
                sites.put(siteId, s);
            } else {
                SiteState s = sites.get(siteId);
                if (s != null) {
                    s.status = status;
                } else {
                    UrlReputationSdk.LogE("NemoHandler", "setStatus: failed to find site " + siteId);
                }
            }
        }
    }

    /**
     * Null means the site has no in-memory entry.
     */
    private static VpnStatus.Status findStatus(String siteId) {
        synchronized (lock) {
            SiteState c = sites.get(siteId);
            return c == null ? null : c.status;
        }
    }

    /**
     * -1 doubles as "unknown site" and "no tunnel".
     */
    private static int findTunnelId(String siteId) {
        synchronized (lock) {
            SiteState c = sites.get(siteId);
            return (c == null) ? -1 : c.tunnelId;
        }
    }

    /**
     * Replaces the whole entry, so any stored tunnel id is cleared to -1.
     */
    private static void markDisconnected(String siteId) {
        synchronized (lock) {
            SiteState s = new SiteState();
            s.status = VpnStatus.Status.DISCONNECTED;
            s.tunnelId = -1;
            sites.put(siteId, s);
        }
    }

    /**
     * Mutable per-site record. Its fields are read and written only while holding lock.
     */
    static class SiteState {
        public VpnStatus.Status status;
        public int tunnelId;

    }

    private static String confFileName(String siteId) {
        return "nemo_" + siteId + ".conf";
    }

    private static String sitesDir() {
        return ContextHolder.getContext().getDir("nemo_sites", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Accepts the built path only if its canonical parent equals the canonical parent of the sites
     * directory. An id containing a slash, such as "a/b", moves the file one level deeper, so null
     * is returned and the id is logged as invalid. A failure to canonicalize also gives null.
     */
    private static File siteConfFile(String siteId) {
        String dir = sitesDir();
        File file = new File(dir + File.pathSeparator + confFileName(siteId));
        try {
            File parent = file.getCanonicalFile().getParentFile();
            File expectedParent = new File(dir).getCanonicalFile().getParentFile();
            if (parent != null && parent.equals(expectedParent)) {
                return file;
            }
        } catch (IOException e) {
            // handled below
        }
        UrlReputationSdk.LogE("NemoHandler", "invalid site id " + siteId);
        return null;
    }

    /**
     * Null when the id is rejected or the file cannot be read. Otherwise the bytes are decoded
     * with the default charset, matching the getBytes call in saveSite, and parsed from JSON.
     */
    private static NemoConfiguration loadSite(String siteId) {
        UrlReputationSdk.LogD("NemoHandler", "loadSite");
        File confFile = siteConfFile(siteId);
        if (confFile == null) {
            return null;
        }
        byte[] bytes = FileUtils.readFile("NemoHandler", confFile.getPath());
        return bytes == null ? null : NemoConfiguration.fromJsonString(new String(bytes));
    }

    /**
     * Serializes first, then returns false without writing if siteConfFile rejects the id.
     */
    private static boolean saveSite(String siteId, NemoConfiguration conf) {
        UrlReputationSdk.LogD("NemoHandler", "saveSite");
        String data = conf.toJsonString();
        File confFile = siteConfFile(siteId);
        if (confFile == null) {
            return false;
        }
        return FileUtils.writeToFile("NemoHandler", data.getBytes(),
                                           confFile.getPath());

    }

    /**
     * Each queue method logs the request and hands the work to ThreadUtils.runOffMain, so
     * tryHandleIntent returns before any file or tunnel work runs.
     */
    private static void queueAddSite(Intent intent, Context context, VpnSdkManager vpnSdkManager) {
        UrlReputationSdk.LogD("NemoHandler", "addNemoSite");
        ThreadUtils.runOffMain(() -> addSite(intent, context, vpnSdkManager));
    }

    private static void queueConnectSite(Intent intent, VpnSdkManager vpnSdkManager) {
        UrlReputationSdk.LogD("NemoHandler", "connectSite");
        ThreadUtils.runOffMain(() -> connectSite(intent, vpnSdkManager));
    }

    private static void queueDisconnectSite(Intent intent, VpnSdkManager vpnSdkManager) {
        UrlReputationSdk.LogD("NemoHandler", "disconnectSite");
        ThreadUtils.runOffMain(() -> disconnectSite(intent, vpnSdkManager));
    }

    private static void queueGetSiteStatus(Intent intent, VpnSdkManager vpnSdkManager) {
        UrlReputationSdk.LogD("NemoHandler", "getSiteStatus");
        ThreadUtils.runOffMain(() -> getSiteStatus(intent, vpnSdkManager));
    }

    private static void queueRemoveSite(Intent intent) {
        UrlReputationSdk.LogD("NemoHandler", "removeSite");
        ThreadUtils.runOffMain(() -> removeSite(intent));
    }

    /**
     * Guards sites. Every read and write of the map and of its SiteState fields happens inside a
     * block on this object.
     */
    private static final Object lock = new Object();
    /**
     * In-memory state keyed by site id. It is not persisted, so it starts empty in each process
     * even though the configuration files remain on disk.
     */
    private static final Map<String, SiteState> sites = new HashMap<>();
}

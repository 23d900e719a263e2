/*
 * Sends HTTP requests and file uploads to the server, either running them at once with a bounded
 * retry loop or handing them to a persistent retry queue. sendRequest and the deprecated getStream
 * share one flow: the ServerDownGuard check runs first, then queueRetry or queueRetryWithParams
 * decides whether the request is stored, and only requests that were not stored are sent inline. A
 * stored request makes the method schedule the RetryMsgQueueJob and return null. Failures are
 * sorted by exception type: device, configuration and server errors end the call at once, timeouts
 * go through handleNetworkError, which always throws, and other exceptions are retried with a
 * pause that grows each time. The ServerStatusProvider is shared state: 502 replies and timeouts
 * on a connected device mark the server down, uploads refuse to start while it reports down, and a
 * successful inline call clears it.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.network.downtime.ServerStatus;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.exceptions.DeviceConfigurationException;
import com.gallarix.core.exceptions.DeviceRemovedException;
import com.gallarix.core.exceptions.NetworkConnectException;
import com.gallarix.core.exceptions.RuntimeIOException;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.server.LocalServerService;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import javax.inject.Provider;
import lombok.SneakyThrows;

import java.io.File;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

public class RetryingHttpClient {
    /**
     * Verb choice for the deprecated getStream path; doRequest maps each value to the matching
     * IHttpClient call.
     */
    public enum HttpMethod2 {
        Get,
        Post,
        Put
    }
    /**
     * Passed to RetryMsgQueueJob.scheduleNow whenever a request is queued instead of sent.
     */
    protected static final String TAG = "j";
    protected LocalServerService serverService;
    /**
     * Base unit of the back-off: the pause after a failed attempt is this value times the number
     * of attempts made so far.
     */
    private int retryDelayMs = 2000;

    /**
     * Resolved on every executeRequest and doRequest call rather than once at construction.
     */
    private Provider<IHttpClient> clientProvider;
    private RetryQueue retryMsgDao;
    private Utils utils;
    private RetryMsgQueueJob errorTracker;
    private ServerStatusProvider serverStatusTracker;
    private TimeUtils idGenerator;
    /**
     * Used on both request paths: checkServerDown runs before anything is queued or sent, and
     * parseResponse turns a Response into the InputStream the callers read.
     */
    private final ServerDownGuard responseParser;
    private final NetworkUtils networkUtils;
    /**
     * Queried once per attempt inside uploadFile's loop.
     */
    private final Provider<PinnedHttpClient> uploaderProvider;


    public RetryingHttpClient(
            Provider<IHttpClient> clientProvider,
            Provider<PinnedHttpClient> uploaderProvider,
            RetryQueue retryMsgDao,
            Utils utils,
            RetryMsgQueueJob errorTracker,
            LocalServerService serverService,
            ServerStatusProvider serverStatusTracker,
            TimeUtils idGenerator,
            ServerDownGuard responseParser,
            NetworkUtils networkUtils) {
        this.clientProvider = clientProvider;
        this.retryMsgDao = retryMsgDao;
        this.utils = utils;
        this.errorTracker = errorTracker;
        this.serverService = serverService;
        this.serverStatusTracker = serverStatusTracker;
        this.idGenerator = idGenerator;
        this.responseParser = responseParser;
        this.networkUtils = networkUtils;
        this.uploaderProvider = uploaderProvider;
    }

    /**
     * Only GENERAL_OVERRIDE requests touch the queue here; the full URL string, query included, is
     * what gets passed to deleteByUrl.
     */
    private void clearRetries(HttpRequest request) {
        if (request.getRetryType() == ReportType.GENERAL_OVERRIDE) {
            SdkLogger.info(String.format("Deleting all records in retry_msg table with target: %s", request.getUrl().toString()));
            retryMsgDao.deleteByUrl(request.getUrl().toString());
        }
    }

    /**
     * The body is turned into a String inside the try, so it is fully read before the response
     * goes to IOUtils.closeQuietly in the finally block.
     */
    private String executeRequest(HttpRequest request) throws Exception {
        Response response = null;
        IHttpClient client = clientProvider.get();
        try {
            logRequestUrl(request.getUrl().toString());
            request.isCloseConnection();

            response = client.execute(request);

            return utils.fromIoStream(responseParser.parseResponse(response));
        } finally {
            IOUtils.closeQuietly(response);
        }
    }

    @SneakyThrows
    public String sendRequest(HttpRequest request) {
        boolean isBypassCache = request.isBypassCache();
        responseParser.checkServerDown(isBypassCache);

        final int timeout = request.getTimeout();
        // The request timeout doubles as the attempt count: a timeout of 3 allows three tries, and
        // a value of 0 or less skips the loop, so the method clears the server status and returns
        // null without sending anything.
        int tries = timeout;

        // When offline, a retry-on-failure request is still handed to queueRetry before
        // NetworkConnectException is thrown.
        if (request.isRetryOnFailure()) {
            final boolean connected = this.utils.isConnected();
            if (!connected) {
                queueRetry(0, request);
                throw new NetworkConnectException();
            }
        }

        // This call decides the path; with attempt 0, shouldRetry is true, so the outcome depends
        // only on the retry type.
        boolean onDemand = !queueRetry(0, request);

        RuntimeIOException err = null;
        String result = null;

        if (onDemand) {
            while (tries > 0) {
                tries--;
                try {
                    result = executeRequest(request);
                    err = null;
                    break;
                } catch (DeviceRemovedException dro) {
                    SdkLogger.warning("got 410 from server - device removed", dro);
                    serverService.onDeviceRemoved();
                    throw dro;
                } catch (DeviceConfigurationException dce) {
                    SdkLogger.warning("got 403 from server - device configuration missing ", dce);
                    throw dce;
                } catch (ServerDownException sde) {
                    SdkLogger.warning("got 510 from server - server partially down ", sde);
                    throw sde;
                } catch (ServerNoResponseException snre) {
                    SdkLogger.warning("got 502 from server - server is down ", snre);
                    serverStatusTracker.addServerDown();
                    throw snre;
                }  catch (InterruptedIOException iioe) {
                    if (iioe instanceof SocketTimeoutException) {
                        handleNetworkError("SocketTimeoutException", iioe);
                    } else {
                        handleNetworkError("got 408 timeout", iioe);
                    }
                } catch (Exception e) {
                    // Any other failure is kept in err and retried; err is reset to null on
                    // success, so only a failure on the final attempt reaches the throw below.
                    err = new RuntimeIOException(e.getMessage(), e);
                    SdkLogger.info("Trying calling again");
                    try {
                        // Worked pause: with a timeout of 3, the first failure leaves tries at 2
                        // and waits (3-2)*2000 = 2000 ms, the second waits 4000 ms and the third
                        // 6000 ms before the loop exits.
                        int sleepTime = (timeout - tries) * retryDelayMs;
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e1) {
                        // keep the interrupt status and stop retrying
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            // An interrupted pause also lands here with err set, so the most recent failure is
            // rethrown.
            if (err != null) {
                SdkLogger.warning("error", err);
                throw err;
            }


            // Reached only after a successful attempt or an empty loop, clearing any down state
            // recorded earlier.
            serverStatusTracker.clearStatus();

            // if request is successful and retry type is override,
            // delete all records in retry_msg table where target_url == url
            clearRetries(request);
        }
        else {
            result = null;

            // The request now lives in the retry queue; the job is asked to run at once and the
            // caller gets null.
            errorTracker.scheduleNow(TAG);
        }

        return result;
    }

    /**
     * Makes up to two upload attempts through a PinnedHttpClient and returns nothing on success;
     * the last failure is rethrown as RuntimeIOException. Unlike sendRequest nothing is queued,
     * and the down check reads ServerStatusProvider directly rather than going through
     * ServerDownGuard.
     */
    @SneakyThrows
    private void uploadFile(String url, File file, String files, String headers[]) {
        ServerStatus serverStatus = serverStatusTracker.getStatus();
        if (serverStatus.isDown()) {
            SdkLogger.warning(String.format("Not trying to upload file to server. Server is down for %s until %s",
                    serverStatus.getDelay(), serverStatus.getReconnectTime()));
            throw new ServerNoResponseException("Server is down.");
        }

        Response response = null;
        // Fixed attempt count, independent of any timeout; with it the pauses are 2000 ms after
        // the first failure and 4000 ms after the second.
        int tries = 2;
        RuntimeIOException err = null;

        while (tries > 0) {
            tries--;
            SdkLogger.info("trying to upload [NC] " + files);
            SdkLogger.verbose("trying to upload [NC]", files, "to", url);

            AbstractMtpHttpClient httpClient = uploaderProvider.get();
            try {
                logRequestUrl(url);
                response = httpClient.postMobilizeMediaBytes(url, file, files, headers);

                // A null response becomes an ordinary failure, so it is retried like any other.
                if (response == null) {
                    throw new Exception("Unable to upload, response is null");
                }

                int responseCode = response.code();
                // Any status other than 200 is a failure. The 410 and 502 side effects happen
                // before the throw, and because the catch below takes that throw, those statuses
                // get the second attempt too rather than ending the upload.
                if (responseCode != 200) {
                    if (responseCode == 410) {
                        serverService.onDeviceRemoved();
                    } else if (responseCode == 502) {
                        serverStatusTracker.addServerDown();
                    }

                    // The error body is read here, before the finally block closes the response.
                    String output_response = response.body().string();
                    String errorMessage = String.format(Locale.US, "Unable to upload, bad http status code: %d\nbody: %s", responseCode, output_response);
                    SdkLogger.warning(errorMessage);
                    throw new Exception(errorMessage);
                }

                SdkLogger.verbose("file", files, "uploaded successfully");
                err = null;
                break;
            } catch (Exception e) {
                SdkLogger.warning("Error while trying to upload file " + files, e);
                err = new RuntimeIOException(e.getMessage(), e);
                SdkLogger.info("Trying calling again");
                try {
                    int sleepTime = (2 - tries) * retryDelayMs;
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e1) {
                    // keep the interrupt status and stop retrying
                    Thread.currentThread().interrupt();
                    break;
                }
            } finally {
                // Runs after every attempt, so each response is handed to IOUtils.closeQuietly before the next
                // try.
                IOUtils.closeQuietly(response);
            }
        }
        // err is non-null only when the final attempt failed or a pause was interrupted.
        if (err != null) {
            SdkLogger.warning("doSimpleAjaxCall error ", err);
            throw err;
        }
        serverStatusTracker.clearStatus();
        SdkLogger.info("Uploaded File [NC]");
    }

    /**
     * Older form of sendRequest taking the request as separate arguments, with logLevel serving as
     * the retry type and timeout as the attempt count. The flow, exception handling and back-off
     * match sendRequest; the result is the InputStream from doRequest, or null when the request
     * was queued instead of sent.
     */
    @Deprecated
    @SneakyThrows
    public InputStream getStream(String url, HttpMethod2 method, String data, String[] headers, int timeout, ReportType logLevel,
                                 boolean isBypassCache, boolean isRetryOnFailure) {

        responseParser.checkServerDown(isBypassCache);

        if (isRetryOnFailure) {
            final boolean connected = this.utils.isConnected();
            if (!connected) {
                queueRetryWithParams(0, logLevel, url, method, data, headers, timeout);
                throw new NetworkConnectException();
            }
        }

        // As in sendRequest, only ReportType.NONE leads to an inline call; every other type is
        // queued.
        boolean onDemand = !queueRetryWithParams(0, logLevel, url, method, data, headers, timeout);

        int tries = timeout;
        RuntimeIOException err = null;
        InputStream result = null;
        if (onDemand) {
            while (tries > 0) {
                tries--;
                try {
                    result = doRequest(url, method, data, headers);
                    err = null;
                    break;
                } catch (DeviceRemovedException dro) {
                    SdkLogger.warning("got 410 from server - device removed",dro);
                    serverService.onDeviceRemoved();
                    throw dro;
                } catch (DeviceConfigurationException dce) {
                    SdkLogger.warning("got 403 from server - device configuration missing ",dce);
                    throw dce;
                } catch (ServerDownException sde) {
                    SdkLogger.warning("got 510 from server - server partially down ",sde);
                    throw sde;
                } catch (ServerNoResponseException snre) {
                    SdkLogger.warning("got 502 from server - server is down ", snre);
                    serverStatusTracker.addServerDown();
                    throw snre;
                }  catch (InterruptedIOException iioe) {
                    if (iioe instanceof SocketTimeoutException) {
                        handleNetworkError("SocketTimeoutException", iioe );
                    } else {
                        handleNetworkError("got 408 timeout", iioe );
                    }
                } catch (Exception e) {
                    err = new RuntimeIOException(e.getMessage(), e);
                    SdkLogger.info("Trying calling again");
                    try {
                        // Same back-off as sendRequest: the nth failure waits n times
                        // retryDelayMs.
                        int sleepTime = (timeout - tries) * retryDelayMs;
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e1) {
                        // keep the interrupt status and stop retrying
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            if (err != null) {
                SdkLogger.warning("error", err);
                throw err;
            }

            serverStatusTracker.clearStatus();

            // if request is successful and retry type is override,
            // delete all records in retry_msg table where target_url == url
            clearRetryTarget(logLevel, url);
        }
        else {
            result = null;
            errorTracker.scheduleNow(TAG);
        }
        return result;
    }

    /**
     * Never returns normally: on a device that still reports a connection the server is marked
     * down and ServerNoResponseException is thrown, otherwise NetworkConnectException is thrown.
     * resetCurrentBssidTime is called first in both cases.
     */
    @SneakyThrows
    private void handleNetworkError(final String msg, final Exception e) {
        SdkLogger.warning(msg, e);
        networkUtils.resetCurrentBssidTime();
        boolean connected = this.utils.isConnected();
        if (connected) {
            serverStatusTracker.addServerDown();
            throw new ServerNoResponseException(e.getMessage());
        } else {
            SdkLogger.warning("there is no connection - probably captive network");
            throw new NetworkConnectException();
        }
    }

    /**
     * Same rule as clearRetries, for callers that pass the URL and retry type separately.
     */
    private void clearRetryTarget(ReportType logLevel, String url) {
        if (logLevel == ReportType.GENERAL_OVERRIDE) {
            SdkLogger.info(String.format("Deleting all records in retry_msg table with target: %s", url));
            retryMsgDao.deleteByUrl(url);
        }
    }

    /**
     * True for any attempt except 1. Both callers in this class pass 0, so for them it is always
     * true.
     */
    private boolean shouldRetry(int attempt) {
        //Do not retry if the request was retried (attempt == 1).
        return !(attempt == 1);
    }

    /**
     * Stores the request in the retry queue according to its retry type and reports whether the
     * caller should skip the live call. Returns false only for NONE; GENERAL and GENERAL_OVERRIDE
     * are written to the store.
     */
    private boolean queueRetry(int attempt, HttpRequest request) {
        final boolean shouldRetry = shouldRetry(attempt);
        boolean retryOnNextCall = false;
        if (shouldRetry && request.getRetryType() !=  ReportType.NONE) {
            String headers;
            // An empty header collection is stored as null. Otherwise its text form has each
            // newline replaced by '$' and its last character removed, which drops a trailing
            // separator when the text ends in a newline.
            if (request.getHeaders().size() == 0) {
                headers = null;
            } else {
                headers = request.getHeaders().toString().replace('\n', '$');

                if (headers.length() > 0) {
                    headers = headers.substring(0, headers.length() - 1);
                }
            }

            // Add retryType to retryMsg object
            RetryMsg retryMsg = new RetryMsg(request.getUrl().toString(),
                    request.getRetryType().name(),
                    request.getMethod().name(),
                    request.getBody(),
                    headers,
                    request.getTimeout(),
                    idGenerator.daysFromNowMillis(3));

            // Path-only form used just for the log lines: the URL is cut at its first '?', so
            // /v1/report?id=7 becomes /v1/report, and a null or empty URL gives an empty string.
            String targetUrl = (retryMsg.targetUrl == null || retryMsg.targetUrl.isEmpty()) ?
                    "" : retryMsg.targetUrl.substring(0, retryMsg.targetUrl.indexOf("?") == -1 ? retryMsg.targetUrl.length() : retryMsg.targetUrl.indexOf("?"));

            // GENERAL rows are written with update; GENERAL_OVERRIDE rows are relabelled GENERAL
            // before upsert, so the row written here carries GENERAL in both cases.
            switch (request.getRetryType()) {
                case GENERAL: // general
                    retryOnNextCall = true;

                    retryMsgDao.update(retryMsg);

                    SdkLogger.info(String.format("Message %s was added to retry mechanism DB.", targetUrl));

                    break;
                case GENERAL_OVERRIDE: // general override
                    retryOnNextCall = true;

                    // Set retryMsg object to GENERAL and store in DB
                    retryMsg.retryType = ReportType.GENERAL.name();
                    retryMsgDao.upsert(retryMsg);

                    SdkLogger.info(String.format("Message %s was updated in retry mechanism DB.", targetUrl));

                    break;
                // Other types still report true, so the caller skips the inline call even though
                // nothing was stored.
                default:
                    retryOnNextCall = true;
                    break;
            }
        }
        return retryOnNextCall;
    }

    /**
     * Mirror of queueRetry for the argument-based getStream path, with the same return rule and
     * the same GENERAL and GENERAL_OVERRIDE handling.
     */
    private boolean queueRetryWithParams(int attempt, ReportType logLevel, String url, HttpMethod2 method,
                                         String data, String[] headerName, int timeout) {
        final boolean shouldRetry = shouldRetry(attempt);
        boolean retryOnNextCall = false;
        if (shouldRetry && logLevel !=  ReportType.NONE) {
            String headers;
            // A null array stores null headers; otherwise entries are joined with '$' and the
            // trailing '$' removed, so entries A: 1 and B: 2 become A: 1$B: 2, and an empty array
            // gives an empty string.
            if (headerName == null) {
                headers =null;
            } else {
                StringBuilder builder = new StringBuilder();
                for (String h : headerName){
                    builder.append(h).append("$");
                }
                headers = builder.toString();
                if (headers.length() > 0) {
                    headers = headers.substring(0, headers.length() - 1);
                }
            }

            // Add retryType to retryMsg object
            RetryMsg retryMsg = new RetryMsg(url,
                    logLevel.name(),
                    method.name(),
                    data,
                    headers,
                    timeout,
                    idGenerator.daysFromNowMillis(3));

            String targetUrl = (retryMsg.targetUrl == null || retryMsg.targetUrl.isEmpty()) ?
                    "" : retryMsg.targetUrl.substring(0, retryMsg.targetUrl.indexOf("?") == -1 ? retryMsg.targetUrl.length() : retryMsg.targetUrl.indexOf("?"));

            switch (logLevel) {
                case GENERAL: // general
                    retryOnNextCall = true;

                    retryMsgDao.update(retryMsg);

                    SdkLogger.info(String.format("Message %s was added to retry mechanism DB.", targetUrl));

                    break;
                case GENERAL_OVERRIDE: // general override
                    retryOnNextCall = true;

                    // Set retryMsg object to GENERAL and store in DB
                    retryMsg.retryType = ReportType.GENERAL.name();
                    retryMsgDao.upsert(retryMsg);

                    SdkLogger.info(String.format("Message %s was updated in retry mechanism DB.", targetUrl));
                    break;
                default:
                    retryOnNextCall = true;
                    break;
            }
        }
        return retryOnNextCall;
    }


    /**
     * Public entry for uploads; uploadFile holds the server-down check and the two-attempt loop.
     */
    public void upload(String url, File data, String files, String[] headers) {
        uploadFile(url, data, files, headers);
    }

    /**
     * Logs a server event named URL_ plus the last path segment. Unparseable URLs are skipped, and
     * a trailing slash yields an empty last segment, giving the bare name URL_.
     */
    private void logRequestUrl(String strUrl) {
        HttpUrl url = HttpUrl.parse(strUrl);
        if (url == null) {
            return;
        }

        List<String> paths = url.pathSegments();
        if (paths == null) {
            return;
        }

        if (paths.size() > 0) {
            String name = paths.get(paths.size()-1);
            // A generic api endpoint is named by its apiClass query parameter instead.
            if (name.equals("api")) {
                name = apiName(url);
            }

            serverService.logEvent("URL_"+name, "Url: "+url.toString());
        }
    }

    /**
     * Returns the last dot-separated part of apiClass, so apiClass=com.x.ReportApi gives
     * ReportApi. A missing parameter, or one made only of dots (split then returns an empty
     * array), falls back to api; an empty value gives an empty string.
     */
    private String apiName(HttpUrl url) {
        String apiClass = url.queryParameter("apiClass");
        String[] apiParts = null;
        if (apiClass != null) {
            apiParts = apiClass.split("\\.");
        }

        if (apiParts != null && apiParts.length > 0) {
            return apiParts[apiParts.length-1];
        }

        return "api";
    }

    /**
     * Sends one request with the chosen verb through a client from clientProvider and returns
     * whatever parseResponse yields for it.
     */
    private InputStream doRequest(String url, HttpMethod2 method, String data, String[] headers) throws Exception {
        Response response = null;

        IHttpClient client = clientProvider.get();
        logRequestUrl(url);
        try {
            switch (method) {
                case Get:
                    response = client.get(url, headers);
                    break;
                case Post:
                    response = client.post(url, data, headers);
                    break;
                case Put:
                    response = client.put(url, data, headers);
                    break;
                // Any value not listed above falls back to GET.
                default:
                    response = client.get(url, headers);
                    break;
            }

            return responseParser.parseResponse(response);
        } finally {
            IOUtils.closeQuietly(response);
        }
    }
}

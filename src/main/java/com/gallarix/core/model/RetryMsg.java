/*
 * Holds a message queued for retry: target URL, retry and request types, payload and headers as
 * strings, plus a retry count, ttl, server-failure flag and priority. The last four are private
 * and reached through accessors that pass each value through ModelUtils.notNull, while the string
 * fields are public and set directly. Equality and hashing cover the five strings, the retry count
 * and the flag but leave out id, ttl and priority, so two messages differing only in those count
 * as equal.
 */
package com.gallarix.core.model;

/**
 * Entity mapped to retry_msg table
 */
@SuppressWarnings("unused")
public class RetryMsg {

    public static final String TABLE_NAME = "retry_msg";

    public Long id;

    public String targetUrl;

    public String retryType;

    public String requestType;

    public String payload;

    public String headers;

    private Integer retryCount;

    private Long ttl;

    /**
     * Starts false, so the priority constructor, which never assigns it, leaves the flag off.
     */
    private Boolean serverFailureSupport = false;

    /**
     * Starts at 0, so the two constructors without a priority argument leave priority at 0.
     */
    private Integer priority = 0;

    public RetryMsg() {
    }

    /**
     * Sets the flag to false explicitly, the same value as its initializer; priority keeps its
     * initial 0.
     */
    public RetryMsg(String targetUrl, String retryType, String requestType, String payload, String headers, int retryCount, long ttl) {
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.serverFailureSupport = false;
    }

    public RetryMsg(String targetUrl, String retryType, String requestType, String payload, String headers, int retryCount, long ttl, boolean serverFailureSupport) {
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.serverFailureSupport = serverFailureSupport;
    }

    /**
     * Leaves serverFailureSupport at its initial false.
     */
    public RetryMsg(String targetUrl, String retryType, String requestType, String payload, String headers, int retryCount, long ttl, int priority) {
        this.targetUrl = targetUrl;
        this.retryType = retryType;
        this.requestType = requestType;
        this.payload = payload;
        this.headers = headers;
        this.retryCount = retryCount;
        this.ttl = ttl;
        this.priority = priority;
    }

    /**
     * Copies every field except id, so this object keeps its own identity while taking the other
     * message's content and string references.
     */
    public void clone(RetryMsg clonedMsg) {
        targetUrl = clonedMsg.targetUrl;
        retryType = clonedMsg.retryType;
        requestType = clonedMsg.requestType;
        payload = clonedMsg.payload;
        headers = clonedMsg.headers;
        retryCount = clonedMsg.retryCount;
        ttl = clonedMsg.ttl;
        serverFailureSupport = clonedMsg.serverFailureSupport;
        priority = clonedMsg.priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires an exact class match rather than instanceof, so subclasses never compare equal.
        if (obj == null || obj.getClass() != RetryMsg.class) return false;

        final RetryMsg that = (RetryMsg) obj;
        if (this.headers == null) {
            if (that.headers != null) return false;
        } else if (!this.headers.equals(that.headers))
            return false;
        if (this.payload == null) {
            if (that.payload != null) return false;
        } else if (!this.payload.equals(that.payload))
            return false;
        if (this.requestType == null) {
            if (that.requestType != null) return false;
        } else if (!this.requestType.equals(that.requestType))
            return false;
        if (this.retryCount == null ? that.retryCount != null : !this.retryCount.equals(that.retryCount)) return false;
        if (this.retryType == null) {
            if (that.retryType != null) return false;
        } else if (!this.retryType.equals(that.retryType))
            return false;
        if (this.serverFailureSupport != that.serverFailureSupport) return false;
        if (this.targetUrl == null) {
            if (that.targetUrl != null) return false;
        } else if (!this.targetUrl.equals(that.targetUrl))
            return false;

        return true;
    }

    public Integer getPriority() {
        return ModelUtils.notNull(priority);
    }

    public Integer getRetryCount() {
        return ModelUtils.notNull(retryCount);
    }

    public Boolean getServerFailureSupport() {
        return ModelUtils.notNull(serverFailureSupport);
    }

    public Long getTtl() {
        return ModelUtils.notNull(ttl);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order headers, payload, requestType, retryCount, retryType,
        // serverFailureSupport, targetUrl, multiplying by 31 between steps with int wrap-around.
        // Nulls add 0, and the flag adds 1231 for true or 1237 for false, the values
        // Boolean.hashCode uses. With headers null the first two steps give (0 + 31) * 31 = 961.
        // The fields match those in equals, keeping hashes of equal messages equal.
        int result;
        result = (this.headers == null) ? 0 : this.headers.hashCode();
        result = (result + 31) * 31;
        result = (result + ((this.payload == null) ? 0 : this.payload.hashCode())) * 31;
        result = ((result + ((this.requestType == null) ? 0 : this.requestType.hashCode())) * 31
                + ((this.retryCount == null) ? 0 : this.retryCount)) * 31;
        result = ((result + ((this.retryType == null) ? 0 : this.retryType.hashCode())) * 31
                + (this.serverFailureSupport ? 1231 : 1237)) * 31;
        result = result + ((this.targetUrl == null) ? 0 : this.targetUrl.hashCode());
        return result;
    }

    public void setPriority(Integer priority) {
        this.priority = ModelUtils.notNull(priority);
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = ModelUtils.notNull(retryCount);
    }

    public void setServerFailureSupport(Boolean serverFailureSupport) {
        this.serverFailureSupport = ModelUtils.notNull(serverFailureSupport);
    }

    public void setTtl(Long ttl) {
        this.ttl = ModelUtils.notNull(ttl);
    }

    @Override
    public String toString() {
        // Lists every field except id.
        return "RetryMsg [targetUrl=" + this.targetUrl + ", retryType=" + this.retryType + ", requestType=" + this.requestType
                + ", payload=" + this.payload + ", headers=" + this.headers
                + ", retryCount=" + this.retryCount + ", ttl=" + this.ttl + ", serverFailureSupport=" + this.serverFailureSupport + ", priority=" + this.priority + "]";
    }

}

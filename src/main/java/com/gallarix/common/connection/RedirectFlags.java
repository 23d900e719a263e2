/*
 * Mutable holder for one redirect's outcome. Callers set the URL parts (scheme, host, host name,
 * path, query and fragment) and the redirected marker directly, and reach the private status flags
 * through accessors. A new instance starts allowed and unblocked, with every status flag false.
 */
package com.gallarix.common.connection;

public class RedirectFlags {
    private String reason = null;

    private boolean allowed = true;

	public String host = null;
	
	public String hostName = null;
    private boolean blocked = false;

    public boolean redirected;
	
	public String scheme = null;

    public String path = null;
    
     private boolean timedOut = false;
    
    public String query = null;
    
    public String fragment = null;
    
    private boolean fromCache = false;

    private boolean cancelled = false;
    private boolean pending = false;
    private boolean selfRedirect;

    public RedirectFlags() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;		
	}

	public void resetCancelled(boolean reset) {
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * True when any of cancelled, pending, from-cache, timed-out or self-redirect is set. allowed
     * and blocked are not consulted, so an instance that is only blocked returns false.
     */
    public boolean hasAnyFlag() {
        return this.cancelled || this.pending || this.fromCache || timedOut || isSelfRedirect();
    }

    /**
     * Sets both fields together. Passing false with a reason still stores the reason, and
     * getReason returns it even though isSelfRedirect is false.
     */
    public void setSelfRedirectReason(boolean selfRedirect, String reason) {
        this.selfRedirect = selfRedirect;
        this.reason = reason;
    }

    public boolean isSelfRedirect() {
        return selfRedirect;
    }

    public String getReason() {
        return reason;
    }
    
    public boolean isFromCache() {
		return fromCache;
	}
    
    public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;		
	}

    public boolean isAllowed() {
        return allowed;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isTimedOut() {
        return this.timedOut;
    }
}

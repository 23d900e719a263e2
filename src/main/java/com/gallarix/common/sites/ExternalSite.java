package com.gallarix.common.sites;

/**
 * An external site that the MITM checks may probe; ConnectionManager.getHosts lists them.
 */
public interface ExternalSite {
}

/*
 * Database type exposing a PolicyGroupDao through an abstract accessor.
 */
package com.gallarix.core.db;

import app.storage.PolicyGroupDao;

public abstract class AppDatabase extends BaseDatabase {

    public abstract PolicyGroupDao policyGroupDao();
}

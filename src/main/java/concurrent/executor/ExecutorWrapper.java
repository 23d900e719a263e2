/*
 * Wraps the given Executor in a new ExecutorDelegate on every call.
 */
package concurrent.executor;

import java.util.concurrent.Executor;

public class ExecutorWrapper {

	public static Executor wrap(final Executor originalExecutor) {
		return new ExecutorDelegate(originalExecutor);
	}

}

package host;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What the VPN library's native engine hands its Java side as the VPN manager is made, answered
 * as a host without the engine has it (robolectric.properties names these shadows). The other
 * native methods keep the Java defaults of instrumentation.
 */
public final class NoEngine {

    /** No engine, no log topics (the Java default, null, fails LogController's class init). */
    @Implements(com.velrino.vpnsdk.log.LogController.class)
    public static class LogTopics {
        @Implementation
        protected static ArrayList<String> getLogTopicsNative() {
            return new ArrayList<>();
        }
    }

    /** No engine, no log pipe: -1, where the untouched array gave fd 0, the JVM's stdin. */
    @Implements(com.velrino.vpnsdk.nemo.NemoFacade.class)
    public static class LogPipe {
        @Implementation
        protected static int initLib(int[] fds) {
            fds[0] = -1;
            fds[1] = -1;
            return -1;
        }
    }
}

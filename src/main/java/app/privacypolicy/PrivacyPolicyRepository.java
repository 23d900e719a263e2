/*
 * Persists two consent flags, optional tools and analysis tools, in SharedPreferences and reads
 * them back together as one ToolsState. getTools reads both keys and defaults each to false when
 * it is unset, so a fresh install reports both as off. Each setter writes a single key with a
 * synchronous commit, so a getTools call made afterwards sees the new value.
 */
package app.privacypolicy;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyRepository {

    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;
    private final SharedPreferences preferences;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Holds copied primitive values, so a ToolsState already handed out does not change when a
     * setter later writes to the preferences.
     */
    public static final class ToolsState {
        private final boolean optionalTools;
        private final boolean analysisTools;
        private final boolean initialized = true;

        public ToolsState(boolean optionalTools, boolean analysisTools) {
            this.optionalTools = optionalTools;
            this.analysisTools = analysisTools;
        }

        public final boolean getAnalysisTools() {
            return this.analysisTools;
        }

        public final boolean getOptionalTools() {
            return this.optionalTools;
        }
    }

    public PrivacyPolicyRepository(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    public final ToolsState getTools() {
        // The constructor takes the optional flag first and the analysis flag second.
        return new ToolsState(this.preferences.getBoolean("optional_Tools_Sp_Key", false), this.preferences.getBoolean("analysis_Tools_Sp_Key", false));
    }

    public final void setAnalysisToolsEnabled(boolean enabled) {
        // commit writes to storage before it returns, which blocks the calling thread. Its boolean
        // result is not used.
        this.preferences.edit().putBoolean("analysis_Tools_Sp_Key", enabled).commit();
    }

    public final void setOptionalToolsEnabled(boolean enabled) {
        this.preferences.edit().putBoolean("optional_Tools_Sp_Key", enabled).commit();
    }
}

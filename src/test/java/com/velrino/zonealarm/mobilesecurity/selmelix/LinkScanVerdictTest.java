package com.velrino.zonealarm.mobilesecurity.selmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningResult;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.RestrictedState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Link scanning: the reputation answer for a shared link becomes the verdict the scan screen
 * draws (risk level and whether the link is restricted), and an unreadable answer a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkScanVerdictTest {

    /** Answers the reputation request the way the reputation service would, without its process. */
    private static final class AnsweringManager extends SelmeLixManager {
        private final String answer;
        private final boolean filtering;

        AnsweringManager(String answer, boolean filtering) {
            super(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null, null, null);
            this.answer = answer;
            this.filtering = filtering;
        }

        @Override
        public void getReputationInfo(String url, UrlReputationSdk.ReputationInfoCallback callback) {
            callback.onReputationInfo(answer);
        }

        @Override
        public boolean isOnpWorking() {
            return filtering;
        }
    }

    private static String answer(int risk, String decision) {
        return "{\"resource\":\"http://example.test/\",\"onp_decision\":\"" + decision + "\","
                + "\"classification\":\"Phishing\",\"severity\":\"High\",\"confidence\":\"High\","
                + "\"risk\":" + risk + ",\"categories\":[{\"id\":5,\"name\":\"Gambling\"}]}";
    }

    private static LinkScanningResult scan(String answer, boolean filtering) throws InterruptedException {
        LinkScanningManager manager = new LinkScanningManager(new AnsweringManager(answer, filtering),
                RuntimeEnvironment.getApplication());
        return BuildersKt.<LinkScanningResult>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> manager.scanUrl("http://example.test/", continuation));
    }

    @Test
    public void reputationAnswerBecomesTheVerdict() throws InterruptedException {
        // a blocked category is enforced only while filtering runs
        LinkScanningResult threat = scan(answer(90, "Disabled category"), true);
        assertEquals(1, threat.getRiskLevel());
        assertEquals(RestrictedState.RESTRICTED, threat.getRestrictedState());

        LinkScanningResult risky = scan(answer(60, "Disabled category"), false);
        assertEquals(2, risky.getRiskLevel());
        assertEquals(RestrictedState.RESTRICTED_BUT_NOT_ENFORCED, risky.getRestrictedState());

        LinkScanningResult safe = scan(answer(50, "Allowed by policy"), true);
        assertEquals(0, safe.getRiskLevel());
        assertEquals(RestrictedState.ALLOWED, safe.getRestrictedState());

        assertNull(scan("no reputation", true));
    }
}

/*
 * Connects the Mitm check to a context lifecycle and gives callers two direct entry points.
 * onStart clears and reschedules the periodic alarm through the WifiMitmScheduler, passing the
 * connectivity kind from the CaptiveChecker as the state, and onStop cancels both an AlarmManager
 * alarm and the scheduler's own alarm. startCheck starts MitmIntentService right away with a state
 * extra, and buildNetworkReport turns the cached NetworkCheckResult into a DataMessageBuilder
 * entry list.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextLifecycleListener;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

public final class MitmController implements ContextLifecycleListener {
    
    private final Context context;
    
    /**
     * The scheduler that onStart and onStop use to cancel and set the repeating check.
     */
    private final WifiMitmScheduler stop;
    
    private final AlarmManager alarmManager;
    
    private final AppUtils2 utils;
    
    private final CaptiveChecker networkUtils;

    public MitmController(
            Context context,
            WifiMitmScheduler wifiMitmScheduler,
            AlarmManager alarmManager,
            AppUtils2 utils,
            CaptiveChecker networkUtils) {
        this.context = context;
        this.stop = wifiMitmScheduler;
        this.alarmManager = alarmManager;
        this.utils = utils;
        this.networkUtils = networkUtils;
    }

    @Override
    public void onStart(Context context) {
        // Cancelling first clears any pending alarm before a new one is scheduled.
        stop.cancel();
        // The scheduler acts only on state 0 or 1, so any other connectivity kind leaves no alarm
        // after the cancel above.
        stop.schedule(MitmIntentService.connectivityKind(networkUtils));
    }

    @Override
    public void onStop(Context context) {
        Intent intent = new Intent(context, MitmIntentService.class);
        intent.setAction("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.CHECKMITM");

        // AlarmManager.cancel removes alarms whose pending intent matches this one's action,
        // target and request code 0.
        PendingIntent pendingIntent= PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pendingIntent);
        stop.cancel();
    }

    public DataMessageBuilder buildNetworkReport() {
        NetworkCheckResult mitmResult = NetworkCheckResult.getInstance(this.context, this.utils);
        DataMessageBuilder builder = new DataMessageBuilder(LogCategory.NETWORK);
        builder.setTitle("Network Threats");
        // Null means no result has been saved yet or stored data could not be read, so the report
        // holds only a dump line.
        if (mitmResult == null) {
            builder.addDump("There were a problem with the network detection - not network result at the moment");
            return builder;
        }

        // One entry per attack flag, after an overall flag that is true when any of them is set.
        builder.addEntry("Attacked", mitmResult.getAttackStatus().hasAnyResult());
        builder.addEntry("CertificatePinning", mitmResult.getAttackStatus().getCertificatePinningResult());
        builder.addEntry("SslStripping", mitmResult.getAttackStatus().getSslStrippingResult());
        builder.addEntry("ArpPoison", mitmResult.getAttackStatus().getArpPoisonResult());
        return builder;
    }

    /**
     * The state goes to the service as an extra; the service is started only when
     * AppUtils2.isInstallAllowed returns true, otherwise the refusal is reported and logged.
     */
    public final void startCheck(int state) {
        Intent intent = new Intent(this.context, MitmIntentService.class);
        intent.setAction("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.CHECKMITM");
        intent.putExtra("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.extra.STATE", state);
        if (AppUtils2.isInstallAllowed()) {
            context.startService(intent);
        } else {
            String msg = "Can't start Mitm's service - not safe";
            AppUtils2.reportMessage(msg);
            AppLogger.info(msg);
        }
    }
}

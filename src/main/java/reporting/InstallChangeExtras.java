package reporting;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import com.gallarix.sdk.details.AppProtectAppMetadata;

import java.util.ArrayList;
import java.util.List;

import models.AppInfo;
import models.InstallChangeData;

/**
 * Tells the host app of an installation change, with the installation change broadcast.
 */
public class InstallChangeExtras {
    private final AppProtectBroadcastDispatcher dispatcher;

    public InstallChangeExtras(AppProtectBroadcastDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void report(InstallChangeData data) {
        dispatcher.broadcastInstallationChange(toMetadata(data.getNewApps()), toMetadata(data.getUpdatedApps()),
                toMetadata(data.getRemovedApps()));
    }

    /**
     * The path carries the package name: the host app matches a changed app to its risk by it
     * (AppInstallationChangeReceiver, MaliciousAppPopupManager), and a risk's app is named by its
     * package (the threat mapper's metadata).
     */
    private static ArrayList<AppProtectAppMetadata> toMetadata(List<AppInfo> apps) {
        ArrayList<AppProtectAppMetadata> metadata = new ArrayList<>();
        for (AppInfo app : apps) {
            metadata.add(new AppProtectAppMetadata(app.getPackageName(), app.getAppName(), null, app.getPackageName()));
        }
        return metadata;
    }
}

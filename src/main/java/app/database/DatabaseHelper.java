package app.database;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabaseFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded-APK file records ("appsInfo" database) as the app screens and the app scanner
 * see them: rows come back as PackageThreat file findings. Only apk type 2 is kept there.
 */
public class DatabaseHelper {
    private final ApkFileDatabase database;

    public DatabaseHelper(Context context) {
        this.database = ApkFileDatabaseFactory.provide(context);
    }

    /**
     * Returns the number of rows removed; other types remove nothing.
     */
    public int deleteByPath(String path, int apkType) {
        return database.deleteApp(path, apkType);
    }

    /**
     * analysed selects the files whose analysis is finished (analysis 1 or 2), otherwise the ones
     * still at analysis 0. One finding per stored path.
     */
    public List<PackageThreat> queryFileThreats(boolean analysed, int apkType) {
        List<PackageThreat> threats = new ArrayList<>();
        for (AppScanRecord record : database.getAppsByAnalysis(analysed, apkType)) {
            threats.add(PackageThreat.newThreat(record.getPackageName(), record.getPath(), record.getThreats()));
        }
        return threats;
    }
}

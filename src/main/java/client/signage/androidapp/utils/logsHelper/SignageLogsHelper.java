package client.signage.androidapp.utils.logsHelper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public class SignageLogsHelper {
    public static void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody) {
        File dir = new File(mcoContext.getExternalFilesDir(null) + "/crashlog/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            File gpxfile = new File(dir, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

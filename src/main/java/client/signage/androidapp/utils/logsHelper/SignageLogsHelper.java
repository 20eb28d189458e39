/*
 * Writes a text body to a named file in a crashlog folder under the app's external files
 * directory. It creates that folder first when it is missing. FileWriter without append replaces
 * any earlier file of the same name.
 */
package client.signage.androidapp.utils.logsHelper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public class SignageLogsHelper {
    public static void writeFileOnInternalStorage(Context context, String sFileName, String sBody) {
        File dir = new File(context.getExternalFilesDir(null) + "/crashlog/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            File logFile = new File(dir, sFileName);
            FileWriter writer = new FileWriter(logFile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps one integer ID for each install in a private file named INSTALLATION in the app's files
 * directory, cached in static fields after the first read. id() writes the file with a random int
 * when it is missing and records whether that call created it. isFirstRun only reports that flag,
 * so it stays false until id() has run. clearID makes the next id() read the file again.
 */
package com.zenletro.sbcengine;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Installation {
	
    private static final String TAG = "INSTALLATION";

	private static final String INSTALLATION = "INSTALLATION";
    private static int sID = -1;
    private static boolean sFirstTimeRun = false; 
    
    public static void clearID() {
    	sID = -1;
    	sFirstTimeRun = false;
    }
    
    public synchronized static int id(Context context) {
        if (sID == -1) {
        	// Set before the check and cleared below when the file already exists, so it is true
        	// only when this call wrote the file.
        	sFirstTimeRun = true;
        	
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                else 
                	sFirstTimeRun = false;
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Wrapped as an unchecked exception, so callers such as SBCEngine.start need no
                // throws clause.
                throw new RuntimeException(e);
            }
        } 
        Log.d(TAG, "Returning installation ID = " + sID + " firstTimeRun =" + sFirstTimeRun);
        return sID;
    }
    
    public synchronized static boolean isFirstRun() {
    	return sFirstTimeRun;
    }

    private static int readInstallationFile(File installation) {
    	// -1 is also the not-loaded value of sID, so a failed read leaves id() to try the file
    	// again on its next call.
    	int id = -1;
    	try (DataInputStream in = new DataInputStream(new FileInputStream(installation))) {
	        id = in.readInt();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return id;
    }

    private static void writeInstallationFile(File installation) {
    	Log.d(TAG, "Creating new installation ID");
		int id = -1;
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(installation))) {
	        // The ID is the 32-bit hash of a random UUID.
	        id = UUID.randomUUID().hashCode();
	        out.writeInt(id);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "New installation ID = " + id);
    }
}

/*
 * Launcher activity that decides between downloading the main expansion file and starting the
 * game. It builds the expected obb path from the package name and version, and if that file is
 * missing it asks the downloader service to start, handing it a notification intent that reopens
 * this activity. When no download is needed, or the service lookup fails, or the file already
 * exists, it installs a LarvaImpl into Larva.m_iLarva and switches to the Larva activity. The
 * static obb_path it sets is what LarvaImpl later reports as the expansion path.
 */
package com.raldevel.MyLarva;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.belvitro.Larva.Larva;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

public class IntroPage extends Activity {
	
	/**
	 * When false, the download branch is skipped even if the expansion file is absent.
	 */
	final boolean BUILD_GOOGLE_STORE = true;
	/**
	 * Embedded in the expansion file name, giving main.10.<package>.obb.
	 */
	final int version = 10;
	/**
	 * Stays null until onCreate runs, so LarvaImpl.getApkExpansionPath returns null before then.
	 */
	public static String obb_path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only used in the log message below.
        String mFileName = Helpers.getExpansionAPKFileName(IntroPage.this, true, version);
        
        obb_path = Environment.getExternalStorageDirectory() + "/Android/obb/" + getPackageName() + "/main." + version + "." + getPackageName() + ".obb";
        boolean doesPackageExists =  (new File(obb_path)).exists();
        if(!doesPackageExists && BUILD_GOOGLE_STORE)
        {
	        Intent launchIntent = getIntent();
	        // Copies the launch action and categories so the notification reopens this same entry
	        // point.
	        Intent intent = new Intent(IntroPage.this, getClass());
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setAction(launchIntent.getAction());
	        if (launchIntent.getCategories() != null) {
	            for (String category : launchIntent.getCategories()) {
	                intent.addCategory(category);
	            }
	        }
	
	        // Build PendingIntent used to open this activity when user
	        // selects the download notification
	        PendingIntent pendingIntent = PendingIntent.getActivity(IntroPage.this, 0,
	                intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
	        // Request to start the download
	        try {
	        	Log.e("apk-expansion-files", "start download=" + mFileName);
	            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
	                pendingIntent, ExpansionFileDownloaderService.class);
	
	            // On any other result the method returns without finishing, leaving this activity
	            // open while the download runs.
	            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
	                // The DownloaderService has started downloading the files
	                return;
	            } // otherwise, download not needed so we fall through to start the game
	        } catch (PackageManager.NameNotFoundException e) {
	        	Log.e("apk-expansion-files", "NameNotFoundException occurred. " + e.getMessage(), e);
	        }
	
	        // Reached when no download is needed or the service lookup failed.
	        Larva.m_iLarva = new LarvaImpl();
	        startActivity(new Intent(this, Larva.class));
	        // Finishing removes this screen from the back stack.
	        finish();
        }
        else
        {
	        Larva.m_iLarva = new LarvaImpl();
	        Intent intent = new Intent(this,Larva.class);
	        startActivity(intent);
	        finish();
        }
    }
}

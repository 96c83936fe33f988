/*
 * Downloads the URL passed as the first parameter on AsyncTask's background thread and writes it
 * into the app's files folder. doInBackground returns the saved path, or null on any IOException.
 * Progress percentages and the final outcome reach the game through NativeHelper.sendCommand,
 * which runs on the UI thread. App.initialize must have run first, because the target folder comes
 * from App's Activity.
 */
package com.Utils;

import android.net.Uri;
import android.os.AsyncTask;

import com.belvitro.Larva.App;
import com.belvitro.Larva.NativeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// params: url; the file goes to the app's files folder under the name the url ends with
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

	@Override
	protected String doInBackground(String... params) {
		File file = new File(App.getAppContext().getFilesDir(), Uri.parse(params[0]).getLastPathSegment());
		try {
			URLConnection conn = new URL(params[0]).openConnection();
			// getContentLength is -1 when the server sends no length, and the length > 0 check
			// below then skips all progress reports.
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				long total = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					total += count;
					// total * 100 is computed in long, so large files don't overflow. For example,
					// 4096 of 10000 bytes gives 40, and the last chunk gives exactly 100.
					if (length > 0)
						publishProgress((int) (total * 100 / length));
				}
			} finally {
				out.close();
				in.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			// A refused connection or a failed read both end here, and onPostExecute then reports
			// failure. A partly written file is not deleted.
			Trace.e("-- download failed : " + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Only progress[0] is used, which is the value passed to publishProgress.
		NativeHelper.sendCommand(NativeHelper.DOWNLOAD_PROGRESS, progress[0], 0, "");
	}

	// 1 with the saved file's path, or 0
	@Override
	protected void onPostExecute(String path) {
		if (path == null)
			NativeHelper.sendCommand(NativeHelper.DOWNLOAD_RESULT, 0, 0, "");
		else
			NativeHelper.sendCommand(NativeHelper.DOWNLOAD_RESULT, 1, 0, path);
	}
}

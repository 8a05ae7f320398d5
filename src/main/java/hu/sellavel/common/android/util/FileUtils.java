package hu.sellavel.common.android.util;

import android.content.Context;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

/**
 * Helps file management.
 * 
 *
 */
public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();
	
	/**
	 * Returns the file descriptor for the given local file.
	 * 
	 * @param ctx
	 * @param fileName
	 * @return file descriptor or null, if not available on the internal storage. The stream it
	 *         belongs to is left open, so the descriptor stays valid.
	 */
	public static FileDescriptor getFileDescriptor(Context ctx, String fileName) {
		// Any failure, including a missing file, is logged and gives null instead of an exception.
		FileDescriptor result = null; // nullOK
		FileInputStream fis = null;

		try {
			fis = ctx.openFileInput(fileName);
			if (fis != null) {
				result = fis.getFD();

				Log.d(TAG, String.format(
						"Successfully loaded file descriptor for %s", fileName));
			} else {
				Log.i(TAG, "Local file not found: " + fileName);
			}

		} catch (Exception e) {
			Log.e(TAG, String.format("Failed to load file descriptor at %s", e));
		} finally {
			if (fis != null && result == null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(TAG,
							String.format("Failed to close input stream for %s",
									e));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Saves the binary data onto internal storage.
	 * 
	 * @param ctx
	 * @param localFileName
	 * @param data
	 * @return If file is correctly stored locally, the file descriptor is returned, its stream left
	 *         open so that it stays valid. Null, otherwise.
	 * @throws IOException 
	 */
	public static FileDescriptor saveFileLocal(Context ctx, String localFileName, byte[] data) throws IOException {
		FileOutputStream fos = null; // nullOK
		FileDescriptor fd = null;

		try {
			// MODE_PRIVATE replaces any existing file of that name and keeps it readable only by
			// this app.
			fos = ctx.openFileOutput(localFileName, Context.MODE_PRIVATE);
			fos.write(data);

			fd = fos.getFD();
			Log.i(TAG,
					String.format("Successfully stored file at %s", localFileName));
		} catch (Exception e) {
			Log.e(TAG, String.format("Failed to file at %s", e));
		} finally {
			if (fos != null && fd == null) {
				fos.close();
			}
		}
		return fd;
	}

	/**
	 * Downloads urlStr into the private file filename. Returns null when the download or the save
	 * fails.
	 */
	public static FileDescriptor downloadFile(Context ctx, String filename, String urlStr) {
		FileDescriptor fd;
		try {
			URL imageUrl = new URL(urlStr);
			URLConnection conn = imageUrl.openConnection();
			conn.setUseCaches(true);
			InputStream is = (InputStream) conn.getContent();
			// The whole response body is held in memory before it is written.
			byte[] data;
			try {
				data = IOUtils.toByteArray(is);
			} finally {
				is.close();
			}
			Log.i(TAG,
					String.format("Successfully downloaded file from %s", urlStr));
			fd = saveFileLocal(ctx, filename, data);
		} catch (IOException e) {
			Log.e(FileUtils.class.getSimpleName() , "Could not download file from: " + urlStr);
			fd = null;
		}
		return fd;
	}
	
	
}

/*
 * Loads a bitmap either from app-private storage or by downloading it from a URL, and can save a
 * downloaded bitmap as a JPEG under a local name. The three public entry points set two flags on
 * one private loadBitmap: tryLocally reads the stored copy first, and store writes what was
 * downloaded. I/O failures are logged and yield null instead of an exception.
 */
package hu.sellavel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Image handling helpers.
 * 
 *
 */
public class ImageUtils {

	private static final String TAG = ImageUtils.class.getSimpleName();
	
	public static Bitmap loadBitmapAndStore(Context ctx, String localFileName, String urlStr) {
		return loadBitmap(ctx, localFileName, urlStr, true, true);
	}

	public static Bitmap loadBitmapFromUrlAndStore(Context ctx, String localFileName, String urlStr) {
		return loadBitmap(ctx, localFileName, urlStr, false, true);
	}

	/**
	 * With no context and no file name, loadBitmap neither reads nor writes local storage.
	 */
	public static Bitmap loadBitmap(String urlStr) {
		return loadBitmap(null, null, urlStr, false, false);
	}

	private static Bitmap loadBitmap(Context ctx, String localFileName,
			String urlStr, boolean tryLocally, boolean store) {
		Bitmap bitmap = null;
		try {
			boolean loadExternal = true;
			// Needs both a context and a file name; otherwise the local copy is skipped and the
			// URL is fetched.
			if (tryLocally && localFileName != null && ctx != null) {
				bitmap = loadInternal(ctx, localFileName);
				if (bitmap != null) {
					loadExternal = false;
					Log.i(TAG, String.format("Loaded bitmap locally from %s instead of %s", localFileName, urlStr));
				}
			}
			if (loadExternal) {
				URL newurl = new URL(urlStr);
				URLConnection conn = newurl.openConnection();
				conn.setUseCaches(true);
				InputStream is = (InputStream) conn.getContent();
				// decodeStream returns null for data it cannot decode; that null is returned and
				// nothing is stored.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				if (store && bitmap != null) {
					// The loadBitmapFromUrlAndStore path writes without reading first, so each
					// download overwrites any earlier copy.
					storeInternal(ctx, localFileName, bitmap);
					Log.i(TAG, String.format("Stored bitmap at : %s", localFileName));
				}
			}
			return bitmap;
		} catch (IOException e) {
			Log.e(TAG, "Could not load Bitmap from: " + urlStr, e);
		}
		return null;
	}

	private static Bitmap loadInternal(Context ctx, String localFileName) {
		Bitmap result = null; // nullOK
		FileInputStream fis = null;
	
		try {
			fis = ctx.openFileInput(localFileName);
	
			// A file that does not decode leaves result null, so the getWidth call below throws,
			// the catch logs it, and null is still returned.
			result = BitmapFactory.decodeStream(fis);
			Log.d(TAG,
					String.format(
							"Successfully loaded bitmap locally from %s: %d x %d px",
							localFileName, result.getWidth(), result.getHeight()));
	
		} catch (Exception e) {
			Log.e(TAG,
					String.format("Failed to load bitmap locally at %s",
							localFileName), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(TAG,
							String.format("Failed to close input stream for %s",
									localFileName), e);
				}
			}
		}
		return result;
	}

	private static void storeInternal(Context ctx, String localFileName, Bitmap bitmap)
			throws IOException {
		FileOutputStream fos = null; // nullOK
		
		try {
			fos = ctx.openFileOutput(localFileName, Context.MODE_PRIVATE);
			// Quality 100 is the highest JPEG quality; the stored copy is a JPEG even when the
			// source was a PNG, so any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	
			Log.i(TAG,
					String.format(
							"Successfully stored bitmap locally at %s: %d x %d px",
							localFileName, bitmap.getWidth(), bitmap.getHeight()));
		} catch (Exception e) {
			Log.e(TAG,
					String.format("Failed to stored bitmap locally at %s",
							localFileName), e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

}

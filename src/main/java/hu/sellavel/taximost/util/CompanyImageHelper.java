/*
 * Builds cache keys for company logo bitmaps and passes each key with the image reference to
 * ImageUtils, which loads and stores the bitmap under it. Both loaders derive the key the same
 * way, so a logo fetched either way lands under the same key, and a changed number after the image
 * reference's last '=' produces a new key.
 */
package hu.sellavel.taximost.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import hu.sellavel.common.android.util.ImageUtils;

public class CompanyImageHelper {
	private static final String KEY_COMPANY = "img-company-%s-%d";
	private static final String KEY_COMPANY_TS = "imgc-%s-%d_%d";
	
	/**
	 * For companyId "abc", handle 2 and an image ending in "=1234", the key is "imgc-abc-2_1234".
	 * No '=', an empty or non-numeric suffix, or one too large for a long falls back to
	 * "img-company-abc-2".
	 */
	private static final String getCompanyKey(String companyId, int handle, String image) {
		int idx = image.lastIndexOf('=');
		if (idx != -1) {
			try {
				long ts = Long.valueOf(image.substring(idx + 1));		
				return String.format(KEY_COMPANY_TS, companyId, handle, ts);
			} catch (NumberFormatException e) {
				Log.e(CompanyImageHelper.class.getSimpleName(), "Failed to parse image timestamp", e);
			}
		}
		
		return String.format(KEY_COMPANY, companyId, handle);
	}
	public static Bitmap loadCompanyLogoAndStore(Context ctx, String companyId, String image, int handle) {
		String key = getCompanyKey(companyId, handle, image);
		return ImageUtils.loadBitmapAndStore(ctx, key, image);
	}
	
	public static Bitmap loadCompanyLogoFromUrlAndStore(Context ctx, String companyId, String image, int handle) {
		String key = getCompanyKey(companyId, handle, image);
		return ImageUtils.loadBitmapFromUrlAndStore(ctx, key, image);
	}
}

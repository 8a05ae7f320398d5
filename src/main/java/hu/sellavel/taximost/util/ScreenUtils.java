/*
 * Reads the activity's default display metrics and uses the shorter screen side to decide how
 * company logos are shown. The logo URL and size are the fixed 75 variants, and bitmaps are shrunk
 * on small screens. Every helper queries the display afresh, so nothing is cached between calls.
 */
package hu.sellavel.taximost.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import hu.sellavel.taximost.activity.IDisplayedCompany;
import hu.sellavel.taximost.activity.IDisplayedOrder;

/**
 * Helper for operations on screen objects.
 */
public class ScreenUtils {
	
	public static void traceScreenSize(Activity ctx) {
		DisplayMetrics dm=getScreenSize(ctx);
		String screenSize=String.format("The Android Screen is: %d x %d [density=%.2f, density_dpi=%d, scaled_density=%.2f, xdpi=%.2f, ydpi=%.2f]", dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi, dm.scaledDensity, dm.xdpi, dm.ydpi);
		Log.d(ScreenUtils.class.getSimpleName(), screenSize);
	}
	
	public static DisplayMetrics getScreenSize(Activity ctx){
		DisplayMetrics dm=new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	public static int getDimensionMin(Activity ctx){
        DisplayMetrics dm=getScreenSize(ctx);
        // Takes the smaller of width and height, so the value stays the same when the device
        // rotates.
        int dim=Math.min(dm.widthPixels, dm.heightPixels);
        return dim;
    }
	
	public static String getCompanyLogoUrl(Activity ctx, IDisplayedCompany company){
        getDimensionMin(ctx);
        return company.getLogoUrl75();
    }
	
	public static String getCompanyLogoUrl(Activity ctx, IDisplayedOrder order){
        getDimensionMin(ctx);
        return order.getCompanyLogo75();
    }

    /**
     * Always 75, matching the 75-size logo URLs returned by the methods above.
     */
    public static int getCompanyLogoSize(Activity ctx){
        getDimensionMin(ctx);
        return 75;
    }

    public static void setImageBitmapScaled(Activity ctx, ImageView image, Bitmap bitmap){
        int dim=getDimensionMin(ctx);
        // When the short side is below 500 px, the bitmap is resized to 48 px wide with its aspect
        // ratio kept. For example, a 75x100 image gives a ratio of 0.64 and a new height of 64.
        // Larger screens get the bitmap unchanged.
        if(dim<500){
            int w=bitmap.getWidth();
            int h=bitmap.getHeight();
            int wNew=48;
            float ratio=((float)wNew/(float)w);
            int hNew=(int)(h*ratio);
            Bitmap scaledBmp=Bitmap.createScaledBitmap(bitmap, wNew, hNew, true);
            image.setImageBitmap(scaledBmp);
        }else{
            image.setImageBitmap(bitmap);
        }
    }

}

/*
 * Estimates a trip price from a company fare and a distance given in meters, and logs the formula
 * with its values.
 */
package hu.sellavel.taximost.util;

import android.util.Log;

import hu.sellavel.taximost.entities.taxi.company.Fare;

public class PriceUtils {
	
	private final static String TAG="PriceUtils";

    public static float estimatePrice(Fare fare, float distance){
        float price;
        // With a positive per-km price, the result is basic + km*perKm + km*perMin*correction,
        // rounded to a whole number. For example, basic 500, 2500 m, perKm 300 and perMin 0 give
        // 500 + 2.5*300 = 1250. Otherwise the basic price is returned unrounded.
        if(fare.getPricePerKm()>0){
            float distKm=distance/1000;
            Float ret=fare.getPriceBasic()+distKm*fare.getPricePerKm()+distKm*fare.getPricePerMin()*fare.getPricePerMinCorrection();
            ret=(float)Math.round(ret);
            price=ret;
            Log.i(TAG, String.format("Price estimate created: %.1f + %.2f*%.1f + %.2f*%.1f*%.1f = %.1f", fare.getPriceBasic(), distKm, fare.getPricePerKm(), distKm, fare.getPricePerMin(), fare.getPricePerMinCorrection(), ret));
        }else{
            Log.i(TAG, "Only priceBasic is available: "+fare.getPriceBasic());
            price=fare.getPriceBasic();
        }
        return price;
    }
}

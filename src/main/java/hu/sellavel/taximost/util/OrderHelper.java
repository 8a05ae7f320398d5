/*
 * Formats a TaxiOrder for two uses: a multi-line dump of every pickup and destination address
 * field, and a status-dependent text colour set on a TextView. Both methods are static and keep no
 * state.
 */
package hu.sellavel.taximost.util;

import android.graphics.Color;
import android.widget.TextView;

import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;

public class OrderHelper {

    /**
     * Returns with the trace of all the address fields in the provided order.
     */
    public static String getAddressTraceString(TaxiOrder order){
        // Each field goes on its own LABEL=value line. StringBuilder appends a null getter result
        // as the text null, so no field is skipped.
        StringBuilder sb=new StringBuilder();
        sb.append("FROM LAT=").append(order.getFromLocationLat()).append("\n");
        sb.append("FROM LNG=").append(order.getFromLocationLng()).append("\n");
        sb.append("FROM LOCATION=").append(order.getFromLocationString()).append("\n");
        sb.append("FROM COUNTRY_CODE=").append(order.getFromCountry()).append("\n");
        sb.append("FROM POSTAL_CODE=").append(order.getFromPostalCode()).append("\n");
        sb.append("FROM CITY=").append(order.getFromCity()).append("\n");
        sb.append("ADMIN_AREA_1=").append(order.getFromAdministrativeArea1()).append("\n");
        sb.append("ADMIN_AREA_2=").append(order.getFromAdministrativeArea2()).append("\n");
        sb.append("SUB_LOCALITY=").append(order.getFromSublocality()).append("\n");
        sb.append("FROM ROUTE=").append(order.getFromRoute()).append("\n");
        sb.append("FROM STREET_NUMBER=").append(order.getFromStreetNumber()).append("\n");
        sb.append("FROM FORMATTED_ADDRESS=").append(order.getFromFormattedAddress()).append("\n");
        // The destination block is written only when the destination location string is set; its
        // other fields are not checked. The ADMIN_AREA and SUB_LOCALITY labels carry no FROM or TO
        // prefix, so in the dump they are told apart only by where they appear, after the FROM or
        // TO lines.
        if(order.getToLocationString()!=null) {
            sb.append("TO LAT=").append(order.getToLocationLat()).append("\n");
            sb.append("TO LNG=").append(order.getToLocationLng()).append("\n");
            sb.append("TO LOCATION=").append(order.getToLocationString()).append("\n");
            sb.append("TO COUNTRY_CODE=").append(order.getToCountry()).append("\n");
            sb.append("TO POSTAL_CODE=").append(order.getToPostalCode()).append("\n");
            sb.append("TO CITY=").append(order.getToCity()).append("\n");
            sb.append("ADMIN_AREA_1=").append(order.getToAdministrativeArea1()).append("\n");
            sb.append("ADMIN_AREA_2=").append(order.getToAdministrativeArea2()).append("\n");
            sb.append("SUB_LOCALITY=").append(order.getToSublocality()).append("\n");
            sb.append("TO ROUTE=").append(order.getToRoute()).append("\n");
            sb.append("TO STREET_NUMBER=").append(order.getToStreetNumber()).append("\n");
            sb.append("TO FORMATTED_ADDRESS=").append(order.getToFormattedAddress()).append("\n");
        }
        return sb.toString();
    }

    public static void setTextColor(TextView text, OrderStatus st ){
        // TAKEN and COMPLETED show green, the rejected, expired and both cancelled states show
        // red, and any other status shows white. A null status fails every == test, so it also
        // gets white.
        if(st==OrderStatus.TAKEN || st==OrderStatus.COMPLETED) text.setTextColor(Color.GREEN);
        else if(st==OrderStatus.REJECTED || st==OrderStatus.EXPIRED || st==OrderStatus.CANCELLED || st==OrderStatus.CANCELLED_AFTER_ACCEPT) text.setTextColor(Color.RED);
        else text.setTextColor(Color.WHITE);
    }

}

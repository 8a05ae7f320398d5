/*
 * Read-only value that Jackson builds from the addresses list. Every field is private and
 * annotated and there are only getters, so deserialization is the only way to fill it. Absent keys
 * leave strings null and numbers 0, and keys with no matching field are dropped.
 */
package hu.sellavel.taximost.entities.taxi;

import hu.sellavel.common.android.entities.geo.IAddress;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A pickup address of the user's past orders, as /rest/taxi/addresses lists it. address is the
 * pickup text the order was made with, cnt the number of orders from here. Only the annotated
 * fields reach JSON, and unknown keys are skipped.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAddress implements IAddress, Serializable {

    /**
     * Fixed, so an address serialized into an intent reads back after rebuilds.
     */
    private static final long serialVersionUID = -3390447164312709152L;

    @JsonProperty
    private String address;

    @JsonProperty
    private String formattedAddress;

    /**
     * Reads 0 when the key is missing, the same as a place never ordered from.
     */
    @JsonProperty
    private int cnt;

    /**
     * Primitive coordinates read 0 when the key is absent from JSON.
     */
    @JsonProperty
    private double lat;

    @JsonProperty
    private double lng;

    /**
     * The remaining strings are address components, and any of them may be null when the server
     * leaves it out.
     */
    @JsonProperty
    private String administrativeArea1;

    @JsonProperty
    private String administrativeArea2;

    @JsonProperty
    private String city;

    @JsonProperty
    private String country;

    @JsonProperty
    private String featureName;

    @JsonProperty
    private String postalCode;

    @JsonProperty
    private String route;

    @JsonProperty
    private String streetNumber;

    @JsonProperty
    private String sublocality;

    /**
     * Returns the pickup text exactly as the JSON gave it, which can be null.
     */
    public String getAddress() {
        return address;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public int getCnt() {
        return cnt;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAdministrativeArea1() {
        return administrativeArea1;
    }

    public String getAdministrativeArea2() {
        return administrativeArea2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRoute() {
        return route;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getSublocality() {
        return sublocality;
    }
}

/*
 * Combines a TaxiCompany with its Fare, availability bounds, logo URLs in several sizes and a
 * RatingAggregate, and exposes them through IDisplayedCompany. Jackson reads and writes only the
 * annotated fields, and it skips unknown JSON keys instead of failing the parse. The company-level
 * interface methods delegate straight to the wrapped TaxiCompany, while fare data comes from the
 * separate Fare.
 */
package hu.sellavel.taximost.entities.taxi.company;

import hu.sellavel.taximost.activity.IDisplayedCompany;
import hu.sellavel.taximost.entities.taxi.RatingAggregate;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With auto-detection set to NONE, getters and setters are not mapped, so derived values such as
 * getCompanyName never appear in JSON; only fields marked with JsonProperty do.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyRenderingObject implements Serializable, IDisplayedCompany {

    @JsonProperty
    private TaxiCompany company;
    @JsonProperty
    private Fare fare;
    /**
     * A primitive, so it stays 0 when the JSON carries no value for it; the same holds for
     * availabilityMax.
     */
    @JsonProperty
    private int availabilityMin;
    @JsonProperty
    private int availabilityMax;
    @JsonProperty
    private String logoUrl32;
    @JsonProperty
    private String logoUrl75;
    @JsonProperty
    private RatingAggregate ratingAggregate;

    @JsonProperty
    private String logoUrl128;
    @JsonProperty
    private String logoUrl300;
    @JsonProperty
    private String logoUrl48;

    public TaxiCompany getCompany() {
        return company;
    }

    public void setCompany(TaxiCompany company) {
        this.company = company;
    }

    @Override
    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public int getAvailabilityMin() {
        return availabilityMin;
    }

    public void setAvailabilityMin(int availabilityMin) {
        this.availabilityMin = availabilityMin;
    }

    public int getAvailabilityMax() {
        return availabilityMax;
    }

    public void setAvailabilityMax(int availabilityMax) {
        this.availabilityMax = availabilityMax;
    }

    /**
     * Only the 32 and 75 sizes belong to IDisplayedCompany; the 48, 128 and 300 accessors are
     * reachable only through this class.
     */
    @Override
    public String getLogoUrl32() {
        return logoUrl32;
    }

    public void setLogoUrl32(String logoUrl32) {
        this.logoUrl32 = logoUrl32;
    }

    @Override
    public String getLogoUrl75() {
        return logoUrl75;
    }

    public void setLogoUrl75(String logoUrl75) {
        this.logoUrl75 = logoUrl75;
    }

    public RatingAggregate getRatingAggregate() {
        return ratingAggregate;
    }

    public void setRatingAggregate(RatingAggregate ratingAggregate) {
        this.ratingAggregate = ratingAggregate;
    }

    public String getLogoUrl128() {
        return logoUrl128;
    }

    public void setLogoUrl128(String logoUrl128) {
        this.logoUrl128 = logoUrl128;
    }

    public String getLogoUrl300() {
        return logoUrl300;
    }

    public void setLogoUrl300(String logoUrl300) {
        this.logoUrl300 = logoUrl300;
    }

    public String getLogoUrl48() {
        return logoUrl48;
    }

    public void setLogoUrl48(String logoUrl48) {
        this.logoUrl48 = logoUrl48;
    }

    /**
     * Requires company to be set, since this and the other company-backed getters dereference it
     * directly.
     */
    @Override
    public String getCompanyId() {
        return company.getId();
    }

    @Override
    public String getCompanyName() {
        return company.getName();
    }

    @Override
    public TaxiCompanyStatus getCompanyStatus() {
        return company.getStatus();
    }

    @Override
    public String getCompanyPublicPhones() {
        return company.getPublicPhones();
    }

    /**
     * Unlike the company getters, tolerates a missing fare by returning null; a fare whose id was
     * never set yields a boxed 0, because Fare.getId maps null to 0.
     */
    @Override
    public Long getFareId() {
        return (fare != null) ? fare.getId() : null;
    }

    @Override
    public boolean isDressCode() {
        return company.isDressCode();
    }

    @Override
    public boolean isWiFiAvailable() {
        return company.isWiFiAvailable();
    }

    @Override
    public boolean isMasterCardAccepted() {
        return company.isMasterCardAccepted();
    }

    @Override
    public boolean isVisaCardAccepted() {
        return company.isVisaCardAccepted();
    }

    @Override
    public boolean isAmericanExpressCardAccepted() {
        return company.isAmericanExpressCardAccepted();
    }

    @Override
    public boolean isOnlyNonSmokingCars() {
        return company.isOnlyNonSmokingCars();
    }

    @Override
    public String getIsoInformation() {
        return company.getIsoInformation();
    }
    
}

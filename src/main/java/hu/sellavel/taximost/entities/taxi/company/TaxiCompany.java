/*
 * Bean for a taxi company's details as the server sends them: identity and contact texts, a
 * status, the car count and yes/no facts about its service. Jackson reads and writes the annotated
 * fields directly. So city and address, which have getters but no setters, are filled only by
 * deserialization, and carCount, which has only a setter, still reaches JSON. Missing boolean keys
 * read false and missing strings read null.
 */
package hu.sellavel.taximost.entities.taxi.company;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A taxi company, the company of CompanyRenderingObject. id is the company id that orders carry
 * as taxiCompanyId; publicPhones and contactEmails are comma separated lists. Only the annotated
 * fields reach JSON, and unknown keys are skipped.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiCompany implements Serializable {

    /**
     * Fixed, so a company serialized into an intent reads back after rebuilds.
     */
    private static final long serialVersionUID = 8604829360114478851L;

    @JsonProperty
    private String id;
    /**
     * The display name; nothing here checks that it is set.
     */
    @JsonProperty
    private String name;
    /**
     * A single text, such as two numbers joined by a comma; nothing here splits it.
     */
    @JsonProperty
    private String publicPhones;
    /**
     * Null when the JSON has no status key.
     */
    @JsonProperty
    private TaxiCompanyStatus status;
    /**
     * Stored as text; no URL parsing or checks happen here.
     */
    @JsonProperty
    private String websiteUrl;
    @JsonProperty
    private String city;
    /**
     * One text like publicPhones, with the addresses joined by commas.
     */
    @JsonProperty
    private String contactEmails;
    @JsonProperty
    private String address;
    /**
     * Boxed, so an unknown car count stays null.
     */
    @JsonProperty
    private Integer carCount;
    /**
     * The boolean facts from here on default to false, so an absent key reads the same as a stated
     * no.
     */
    @JsonProperty
    private boolean dressCode;
    @JsonProperty
    private boolean wiFiAvailable;
    @JsonProperty
    private boolean masterCardAccepted;
    @JsonProperty
    private boolean visaCardAccepted;
    @JsonProperty
    private boolean americanExpressCardAccepted;
    @JsonProperty
    private boolean onlyNonSmokingCars;
    /**
     * Kept and returned exactly as the JSON gave it.
     */
    @JsonProperty
    private String isoInformation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicPhones() {
        return publicPhones;
    }

    public void setPublicPhones(String publicPhones) {
        this.publicPhones = publicPhones;
    }

    public TaxiCompanyStatus getStatus() {
        return status;
    }

    /**
     * Setting null clears the status; there is no default.
     */
    public void setStatus(TaxiCompanyStatus status) {
        this.status = status;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getCity() {
        return city;
    }

    public String getContactEmails() {
        return contactEmails;
    }

    public void setContactEmails(String contactEmails) {
        this.contactEmails = contactEmails;
    }

    public String getAddress() {
        return address;
    }

    public void setCarCount(Integer carCount) {
        this.carCount = carCount;
    }

    /**
     * The flag getters follow the isX form, and Jackson ignores them here because only annotated
     * fields are detected.
     */
    public boolean isDressCode() {
        return dressCode;
    }

    public void setDressCode(boolean dressCode) {
        this.dressCode = dressCode;
    }

    public boolean isWiFiAvailable() {
        return wiFiAvailable;
    }

    public void setWiFiAvailable(boolean wiFiAvailable) {
        this.wiFiAvailable = wiFiAvailable;
    }

    public boolean isMasterCardAccepted() {
        return masterCardAccepted;
    }

    public void setMasterCardAccepted(boolean masterCardAccepted) {
        this.masterCardAccepted = masterCardAccepted;
    }

    public boolean isVisaCardAccepted() {
        return visaCardAccepted;
    }

    public void setVisaCardAccepted(boolean visaCardAccepted) {
        this.visaCardAccepted = visaCardAccepted;
    }

    public boolean isAmericanExpressCardAccepted() {
        return americanExpressCardAccepted;
    }

    public void setAmericanExpressCardAccepted(boolean americanExpressCardAccepted) {
        this.americanExpressCardAccepted = americanExpressCardAccepted;
    }

    public boolean isOnlyNonSmokingCars() {
        return onlyNonSmokingCars;
    }

    public void setOnlyNonSmokingCars(boolean onlyNonSmokingCars) {
        this.onlyNonSmokingCars = onlyNonSmokingCars;
    }

    public String getIsoInformation() {
        return isoInformation;
    }

    public void setIsoInformation(String isoInformation) {
        this.isoInformation = isoInformation;
    }
}

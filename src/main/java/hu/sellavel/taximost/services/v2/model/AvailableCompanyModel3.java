/*
 * Data carrier for one company's fare offer together with fleet size, rating totals, timing
 * averages, accepted cards and service options, mapped to JSON with Jackson 1.x. Auto-detection is
 * off, so the JSON holds exactly the @JsonProperty fields under their field names, and unknown
 * incoming keys are skipped instead of failing the read. It repeats every field of
 * AvailableCompanyModel with the same names and types, so JSON written for that class can be read
 * into this one, with the extra fields left at their defaults. The accessors only store and return
 * values.
 */
package hu.sellavel.taximost.services.v2.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents one company's availability, price and other conditions for the given order options.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableCompanyModel3 {
	@JsonProperty
	private long fareId;

	@JsonProperty
	private String companyId;

	@JsonProperty
	private String companyName;

	@JsonProperty
	private String companyLogoUrl;

	@JsonProperty
	private String companyWebsite;

	@JsonProperty
	private String companyPhones;

	/**
	 * companyEmail is the one contact field this class has beyond those of AvailableCompanyModel.
	 */
	@JsonProperty
	private String companyEmail;

	@JsonProperty
	private String fareText;

	@JsonProperty
	private String fareRemarks;

	/**
	 * Prices are boxed Float, so a missing price stays null; the per-minute pair below has no
	 * counterpart in AvailableCompanyModel.
	 */
	@JsonProperty
	private Float farePriceBasic;

	@JsonProperty
	private Float farePricePerKm;

	@JsonProperty
	private Float farePricePerMin;

	@JsonProperty
	private Float farePricePerMinCorrection;

	/**
	 * carCount is a boxed Integer and stays null when not sent, unlike the primitive rating and
	 * timing fields below, which fall back to 0.
	 */
	@JsonProperty
	private Integer carCount;

	/**
	 * The rating count and sum are kept as raw totals, and nothing in this class derives an
	 * average from them; with no ratings both are 0, so a caller dividing sum by count must handle
	 * a zero count, since integer division by 0 throws.
	 */
	@JsonProperty
	private int ratingCount;

	@JsonProperty
	private int ratingSum;

	/**
	 * The JSON property is avgAcceptSecs, taken from the field; the setter's parameter name
	 * avgAcceptTime has no effect on it, and the same holds for avgArrivalSecs.
	 */
	@JsonProperty
	private float avgAcceptSecs;

	@JsonProperty
	private float avgArrivalSecs;

	/**
	 * failureRate is a plain float with no range check in this class.
	 */
	@JsonProperty
	private float failureRate;

	/**
	 * carTypes holds the list reference as given and is null when the JSON omits it.
	 */
	@JsonProperty
	private List<String> carTypes;

	/**
	 * The explicit false initialisers match Java's default for boolean, so each flag reads false
	 * unless the JSON or a setter sets it true; onlyNonSmokingCars behaves the same without an
	 * initialiser.
	 */
	@JsonProperty
	private boolean masterCardAccepted = false;

	@JsonProperty
	private boolean visaCardAccepted = false;

	@JsonProperty
	private boolean americanExpressCardAccepted = false;

	@JsonProperty
	private boolean wiFiAvailable = false;

	@JsonProperty
	private boolean dressCode = false;

	/**
	 * isoInformation is kept as a plain string; this class does not parse it.
	 */
	@JsonProperty
	private String isoInformation;

	@JsonProperty
	private boolean onlyNonSmokingCars;

	public List<String> getCarTypes() {
		return carTypes;
	}

	public void setCarTypes(List<String> carTypes) {
		this.carTypes = carTypes;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public long getFareId() {
		return fareId;
	}

	public void setFareId(long fareId) {
		this.fareId = fareId;
	}

	public String getFareRemarks() {
		return fareRemarks;
	}

	public void setFareRemarks(String fareRemarks) {
		this.fareRemarks = fareRemarks;
	}

	public String getFareText() {
		return fareText;
	}

	public void setFareText(String fareText) {
		this.fareText = fareText;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}

	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}

	public String getCompanyWebsite() {
		return companyWebsite;
	}

	public void setCompanyWebsite(String companyWebsite) {
		this.companyWebsite = companyWebsite;
	}

	public String getCompanyPhones() {
		return companyPhones;
	}

	public void setCompanyPhones(String companyPhones) {
		this.companyPhones = companyPhones;
	}

	public Float getFarePriceBasic() {
		return farePriceBasic;
	}

	public void setFarePriceBasic(Float farePriceBasic) {
		this.farePriceBasic = farePriceBasic;
	}

	public Float getFarePricePerKm() {
		return farePricePerKm;
	}

	public void setFarePricePerKm(Float farePricePerKm) {
		this.farePricePerKm = farePricePerKm;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	public int getRatingSum() {
		return ratingSum;
	}

	public void setRatingSum(int ratingSum) {
		this.ratingSum = ratingSum;
	}

	public float getAvgAcceptSecs() {
		return avgAcceptSecs;
	}

	public void setAvgAcceptSecs(float avgAcceptTime) {
		this.avgAcceptSecs = avgAcceptTime;
	}

	public float getAvgArrivalSecs() {
		return avgArrivalSecs;
	}

	public void setAvgArrivalSecs(float avgArrivalTime) {
		this.avgArrivalSecs = avgArrivalTime;
	}

	public float getFailureRate() {
		return failureRate;
	}

	public void setFailureRate(float failureRate) {
		this.failureRate = failureRate;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public Integer getCarCount() {
		return carCount;
	}

	public void setCarCount(Integer carCount) {
		this.carCount = carCount;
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

	public boolean isWiFiAvailable() {
		return wiFiAvailable;
	}

	public void setWiFiAvailable(boolean wiFiAvailable) {
		this.wiFiAvailable = wiFiAvailable;
	}

	public boolean isDressCode() {
		return dressCode;
	}

	public void setDressCode(boolean dressCode) {
		this.dressCode = dressCode;
	}

	public String getIsoInformation() {
		return isoInformation;
	}

	public void setIsoInformation(String isoInformation) {
		this.isoInformation = isoInformation;
	}

	public boolean isOnlyNonSmokingCars() {
		return onlyNonSmokingCars;
	}

	public void setOnlyNonSmokingCars(boolean onlyNonSmokingCars) {
		this.onlyNonSmokingCars = onlyNonSmokingCars;
	}

	public Float getFarePricePerMin() {
		return farePricePerMin;
	}

	public void setFarePricePerMin(Float farePricePerMin) {
		this.farePricePerMin = farePricePerMin;
	}

	/**
	 * Returns the per-minute correction as stored; nothing in this class applies it to
	 * farePricePerMin.
	 */
	public Float getFarePricePerMinCorrection() {
		return farePricePerMinCorrection;
	}

	public void setFarePricePerMinCorrection(Float farePricePerMinCorrection) {
		this.farePricePerMinCorrection = farePricePerMinCorrection;
	}

	
}

/*
 * Data carrier for one company's fare offer, mapped to and from JSON with Jackson 1.x.
 * Auto-detection is switched off, so only the fields marked @JsonProperty form the JSON, under
 * their field names, and JSON keys with no matching field are skipped rather than raising an
 * error. The getters and setters simply read and write those fields and make no checks.
 */
package hu.sellavel.taximost.services.v2.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents one company's availability, price and other conditions for the given order options.
 */
@Deprecated
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableCompanyModel {
	@JsonProperty
	private String companyId;
	/**
	 * A primitive long, so a JSON document without fareId leaves it at 0 rather than null.
	 */
	@JsonProperty
	private long fareId;
	@JsonProperty
	private String fareText;
	@JsonProperty
	private String fareRemarks;
	@JsonProperty
	private String companyName;
	@JsonProperty
	private String companyLogoUrl;
	@JsonProperty
	private String companyWebsite;
	@JsonProperty
	private String companyPhones;
	/**
	 * Both prices are boxed Float values, so an absent price stays null, which callers can tell
	 * apart from a price of 0.
	 */
	@JsonProperty
	private Float farePriceBasic;
	@JsonProperty
	private Float farePricePerKm;

	/**
	 * Each accessor below passes its value through unchanged, and null is accepted for every
	 * reference-typed field.
	 */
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
}

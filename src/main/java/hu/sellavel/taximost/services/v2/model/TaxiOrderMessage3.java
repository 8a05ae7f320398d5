/*
 * Carries one taxi order with its fare, server time, rating and the company's name, logos and
 * contacts, mapped to JSON through Jackson 1.x with only the @JsonProperty fields and with unknown
 * input keys ignored. It also serves as an IDisplayedOrder, so code reading that interface gets
 * its values from these fields; two of the interface getters reuse other fields rather than having
 * their own. No accessor changes or checks a value.
 */
package hu.sellavel.taximost.services.v2.model;

import hu.sellavel.taximost.activity.IDisplayedOrder;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.Fare;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This object contains data of a taxi order placed with a company.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrderMessage3 implements IDisplayedOrder {
	@JsonProperty
	private TaxiOrder order;

	@JsonProperty
	private Fare fare;

	@JsonProperty
	private Date serverDate;

	/**
	 * rating is a boxed Integer and stays null when the JSON carries no rating.
	 */
	@JsonProperty
	private Integer rating;

	@JsonProperty
	private Date ratingDate;

	@JsonProperty
	private String companyName;

	@JsonProperty
	private String companyLogo48;

	@JsonProperty
	private String companyLogo75;

	@JsonProperty
	private String companyEmail;

	@JsonProperty
	private String companyPhones;

	@Override
	public TaxiOrder getOrder() {
		return order;
	}

	public void setOrder(TaxiOrder order) {
		this.order = order;
	}

	@Override
	public Fare getFare() {
		return fare;
	}

	public void setFare(Fare fare) {
		this.fare = fare;
	}

	public Date getServerDate() {
		return serverDate;
	}

	public void setServerDate(Date serverDate) {
		this.serverDate = serverDate;
	}

	@Override
	public Integer getRating() {
		return rating;
	}

	/**
	 * Changes only rating; ratingDate is a separate field and is not updated here.
	 */
	@Override
	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public Date getRatingDate() {
		return ratingDate;
	}

	public void setRatingDate(Date ratingDate) {
		this.ratingDate = ratingDate;
	}

	@Override
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Override
	public String getCompanyLogo48() {
		return companyLogo48;
	}

	@Override
	public String getCompanyLogo75() {
		return companyLogo75;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getCompanyPhones() {
		return companyPhones;
	}

	public void setCompanyPhones(String companyPhones) {
		this.companyPhones = companyPhones;
	}

	public void setCompanyLogo48(String companyLogo48) {
		this.companyLogo48 = companyLogo48;
	}

	public void setCompanyLogo75(String companyLogo75) {
		this.companyLogo75 = companyLogo75;
	}

	/**
	 * Returns the same companyPhones value as getCompanyPhones; there is no separate public-phones
	 * field.
	 */
	@Override
	public String getCompanyPublicPhones() {
		return companyPhones;
	}

	/**
	 * No companyLogo32 field exists, so this returns the companyLogo48 value through its getter.
	 */
	@Override
	public String getCompanyLogo32() {
		return getCompanyLogo48();
	}
}

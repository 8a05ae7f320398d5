/*
 * Pairs a TaxiOrder with its Fare and a server timestamp for JSON transfer through Jackson 1.x,
 * where only the three @JsonProperty fields are mapped and unknown keys in the input are ignored.
 * Accessors pass values through with no checks, and each field is null until set.
 */
package hu.sellavel.taximost.services.v2.model;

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
@Deprecated
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrderMessage {
	@JsonProperty
	private TaxiOrder order;

	@JsonProperty
	private Fare fare;

	@JsonProperty
	private Date serverDate;

	public TaxiOrder getOrder() {
		return order;
	}

	public void setOrder(TaxiOrder order) {
		this.order = order;
	}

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
}

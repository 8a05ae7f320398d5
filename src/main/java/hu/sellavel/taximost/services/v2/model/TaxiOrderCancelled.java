/*
 * Server reply to cancelling an order, read by Jackson only through its @JsonProperty fields, with
 * unknown properties ignored. There are no setters, so the getters return whatever the JSON held,
 * or null for a missing property.
 */
package hu.sellavel.taximost.services.v2.model;

import hu.sellavel.taximost.entities.taxi.OrderStatus;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents the results of a cancelled taxi order
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrderCancelled {
	/**
	 * ID of the cancelled order
	 */
	@JsonProperty
	private Long orderId;

	/**
	 * The date of the cancellation
	 */
	@JsonProperty
	private Date cancelDate;

	/**
	 * Order status after the cancellation
	 */
	@JsonProperty
	private OrderStatus orderStatus;

	public Long getOrderId() {
		return orderId;
	}

	public Date getCancelDate() {
		return cancelDate;
	}

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}
}

/*
 * Server reply to rating an order, filled by Jackson directly into its annotated fields:
 * auto-detection is off, unknown JSON properties are ignored, and a missing property leaves its
 * field null.
 */
package hu.sellavel.taximost.services.v2.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents the result of rating an order
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingData {
	/**
	 * ID of the rated order
	 */
	@JsonProperty
	private Long orderId;

	/**
	 * The rating stored for the order
	 */
	@JsonProperty
	private Integer rating;

	public Long getOrderId() {
		return orderId;
	}

	public Integer getRating() {
		return rating;
	}
}

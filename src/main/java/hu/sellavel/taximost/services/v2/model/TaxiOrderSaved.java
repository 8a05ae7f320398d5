package hu.sellavel.taximost.services.v2.model;

import hu.sellavel.taximost.entities.taxi.OrderStatus;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents the results of a saved taxi order
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrderSaved {
	/**
	 * Server generated order ID
	 */
	@JsonProperty
	private Long orderId;

	/**
	 * Was this order an asap or a pre-order?
	 */
	@JsonProperty
	private boolean preOrder;

	/**
	 * Order status
	 */
	@JsonProperty
	private OrderStatus orderStatus;

	/**
	 * The server system time
	 */
	@JsonProperty
	private Date serverDate;

	/**
	 * The date when the order gets confirmed
	 */
	@JsonProperty
	private Date confirmDate;

	/**
	 * Date for the beginning of the requested service
	 */
	@JsonProperty
	private Date startDate;

	/**
	 * Earliest expected fulfillment of the request
	 */
	@JsonProperty
	private Date expectedDateEarliest;

	/**
	 * Latest expected fulfillment of the request
	 */
	@JsonProperty
	private Date expectedDateLatest;

	/**
	 * Boxed Long, so orderId can be null, unlike preOrder, which reads as false when absent.
	 */
	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * A missing preOrder reads as false, which counts as an asap order.
	 */
	public boolean isPreOrder() {
		return preOrder;
	}

	public void setPreOrder(boolean preOrder) {
		this.preOrder = preOrder;
	}

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	/**
	 * Dates are held by reference, not copied, so changing a returned Date changes this object
	 * too.
	 */
	public Date getServerDate() {
		return serverDate;
	}

	public void setServerDate(Date serverDate) {
		this.serverDate = serverDate;
	}

	/**
	 * The earliest and latest expected dates are stored independently; keeping earliest no later
	 * than latest is up to whoever sets them.
	 */
	public Date getExpectedDateEarliest() {
		return expectedDateEarliest;
	}

	public void setExpectedDateEarliest(Date expectedDateEarliest) {
		this.expectedDateEarliest = expectedDateEarliest;
	}

	public Date getExpectedDateLatest() {
		return expectedDateLatest;
	}

	public void setExpectedDateLatest(Date expectedDateLatest) {
		this.expectedDateLatest = expectedDateLatest;
	}
}

/*
 * Holds one taxi order as a mutable bean: pickup and destination address parts with coordinates,
 * passenger and contact data, ride preferences, price estimates, a status and the time of each
 * step. Jackson field auto-detection is switched off, so JSON carries exactly the fields marked
 * @JsonProperty, unknown incoming keys are skipped, and modData stays out of JSON. Field
 * initializers supply defaults for new and JSON-built orders, and two getters turn null wrappers
 * into 0 or false. cloneOrder produces a shallow copy whose identity, status and step data are
 * cleared.
 */
package hu.sellavel.taximost.entities.taxi;

import hu.sellavel.taximost.entities.moddata.IStatusModDataEntity;
import hu.sellavel.taximost.entities.moddata.StatusModData;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With JsonMethod.NONE, Jackson ignores the getters and setters, and the field annotations alone
 * decide the JSON shape, so renaming a field renames its JSON key.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrder implements IStatusModDataEntity, Serializable, Cloneable {
	
	/**
	 * Every Date field starts null and is filled only by its setter or by JSON; cloneOrder clears
	 * acceptDate, cancelDate, confirmDate, rejectDate, startDate and the expected window, but
	 * keeps arrivalDate, contactDate and receiveDate.
	 */
	@JsonProperty 
	private Date acceptDate;
	
	@JsonProperty 
	private String animalsRemarks;
	
	@JsonProperty 
	private Date arrivalDate;
		
	@JsonProperty 
	private Date cancelDate;
	
	@Deprecated
	@JsonProperty
	private ClientType clientType;
	
	@JsonProperty 
	private Date confirmDate;
	
	@JsonProperty 
	private Date contactDate;
	
	@JsonProperty 
	private String contactPhone;
	
	/**
	 * The estimates are boxed Floats and stay null until a value is set.
	 */
	@JsonProperty 
	private Float estimatedDistance;
	
	@JsonProperty 
	private Float estimatedDuration;
	
	@JsonProperty 
	private Float estimatedPrice;
	
	@JsonProperty 
	private Date expectedDateEarliest;
	
	@JsonProperty 
	private Date expectedDateLatest;
		
	@JsonProperty
	private String extraLanguage;
	
	/**
	 * A boxed Long with no getter default, so it stays null when no fare is chosen, unlike id.
	 */
	@JsonProperty
	private Long fareId;
	
	/**
	 * The from* fields hold the pickup address as separate parts plus a formatted form and a
	 * free-text form, and each has a to* twin for the destination; nothing here keeps the parts
	 * consistent with each other or with the coordinates.
	 */
	@JsonProperty
	private String fromAdministrativeArea1;
	
	@JsonProperty
	private String fromAdministrativeArea2;
	
	@JsonProperty
	private String fromCity;
	
	@JsonProperty
	private String fromCountry;
	
	@JsonProperty
	private String fromFeature;
	
	@JsonProperty
	private String fromFormattedAddress;
	
	/**
	 * Primitive doubles, so a missing coordinate reads as 0.0 rather than null, and an unset point
	 * cannot be told apart from 0,0.
	 */
	@JsonProperty
	private double fromLocationLat;
	
	@JsonProperty
	private double fromLocationLng;
	
	@JsonProperty
	private String fromLocationString;
	
	@JsonProperty
	private String fromPostalCode;
	
	@JsonProperty
	private String fromRoute;
	
	@JsonProperty
	private String fromStreetNumber;
	
	@JsonProperty
	private String fromSublocality;
	
	/**
	 * Null until assigned; getId reports null as 0, and cloneOrder sets it back to null.
	 */
	@JsonProperty
	private Long id;
		
	/**
	 * Not annotated, so Jackson neither writes nor reads it; it changes only through setModData or
	 * subclass access, and cloneOrder drops it.
	 */
	protected StatusModData modData;	

	@JsonProperty 
	private String passengerName;
	
	@JsonProperty 
	private String platform;

	/**
	 * Boxed, so JSON can leave it null; isPreOrder reads null as false, and setPreOrder takes a
	 * primitive, so it can never store null.
	 */
	@JsonProperty 
	private Boolean preOrder;
	
	@JsonProperty 
	private Date receiveDate;
	
	@JsonProperty 
	private Date rejectDate;
	
	@JsonProperty 
	private String remarks;
	
	@JsonProperty
	private Date startDate;
	
	/**
	 * Null on a new or cloned order, and setStatus stores any value without checking which status
	 * came before.
	 */
	@JsonProperty
	private OrderStatus status;
	
	@JsonProperty
	private String taxiCompanyId;
	
	@JsonProperty
	private String toAdministrativeArea1;
	
	@JsonProperty
	private String toAdministrativeArea2;
	
	@JsonProperty
	private String toCity;
	
	@JsonProperty
	private String toCountry;
	
	@JsonProperty
	private String toFeature;
	
	@JsonProperty
	private String toFormattedAddress;
	
	@JsonProperty
	private double toLocationLat;
	
	@JsonProperty
	private double toLocationLng;
	
	@JsonProperty
	private String toLocationString;
	
	@JsonProperty
	private String toPostalCode;
	
	@JsonProperty
	private String toRoute;
	
	@JsonProperty
	private String toStreetNumber;
	
	@JsonProperty
	private String toSublocality;
	
	/**
	 * Boxed, unlike the pickup and destination coordinates, so null can mark an unknown user
	 * position.
	 */
	@JsonProperty
	private Double userLocationLat;
	
	@JsonProperty
	private Double userLocationLng;
	
	@JsonProperty
	private String userName;
	
	/**
	 * Held by reference and shared by a plain clone, which is one reason cloneOrder nulls it.
	 */
	@JsonProperty
	private WaitInterval waitInterval;
	
	
	/**
	 * The initializers from here on are the defaults a new order gets. Jackson fills fields after
	 * running the no-arg constructor, so a JSON order that omits a key keeps the default, for
	 * example peopleCount 1 and paymentType CASH.
	 */
	@JsonProperty 
	private int peopleCount = 1;
	
	@JsonProperty 
	private int carCount = 1;
	
	/**
	 * A reference default like this one can still become null through its setter or an explicit
	 * JSON null.
	 */
	@JsonProperty 
	private CarType carType = CarType.NORMAL;

	@JsonProperty
	private boolean airport=false;
	
	@JsonProperty 
	private SmokingPreferences smokingPreferences = SmokingPreferences.N_A;
	
	@JsonProperty 
	private PaymentType paymentType = PaymentType.CASH;
	
	@JsonProperty 
	private PaymentNoteType paymentNoteType = PaymentNoteType.HUF_NOT_SPECIFIED;
	
	@JsonProperty
	private boolean airConditioningRequested = false;
	
	@JsonProperty
	private boolean packageDelivery = false;
	
	@JsonProperty
	private boolean animals = false;
	
	/**
	 * Both flags start true and are only stored; nothing here copies userName into passengerName
	 * or fills contactPhone based on them.
	 */
	@JsonProperty 
	private boolean passengerUserSame = true; 
	
	@JsonProperty 
	private boolean phoneSame = true;
	
	public Date getArrivalDate() {
		return arrivalDate;
	}

	/**
	 * Like the other Date setters, it keeps the given instance, so changing that Date afterwards
	 * also changes this order.
	 */
	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	
	public Double getUserLocationLat() {
		return userLocationLat;
	}

	public void setUserLocationLat(Double userLocationLat) {
		this.userLocationLat = userLocationLat;
	}

	public Double getUserLocationLng() {
		return userLocationLng;
	}

	public void setUserLocationLng(Double userLocationLng) {
		this.userLocationLng = userLocationLng;
	}

	/**
	 * Returns a primitive, so a null id, as on a new or cloned order, comes back as 0, while setId
	 * still accepts null.
	 */
	public long getId() {
		return id == null ? 0 : id;
	}
	
	public OrderStatus getStatus() {
		return status;
	}
	
	public void setStatus(OrderStatus s) {
		this.status = s;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getFromLocationString() {
		return fromLocationString;
	}

	public void setFromLocationString(String fromLocationString) {
		this.fromLocationString = fromLocationString;
	}

	public String getToLocationString() {
		return toLocationString;
	}

	public void setToLocationString(String toLocationString) {
		this.toLocationString = toLocationString;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public double getFromLocationLat() {
		return fromLocationLat;
	}

	public void setFromLocationLat(double fromLocationLat) {
		this.fromLocationLat = fromLocationLat;
	}

	public double getFromLocationLng() {
		return fromLocationLng;
	}

	public void setFromLocationLng(double fromLocationLng) {
		this.fromLocationLng = fromLocationLng;
	}

	public double getToLocationLat() {
		return toLocationLat;
	}

	public void setToLocationLat(double toLocationLat) {
		this.toLocationLat = toLocationLat;
	}

	public double getToLocationLng() {
		return toLocationLng;
	}

	public void setToLocationLng(double toLocationLng) {
		this.toLocationLng = toLocationLng;
	}

	public int getCarCount() {
		return carCount;
	}

	public void setCarCount(int carCount) {
		this.carCount = carCount;
	}

	public CarType getCarType() {
		return carType;
	}

	public void setCarType(CarType carType) {
		this.carType = carType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Float getEstimatedDistance() {
		return estimatedDistance;
	}

	public void setEstimatedDistance(Float estimatedDistance) {
		this.estimatedDistance = estimatedDistance;
	}

	public Float getEstimatedPrice() {
		return estimatedPrice;
	}

	public void setEstimatedPrice(Float estimatedPrice) {
		this.estimatedPrice = estimatedPrice;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public SmokingPreferences getSmokingPreferences() {
		return smokingPreferences;
	}

	public void setSmokingPreferences(SmokingPreferences smokingPreferences) {
		this.smokingPreferences = smokingPreferences;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public boolean isAirConditioningRequested() {
		return airConditioningRequested;
	}

	public void setAirConditioningRequested(boolean airConditioningRequested) {
		this.airConditioningRequested = airConditioningRequested;
	}

	public boolean isPackageDelivery() {
		return packageDelivery;
	}

	public void setPackageDelivery(boolean packageDelivery) {
		this.packageDelivery = packageDelivery;
	}

	public boolean isAnimals() {
		return animals;
	}

	public void setAnimals(boolean animals) {
		this.animals = animals;
	}

	public String getExtraLanguage() {
		return extraLanguage;
	}

	public void setExtraLanguage(String extraLanguage) {
		this.extraLanguage = extraLanguage;
	}


	public boolean isAirport() {
		return airport;
	}

	public void setAirport(boolean airport) {
		this.airport = airport;
	}

	public boolean isPassengerUserSame() {
		return passengerUserSame;
	}

	public void setPassengerUserSame(boolean passengerUserSame) {
		this.passengerUserSame = passengerUserSame;
	}

	public boolean isPhoneSame() {
		return phoneSame;
	}

	public void setPhoneSame(boolean phoneSame) {
		this.phoneSame = phoneSame;
	}

	public Float getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(Float estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getFromSublocality() {
		return fromSublocality;
	}

	public void setFromSublocality(String fromSublocality) {
		this.fromSublocality = fromSublocality;
	}

	public String getToSublocality() {
		return toSublocality;
	}

	public void setToSublocality(String toSublocality) {
		this.toSublocality = toSublocality;
	}

	public String getFromPostalCode() {
		return fromPostalCode;
	}


	public void setFromPostalCode(String fromPostalCode) {
		this.fromPostalCode = fromPostalCode;
	}

	public String getToPostalCode() {
		return toPostalCode;
	}

	public void setToPostalCode(String toPostalCode) {
		this.toPostalCode = toPostalCode;
	}

	public String getFromFormattedAddress() {
		return fromFormattedAddress;
	}


	public void setFromFormattedAddress(String fromFormattedAddress) {
		this.fromFormattedAddress = fromFormattedAddress;
	}

	public String getToFormattedAddress() {
		return toFormattedAddress;
	}

	public void setToFormattedAddress(String toFormattedAddress) {
		this.toFormattedAddress = toFormattedAddress;
	}

	public String getFromAdministrativeArea1() {
		return fromAdministrativeArea1;
	}

	public void setFromAdministrativeArea1(String fromAdministrativeArea1) {
		this.fromAdministrativeArea1 = fromAdministrativeArea1;
	}

	public String getToAdministrativeArea1() {
		return toAdministrativeArea1;
	}

	public void setToAdministrativeArea1(String toAdministrativeArea1) {
		this.toAdministrativeArea1 = toAdministrativeArea1;
	}

	public String getFromAdministrativeArea2() {
		return fromAdministrativeArea2;
	}

	public void setFromAdministrativeArea2(String fromAdministrativeArea2) {
		this.fromAdministrativeArea2 = fromAdministrativeArea2;
	}

	public String getToAdministrativeArea2() {
		return toAdministrativeArea2;
	}

	public void setToAdministrativeArea2(String toAdministrativeArea2) {
		this.toAdministrativeArea2 = toAdministrativeArea2;
	}

	public String getFromRoute() {
		return fromRoute;
	}

	public void setFromRoute(String fromRoute) {
		this.fromRoute = fromRoute;
	}

	public String getToRoute() {
		return toRoute;
	}

	public void setToRoute(String toRoute) {
		this.toRoute = toRoute;
	}

	public String getFromStreetNumber() {
		return fromStreetNumber;
	}

	public void setFromStreetNumber(String fromStreetNumber) {
		this.fromStreetNumber = fromStreetNumber;
	}

	public String getToStreetNumber() {
		return toStreetNumber;
	}

	public void setToStreetNumber(String toStreetNumber) {
		this.toStreetNumber = toStreetNumber;
	}

	public String getFromCountry() {
		return fromCountry;
	}

	public void setFromCountry(String fromCountry) {
		this.fromCountry = fromCountry;
	}

	public String getToCountry() {
		return toCountry;
	}

	public void setToCountry(String toCountry) {
		this.toCountry = toCountry;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	public StatusModData getModData() {
		return modData;
	}

	public void setModData(StatusModData modData) {
		this.modData = modData;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTaxiCompanyId() {
		return taxiCompanyId;
	}

	public void setTaxiCompanyId(String taxiCompanyId) {
		this.taxiCompanyId = taxiCompanyId;
	}

	public Long getFareId() {
		return fareId;
	}

	public void setFareId(Long fareId) {
		this.fareId = fareId;
	}
	
	/**
	 * False for both null and N_A, so only an explicit choice counts; a JSON order with
	 * smokingPreferences set to null therefore gives false.
	 */
	public boolean isSmokingPreferencesSpecified() {
		return smokingPreferences != null && smokingPreferences != SmokingPreferences.N_A;
	}

	public ClientType getClientType() {
		return clientType;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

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

	public WaitInterval getWaitInterval() {
		return waitInterval;
	}

	public void setWaitInterval(WaitInterval waitInterval) {
		this.waitInterval = waitInterval;
	}

	public Date getAcceptDate() {
		return acceptDate;
	}

	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}

	public Date getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}
	
	public Date getRejectDate() {
		return rejectDate;
	}

	public void setRejectDate(Date rejectDate) {
		this.rejectDate = rejectDate;
	}

	/**
	 * Object.clone makes a field-by-field shallow copy, so the copy shares mutable objects such as
	 * the kept Date values with this order. The lines below then clear the id, status, modData,
	 * waitInterval and the step dates, while the addresses, preferences, estimates and the
	 * arrival, contact and receive dates carry over. The class implements Cloneable, so
	 * super.clone does not throw here.
	 */
	public TaxiOrder cloneOrder() throws CloneNotSupportedException {
		final TaxiOrder o = (TaxiOrder) super.clone();
		o.id = null;
		o.acceptDate=null;
		o.cancelDate=null;
		o.confirmDate=null;
		o.expectedDateEarliest=null;
		o.expectedDateLatest=null;
		o.modData=null;
		o.rejectDate=null;
		o.startDate=null;
		o.status=null;	
		o.waitInterval=null;
		return o;
	}

	public PaymentNoteType getPaymentNoteType() {
		return paymentNoteType;
	}

	public void setPaymentNoteType(PaymentNoteType paymentNoteType) {
		this.paymentNoteType = paymentNoteType;
	}

	public String getAnimalsRemarks() {
		return animalsRemarks;
	}

	public void setAnimalsRemarks(String animalsRemarks) {
		this.animalsRemarks = animalsRemarks;
	}

	public Date getContactDate() {
		return contactDate;
	}

	public void setContactDate(Date contactDate) {
		this.contactDate = contactDate;
	}

	public String getFromFeature() {
		return fromFeature;
	}

	public void setFromFeature(String fromFeature) {
		this.fromFeature = fromFeature;
	}

	public String getToFeature() {
		return toFeature;
	}

	public void setToFeature(String toFeature) {
		this.toFeature = toFeature;
	}

	public Date getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}

	public boolean isPreOrder() {
		return preOrder == null ? false : preOrder;
	}

	public void setPreOrder(boolean preOrder) {
		this.preOrder = preOrder;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

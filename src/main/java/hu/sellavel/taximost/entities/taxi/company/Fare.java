/*
 * Describes one fare: its type, its name, a base price, per-km and per-minute prices, and remarks
 * in two languages, mapped by Jackson from annotated fields only. getPriceFormatted turns the
 * nonzero prices into one display string, and getRemarksText picks a remark by the default locale.
 * The id treats null and 0 alike, and taxiCompanyId and fareText are kept out of JSON.
 */
package hu.sellavel.taximost.entities.taxi.company;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Fare implements Serializable {

    @JsonProperty
    private Long id;
    @JsonProperty
    private FareType type;
    @JsonProperty
    private String name;
    @JsonProperty
    private float priceBasic;
    @JsonProperty
    private float pricePerKm;
    @JsonProperty
    private float pricePerMin;
    @JsonProperty
    private float pricePerMinCorrection;
    @JsonProperty
    private String remarks;
    @JsonProperty
    private String remarksEn;
    @JsonIgnore
    private String fareText;
    private String taxiCompanyId;


    /**
     * Maps an absent id to 0; setId does the reverse, storing null for 0, so 0 means no id in both
     * directions.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    public float getPricePerKm() {
        return pricePerKm;
    }

    public void setPricePerKm(float pricePerKm) {
        this.pricePerKm = pricePerKm;
    }

    public FareType getType() {
        return type;
    }

    public void setType(FareType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPriceBasic() {
        return priceBasic;
    }

    public void setPriceBasic(float priceBasic) {
        this.priceBasic = priceBasic;
    }

    /**
     * Builds the string from the nonzero parts only, rounding each to a whole number in the
     * default locale's number format, and appends huf and min as given. For example, priceBasic
     * 300, pricePerKm 280.4 and pricePerMin 70, with "Ft" and "perc", give "300 Ft + 280 Ft/km, 70
     * Ft/perc"; pricePerMinCorrection plays no part.
     */
    public String getPriceFormatted(String huf, String min) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        StringBuilder b = new StringBuilder();
        if (priceBasic != 0)
        {
        	b.append(nf.format(priceBasic));
        	b.append(" ");
        	b.append(huf);
        }
        if (pricePerKm != 0) {
        	// The plus sign only joins two parts; without a base price the per-km part starts the
        	// string.
        	if (priceBasic != 0)
        		b.append(" + ");
        	b.append(nf.format(pricePerKm));
        	b.append(" ");
        	b.append(huf);
        	b.append("/km");
        }
        if (pricePerMin != 0) {
        	b.append(", ");
        	b.append(nf.format(pricePerMin));
        	b.append(" ");
        	b.append(huf);
        	b.append("/");
        	b.append(min);
        }
        return b.toString();
    }

	public String getTaxiCompanyId() {
		return taxiCompanyId;
	}

	public void setTaxiCompanyId(String taxiCompanyId) {
		this.taxiCompanyId = taxiCompanyId;
	}

	public void setId(long id) {
		if (id == 0)
			this.id = null;
		else
			this.id = id;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarksEn() {
		return remarksEn;
	}

	public void setRemarksEn(String remarksEn) {
		this.remarksEn = remarksEn;
	}

	public String getFareText() {
		return fareText;
	}

	public void setFareText(String fareText) {
		this.fareText = fareText;
	}

	/**
	 * Chooses remarks when the default locale's language is "hu" and remarksEn for any other
	 * language.
	 */
	public String getRemarksText() {
		return Locale.getDefault().getLanguage().equals("hu") ? remarks : remarksEn;
	}

	public float getPricePerMin() {
		return pricePerMin;
	}

	public void setPricePerMin(float pricePerMin) {
		this.pricePerMin = pricePerMin;
	}

	public float getPricePerMinCorrection() {
		return pricePerMinCorrection;
	}

	public void setPricePerMinCorrection(float pricePerMinCorrection) {
		this.pricePerMinCorrection = pricePerMinCorrection;
	}

}

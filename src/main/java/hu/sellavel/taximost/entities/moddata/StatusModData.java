/*
 * Bean for the audit data of a record: who created and last changed it and when, when it was
 * deleted, and its ModDataStatus. Every field starts null, and the setters store values as given,
 * without checks.
 */
package hu.sellavel.taximost.entities.moddata;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain holder of a record's IStatusModData values. Serializable, because entities carrying it
 * travel in intents.
 */
public class StatusModData implements IStatusModData, Serializable {

    /**
     * Fixed, so serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4718355108204981624L;

    private Date modDate;

    private String modUserID;

    private Date createDate;

    private String creator;

    private Date delDate;

    /**
     * Null until set; nothing here derives it from the dates.
     */
    private ModDataStatus status;

    public Date getModDate() {
        return modDate;
    }

    public void setModDate(Date modDate) {
        this.modDate = modDate;
    }

    public String getModUserID() {
        return modUserID;
    }

    public void setModUserID(String modUserID) {
        this.modUserID = modUserID;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getDelDate() {
        return delDate;
    }

    public void setDelDate(Date delDate) {
        this.delDate = delDate;
    }

    public ModDataStatus getStatus() {
        return status;
    }

    public void setStatus(ModDataStatus status) {
        this.status = status;
    }
}

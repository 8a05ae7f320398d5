/*
 * Contract for audit metadata on a record, each part with a getter and setter: creation date and
 * creator, last modification date and user, deletion date, and a CREATED, MODIFIED or DELETED
 * status.
 */
package hu.sellavel.taximost.entities.moddata;

import java.util.Date;

public interface IStatusModData {
    public Date getModDate();

    public void setModDate(Date modDate);

    public String getModUserID();

    public void setModUserID(String modUserID);

    public Date getCreateDate();

    public void setCreateDate(Date createDate);

    public String getCreator();

    public void setCreator(String creator);

    public Date getDelDate();

    public void setDelDate(Date delDate);

    public ModDataStatus getStatus();

    public void setStatus(ModDataStatus status);
}

/*
 * Serializable entity that carries its audit metadata as a StatusModData value.
 */
package hu.sellavel.taximost.entities.moddata;

import java.io.Serializable;

public interface IStatusModDataEntity extends Serializable {
    public StatusModData getModData();

    public void setModData(StatusModData modData);
}

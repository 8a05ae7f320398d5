/*
 * Base for serializable entities that hold a StatusModData field, which subclasses can read
 * directly. Each subclass must supply an integer id.
 */
package hu.sellavel.taximost.entities.moddata;

import java.io.Serializable;

public abstract class StatusModDataEntity implements IStatusModDataEntity, Serializable {

    private static final long serialVersionUID = -1780409626474400855L;

    protected StatusModData modData;

    public StatusModData getModData() {
        return modData;
    }

    public void setModData(StatusModData modData) {
        this.modData = modData;
    }

    public abstract int getId();
}

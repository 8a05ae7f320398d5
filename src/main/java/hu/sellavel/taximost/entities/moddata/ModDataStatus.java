/*
 * Lifecycle state of a record's audit metadata: created, modified or deleted.
 */
package hu.sellavel.taximost.entities.moddata;

public enum ModDataStatus {
    CREATED,
    MODIFIED,
    DELETED
}

/*
 * Vehicle categories, from normal cars to vans, limousines and driver service.
 */
package hu.sellavel.taximost.entities.taxi;

public enum CarType {
    NORMAL,
    COMBI,
    MINIBUS,
    VAN,
    LIMO,
    DRIVER_SERVICE
}

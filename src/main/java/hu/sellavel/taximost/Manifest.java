/*
 * Holds the custom map permission name as a string constant.
 */
package hu.sellavel.taximost;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="hu.sellavel.taximost.permission.MAPS_RECEIVE";
    }
}

package hu.sellavel.taximost.entities.security;

/**
 * Location accuracy choices, fine or coarse.
 */
public enum GpsSettings {
    ACCURACY_FINE,
    ACCURACY_COARSE
}

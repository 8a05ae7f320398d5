/*
 * Smoking preference: not applicable, non-smoking or smoking.
 */
package hu.sellavel.taximost.entities.taxi;

public enum SmokingPreferences {
    N_A,
    NON_SMOKING,
    SMOKING
}

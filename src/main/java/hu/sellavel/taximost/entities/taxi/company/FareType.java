/*
 * Enumerates the fare categories a Fare carries in its type field; Jackson reads and writes them
 * by constant name, so renaming one changes the JSON.
 */
package hu.sellavel.taximost.entities.taxi.company;

public enum FareType {
    
    NORMAL,
    MORE_THAN_4,
    MORE_THAN_5,
    DISCOUNTED,
    VIP,
    SPECIAL,
    MINIVAN,
    AIRPORT,
    AIRPORT_BUDA,
    AIRPORT_PEST,
    AIRPORT_BUDA_5,
    AIRPORT_PEST_5,
    AIRPORT_1_PEST,
    AIRPORT_1_BUDA,
    AIRPORT_2_PEST,
    AIRPORT_2_BUDA,
    AIRPORT_1_PEST_5,
    AIRPORT_2_PEST_5,
    AIRPORT_1_BUDA_5,
    AIRPORT_2_BUDA_5,
    NIGHT,
    COUNTRY,
    COMPANY,
    DRIVER_SERVICE

}

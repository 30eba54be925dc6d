/*
 * Lists the two translation directions, RUS_UZ and UZ_RUS.
 */
package sysabex.material.com.materialtarzhimon.model;

public enum Direction {
    RUS_UZ,
    UZ_RUS
}

/*
 * Immutable holder for one boolean, set by the constructor and only read afterward.
 */
package sysabex.material.com.materialtarzhimon.state;

public class Flag {
    private boolean value;

    public Flag(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}

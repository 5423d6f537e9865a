/*
 * Contract for objects that assign their own theme values on request.
 */
package com.cynolio.oa.factroy.theme;

public interface Theme {
    void setTheme();
}

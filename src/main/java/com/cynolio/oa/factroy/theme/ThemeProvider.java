/*
 * Factory contract; each shown implementation returns a new, fully populated BaseOATheme.
 */
package com.cynolio.oa.factroy.theme;

public interface ThemeProvider {
    BaseOATheme produce();
}

/*
 * Supplies a newly constructed NormalOATheme on every produce call.
 */
package com.cynolio.oa.factroy.theme;

public class NormalFactory implements ThemeProvider {
    @Override
    public BaseOATheme produce() {
        return new NormalOATheme();
    }
}

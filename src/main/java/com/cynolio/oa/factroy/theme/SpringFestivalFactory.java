/*
 * Supplies a newly constructed SpringFestivalOATheme on every produce call.
 */
package com.cynolio.oa.factroy.theme;

public class SpringFestivalFactory implements ThemeProvider {
    @Override
    public BaseOATheme produce() {
        return new SpringFestivalOATheme();
    }
}

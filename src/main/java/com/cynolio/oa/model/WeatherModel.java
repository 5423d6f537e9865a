/*
 * Groups a city name, a PM2.5 text and a list of WeatherData entries; unlike the other models
 * here, it neither extends BaseModel nor implements an interface.
 */
package com.cynolio.oa.model;

import java.util.ArrayList;
import java.util.List;

public class WeatherModel {

    /**
     * Starts as an empty list, so getModels returns a non-null list until setModels replaces it.
     */
    private List<WeatherData> models = new ArrayList<WeatherData>();
    private String currentCity;
    private String pm25;

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setModels(List<WeatherData> models) {
        this.models = models;
    }

    public List<WeatherData> getModels() {
        return models;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm25() {
        return pm25;
    }
}

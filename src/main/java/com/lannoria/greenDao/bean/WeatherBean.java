/*
 * Holds the cached weather for one city as a database row. It has a key that the database assigns
 * and three text fields: city name, temperature and style. greenDAO maps it to a table through the
 * @Entity and @Id annotations.
 */
package com.lannoria.greenDao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的当前城市天气。
 */
@Entity
public class WeatherBean {

    /**
     * A null id on insert lets SQLite assign the next row number, which is then stored back into
     * this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String cityName;
    /**
     * Stored as text, not a number, so no unit or rounding is applied.
     */
    private String temp;
    private String style;

    public WeatherBean(Long id, String cityName, String temp, String style) {
        this.id = id;
        this.cityName = cityName;
        this.temp = temp;
        this.style = style;
    }

    public WeatherBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}

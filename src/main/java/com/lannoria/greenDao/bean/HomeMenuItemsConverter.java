/*
 * Converts a menu list to JSON text for storage and back again on read. Each call creates a fresh
 * Gson instance.
 */
package com.lannoria.greenDao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 把一组菜单项存为一列 JSON 文本，读出时再还原。
 */
public class HomeMenuItemsConverter implements PropertyConverter<List<HomeMenuItemBean>, String> {

    @Override
    public List<HomeMenuItemBean> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the element type, so items come back as HomeMenuItemBean. Null text
        // gives a null list.
        return new Gson().fromJson(databaseValue, new TypeToken<List<HomeMenuItemBean>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<HomeMenuItemBean> entityProperty) {
        // Gson writes each item's fields, using the field names as keys.
        return new Gson().toJson(entityProperty);
    }
}

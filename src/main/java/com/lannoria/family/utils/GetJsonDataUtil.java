/*
 * Reads a UTF-8 asset file line by line into one string.
 */
package com.lannoria.family.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a JSON file from the app's assets into a string.
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined without them; JSON needs none
                // between its tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned; a missing file gives an empty
            // string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}

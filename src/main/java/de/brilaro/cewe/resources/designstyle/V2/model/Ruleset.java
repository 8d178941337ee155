/*
 * Holds the look a design style prescribes, all read from one JSON object: a background id, a
 * background color, a font name and a text color.
 */
package de.brilaro.cewe.resources.designstyle.V2.model;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Ruleset {
    private final Backgrounds mBackgrounds;
    private final int mBackgroundColor;
    private final String mFont;
    private final int mTextColor;

    Ruleset(JSONObject json) throws JSONException {
        mBackgrounds = new Backgrounds(json.getString("background"));
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and that
        // exception leaves this constructor alongside JSONException.
        mBackgroundColor = Color.parseColor(json.getString("backgroundColor"));
        mFont = json.getString("font");
        mTextColor = Color.parseColor(json.getString("textColor"));
    }

    public Backgrounds getBackgrounds() {
        return mBackgrounds;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getFont() {
        return mFont;
    }

    public int getTextColor() {
        return mTextColor;
    }

    // Every page of a pure book has the same background.
    public static class Backgrounds {
        private final String mId;

        Backgrounds(String id) {
            mId = id;
        }

        /**
         * The index is ignored, so every page gets the one id.
         */
        public String getBackgroundId(int singlePageIndex) {
            return mId;
        }
    }
}

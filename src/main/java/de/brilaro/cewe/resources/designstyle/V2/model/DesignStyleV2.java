/*
 * Parses a design style from JSON text into its id, its family, one Ruleset and a map of the
 * orientations it serves. Every Orientation is built around that same Ruleset instance.
 * gatherAllDependencies turns the ruleset's font and background into the dependency list that
 * UtilDownload fetches.
 */
package de.brilaro.cewe.resources.designstyle.V2.model;

import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * A design style as the content server gives it: an id, the family it belongs to, the
 * orientations it serves and one ruleset for all of them.
 */
public class DesignStyleV2 {
    private final String mId;
    private final String mFamily;
    private final Ruleset mRuleset;
    private final Map<OrientationEnum, Orientation> mOrientations = new EnumMap<>(OrientationEnum.class);

    private DesignStyleV2(JSONObject json) throws JSONException {
        mId = json.getString("id");
        mFamily = json.getString("family");
        mRuleset = new Ruleset(json.getJSONObject("ruleset"));
        JSONArray orientations = json.getJSONArray("orientations");
        for (int i = 0; i < orientations.length(); i++) {
            // An orientation name outside OrientationEnum throws IllegalArgumentException rather
            // than JSONException; a name listed twice keeps the later Orientation.
            OrientationEnum o = OrientationEnum.valueOf(orientations.getString(i));
            mOrientations.put(o, new Orientation(o, mRuleset));
        }
    }

    public static DesignStyleV2 parse(String json) throws JSONException {
        return new DesignStyleV2(new JSONObject(json));
    }

    public String getId() {
        return mId;
    }

    public String getFamily() {
        return mFamily;
    }

    public Ruleset getRuleset() {
        return mRuleset;
    }

    // null if the style does not serve it
    public Orientation getOrientation(OrientationEnum orientation) {
        return mOrientations.get(orientation);
    }

    public DTDependencies.CWDependencies gatherAllDependencies() throws DLCManager.DLCManagerException {
        DTDependencies.CWDependencies deps = new DTDependencies.CWDependencies();
        // The keys are DLCType constant names, so UtilDownload can map them back with valueOf. The
        // background is asked for with page index 0, and Backgrounds returns the same id for any
        // index.
        deps.add(DLCManager.DLCType.FONT.name(), mRuleset.getFont());
        deps.add(DLCManager.DLCType.BACKGROUND.name(), mRuleset.getBackgrounds().getBackgroundId(0));
        return deps;
    }
}

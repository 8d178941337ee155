package de.brilaro.cewe.wdyppm.v1;

import de.brilaro.core.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DTDependencies {
	private final CCWDependencies mValue;

	public DTDependencies(CCWDependencies value) {
		mValue = value;
	}

	public CCWDependencies getValue() {
		return mValue;
	}

	public static Serializer serializer() {
		return new Serializer();
	}

	public static class CWDependencies {
	}

	// A combined set is itself a dependency set, so it can be registered like one.
	public static class CCWDependencies extends CWDependencies {
		private final List<CWDependencies> mParts = new ArrayList<>();

		public synchronized void add(CWDependencies deps) {
			mParts.add(deps);
		}
	}

	public static class Serializer {
		public void write(DTDependencies value, JSONObject out) {
			throw new UnsupportedOperationException("missing");
		}

		public DTDependencies read(JSONObject in) {
			throw new UnsupportedOperationException("missing");
		}
	}
}

package de.brilaro.cewe.wdyppm.v1;

public class Markers {
	public enum Namespace {
		AREA_SET_META, AREA_SUBTYPE
	}

	public enum AreaFlag {
		ENTRY_NOT_FOUND, ACCESS_DENIED
	}

	public enum AreaState {
		ERR_RES_MISSING
	}

	public enum AreaRestrictionFlag {
		TEXT_SINGLE_LINE
	}

	public MarkerSet<String> get(Namespace namespace) {
		throw new UnsupportedOperationException("missing");
	}

	public <E> MarkerSet<E> get(Namespace namespace, Class<E> type) {
		throw new UnsupportedOperationException("missing");
	}
}

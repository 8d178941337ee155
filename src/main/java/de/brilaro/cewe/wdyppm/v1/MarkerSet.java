package de.brilaro.cewe.wdyppm.v1;

import java.util.Iterator;

public class MarkerSet<E> implements Iterable<E> {
	public int getSize() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean has(E marker) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public Iterator<E> iterator() {
		throw new UnsupportedOperationException("missing");
	}
}

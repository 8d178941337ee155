package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import de.brilaro.cewe.applib.core.project.PhotoworldProjectType;
import de.brilaro.core.i18n.Money;

import std.datasource.DTO;

public class ModelProject {
	public DTO getProjectSummary() {
		throw new UnsupportedOperationException("missing");
	}

	public String getProjectId() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isQuantityAllowed() {
		throw new UnsupportedOperationException("missing");
	}

	public PhotoworldProjectType getType() {
		throw new UnsupportedOperationException("missing");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("missing");
	}

	public int getQuantity() {
		throw new UnsupportedOperationException("missing");
	}

	public Money getTotalPriceMoney() {
		throw new UnsupportedOperationException("missing");
	}

	public int getMinimumQuantity() {
		throw new UnsupportedOperationException("missing");
	}

	public int getMaximumQuantity() {
		throw new UnsupportedOperationException("missing");
	}
}

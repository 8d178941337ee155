package de.brilaro.cewe.applib.core.ui.task.workspace;

public class AdapterPageWorkspace {
	public interface MobileWarningInfoProvider {
	}
}

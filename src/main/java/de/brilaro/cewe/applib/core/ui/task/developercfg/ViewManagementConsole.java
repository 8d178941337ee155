/*
 * Offers developer actions, each identified by a code, in a list dialog. An action, when run,
 * changes one key in a settings map that the controller stores persistently under "settings" for
 * this class. createModel builds the actions, and showAsDialog shows their codes and runs the one
 * tapped.
 */
package de.brilaro.cewe.applib.core.ui.task.developercfg;

import android.app.AlertDialog;

import de.brilaro.cewe.applib.core.ui.UIController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.slf4j.LoggerFactory;

// Developer console: coded actions that change the app's developer settings (kept as persistent data).
public class ViewManagementConsole {
	// One row per action, named by its code; a tap runs it.
	public static void showAsDialog(UIController<?> controller) {
		List<Action> actions = new ArrayList<>();
		// The second createModel argument is passed as null; createModel does not read it.
		createModel(controller, null).forEach(actions::add);
		String[] codes = new String[actions.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = actions.get(i).getCode();
		}
		// The tapped position indexes the same list the codes were taken from, and the action runs
		// with a null argument.
		new AlertDialog.Builder(controller.getActivity()).setTitle("Management console")
				.setItems(codes, (d, which) -> actions.get(which).getAction().run(null))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static Iterable<Action> createModel(UIController<?> controller, Object x) {
		List<Action> model = new ArrayList<>();
		// campaign ads off
		model.add(action("cmp_ad.off", arg -> setSetting(controller, "cmp_ad", false)));
		return model;
	}

	private static Action action(String code, ActionRunner runner) {
		return new Action() {
			@Override
			public String getCode() {
				return code;
			}

			@Override
			public ActionRunner getAction() {
				return runner;
			}
		};
	}

	/**
	 * A read-modify-write of the whole settings map: it waits for the load, starts from an empty
	 * map when nothing is stored, puts the key and saves. If the load fails, the error is logged
	 * and nothing is saved.
	 */
	private static void setSetting(UIController<?> controller, String key, Object value) {
		try {
			Map<String, Object> settings = controller.loadDataPersistent("settings", ViewManagementConsole.class).get();
			if (settings == null) {
				settings = new HashMap<>();
			}
			settings.put(key, value);
			controller.saveDataPersistent("settings", ViewManagementConsole.class, settings);
		} catch (InterruptedException | ExecutionException e) {
			LoggerFactory.getLogger(ViewManagementConsole.class).error("could not change " + key, e);
		}
	}

	/**
	 * One console entry: the code is the label shown in the dialog, and the runner is what a tap
	 * executes.
	 */
	public interface Action {
		String getCode();
		ActionRunner getAction();
	}

	public interface ActionRunner {
		void run(Object arg);
	}
}

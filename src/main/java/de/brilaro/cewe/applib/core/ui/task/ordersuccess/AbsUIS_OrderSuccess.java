/*
 * Gives order-success screens two helpers: one logs the content ids passed in, the other records
 * placed orders in their projects on a background task. The map goes from order information to the
 * project ids that order covers. Each project is loaded and saved once per order, so a project in
 * two orders gets two entries.
 */
package de.brilaro.cewe.applib.core.ui.task.ordersuccess;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.project.DTOrderInformation;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;

public abstract class AbsUIS_OrderSuccess<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public AbsUIS_OrderSuccess(C controller, String backStackTitle) throws SwitchingException {
		super(controller, backStackTitle);
	}

	protected void trackH264Usage(List contentIds) {
		LoggerFactory.getLogger(getClass()).info("H.264 usage of ordered projects {}", contentIds);
	}

	// Each ordered project keeps its order ids as entries "orders/<order id>" in its folder.
	protected void writeOrderInformationToProjects(Map<DTOrderInformation.CWOrderInfomation, Set<String>> map) {
		CWWorkspace ws = getCEWE().getModule(CWMWorkspace.class).getWorkspace();
		Task.create(Exec.inBackground(), () -> {
			try {
				for (Map.Entry<DTOrderInformation.CWOrderInfomation, Set<String>> e : map.entrySet()) {
					String orderId = e.getKey().getOrderId();
					for (String projectId : e.getValue()) {
						Result<CWProject, DSErr> p = ws.load(projectId);
						// A project that fails to load is skipped and the rest of the map still
						// runs.
						CWProject<?> prj = p.isOk() ? p.get() : null;
						if (prj != null) {
							// The entry id is built from the transaction's own data source id, and
							// its content is the order id as UTF-8 bytes.
							prj.save(CWProject.SafeKind.Auto, tx -> tx.write(Id.create(tx.getDataSourceId(), "orders", orderId),
									orderId.getBytes(StandardCharsets.UTF_8))).logErr();
						}
					}
				}
			} catch (InterruptedException e) {
				// An interruption ends the loop early and restores the interrupt flag for the
				// executor.
				Thread.currentThread().interrupt();
			}
			return null;
		});
	}
}

/*
 * Supplies the app's name string resource to AbsApplicationCewe.
 */
package de.brilaro.cewe.cewefotowelt;

import de.brilaro.cewe.applib.core.AbsApplicationCewe;
import de.brilaro.cewe.cewepure.R;

public class ApplicationCeweFotowelt extends AbsApplicationCewe {

    public int getAppNameResource() {
        return R.string.app_name;
    }
}

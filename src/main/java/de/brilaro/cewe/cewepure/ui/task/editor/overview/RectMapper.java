package de.brilaro.cewe.cewepure.ui.task.editor.overview;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.wdyppm.v1.GroupId;

/**
 * Implementation must map a rectangle from group space to view space.
 */
public interface RectMapper {
	/**
	 * Returns nothing, so the mapped result has to be written back into groupRect.
	 */
	void mapGroupRect(GroupId groupId, RectF groupRect);
}

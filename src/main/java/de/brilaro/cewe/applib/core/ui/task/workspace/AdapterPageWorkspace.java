/*
 * Adapter that shows each project as a plain text row with its display name, or a fixed
 * unnamed-project string when the name is null or empty. The list is held by reference, so changes
 * to it are seen by the next getCount and getView.
 */
package de.brilaro.cewe.applib.core.ui.task.workspace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWProject;

import java.util.List;

// One row per project of the workspace: its name.
public class AdapterPageWorkspace extends BaseAdapter {
	private final Context mContext;
	private final List<CWProject<?>> mProjects;

	public AdapterPageWorkspace(Context context, List<CWProject<?>> projects) {
		mContext = context;
		mProjects = projects;
	}

	@Override
	public int getCount() {
		return mProjects.size();
	}

	@Override
	public CWProject<?> getItem(int position) {
		return mProjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView row is reused; padding and text size are set again on every call.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int m = UIProperties.GetMargin();
		row.setPadding(m, m, m, m);
		row.setTextSize(18);
		String name = getItem(position).getDisplayName();
		row.setText(name == null || name.isEmpty() ? mContext.getString(R.string.as_title_project_unnamed) : name);
		return row;
	}

	/**
	 * An empty interface; ViewProjectDetails takes an instance of it in its constructor.
	 */
	public interface MobileWarningInfoProvider {
	}
}

package com.calrevel.OptimizerForGirls.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * processName holds the package name passed in and is used only for the protection check; keys
 * come from processStore.items at position.
 */
class ProcessCheckClickListener implements View.OnClickListener {

	final ProcessAdapter adapter;

	private final CheckBox checkBox;
    private final String processName;
    private final int position;
    
	ProcessCheckClickListener(ProcessAdapter a,CheckBox check,String packName,int id) {
		this.adapter = a;
		this.checkBox = check;
		this.processName = packName;
		this.position = id;
	}

	/**
	 * The checkbox has already toggled when this runs, so isChecked is the new state.
	 */
	public void onClick(View view) {

		if (checkBox.isChecked() && !adapter.processStore.isProtected(processName)) {
							ProcessAdapter.items.get(position).setSelected(true);
							ProcessAdapter.selectedKeys.add(adapter.processStore.items.get(
									position).getProcessName());
							adapter.processStore.selectedKeys
									.add(adapter.processStore.items.get(position).getProcessName());
						} else {
							
							ProcessAdapter.selectedKeys
									.remove(adapter.processStore.items.get(position).getProcessName());
							adapter.processStore.selectedKeys
									.remove(adapter.processStore.items.get(position).getProcessName());
							ProcessAdapter.items.get(position).setSelected(false);
							checkBox.setChecked(false);
						}
	}
}

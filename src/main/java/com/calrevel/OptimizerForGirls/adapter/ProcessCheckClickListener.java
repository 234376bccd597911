/*
 * Per-row checkbox click handler created by ProcessAdapter.getView. By the time onClick runs, the
 * checkbox has already toggled. A now-checked, unprotected row is selected and its process key is
 * added; in every other case, including a protected package, the key is removed and the box is
 * forced back off.
 */
package com.calrevel.OptimizerForGirls.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * packageName is used only for the protection check; keys come from processStore.items at
 * position.
 */
class ProcessCheckClickListener implements View.OnClickListener {

	final ProcessAdapter adapter;

	private final CheckBox checkBox;
    private final String packageName;
    private final int position;
    
	ProcessCheckClickListener(ProcessAdapter a,CheckBox check,String packageName,int position) {
		this.adapter = a;
		this.checkBox = check;
		this.packageName = packageName;
		this.position = position;
	}

	public void onClick(View view) {

		if (checkBox.isChecked() && !adapter.processStore.isProtected(packageName)) {
							ProcessAdapter.items.get(position).setSelected(true);
							ProcessAdapter.selectedKeys.add(adapter.processStore.items.get(
									position).getProcessName());
							adapter.processStore.selectedKeys
									.add(adapter.processStore.items.get(position).getProcessName());
						} else {
							
							// Removing a key that is not in the set does nothing, so unchecking a
							// row that was never selected needs no extra check.
							ProcessAdapter.selectedKeys
									.remove(adapter.processStore.items.get(position).getProcessName());
							adapter.processStore.selectedKeys
									.remove(adapter.processStore.items.get(position).getProcessName());
							ProcessAdapter.items.get(position).setSelected(false);
							checkBox.setChecked(false);
						}
	}
}

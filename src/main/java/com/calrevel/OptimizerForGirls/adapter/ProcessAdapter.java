/*
 * List adapter for the running-process screen, backed by a ProcessRepository. Its item list and
 * selected-key set are static, so the row, checkbox and kill handlers read and change them
 * directly. notifyDataSetChanged rebuilds the repository, reloads both, applies any select-all or
 * clear-all flag raised on ProcessManagerActivity, and only then lets the list redraw. getView
 * binds each row from the static list.
 */
package com.calrevel.OptimizerForGirls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.ProcessManagerActivity;
import com.calrevel.OptimizerForGirls.R;
import com.calrevel.OptimizerForGirls.model.ProcessItem;
import com.calrevel.OptimizerForGirls.util.ProcessRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DecimalFormat sizeFormat;

	public ProcessRepository processStore;
	/**
	 * Right after construction or a reload, this is the same object as processStore.selectedKeys.
	 */
	public static Set<String> selectedKeys = new HashSet<String>();
	public static List<String> selectedNames = new ArrayList<String>();
	public static List<ProcessItem> items = new ArrayList<ProcessItem>();

	public ProcessAdapter(Context context) {

		sizeFormat = new DecimalFormat("0.00");
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.processStore = new ProcessRepository(context);

		items = processStore.loadProcesses();
		selectedKeys = processStore.selectedKeys;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		ProcessViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ProcessViewHolder();
			view = inflater.inflate(R.layout.procesmanager_item, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
			viewHolder.lockIcon = (ImageView) view.findViewById(R.id.protect);
			viewHolder.lockIcon.setEnabled(false);
			viewHolder.nameText = (TextView) view.findViewById(R.id.applicationname);
			viewHolder.infoText = (TextView) view.findViewById(R.id.processinfo);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ProcessViewHolder) view.getTag();
		}

		viewHolder.icon.setImageDrawable(items.get(i).getIcon());

		// A recycled row may still carry another row's lock, so the background is always set, with
		// 0 clearing it.
		if (items.get(i).isLocked()) {
			viewHolder.lockIcon.setBackgroundResource(R.drawable.pretectlock);
		} else {
			viewHolder.lockIcon.setBackgroundResource(0);
		}

		viewHolder.nameText.setText(items.get(i).getAppName());

		String memText = context.getResources().getString(
				R.string.process_memory_info);

		// getMemory is divided by 1024 and shown with two decimals, so 20480 becomes "20.00MB".
		double mem = (double) items.get(i).getMemory() / 1024;
		String memPrint = sizeFormat.format(mem) + "MB";
		viewHolder.infoText.setText(String.format(memText, items.get(i).getProcessName(), memPrint));
		// A focusable checkbox inside a list row stops the row from receiving item clicks, so
		// focus is turned off.
		viewHolder.checkBox.setFocusable(false);
		viewHolder.checkBox.clearFocus();
		viewHolder.checkBox.setChecked(items.get(i).isSelected());
		String packName = items.get(i).getPackageName();
		// A new handler is made on every bind, so its captured position and package match the row
		// this view now shows.
		viewHolder.checkBox.setOnClickListener(new ProcessCheckClickListener(this, viewHolder.checkBox, packName, i));
		return view;
	}

	public void notifyDataSetChanged() {
		processStore = new ProcessRepository(context);
		items = processStore.loadProcesses();
		selectedKeys = processStore.selectedKeys;

		// The flags are reset inside the item loops, so with an empty list a pending request stays
		// set until a refresh that has items.
		if (ProcessManagerActivity.selectAllPending) {

			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(true);
				ProcessManagerActivity.selectAllPending = false;
			}
		
			// Every item is flagged as selected, but keys are added only for processes whose
			// package is not protected.
			for (int i = 0; i < processStore.items.size(); i++) {
				if (!processStore.isProtected(items.get(i).getPackageName())) {
					selectedKeys.add(processStore.items.get(i).getProcessName());
				}
				
			}
		}

		if (ProcessManagerActivity.clearAllPending) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(false);
				ProcessManagerActivity.clearAllPending = false;
			}
			selectedKeys.clear();
		}

		// The list is redrawn only after the new items and selection are in place.
		super.notifyDataSetChanged();
	}

	public final class ProcessViewHolder {
		public ImageView icon;
		public ImageView lockIcon;
		public TextView nameText;
		public TextView infoText;
		public CheckBox checkBox;
	}

}

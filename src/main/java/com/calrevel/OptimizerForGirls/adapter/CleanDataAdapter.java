/*
 * List adapter for the clean-history screen. Each row shows its 1-based number with the cleaned
 * size, and the clean date beneath, taken from the CleanDataItem at that position. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package com.calrevel.OptimizerForGirls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.R;
import com.calrevel.OptimizerForGirls.bean.CleanDataItem;

import java.util.List;

//Create customize Adapter
public class CleanDataAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The language code is captured once at construction, so a later locale change only shows up
	 * in a new adapter.
	 */
	private String language;
	private LayoutInflater inflater;
	private List<CleanDataItem> items;

	public CleanDataAdapter(Context context, List<CleanDataItem> items) {
		language = context.getResources().getConfiguration().locale
				.getLanguage();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CleanDataViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its two text
		// views are looked up once and stored in the tag.
		if (convertView == null) {

			holder = new CleanDataViewHolder();

			convertView = inflater.inflate(R.layout.clean_data_items, null);

			holder.sizeText = (TextView) convertView
					.findViewById(R.id.tv_cleansize);
			holder.dataText = (TextView) convertView
					.findViewById(R.id.tv_cleandata);
			convertView.setTag(holder);
		} else {
			holder = (CleanDataViewHolder) convertView.getTag();
		}

		CleanDataItem item = items.get(position);
		
		// English text puts a space between the label and the size; other languages join them
		// directly.
		if (language.equals("en")) {
			holder.sizeText.setText((position + 1) + "\ufffd\ufffd"
					+ context.getResources().getString(R.string.totalclean)
					+ " " + item.getCleanSize());
		} else {
			holder.sizeText.setText((position + 1) + "\ufffd\ufffd"
					+ context.getResources().getString(R.string.totalclean)
					+ item.getCleanSize());
		}

		holder.dataText.setText(item.getCleanDate());

		return convertView;
	}

	public final class CleanDataViewHolder {

		TextView sizeText;
		TextView dataText;
	}

}

/*
 * Renders a ranking from a list of string arrays, one per row, as a rank number, a name, a
 * progress bar and a distance with a unit suffix. Each array is read by index: element 0 is the
 * name, element 1 an integer progress value and element 2 the distance text. Rows are recycled
 * through a ViewHolder, so every style set for one position is reset for the next: the rank color
 * goes back to gray before the top three get the highlight color, and the bar drawable is picked
 * by position modulo six. setList swaps the list and redraws.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyviro.traderunion.R;

import java.util.List;

public class KudongPaihangAdapter extends BaseAdapter {
	private List<String[]> list;
	private Context context;
	private LayoutInflater lif;
	public void setList(List<String[]> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	public KudongPaihangAdapter(Context context, List<String[]> list) {
		this.context=context;
		lif = LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=lif.inflate(R.layout.kudong_paihang_item, null);
			holder=new ViewHolder();
			holder.tvIndex=(TextView) convertView.findViewById(R.id.kudong_paihang_item_tvindex);
			holder.tvName=(TextView) convertView.findViewById(R.id.kudong_paihang_item_tvname);
			holder.tvRice=(TextView) convertView.findViewById(R.id.kudong_paihang_item_tvrice);
			holder.pb=(ProgressBar) convertView.findViewById(R.id.kudong_paihang_item_pb);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The rank is position plus one, so the first row shows 1.
		holder.tvIndex.setText((position+1)+"");
		holder.tvName.setText(list.get(position)[0]);
		// With a max of 25, a value of 10 fills 40 percent of the bar, and ProgressBar clamps
		// values above 25 to full.
		holder.pb.setMax(25);
		// parseInt throws NumberFormatException when element 1 is not a plain integer, and an
		// array shorter than three elements throws before the row is drawn.
		holder.pb.setProgress(Integer.parseInt(list.get(position)[1]));
		holder.tvRice.setText(list.get(position)[2]+"公里");
		
		// Reset to gray first, because a recycled row may still carry the highlight color from a
		// top-three position.
		holder.tvIndex.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		// From position 6 on, the six drawables repeat: position 6 gives 6%6=0 and the first
		// drawable, and position 13 gives 1 and the second.
		if(position>=6){
			switch (position%6) {
			case 0:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini1));
				break;
			case 1:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini2));
				break;
			case 2:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini3));
				break;
			case 3:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini4));
				break;
			case 4:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini5));
				break;
			case 5:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini6));
				break;

			default:
				break;
			}
			
		}else{
			// Below six the position picks the drawable directly, which is the same mapping as
			// position modulo six; only positions 0 to 2 also color the rank with the highlight.
			switch (position) {
			case 0:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini1));
				holder.tvIndex.setTextColor(context.getResources().getColor(R.color.topbar_bg));
				break;
			case 1:
				holder.tvIndex.setTextColor(context.getResources().getColor(R.color.topbar_bg));
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini2));
				break;
			case 2:
				holder.tvIndex.setTextColor(context.getResources().getColor(R.color.topbar_bg));
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini3));
				break;
			case 3:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini4));
				break;
			case 4:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini5));
				break;
			case 5:
				holder.pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.sharp_progressbar_mini6));
				break;

			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder{
		TextView tvIndex,tvName,tvRice;
		ProgressBar pb;
	}
}

/*
 * Renders each recent position operation as a row of label and value pairs: direction, price,
 * holding change, price-to-cost change and full time. bindConvertView builds colour-tagged HTML
 * fragments, a grey label followed by a dark value, and passes each to the ViewHolder. The cost
 * price comes from JSON in the item's seqExtend string and is checked as numeric before it is
 * formatted.
 */
package com.torsalio.adapter.invest2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近的操作
 */
public class LatelyOperateAdapter extends ViewHolderAdapter<InvesServiceOperationList> {

	/**
	 * Tag for the log line written when the cost price cannot be read.
	 */
	String tag = LatelyOperateAdapter.class.getSimpleName();
	public LatelyOperateAdapter(List<InvesServiceOperationList> dataList) {
		super(dataList);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lately_operate, parent, false);
		return view;
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View convertView, ViewGroup parent) {
		InvesServiceOperationList item = mDataList.get(position);
		// A null entry binds nothing, so the row keeps whatever its views already show.
		if(null != item){
			String price = "<font color='#999999'>价格：</font>" + "<font color='#151515'>" + NumberFormatUtil.roundToBigDecimal(item.getOperationPrice()) + "元</font>";
			// Positions are shown as the raw before and after values with a 成 unit, so 3 and 5
			// give "3成 → 5成".
			String position2 = "<font color='#999999'>个股仓位变化：</font>" + "<font color='#151515'>" 
					+ item.getBeforePosition() + "成 → " + item.getAfterPosition() + "成" + "</font>";
			
			String costPrice = "-";
			// If seqExtend is not JSON, has no "costPrice" key or its value is not a number,
			// costPrice stays "-".
			try{
				JSONObject obj = new JSONObject(item.getSeqExtend());
				String value = obj.getString("costPrice");
				// The parse only checks that the value is numeric; the original string is kept and
				// is parsed again for formatting below.
				Double.parseDouble(value);
				costPrice = value;
			}catch (JSONException | NumberFormatException e){
				LogUtil.log(tag, "解析costPrice异常");
			}
			
			// 解析失败时成本价保持为"-"，不再转换成数字
			String afterPrice = "<font color='#999999'>成本价格变为：</font>" + "<font color='#151515'>" + NumberFormatUtil.roundToBigDecimal(item.getOperationPrice()) + "元 → " +
					("-".equals(costPrice) ? costPrice : NumberFormatUtil.roundToBigDecimal(Double.parseDouble(costPrice))) + "元</font>";
			// The operation time is formatted by DateTimeUtils in its full date-time form.
			String time = DateTimeUtils.toDateTimeStringFull(item.getOperationTime());
		
			int type = item.getOperationType();
			 
			// Operation types outside 1 to 4 keep "-" as the direction text.
			String operate = "-";
			switch(type){
			case 1:
				operate = "调入";
				break;
			case 2:
				operate = "调出";
				break;
			case 3:
				operate = "加仓";
				break;
			case 4:
				operate = "减仓";
				break;
			default:
				break;
			}
			String type2 = "<font color='#999999'>操作方向：</font>" + "<font color='#151515'>" + operate + "</font>";
			
			viewHolder.setText(R.id.txt_type, type2);
			viewHolder.setText(R.id.txt_price, price);
			viewHolder.setText(R.id.txt_position, position2);
			viewHolder.setText(R.id.after_price, afterPrice);
			viewHolder.setText(R.id.txt_time, time);
		
			
			View partLine = viewHolder.findView(R.id.part_line);
			// The last row removes its divider with GONE, which frees its space; other rows show
			// it.
			if(position == mDataList.size()-1){ 
				partLine.setVisibility(View.GONE);
			}else{
				partLine.setVisibility(View.VISIBLE);
			}
			
		}
	}

}

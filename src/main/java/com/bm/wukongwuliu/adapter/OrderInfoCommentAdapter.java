/*
 * Binds Comments records to rows showing the commenter's name, a grade label, time, text and an
 * avatar. The name is masked unless the commenter is a driver (userFlag "1") or has
 * loginauthenticationstatus "2". The avatar first gets a placeholder picked by userType and
 * userFlag. It is then loaded from img through the inherited imageLoader, using display options
 * from the same two-by-two choice.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.MyBaseAdapter;
import com.bm.wukongwuliu.bean.Comments;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoCommentAdapter extends MyBaseAdapter {

	private List<Comments> list_result;
	private Context mContext;

	public OrderInfoCommentAdapter(Context context,ArrayList<Comments> listComment) {
		super(context);
		mContext = context;
		this.list_result = listComment;
	}

	@Override
	public int getCount() {
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.long_order_comment_item, null);
								
			vh.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			vh.commentTv = (TextView) convertView.findViewById(R.id.commentTv);
			vh.gradeTv = (TextView) convertView.findViewById(R.id.gradeTv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			vh.iv_user_image = (RoundedCornerImageView) convertView.findViewById(R.id.iv_user_image);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// With a non-empty list, position is always a valid index here.
		if (list_result.size()>0) {
			
			Comments result = list_result.get(position);
			String userFlag = result.userFlag;//标志货主还是司机
			// The name view is set only when both name and userFlag are non-empty.
			if(!TextUtils.isEmpty(result.name)&&!TextUtils.isEmpty(userFlag)){
				if(userFlag.equals("1")){//司机显示全名
					vh.nameTv.setText(result.name);
				}else{
					if(result.loginauthenticationstatus.equals("2")){
						vh.nameTv.setText(result.name);
					}else {
						// Masking keeps only the first character: a three-character name becomes
						// its first character plus ***, and a company suffix is added unless
						// userType is "1". A null userType or empty name throws, and the catch
						// leaves the name view as it was.
						try {
							//1 个人 其他为企业
							if("1".equals(result.userType.trim())){
								vh.nameTv.setText(result.name.substring(0, 1)+"***");
							}else {
								vh.nameTv.setText(result.name.substring(0, 1)+"***"+"公司");
							}
						} catch (Exception e) {
							
						}											
					}
				}
			}
			//评价显示：1：好评；2：中评；3：差评
			if (result.grade.equals("1")) {
				vh.gradeTv.setText("好评");
			}else if (result.grade.equals("2")) {
				vh.gradeTv.setText("中评");
			}else if (result.grade.equals("3")) {
				vh.gradeTv.setText("差评");
			}else {
				// Any grade code other than 1, 2 or 3 blanks the label.
				vh.gradeTv.setText("");
			}
			vh.timeTv.setText(result.time);
			vh.commentTv.setText(result.content);
						
			//图片加载
			String imagePath = result.img;
			String userType = result.userType;//用户类型 个人还是企业 1 个人 2企业
			// Normalised so the equals calls below never see null.
			if (userFlag == null) userFlag = "";
			vh.iv_user_image.setTag(imagePath);
			// Without a userType, the avatar view is left untouched.
			if (!TextUtils.isEmpty(userType)) {
				//显示默认图片
				if(userType.equals("1")){
					if(userFlag.equals("1")){//司机 个人
						vh.iv_user_image.setImageResource(R.drawable.person_driver);
					}else {
						vh.iv_user_image.setImageResource(R.drawable.person_goods);
					}
				}else {
					if(userFlag.equals("1")){
						vh.iv_user_image.setImageResource(R.drawable.firm_driver);
					}else {
						vh.iv_user_image.setImageResource(R.drawable.firm_goods);
					}			
				}
				// Because the tag was just set to imagePath, this check matches whenever the view
				// was tagged with this row's path.
				if (vh.iv_user_image.getTag()!=null&&vh.iv_user_image.getTag().equals(imagePath)) {
					
					
					if (userType.equals("1")) {
						if (userFlag.equals("1")) {//司机
							//个人头像
							imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetMineUserGeRenFaceoption());
						}else {
							//个人头像
							imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodsUserGeRenFaceoption());							
						}									
					}else{
						if (userFlag.equals("1")) {//司机
							//企业头像
							imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetMineUserQiYeFaceoption());
						}else {
							imageLoader.displayImage(imagePath, vh.iv_user_image, Options.GetGoodUserQiYeFaceoption());							
						}						
					}
				}
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView timeTv,commentTv,gradeTv,nameTv;
		RoundedCornerImageView iv_user_image;
		
	}
}

/*
 * Holds thirteen order fields named a through m, parcels them in alphabetical field order, and
 * turns them into a single order string. getOrderInfo joins the fields as key="value" pairs
 * separated by &, encoding the two URL fields and the signature with URLEncoder, then appends the
 * sign type. writeToParcel and CREATOR.createFromParcel must keep the same a-to-m order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URLEncoder;

public class OrderPayEntity extends BaseRequest implements Parcelable{
	/**
	 * partner 签约合作者身份ID
	 */
	public String a;
	/**
	 * out_trade_no 商品标示号
	 */
	public String b;
	/**
	 * subject 商品名称
	 */
	public String c;
	/**
	 * body 商品描述
	 */
	public String d;
	/**
	 * total_fee 商品价格
	 */
	public String e;

	/**
	 * notify_url 服务器异步通知页面路径
	 */
	public String f;

	/**
	 * service 系统接口名称
	 */
	public String g;
	/**
	 * _input_charset 字符集
	 */
	public String h;
	/**
	 * return_url 页面跳转同步通知页面路径
	 */
	public String i;
	/**
	 * payment_type 支付类型
	 */
	public String j;
	/**
	 * seller_id 签约卖家支付宝账号
	 */
	public String k;
	/**
	 * it_b_pay 未付款交易的超时时间
	 */
	public String l;
	/**
	 * sign 签名
	 */
	public String m;
	
	public static final Creator<OrderPayEntity> CREATOR = new Creator<OrderPayEntity>() {

		@Override
		public OrderPayEntity createFromParcel(Parcel source) {
			OrderPayEntity ret = new OrderPayEntity();
			ret.a = source.readString();
			ret.b = source.readString();
			ret.c = source.readString();
			ret.d = source.readString();
			ret.e = source.readString();
			ret.f = source.readString();
			ret.g = source.readString();
			ret.h = source.readString();
			ret.i = source.readString();
			ret.j = source.readString();
			ret.k = source.readString();
			ret.l = source.readString();
			ret.m = source.readString();
			return ret;
		}

		@Override
		public OrderPayEntity[] newArray(int size) {
			return new OrderPayEntity[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(a);
		dest.writeString(b);
		dest.writeString(c);
		dest.writeString(d);
		dest.writeString(e);
		dest.writeString(f);
		dest.writeString(g);
		dest.writeString(h);
		dest.writeString(i);
		dest.writeString(j);
		dest.writeString(k);
		dest.writeString(l);
		dest.writeString(m);
	}
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo() {
		// 签约合作者身份ID
		StringBuilder orderInfo = new StringBuilder();
		// Each value is wrapped in double quotes and is not encoded. A null field becomes the text
		// null through string concatenation. Example: a="P1" and b="O7" start the result as
		// partner="P1"&out_trade_no="O7".
		orderInfo.append("partner=" + "\"" + a + "\"");
		// 商品标示号
		orderInfo.append("&out_trade_no=" + "\"" + b + "\"");
		// 商品名称
		orderInfo.append("&subject=" + "\"" + c + "\"");
		// 商品描述
		orderInfo.append("&body=" + "\"" + d + "\"");
		// 商品价格
		orderInfo.append("&total_fee=" + "\"" + e + "\"");
		// 服务器异步通知页面路径
		orderInfo.append("&notify_url=" + "\"" + URLEncoder.encode(f) + "\"");
		// 系统接口名称
		orderInfo.append("&service=" + "\"" + g + "\"");
		// 字符集
		orderInfo.append("&_input_charset=" + "\"" + h + "\"");
		// 页面跳转同步通知页面路径
		orderInfo.append("&return_url=" + "\"" + URLEncoder.encode(i) + "\"");
		// 支付类型
		orderInfo.append("&payment_type=" + "\"" + j + "\"");
		// 签约卖家支付宝账号
		orderInfo.append("&seller_id=" + "\"" + k + "\"");
		// 设置未付款交易的超时时间
		orderInfo.append("&it_b_pay=" + "\"" + l + "\"");
		// The builder is copied to a String so that the signature part can be appended with +=.
		String combinOrderInfo = new String(orderInfo);
		// m is URL-encoded before quoting, and the fixed sign_type part closes the string after a
		// final &, for example ...&it_b_pay="30m"&sign="abc%3D"&sign_type="RSA". URLEncoder.encode
		// throws a NullPointerException on null, so f, i and m must be set before this call.
		combinOrderInfo += "&sign=\""+ URLEncoder.encode(m) + "\"&"+ getSignType();
		return  combinOrderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	

}

package com.calnerix.vegetablemarket.take.bean;

import com.calnerix.vegetablemarket.bean.AddressBean;

import java.util.List;

/**
 * One order a courier is to pick up (代取): the market, the customer and the delivery time, with
 * the order's child orders, one per stall. Every value is kept as the text the server sent.
 */
public class DaiquParentBean {
	private String marketName;
	private String remark;
	private String dispatchRule;// 配送时间段
	private String time;
	private String orderName;// 收货人
	private String orderPhone;// 收货人电话
	private AddressBean addressBean;// 收货地址
	private List<DaiquChildBean> list;// 子订单

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDispatchRule() {
		return dispatchRule;
	}

	public void setDispatchRule(String dispatchRule) {
		this.dispatchRule = dispatchRule;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderPhone() {
		return orderPhone;
	}

	public void setOrderPhone(String orderPhone) {
		this.orderPhone = orderPhone;
	}

	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	public List<DaiquChildBean> getList() {
		return list;
	}

	public void setList(List<DaiquChildBean> list) {
		this.list = list;
	}

}

/*
 * Plain holder pairing a name and detail text with a list of YuihuiBean and a list of TestPicBean.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

import java.util.List;

public class TestNewVegtable {

	private String name;
	private String detail;
	private List<YuihuiBean> list;
	private List<TestPicBean> listpic;
	
	
	
	
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDetail() {
		return detail;
	}


	public void setDetail(String detail) {
		this.detail = detail;
	}


	public List<YuihuiBean> getList() {
		return list;
	}


	public void setList(List<YuihuiBean> list) {
		this.list = list;
	}


	public List<TestPicBean> getListpic() {
		return listpic;
	}


	public void setListpic(List<TestPicBean> listpic) {
		this.listpic = listpic;
	}


	/**
	 * Only constructor, so every instance needs all four values; the lists are stored by
	 * reference, so later changes to them show through.
	 */
	public TestNewVegtable(String name, String detail,
			List<YuihuiBean> list, List<TestPicBean> listpic) {
		super();
		this.name = name;
		this.detail = detail;
		this.list = list;
		this.listpic = listpic;
	}

	
	
	
}

package com.calnerix.vegetablemarket.shoppingcart.test;

/**
 * A sample good of the test cart, with every value held as a string.
 */
public class GoodsChild {
	private String name;
	private String specification;// 规格
	private String price;
	private String num;// 数量

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}

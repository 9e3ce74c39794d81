/*
 * Abstract holder for one page of entities of type T, together with the paging counters and the
 * request Result that came with it. It only stores what it is given, and subclasses decide how
 * those values get filled.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.model.Base;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页实体列表的基类
 */
public abstract class EntityList<T extends Entity> extends Base {

	private static final long serialVersionUID = -6297216342306208395L;
	// 当前页数
	protected int pageNum;
	// 每页数量
	protected int pageSize;
	// 总页数
	protected int pageCount;
	// 总数
	protected int totalCount;
	// 定位的条目
	protected int itemIndex;
	// 请求结果
	protected Result result;
	// 数据
	protected List<T> list = new ArrayList<T>();

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}

/*
 * Contract for a first stage: reports whether a page is complete and receives an UpDateInfoBean.
 */
package com.privavex.android.modules.user.activity.fragmentactivity;

import com.privavex.android.modules.user.entity.UpDateInfoBean;

/**
 * 
* @ClassName: FragmentImpl 
* @Description: 阶段1的接口，判断阶段1是否填写完成,和返回数据到阶段2
 */
public interface FragmentImpl {// 阶段一处理方法
	boolean isComplate(int currPage);

	void info(UpDateInfoBean info);
}

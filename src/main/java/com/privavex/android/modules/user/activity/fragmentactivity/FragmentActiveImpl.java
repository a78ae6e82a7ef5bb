package com.privavex.android.modules.user.activity.fragmentactivity;

/**
 * 
* @ClassName: FragmentActiveImpl 
* @Description: 阶段1的接口，下一步选择
 */
public interface FragmentActiveImpl {// 执行下部分
	/**
	 * Moves on to the next part.
	 */
	public void next();
}

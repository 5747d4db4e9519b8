/*
 * Keeps one process-wide stack of pushed activities so code can finish the first activity of a
 * given class, every activity except MainActivity, or all of them. Each finishing call also drops
 * the finished entries from the stack. The single instance is created on the first getInstance
 * call.
 */
package com.galbeza.sleephelper.app;

import android.app.Activity;

import com.galbeza.sleephelper.MainActivity;

import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;// 实例

	private Stack<Activity> stack = new Stack<Activity>();// 访问堆栈

	private ActivityStack() {
	}

	/**
	 * * 单例模式获得实例 *
	 * 
	 * @return
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (instance == null) {
					instance = new ActivityStack();
				}

			}
		}
		return instance;
	}

	/**
	 * * 入栈 *
	 * 
	 * @param a
	 */
	public final void push(Activity a) {
		stack.add(a);
	}

	/**
	 * * 结束指定类的第一个Activity *
	 * 
	 * @param cls
	 */
	public final void finishActivity(Class<?> cls) {
		for (Activity a : stack) {
			if (a.getClass().equals(cls)) {
				removeActivity(a);
				// Stopping right after the removal keeps the loop from going on over a stack that
				// has just changed, which would throw ConcurrentModificationException.
				break;
			}
		}
	}

	public final void finishAllExceptMain() {
		// 结束除MainActivity以外的所有Activity
		Stack<Activity> finished = new Stack<Activity>();

		for (Activity a : stack) {
			if (!a.getClass().equals(MainActivity.class) && a != null
					&& !a.isFinishing()) {
				// Targets are collected in a separate stack and removed after the loop, because
				// removing during the iteration would fail.
				finished.add(a);
				a.finish();
			}
		}
		stack.removeAll(finished);// 删除给定的Activity
	}

	/**
	 * * 出栈并结束 *
	 * 
	 * @param a
	 *            Activity
	 */
	public final void removeActivity(Activity a) {
		// An activity that is already finishing is neither removed from the stack nor finished
		// again.
		if (a != null && !a.isFinishing()) {
			stack.remove(a);
			a.finish();
		}
	}

	/**
	 * * 结束所有的Activity *
	 */
	public final void finishAll() {
		for (Activity a : stack) {
			if (a != null && !a.isFinishing())
				a.finish();
		}
		stack.clear();// 清除所有元素
	}
}

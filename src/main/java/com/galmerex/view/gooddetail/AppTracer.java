/*
 * Keeps one string deque per thread; pop drops the head of the calling thread's deque and does
 * nothing when that deque is empty.
 */
package com.galmerex.view.gooddetail;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 调用跟踪栈：RetUtils在方法返回时出栈
 */
public class AppTracer {
	private static final ThreadLocal<Deque<String>> STACK = new ThreadLocal<Deque<String>>() {
		@Override
		protected Deque<String> initialValue() {
			return new ArrayDeque<String>();
		}
	};

	public static void pop() {
		STACK.get().pollFirst();
	}
}

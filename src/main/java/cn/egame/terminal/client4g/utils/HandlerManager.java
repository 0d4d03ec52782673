/*
 * Static registry that fans messages out to every Handler registered under a type. Each notify
 * method looks up the list for a type and sends each non-null handler its own Message, obtained
 * from that handler and carrying what, arg1, arg2 and obj from the caller's message. A type with
 * no handlers is skipped silently. An exception while sending to one handler is logged, and the
 * remaining handlers still receive the message. The map is static and shared by every caller, and
 * clear() drops all registrations at once.
 */
package cn.egame.terminal.client4g.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cn.egame.terminal.common.AppLogger;

public class HandlerManager extends Handler {
	public static final int HANDLER_DEFAULT_WHAT = 0x0;
	/** 通知下载状态 */
	public static final int HANDLER_DOWNLOAD_STATUS = 0x1;
	/** 通知游戏包大小有变化 */
	public static final int HANDLER_DOWNSIZE_CHANGE = 0x2;
	/** 游戏包安装卸载状态有变化 */
	public static final int HANDLER_PACKAGE_CHANGE = 0x3;
	/** 下载动画 */
	public static final int HANDLER_DOWN_ANIM = 0x4;
	/** 管理通知有变化 */
	public static final int HANDLER_MANAGE_NUM = 0x5;
	/** 安装卸载广播返回 */
	public static final int HANDLER_PACKAGE = 0x6;
	/** Vip tip icon **/
	public static final int HANDLER_VIP_TIP_ICON = 0x7;
	/** 首页查看更多 **/
    public static final int HANDLER_PAGE_LOAD = 0x08;

	private static final String TAG = "HandlerManager";
	/** 存放所有handler */
	private static HashMap handlerMap = new HashMap();

	/**
	 * Duplicates are not checked, so a handler registered twice receives each message twice.
	 */
	public static void registerHandler(final int type, final Handler handler) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers == null) {
			handlers = new ArrayList();
		}
		handlers.add(handler);
		handlerMap.put(type, handlers);
	}

	/**
	 * Removes one occurrence of the handler. Once a type's list is empty its entry is deleted, and
	 * notify calls for that type then find null and send nothing.
	 */
	public static void unRegisterHandler(final int type, final Handler handler) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null) {
			handlers.remove(handler);
			if (handlers.size() <= 0) {
				handlerMap.remove(type);
			}
		}
	}

	public static void clear() {
		handlerMap.clear();
	}

	/**
	 * Each handler gets its own copy, because one Message cannot be queued on several handlers.
	 * The caller's msg is never sent or recycled here.
	 */
	public static void notifyMessage(final int type, final Message msg) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null && !handlers.isEmpty()) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				if (handler != null) {
					try {
						Message copy = handler.obtainMessage(msg.what,
								msg.arg1, msg.arg2, msg.obj);
						handler.sendMessage(copy);
					} catch (Exception e) {
						AppLogger.logError(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Like notifyMessage, but each handler's copy is delayed by delayMillis.
	 */
	public static void notifyMessageDelayed(final int type, final Message msg,
			final int delayMillis) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null && !handlers.isEmpty()) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				if (handler != null) {
					try {
						Message copy = handler.obtainMessage(msg.what,
								msg.arg1, msg.arg2, msg.obj);
						handler.sendMessageDelayed(copy, delayMillis);
					} catch (Exception e) {
						AppLogger.logError(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Only what is set on each copy; arg1, arg2 and obj stay at their defaults.
	 */
	public static void notifyEmptyMessage(final int type, final int what) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null && !handlers.isEmpty()) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				if (handler != null) {
					try {
						Message copy = handler.obtainMessage(what);
						handler.sendMessage(copy);
					} catch (Exception e) {
						AppLogger.logError(TAG, e.toString());
					}
				}
			}
		}
	}

	public static void notifyEmptyMessageDelayed(final int type,
			final int what, final int delayMillis) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null && !handlers.isEmpty()) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				if (handler != null) {
					try {
						Message copy = handler.obtainMessage(what);
						handler.sendMessageDelayed(copy, delayMillis);
					} catch (Exception e) {
						AppLogger.logError(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Each copy jumps ahead of the messages already queued on its handler.
	 */
	public static void notifyMessageAtFrontOfQueue(final int type,
			final Message msg) {
		ArrayList handlers = (ArrayList) handlerMap.get(type);
		if (handlers != null && !handlers.isEmpty()) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				if (handler != null) {
					try {
						Message copy = handler.obtainMessage(msg.what,
								msg.arg1, msg.arg2, msg.obj);
						handler.sendMessageAtFrontOfQueue(copy);
					} catch (Exception e) {
						AppLogger.logError(TAG, e.toString());
					}
				}
			}
		}
	}
}

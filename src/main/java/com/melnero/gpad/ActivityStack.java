/*
 * Static registry of live BaseActivity instances, kept in a Vector in registration order.
 * BaseActivity.onCreate registers each screen and onDestroy unregisters it, so the list holds
 * screens that are created and not yet destroyed. Callers can finish one screen by id, all screens
 * with an id, or everything; exitAll and finishAll then empty the list themselves. The
 * current-activity reference is separate from the list and is set by screen navigation.
 */
package com.melnero.gpad;

import com.melnero.gpad.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ActivityStack
{
	private static Vector activityStack = new Vector();

	private static BaseActivity currentActivity = null;

	/**
	 * Filled once from the id table in the static block, holding each id as a boxed Integer.
	 */
	private static final ArrayList exemptScreenIds = new ArrayList();

	static
	{
		int[] ids = {1000, 1100, 1110,
				4001, 6001, 6002,
				4500,
				4601, 4602, 4603, 4604, 4605, 4606, 4607, 4608, 4609,
				4701, 4702, 4703, 4704, 4705, 4706, 4707, 4708, 4709, 4710
		};
		for (int i = 0; i < ids.length; i++) {
			exemptScreenIds.add(Integer.valueOf(ids[i]));
		}
	}

	private static void clearStack()
	{
		activityStack.removeAllElements();
	}

	public static BaseActivity getCurrent()
	{
		return currentActivity;
	}

	/**
	 * Finishes only the first registered activity with this screen id that is not already
	 * finishing, and leaves any later matches running.
	 */
	public static void finishByScreenId(int screenId)
	{
		int size = activityStack.size();
		for (int i = 0; i < size; i++)
		{
			BaseActivity activity = (BaseActivity)activityStack.elementAt(i);
			if ((!activity.isFinishing()) && (activity.getScreenId() == screenId))
			{
				activity.finish();
				break;
			}
		}
	}

	public static void setCurrent(BaseActivity activity)
	{
		currentActivity = activity;
	}

	public static int count()
	{
		return activityStack.size();
	}

	/**
	 * Unlike finishByScreenId, this finishes every matching activity that is not already
	 * finishing. finish() leaves the entry in the list until onDestroy unregisters it, so the
	 * saved size stays valid during the loop.
	 */
	public static void finishAllByScreenId(int screenId)
	{
		int size = activityStack.size();
		for (int i = 0; i < size; i++)
		{
			BaseActivity activity = (BaseActivity)activityStack.elementAt(i);
			if ((!activity.isFinishing()) && (activity.getScreenId() == screenId))
			{
				activity.finish();
			}
		}
	}

	public static void unregister(BaseActivity activity)
	{
		activityStack.removeElement(activity);
	}

	public static void register(BaseActivity activity)
	{
		activityStack.add(activity);
	}

	/**
	 * Skips activities already finishing, so finish is not requested twice. It then empties the
	 * list at once rather than waiting for each onDestroy to unregister.
	 */
	public static void exitAll()
	{
		int size = count();
		for (int i = 0; i < size; i++)
		{
			BaseActivity activity = (BaseActivity)getAt(i);
			if (!activity.isFinishing())
			{
				Logger.log(activity.toString() + "isfinish");
				activity.finish();
			}
		}
		clearStack();
	}

	private static BaseActivity getAt(int index)
	{
		return (BaseActivity)activityStack.elementAt(index);
	}

	/**
	 * Calls finish on every entry, including any already finishing, then empties the list.
	 */
	public static void finishAll()
	{
		for (Iterator it = activityStack.iterator(); it.hasNext();)
		{
			BaseActivity activity = (BaseActivity)it.next();
			activity.finish();
		}
		activityStack.removeAllElements();
	}
}

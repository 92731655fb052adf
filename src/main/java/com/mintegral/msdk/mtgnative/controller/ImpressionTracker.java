package com.mintegral.msdk.mtgnative.controller;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mintegral.msdk.base.utils.MintegralLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the given views 100 ms after construction and after each pre-draw of the attached root,
 * and passes the ones on screen to the callback. Tracking ends at the first check that finds any.
 */
public final class ImpressionTracker
{
  private ImpressionCallback listener;
  private Handler handler;
  private boolean scheduled;
  private List<View> views;
  private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
  private WeakReference<ViewTreeObserver> observerRef;

  public ImpressionTracker(List<View> paramList, ImpressionCallback paramImpressionCallback, Handler paramHandler)
  {
    this.listener = paramImpressionCallback;
    this.handler = paramHandler;
    this.views = paramList;
    try
    {
      // The first check is posted even if attachTo() is never called.
      scheduleCheck();
    }
    catch (Throwable localThrowable1)
    {
      MintegralLog.error("ImpressionTracker", localThrowable1.getMessage(), localThrowable1);
    }
    try
    {
      this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
      {
        @Override
        public final boolean onPreDraw()
        {
          ImpressionTracker.this.scheduleCheck();
          return true;
        }
      };
      return;
    }
    catch (Throwable localThrowable)
    {
      MintegralLog.error("ImpressionTracker", localThrowable.getMessage(), localThrowable);
      return;
    }
  }

  private void scheduleCheck()
  {
    // While a check is pending, further pre-draws post nothing, so checks run at most once per 100
    // ms.
    if (this.scheduled)
      return;
    // Without a handler, no check ever runs.
    if (this.handler != null)
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          try
          {
            // Cleared first so that a pre-draw during or after this run can post the next check.
            ImpressionTracker.this.scheduled = false;
            if ((ImpressionTracker.this.views == null) || (ImpressionTracker.this.views.size() <= 0))
              return;
            ArrayList<View> localArrayList1 = new ArrayList<View>();
            ArrayList<View> localArrayList2 = new ArrayList<View>();
            int i = 0;
            while (i < ImpressionTracker.this.views.size())
            {
              View localView = ImpressionTracker.this.views.get(i);
              boolean bool = false;
              if ((localView != null) && (localView.getVisibility() == 0))
              {
                Rect localRect = new Rect();
                if (localView.getGlobalVisibleRect(localRect))
                {
                  // Example: a 200 x 100 view covers 20000 px and counts only when more than 8000
                  // px are showing, such as 200 x 41.
                  long l1 = localRect.height() * localRect.width();
                  long l2 = localView.getHeight() * localView.getWidth();
                  // a view counts as seen once more than 40% of its area is on screen
                  if ((l2 > 0L) && (l1 > l2 * 0.4D))
                    bool = true;
                }
              }
              if (bool)
                localArrayList1.add(localView);
              else
                localArrayList2.add(localView);
              i++;
            }
            // The callback fires on every check, with an empty list when nothing is seen.
            if (ImpressionTracker.this.listener != null)
              ImpressionTracker.this.listener.onImpressions(localArrayList1);
            // detach() clears the listener and views, so any check still queued returns early.
            if (localArrayList1.size() > 0)
              ImpressionTracker.this.detach();
            localArrayList1.clear();
            localArrayList2.clear();
          }
          catch (Exception localException)
          {
          }
        }
      }
      , 100L);
    this.scheduled = true;
  }

  /**
   * Hooks the pre-draw listener to the root of the given view, or else to the root of the first
   * tracked view whose root can be found. A dead observer gets nothing.
   */
  public final void attachTo(View paramView)
  {
    View localRootView = null;
    if (paramView != null)
    {
      localRootView = ViewFinder.findRootView(paramView.getContext(), paramView);
    }
    else if ((this.views != null) && (this.views.size() > 0))
    {
      for (int i = 0; i < this.views.size(); i++)
      {
        View localView = this.views.get(i);
        if (localView == null)
          continue;
        localRootView = ViewFinder.findRootView(localView.getContext(), localView);
        if (localRootView != null)
          break;
      }
    }
    if (localRootView == null)
      return;
    ViewTreeObserver localViewTreeObserver = localRootView.getViewTreeObserver();
    if ((localViewTreeObserver != null) && (!localViewTreeObserver.isAlive()))
      return;
    // Held weakly so the tracker does not keep the observer alive.
    this.observerRef = new WeakReference<ViewTreeObserver>(localViewTreeObserver);
    if (this.preDrawListener != null)
      localViewTreeObserver.addOnPreDrawListener(this.preDrawListener);
  }

  public final void detach()
  {
    try
    {
      this.scheduled = false;
      if ((this.observerRef != null) && (this.observerRef.get() != null))
      {
        ViewTreeObserver localViewTreeObserver = this.observerRef.get();
        if ((localViewTreeObserver != null) && (localViewTreeObserver.isAlive()))
          localViewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
        this.observerRef.clear();
      }
      this.listener = null;
      this.preDrawListener = null;
      // views is the list passed to the constructor, so the caller's list is emptied too.
      if (this.views != null)
        this.views.clear();
      this.views = null;
      return;
    }
    catch (Throwable localThrowable)
    {
      return;
    }
  }

  public static abstract interface ImpressionCallback
  {
    public abstract void onImpressions(ArrayList<View> paramArrayList);
  }
}

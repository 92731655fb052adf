/*
 * Reports which tracked views are on screen. scheduleCheck posts a check to the handler 100 ms
 * later, and the scheduled flag keeps at most one posted through scheduleCheck. The constructor
 * posts the first check and builds a pre-draw listener that posts more once attachTo adds it to
 * the root view's tree observer. Each check hands the seen views to the callback. Once any view is
 * seen, detach removes the listener and drops the callback and the view list, which ends tracking.
 */
package com.mintegral.msdk.mtgnative.controller;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mintegral.msdk.base.utils.MintegralLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ImpressionTracker
{
  private ImpressionCallback listener;
  private Handler handler;
  /**
   * True from posting a check until that check starts running, and reset by detach.
   */
  private boolean scheduled;
  private List<View> views;
  private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
  /**
   * Held weakly so the tracker does not keep the observer alive, and detach uses it to remove the
   * listener.
   */
  private WeakReference<ViewTreeObserver> observerRef;

  public ImpressionTracker(List<View> views, ImpressionCallback callback, Handler handler)
  {
    this.listener = callback;
    this.handler = handler;
    this.views = views;
    try
    {
      // Runs a first check even before attachTo, so a view already on screen is reported without
      // waiting for a draw.
      scheduleCheck();
    }
    catch (Throwable t)
    {
      MintegralLog.error("ImpressionTracker", t.getMessage(), t);
    }
    try
    {
      this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
      {
        @Override
        public final boolean onPreDraw()
        {
          // Draw passes within the 100 ms wait fold into one check because of the scheduled flag,
          // and returning true lets the draw go on.
          ImpressionTracker.this.scheduleCheck();
          return true;
        }
      };
      return;
    }
    catch (Throwable t)
    {
      MintegralLog.error("ImpressionTracker", t.getMessage(), t);
      return;
    }
  }

  private void scheduleCheck()
  {
    if (this.scheduled)
      return;
    // With no handler nothing is posted, but scheduled is still set below, so later calls return
    // early.
    if (this.handler != null)
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          try
          {
            // Cleared first so a draw during or after this run can post the next check.
            ImpressionTracker.this.scheduled = false;
            if ((ImpressionTracker.this.views == null) || (ImpressionTracker.this.views.size() <= 0))
              return;
            ArrayList<View> seenViews = new ArrayList<View>();
            ArrayList<View> unseenViews = new ArrayList<View>();
            int i = 0;
            while (i < ImpressionTracker.this.views.size())
            {
              View view = ImpressionTracker.this.views.get(i);
              boolean seen = false;
              // 0 is View.VISIBLE, so null, invisible and gone views count as unseen.
              if ((view != null) && (view.getVisibility() == 0))
              {
                Rect visibleRect = new Rect();
                if (view.getGlobalVisibleRect(visibleRect))
                {
                  // Example: a 200x100 view showing 200x50 gives 10000 > 8000 and is seen, while
                  // 200x30 gives 6000 and is not.
                  long visibleArea = visibleRect.height() * visibleRect.width();
                  long totalArea = view.getHeight() * view.getWidth();
                  // a view counts as seen once more than 40% of its area is on screen
                  if ((totalArea > 0L) && (visibleArea > totalArea * 0.4D))
                    seen = true;
                }
              }
              if (seen)
                seenViews.add(view);
              else
                unseenViews.add(view);
              i++;
            }
            // Called on every check, with an empty list when nothing is seen.
            if (ImpressionTracker.this.listener != null)
              ImpressionTracker.this.listener.onImpressions(seenViews);
            // After detach, views is null, so a check already posted returns at once.
            if (seenViews.size() > 0)
              ImpressionTracker.this.detach();
            seenViews.clear();
            unseenViews.clear();
          }
          catch (Exception e)
          {
          }
        }
      }
      , 100L);
    this.scheduled = true;
  }

  public final void attachTo(View view)
  {
    View rootView = null;
    if (view != null)
    {
      // The given view's root is used; with no view, the root comes from the first tracked view
      // for which ViewFinder finds one.
      rootView = ViewFinder.findRootView(view.getContext(), view);
    }
    else if ((this.views != null) && (this.views.size() > 0))
    {
      for (int i = 0; i < this.views.size(); i++)
      {
        View trackedView = this.views.get(i);
        if (trackedView == null)
          continue;
        rootView = ViewFinder.findRootView(trackedView.getContext(), trackedView);
        if (rootView != null)
          break;
      }
    }
    if (rootView == null)
      return;
    ViewTreeObserver observer = rootView.getViewTreeObserver();
    // A dead observer cannot take listeners, so nothing is attached, and only the latest observer
    // is kept in observerRef.
    if ((observer != null) && (!observer.isAlive()))
      return;
    this.observerRef = new WeakReference<ViewTreeObserver>(observer);
    // After detach the listener is null, so attaching again adds nothing.
    if (this.preDrawListener != null)
      observer.addOnPreDrawListener(this.preDrawListener);
  }

  public final void detach()
  {
    try
    {
      this.scheduled = false;
      // A second call finds the reference cleared and skips this block.
      if ((this.observerRef != null) && (this.observerRef.get() != null))
      {
        ViewTreeObserver observer = this.observerRef.get();
        if ((observer != null) && (observer.isAlive()))
          observer.removeOnPreDrawListener(this.preDrawListener);
        this.observerRef.clear();
      }
      this.listener = null;
      this.preDrawListener = null;
      if (this.views != null)
        this.views.clear();
      this.views = null;
      return;
    }
    catch (Throwable t)
    {
      return;
    }
  }

  public static abstract interface ImpressionCallback
  {
    /**
     * Gets the views seen in one check, possibly none. The list is cleared right after this
     * returns, so copy it to keep it.
     */
    public abstract void onImpressions(ArrayList<View> views);
  }
}

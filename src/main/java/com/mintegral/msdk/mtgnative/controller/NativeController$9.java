package com.mintegral.msdk.mtgnative.controller;

import com.mintegral.msdk.base.common.task.StatefulTask;

final class NativeController$9
  implements StatefulTask.StateListener
{
  final NativeController this$0;
  final NativeController.PendingRequest val$item;

  NativeController$9(NativeController paramNativeController, NativeController.PendingRequest paramPendingRequest)
  {
    this.this$0 = paramNativeController;
    this.val$item = paramPendingRequest;
  }

  @Override
  public final void onStateChanged(int paramInt)
  {
    // Once its task finishes, the request leaves pendingRequests; other states keep it there.
    if ((paramInt == StatefulTask.State.FINISHED) && (this.this$0.pendingRequests != null) && (this.this$0.pendingRequests.size() > 0) && (this.this$0.pendingRequests.contains(this.val$item)))
      this.this$0.pendingRequests.remove(this.val$item);
  }
}

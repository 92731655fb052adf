package com.mintegral.msdk.mtgnative.controller;

import com.mintegral.msdk.base.common.task.CommonTask;

final class NativeController$9
  implements CommonTask.OnStateChangeListener
{
  final NativeController this$0;
  final NativeController.PendingRequest val$item;

  NativeController$9(NativeController paramNativeController, NativeController.PendingRequest paramPendingRequest)
  {
    this.this$0 = paramNativeController;
    this.val$item = paramPendingRequest;
  }

  @Override
  public final void onStateChange(int paramInt)
  {
    // Once its task finishes, the request leaves pendingRequests; other states keep it there.
    if ((paramInt == CommonTask.State.FINISH) && (this.this$0.pendingRequests != null) && (this.this$0.pendingRequests.size() > 0) && (this.this$0.pendingRequests.contains(this.val$item)))
      this.this$0.pendingRequests.remove(this.val$item);
  }
}

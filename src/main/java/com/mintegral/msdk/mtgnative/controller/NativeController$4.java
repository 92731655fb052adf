package com.mintegral.msdk.mtgnative.controller;

import com.mintegral.msdk.base.common.task.StatefulTask;

import java.util.UUID;

/**
 * Acts only when the task reaches FINISH. The work is posted to the handler rather than run inside
 * onStateChange.
 */
final class NativeController$4
  implements StatefulTask.StateListener
{
  final NativeController this$0;
  final boolean val$flag;
  final String val$tag;
  final UUID val$uuid;
  final long val$delay;
  final int val$type;
  final String val$source;

  NativeController$4(NativeController paramNativeController, boolean paramBoolean, String paramString, UUID paramUUID, long paramLong, int paramInt, String paramString1)
  {
    this.this$0 = paramNativeController;
    this.val$flag = paramBoolean;
    this.val$tag = paramString;
    this.val$uuid = paramUUID;
    this.val$delay = paramLong;
    this.val$type = paramInt;
    this.val$source = paramString1;
  }

  @Override
  public final void onStateChanged(int paramInt)
  {
    if (paramInt == StatefulTask.State.FINISHED)
      this.this$0.handler.post(new NativeController$4$1(this));
  }
}

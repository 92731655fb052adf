package com.mintegral.msdk.mtgnative.controller;

import com.mintegral.msdk.base.common.task.StatefulTask;

import java.util.UUID;

/**
 * Reads and removes the "_ttc" flag for both key forms, and a uuid-keyed value wins over the plain
 * one. The load is posted only when no true flag was found, so it is skipped once
 * NativeController$2 has marked it.
 */
final class NativeController$3 extends StatefulTask
{
  final NativeController this$0;
  final String val$tag;
  final boolean val$flag;
  final UUID val$uuid;
  final StatefulTask val$callback;
  final long val$delay;
  final int val$type;
  final String val$source;

  NativeController$3(NativeController paramNativeController, String paramString, boolean paramBoolean, UUID paramUUID, StatefulTask paramCommonTask, long paramLong, int paramInt, String paramString1)
  {
    super();
    this.this$0 = paramNativeController;
    this.val$tag = paramString;
    this.val$flag = paramBoolean;
    this.val$uuid = paramUUID;
    this.val$callback = paramCommonTask;
    this.val$delay = paramLong;
    this.val$type = paramInt;
    this.val$source = paramString1;
  }

  public final void doWork()
  {
    boolean bool = false;
    if ((this.this$0.flags != null) && (!this.this$0.flags.isEmpty()))
    {
      if (this.this$0.flags.containsKey(this.val$tag + "_" + this.val$flag + "_ttc"))
      {
        bool = ((Boolean)this.this$0.flags.get(this.val$tag + "_" + this.val$flag + "_ttc")).booleanValue();
        this.this$0.flags.remove(this.val$tag + "_" + this.val$flag + "_ttc");
      }
      // A null uuid gives the prefix "null", so the key becomes "null" followed by tag_flag_ttc.
      if (this.this$0.flags.containsKey(String.valueOf(this.val$uuid) + this.val$tag + "_" + this.val$flag + "_ttc"))
      {
        bool = ((Boolean)this.this$0.flags.get(String.valueOf(this.val$uuid) + this.val$tag + "_" + this.val$flag + "_ttc")).booleanValue();
        this.this$0.flags.remove(String.valueOf(this.val$uuid) + this.val$tag + "_" + this.val$flag + "_ttc");
      }
    }
    if (!bool)
      this.this$0.handler.post(new NativeController$3$1(this));
  }

  public final void onCancel()
  {
  }
}

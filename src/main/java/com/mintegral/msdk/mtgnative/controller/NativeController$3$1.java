package com.mintegral.msdk.mtgnative.controller;

final class NativeController$3$1
  implements Runnable
{
  final NativeController$3 this$1;

  NativeController$3$1(NativeController$3 param3)
  {
    this.this$1 = param3;
  }

  @Override
  public final void run()
  {
    // A waiting "_post" flag is set true so that NativeController$4$1 skips its own load. Absent
    // keys are not created.
    if ((this.this$1.this$0.flags != null) && (!this.this$1.this$0.flags.isEmpty()))
    {
      if (this.this$1.this$0.flags.containsKey(this.this$1.val$tag + "_" + this.this$1.val$flag + "_post"))
        this.this$1.this$0.flags.put(this.this$1.val$tag + "_" + this.this$1.val$flag + "_post", Boolean.valueOf(true));
      if (this.this$1.this$0.flags.containsKey(String.valueOf(this.this$1.val$uuid) + this.this$1.val$tag + "_" + this.this$1.val$flag + "_post"))
        this.this$1.this$0.flags.put(String.valueOf(this.this$1.val$uuid) + this.this$1.val$tag + "_" + this.this$1.val$flag + "_post", Boolean.valueOf(true));
    }
    // currentFlag follows flag in both directions here.
    if (this.this$1.val$flag)
      this.this$1.this$0.currentFlag = true;
    else
      this.this$1.this$0.currentFlag = false;
    // The callback task runs before load(1, ...) is called.
    if (this.this$1.this$0.taskManager != null)
      this.this$1.this$0.taskManager.submit(this.this$1.val$callback);
    this.this$1.this$0.load(1, this.this$1.val$delay, this.this$1.val$type, this.this$1.val$source);
  }
}

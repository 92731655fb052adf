package com.mintegral.msdk.mtgnative.controller;

final class NativeController$4$1
  implements Runnable
{
  final NativeController$4 this$1;

  NativeController$4$1(NativeController$4 param4)
  {
    this.this$1 = param4;
  }

  @Override
  public final void run()
  {
    // Only ever sets currentFlag to true; a false flag leaves the previous value.
    if (this.this$1.val$flag)
      this.this$1.this$0.currentFlag = true;
    boolean bool = false;
    // A true "_post" flag means NativeController$3$1 has already loaded, so load is skipped. The
    // key is removed either way, so each flag is used once.
    if ((this.this$1.this$0.flags != null) && (!this.this$1.this$0.flags.isEmpty()))
    {
      if (this.this$1.this$0.flags.containsKey(this.this$1.val$tag + "_" + this.this$1.val$flag + "_post"))
      {
        bool = ((Boolean)this.this$1.this$0.flags.get(this.this$1.val$tag + "_" + this.this$1.val$flag + "_post")).booleanValue();
        this.this$1.this$0.flags.remove(this.this$1.val$tag + "_" + this.this$1.val$flag + "_post");
      }
      if (this.this$1.this$0.flags.containsKey(String.valueOf(this.this$1.val$uuid) + this.this$1.val$tag + "_" + this.this$1.val$flag + "_post"))
      {
        bool = ((Boolean)this.this$1.this$0.flags.get(String.valueOf(this.this$1.val$uuid) + this.this$1.val$tag + "_" + this.this$1.val$flag + "_post")).booleanValue();
        this.this$1.this$0.flags.remove(String.valueOf(this.this$1.val$uuid) + this.this$1.val$tag + "_" + this.this$1.val$flag + "_post");
      }
    }
    if (!bool)
      this.this$1.this$0.load(1, this.this$1.val$delay, this.this$1.val$type, this.this$1.val$source);
  }
}

package com.mintegral.msdk.mtgnative.controller;

import com.mintegral.msdk.base.common.task.StatefulTask;
import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.database.UnitDao;

import java.util.UUID;

/**
 * Loads the unit's data from the database, then marks a waiting "_ttc" flag true. Only an existing
 * key is set; none is created.
 */
final class NativeController$2 extends StatefulTask
{
  final NativeController this$0;
  final String val$tag;
  final UUID val$uuid;
  final boolean val$flag;

  NativeController$2(NativeController paramNativeController, String paramString, UUID paramUUID, boolean paramBoolean)
  {
    super();
    this.this$0 = paramNativeController;
    this.val$tag = paramString;
    this.val$uuid = paramUUID;
    this.val$flag = paramBoolean;
  }

  public final void doWork()
  {
    if (this.this$0.databaseHelper == null)
      this.this$0.databaseHelper = DatabaseHelper.getInstance(this.this$0.context);
    UnitDao localUnitDao = UnitDao.getInstance(this.this$0.databaseHelper);
    localUnitDao.prepare();
    this.this$0.unitData = localUnitDao.query(this.val$tag);
    if ((this.this$0.flags == null) || (this.this$0.flags.isEmpty()))
      return;
    // With no uuid the key is tag_flag_ttc, for example "123_true_ttc". With a uuid, the uuid
    // string goes in front.
    if ((this.val$uuid == null) && (this.this$0.flags.containsKey(this.val$tag + "_" + this.val$flag + "_ttc")))
    {
      this.this$0.flags.put(this.val$tag + "_" + this.val$flag + "_ttc", Boolean.valueOf(true));
      return;
    }
    if ((this.val$uuid != null) && (this.this$0.flags.containsKey(String.valueOf(this.val$uuid) + this.val$tag + "_" + this.val$flag + "_ttc")))
      this.this$0.flags.put(String.valueOf(this.val$uuid) + this.val$tag + "_" + this.val$flag + "_ttc", Boolean.valueOf(true));
  }

  public final void onCancel()
  {
  }
}

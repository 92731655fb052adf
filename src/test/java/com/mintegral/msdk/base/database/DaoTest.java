package com.mintegral.msdk.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.base.entity.PackageInfo2;
import com.mintegral.msdk.base.entity.PbInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoTest {
    /**
     * Only the name and label vary between rows; the modify time and source are fixed, so the
     * later checks on them read back what was stored.
     */
    private static PackageInfo2 pkg(String name, int label) {
        PackageInfo2 p = new PackageInfo2();
        p.setPackageName(name);
        p.setLabel(label);
        p.setModifyTime(7L);
        p.setPkgSource("store");
        return p;
    }

    private static PbInfo pb(String name, String report) {
        PbInfo p = new PbInfo();
        p.packageName = name;
        p.report = report;
        return p;
    }

    @Test
    public void packageInfoInsertsOrUpdatesAndListsByLabel() throws Exception {
        PackageInfoDao dao = PackageInfoDao.getInstance(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        dao.insertOrUpdate(pkg("p.a", 1));
        // The same package name again must update the existing row rather than add one, so three
        // rows remain after p.b and p.c.
        dao.insertOrUpdate(pkg("p.a", 5));
        dao.insertOrUpdateList(Arrays.asList(pkg("p.b", 3), pkg("p.c", 0)));
        // Writes may land on another thread; poll until all three rows are visible before
        // asserting.
        Sdk.await(() -> dao.getAllPackageInfo() != null && dao.getAllPackageInfo().size() == 3);
        assertEquals(3, dao.getAllPackageInfo().size());
        // Label 5 must give two rows, with p.a first and carrying its updated label and source;
        // label 1, which p.a no longer carries, gives one.
        List<PackageInfo2> labeled = dao.getLabeledPackageInfo(5);
        assertEquals(2, labeled.size());
        assertEquals("p.a", labeled.get(0).getPackageName());
        assertEquals(5, labeled.get(0).getLabel());
        assertEquals("store", labeled.get(0).getPkgSource());
        assertEquals(1, dao.getLabeledPackageInfo(1).size());
    }

    @Test
    public void pbInfoKeepsOneRowPerPackageAndDeletes() throws Exception {
        PbInfoDao dao = PbInfoDao.getInstance(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        // Clears rows left by earlier writes; an empty table reads back as null, not as an empty
        // list.
        dao.deleteAll();
        assertNull(dao.getAllPbInfo());
        dao.insertOrUpdate(pb("q.a", "r1"), "u1");
        // q.a is written again under uuid u2, so it must replace the u1 row: two rows remain and
        // the first holds u2 and report r2.
        dao.insertOrUpdateList(Arrays.asList(pb("q.a", "r2"), pb("q.b", "r3")), "u2");
        // The uuid is part of the wait because only it shows that the q.a row has been replaced.
        Sdk.await(() -> dao.getAllPbInfo() != null && dao.getAllPbInfo().size() == 2 && "u2".equals(dao.getAllPbInfo().get(0).uuid));
        PbInfo first = dao.getAllPbInfo().get(0);
        assertEquals("q.a", first.packageName);
        assertEquals("r2", first.report);
        // Checked at once with no wait, so the delete must take effect before this call returns.
        dao.deleteByPackage("q.a");
        assertEquals(1, dao.getAllPbInfo().size());
        assertEquals("q.b", dao.getAllPbInfo().get(0).packageName);
    }
}

/*
 * Checks the history table round trip: adding one ID twice keeps one row with the newer text,
 * lookups of unknown or null IDs give null, and both delete methods remove rows.
 */
package com.zenmeza.ycxiaobu;

import static org.junit.Assert.*;

import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryBeanSqlUtilTest {

    @Test
    public void addReplacesByIdSearchesAndDeletes() {
        HistoryBeanSqlUtil sql = HistoryBeanSqlUtil.getInstance();
        sql.addImg("a", "camera", "一");
        sql.addImg("b", "full", "二");
        // Same ID as the first add, so the row is replaced and the count stays at two.
        sql.addImg("a", "camera", "改");
        assertEquals(2, sql.searchAll().size());
        assertEquals("改", sql.searchByID("a").getOcrResult());
        assertNull(sql.searchByID("c"));
        assertNull(sql.searchByID(null));

        sql.delByID("a");
        assertNull(sql.searchByID("a"));
        assertNotNull(sql.searchByID("b"));
        sql.delAll();
        assertTrue(sql.searchAll().isEmpty());
    }
}

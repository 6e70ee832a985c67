/*
 * Tests how AppUtil.options2ValidityInfo turns fastjson options into a ValidityInfo. Mode 4 builds
 * one CyclicConfig per list entry, in order. Mode 2 keeps the dates and leaves the cyclic configs
 * null, even when a list is given.
 */
package uni.ainuo.uniplugin_ttlock;

import com.alibaba.fastjson.JSON;
import com.ttlock.bl.sdk.entity.CyclicConfig;
import com.ttlock.bl.sdk.entity.ValidityInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppUtilTest {
    @Test
    public void cyclicOptionsBecomeOneConfigEach() {
        ValidityInfo info = AppUtil.options2ValidityInfo(JSON.parseObject("{modeType:4,startDate:1000,endDate:2000,"
                + "cyclicConfigs:[{weekDay:1,startTime:480,endTime:1080},{weekDay:7,startTime:0}]}"));
        assertEquals(4, info.getModeType());
        assertEquals(1000L, info.getStartDate());
        assertEquals(2000L, info.getEndDate());
        assertEquals(2, info.getCyclicConfigs().size());
        CyclicConfig first = info.getCyclicConfigs().get(0);
        assertEquals(1, first.getWeekDay());
        assertEquals(480, first.getStartTime());
        assertEquals(1080, first.getEndTime());
        assertEquals(7, info.getCyclicConfigs().get(1).getWeekDay());
        // The second entry has no endTime, so it reads as 0.
        assertEquals("a missing key reads as 0", 0, info.getCyclicConfigs().get(1).getEndTime());
    }

    @Test
    public void emptyCyclicListGivesNoConfigAndOtherModesReadNone() {
        assertTrue(AppUtil.options2ValidityInfo(JSON.parseObject("{modeType:4,cyclicConfigs:[]}")).getCyclicConfigs().isEmpty());
        // Although cyclicConfigs is given, mode 2 ignores it.
        ValidityInfo timed = AppUtil.options2ValidityInfo(JSON.parseObject("{modeType:2,startDate:5,cyclicConfigs:[{weekDay:1}]}"));
        assertEquals(5L, timed.getStartDate());
        assertNull(timed.getCyclicConfigs());
    }
}

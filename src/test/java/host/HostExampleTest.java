/*
 * Runs HostExample with a JSON script that calls AppUtil.options2ValidityInfo statically, and
 * checks the printed output. The printed JSON of the result lists its keys alphabetically.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostExampleTest {
    @Test
    public void hostStartsThePluginsAndCallsAHelper() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new HostExample().run("{calls:[{static:'uni.ainuo.uniplugin_ttlock.AppUtil',method:'options2ValidityInfo',"
                + "args:{modeType:4,cyclicConfigs:[{weekDay:3,startTime:60,endTime:120}]}}]}", new PrintStream(out, true));
        String printed = out.toString();
        assertTrue(printed, printed.contains("return AppUtil.options2ValidityInfo: {\"cyclicConfigs\":[{\"endTime\":120,\"startTime\":60,\"weekDay\":3}]"));
    }
}

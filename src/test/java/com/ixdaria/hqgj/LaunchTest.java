package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;

import org.junit.Test;

import java.util.Arrays;

public class LaunchTest extends AppTestBase {

    @Test
    public void offlineLaunchReachesMainWithNoNetworkMessage() throws Exception {
        goOffline();
        WelcomeActivity welcome = launchApp();
        idle(900);
        assertTrue(!welcome.isFinishing());
        idle(200);
        assertTrue(welcome.isFinishing());
        MainActivity main = (MainActivity) follow(welcome);
        assertEquals(Arrays.asList("行情", "自选"), texts(main.findViewById(R.id.tab_top)));
        waitFor("the no-network message", () -> texts(main.findViewById(R.id.hq_page_load)).contains(main.getString(R.string.load_nonet)));
    }
}

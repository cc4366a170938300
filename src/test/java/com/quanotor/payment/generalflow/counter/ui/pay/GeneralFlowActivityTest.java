package com.quanotor.payment.generalflow.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quanotor.payment.generalflow.JDPayGeneral;
import com.quanotor.payment.generalflow.core.url.UrlConfig;
import com.quanotor.payment.generalflow.counter.CounterProcessor;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryUserInfoParam;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import payserver.RealNameActions;
import payserver.StandInPayServer;

/** The general flow's certification: the user's real-name info is queried, shown, or the flow ends failed. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFlowActivityTest {

    private static GeneralFlowActivity start(String account) throws InterruptedException {
        CPQueryUserInfoParam query = new CPQueryUserInfoParam();
        query.authParam = account;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFlowActivity.class)
                .putExtra("jdpay_Processer", new CounterProcessor(CounterProcessor.TYPE_CERTIFICATION, null, query));
        GeneralFlowActivity activity = Robolectric.buildActivity(GeneralFlowActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && !activity.isFinishing()
                && !(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserInfoFragment)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void aKnownUserIsShownAndAnUnknownOneEndsTheFlow() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            RealNameActions.register(server).user("acc-1", "张三", "110101199001011234");
            UrlConfig.REAL_NAME_URL = server.baseUrl();
            JDPayGeneral.isCertification = true;

            GeneralFlowActivity known = start("acc-1");
            assertTrue(known.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserInfoFragment));
            assertEquals("acc-1", server.received("queryUserInfo").get(0).get("authParam").getAsString());

            GeneralFlowActivity unknown = start("acc-2");
            assertTrue(unknown.isFinishing());
            assertEquals(6000, shadowOf(unknown).getResultCode());
        } finally {
            server.stop();
        }
    }
}

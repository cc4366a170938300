/*
 * Checks that RiskHelper.getDeviceID stays the same across calls, changes once JDTDRiskService.app
 * holds an Application, and then stays the same again; FNVHash1 of "a" is pinned to a fixed 64-bit
 * value.
 */
package com.jd.jr.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jd.jr.risk.manager.JDTDRiskService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RiskHelperTest {

	@After
	public void tearDown() {
		// Clears the static context so that later tests start without one.
		JDTDRiskService.app = null;
	}

	@Test
	public void deviceIdIsAnFnvHashThatTakesTheProviderIdsOnceTheServiceHasAContext() {
		assertEquals(0xaf63bd4c8601b7beL, HashUtil.FNVHash1("a".getBytes()));

		JDTDRiskService.app = null;
		String withoutContext = RiskHelper.getDeviceID();
		assertEquals(withoutContext, RiskHelper.getDeviceID());

		JDTDRiskService.app = RuntimeEnvironment.getApplication();
		String withContext = RiskHelper.getDeviceID();
		assertNotEquals(withoutContext, withContext);
		// the install id is kept, so the id stays the same
		assertEquals(withContext, RiskHelper.getDeviceID());
	}
}

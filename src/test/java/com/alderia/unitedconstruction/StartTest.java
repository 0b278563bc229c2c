package com.alderia.unitedconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alderia.unitedconstruction.activity.GuideActivity;
import com.alderia.unitedconstruction.activity.RoleChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The first start shows the three guide pages, then the role choice; a later start goes straight there. */
	@Test
	public void firstRunGuideThenStraightToRoleChoice() {
		AppHost host = AppHost.launch();
		for (int page = 0; page < 3; page++) {
			assertTrue("guide page " + (page + 1), host.current() instanceof GuideActivity);
			host.click(R.id.bt_guide_one);
		}
		host.waitForActivity(RoleChoiceActivity.class);

		AppHost again = AppHost.launch();
		assertEquals(RoleChoiceActivity.class, again.current().getClass());
	}
}

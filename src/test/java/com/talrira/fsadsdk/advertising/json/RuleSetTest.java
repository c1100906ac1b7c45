package com.talrira.fsadsdk.advertising.json;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleSetTest {

	@Test
	public void rulesGiveTheirProviderPriorities() throws Exception {
		RuleSet rules = new RuleSet(new JSONArray("[{\"rulesets\":[{\"rules\":["
				+ "{\"name\":\"default\",\"version\":\"2\",\"ad_providers\":[{\"identifier\":\"admob\"},{\"identifier\":\"talrira\"}]},"
				+ "{\"name\":\"tablet\",\"version\":\"1\",\"ad_providers\":[{\"identifier\":\"talrira\"}]}]}]}]"));
		assertEquals(2, rules.getRules().size());
		assertEquals("default", rules.getRules().get(0).getName());
		assertEquals(2, rules.getRules().get(0).getVersion());
		assertEquals("admob,talrira,", rules.getRules().get(0).getPriorityList());
		assertEquals("talrira,", rules.getRules().get(1).getPriorityList());
	}
}

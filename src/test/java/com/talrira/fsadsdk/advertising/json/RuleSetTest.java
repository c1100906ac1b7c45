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

	@Test
	public void aRuleWithAVersionThatIsNoWholeNumberLeavesTheOthers() throws Exception {
		RuleSet rules = new RuleSet(new JSONArray("[{\"rulesets\":[{\"rules\":["
				+ "{\"name\":\"old\",\"version\":\"1.5\",\"ad_providers\":[]},"
				+ "{\"name\":\"default\",\"version\":\"2\",\"ad_providers\":[{\"identifier\":\"admob\"}]}]}]}]"));
		assertEquals(2, rules.getRules().size());
		assertEquals("admob,", rules.getRules().get(1).getPriorityList());
	}

	@Test
	public void startupAnswerKeepsAServerTimeInSecondsAndPassesOverANamelessSetting() {
		IResultContainer answer = new JsonResponseHandler("{\"jsonver\":1,\"srvtime\":1700000000,\"application\":{},"
				+ "\"settings\":[{\"value\":\"0\"},{\"name\":\"eula_enabled\",\"value\":\"1\"}],\"promotions\":[],\"news\":{}}")
				.getResultContainer();
		assertEquals(1700000000L, answer.getServerTime());
		assertEquals("1", answer.getSettings().getSettingByName("eula_enabled").getValue());
	}
}

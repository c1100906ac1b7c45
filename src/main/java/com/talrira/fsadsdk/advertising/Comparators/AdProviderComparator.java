package com.talrira.fsadsdk.advertising.Comparators;

import com.talrira.fsadsdk.advertising.providers.AdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders providers by where their name appears in a comma-separated priority string. Earlier names
 * sort first.
 */
public class AdProviderComparator implements Comparator<AdProvider>{

	 List<AdProvider> list;
	 List<String> providers;
	 
	public AdProviderComparator(String priorities)
	{
		providers = new ArrayList<String>();
		processList(priorities);
	}

	private void processList(String priorities)
	{
		
		String[] parts = priorities.split(",");
	
		// To handle the priority strings take just the name of the provider
		for (String name : parts)
		{
			if(name.contains("="))
			{
				// Only the part before the first "=" is kept, so "admob=3" ranks as "admob". Names
				// are not trimmed.
				providers.add(name.split("=")[0]);
			}
			else
			{
				providers.add(name);
			}
		}
	
	}
	
	public List<AdProvider> sort(List<AdProvider> adProviderList)
	{
		List<AdProvider> tempList = new ArrayList<AdProvider>();
		
		// Remove uneeded items
		for(AdProvider item : adProviderList)
		{
			// Providers not named in the priority list are dropped here, so compare only sees
			// listed names.
			if(providers.indexOf(item.getName()) > -1)
				tempList.add(item);
		}
		
		Collections.sort(tempList, this);
	
		return tempList;
		
	}
	
	@Override
	public int compare(AdProvider one, AdProvider two) {
		
		//Items that are NOT on the list will be sorted to the beginning of the list - will not implement any of 
		//the ad providers - they will be skipped...
		if(providers.indexOf(one.getName()) == -1)
			return -1;
		
		if(providers.indexOf(two.getName()) == -1)	
			return -1;
		
		// With "admob,samsung", admob (0) minus samsung (1) is -1, so admob comes first.
		int val = providers.indexOf(one.getName()) - providers.indexOf(two.getName());
		if(val > 0)
		{
			return 1;
		}
		else if (val < 0)
		{
			return -1;
		}
		return 0;
	}

	


}
